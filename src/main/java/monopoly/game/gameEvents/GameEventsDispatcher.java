/*
 * Keeps at most one GameEvent per type number and runs it by that number. addEvent gives each
 * event the game, so the event's own dispatch can chain into further events.
 */
package monopoly.game.gameEvents;

import java.util.HashMap;

import monopoly.game.Game;

import org.apache.log4j.Logger;

public class GameEventsDispatcher implements IGameDispatcher {

    private static Logger log = Logger.getLogger(GameEventsDispatcher.class.getName());

    private Game game;
    private HashMap<Integer, GameEvent> events = new HashMap<Integer, GameEvent>();

    public GameEventsDispatcher(Game game) {
        this.game = game;
    }

    @Override
    public void addEvent(GameEvent event) {
        event.setGame(game);
        // Adding a second event of the same type replaces the first.
        events.put(event.type, event);
    }

    @Override
    public boolean dispatch(int eventType) {
        GameEvent event = events.get(eventType);
        // An unknown type is logged and reported as false instead of raising an error.
        if (event == null) {
            log.debug("no event of type " + eventType);
            return false;
        }
        event.handle();
        return true;
    }
}
