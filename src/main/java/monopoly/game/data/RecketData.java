package monopoly.game.data;

public class RecketData
{
    /**
     * the sum the racket asks for;
     */
    public int recketValue = 0;
    /**
     * whether resisting the racket succeeds (then the player pays nothing, else twice the sum);
     */
    public boolean recketSuccess = false;
}
