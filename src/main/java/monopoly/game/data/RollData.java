/*
 * Throws two six-sided dice and keeps each die, their sum and whether they match, so other code
 * can read the last roll after roll() returns.
 */
package monopoly.game.data;

import java.util.Random;

public class RollData
{
    /**
     * One static generator serves every RollData. nextInt(6) + 1 gives 1 to 6 per die, so the
     * total ranges from 2 to 12.
     */
    private static Random random = new Random();

    public int dice1;
    public int dice2;
    public int diceTotal;
    public boolean isDouble;

    /**
     * throws two dice;
     * @return the sum of both dice
     */
    public int roll()
    {
        dice1 = random.nextInt(6) + 1;
        dice2 = random.nextInt(6) + 1;
        diceTotal = dice1 + dice2;
        isDouble = dice1 == dice2;
        return diceTotal;
    }

    @Override
    public String toString()
    {
        return "RollData{" + dice1 + ", " + dice2 + ", double=" + isDouble + '}';
    }
}
