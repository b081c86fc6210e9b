package monopoly.game.gameEvents;

import monopoly.game.Game;

public abstract class GameEvent {

    public int type;
    private Game game;

    public void setGame(Game game) {
        this.game = game;
    }

    public Game getGame() {
        return game;
    }

    public void handle() {
    }

    /**
     * runs the event of the given type through the game's dispatcher;
     */
    protected boolean dispatch(int eventType) {
        return game.dispatch(eventType);
    }
}
