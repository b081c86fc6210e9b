/*
 * Adds CIRCLE_BONUS to the current player's money when the game dispatches the CIRCLE_END event.
 */
package monopoly.game.gameEvents;

import monopoly.game.data.GameData;

import org.apache.log4j.Logger;

public class CircleEndEvent extends GameEvent {

    private static Logger log = Logger.getLogger(CircleEndEvent.class.getName());

    /**
     * money for passing Start;
     */
    public static final int CIRCLE_BONUS = 200000;

    /**
     * Must be set before handle() runs, because handle reads currentPlayer from it.
     */
    public GameData gameData;

    public CircleEndEvent() {
        type = EVENTS.CIRCLE_END;
    }

    @Override
    public void handle() {
        super.handle();
        gameData.currentPlayer.money += CIRCLE_BONUS;
        log.debug("CircleEndEvent " + gameData.currentPlayer);
    }
}
