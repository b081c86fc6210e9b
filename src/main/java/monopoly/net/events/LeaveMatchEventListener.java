/*
 * Forwards a lobby request to leave a match seat to the match controller. No value of the packet
 * is read; only the sending connection matters.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.lobby.matchMaker.GameMatchController;

public class LeaveMatchEventListener extends BaseEventHandler {

    private GameMatchController gameMatchController;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        gameMatchController.onPlayerLeaveMatch(from);
    }

    public void setGameMatchController(GameMatchController gameMatchController) {
        this.gameMatchController = gameMatchController;
    }
}
