/*
 * The type numbers under which GameEventsDispatcher stores events and later finds them.
 */
package monopoly.game.gameEvents;

public class EVENTS {
    public static final int GAME_START = 0;
    public static final int NEXT_PLAYER = 1;
    public static final int ROLL = 2;
    public static final int DO_FIELD_ACTION = 3;
    public static final int CIRCLE_END = 4;
}
