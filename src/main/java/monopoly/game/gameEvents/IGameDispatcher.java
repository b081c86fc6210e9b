package monopoly.game.gameEvents;

public interface IGameDispatcher {

    void addEvent(GameEvent event);

    /**
     * @return whether an event of this type ran
     */
    boolean dispatch(int eventType);
}
