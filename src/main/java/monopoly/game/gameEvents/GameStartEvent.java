/*
 * Logs the start and dispatches NEXT_PLAYER, so the choice of the first player and the first roll
 * come from NextPlayerEvent.
 */
package monopoly.game.gameEvents;

import org.apache.log4j.Logger;

public class GameStartEvent extends GameEvent {
    private static Logger log = Logger.getLogger(GameStartEvent.class.getName());
    public GameStartEvent() {
        type= EVENTS.GAME_START;
    }

    @Override
    public void handle() {
        super.handle();
        log.debug("Game started "+getGame());
        dispatch(EVENTS.NEXT_PLAYER);
    }
}
