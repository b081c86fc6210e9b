/*
 * Passes a lobby request to take a seat to the match controller. The match id and place id are
 * read from the packet's first two values.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.lobby.matchMaker.GameMatchController;

public class JoinMatchEventListener extends BaseEventHandler {

    private GameMatchController gameMatchController;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        // These are unboxing casts, so a missing or non-Integer value throws here before the
        // controller is reached.
        int matchId = (Integer) packet.output.get(0);
        int placeId = (Integer) packet.output.get(1);
        gameMatchController.onPlayerJoinMatch(from, matchId, placeId);
    }

    public void setGameMatchController(GameMatchController gameMatchController) {
        this.gameMatchController = gameMatchController;
    }
}
