/*
 * Prepares a racket: it draws a sum and an outcome into the game's shared RecketData, overwriting
 * the previous values, and broadcasts the offer for the answer handler to settle.
 */
package monopoly.game.operations;

import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RecketData;

import org.apache.log4j.Logger;

public class RecketFieldOperation {

    private static Logger log = Logger.getLogger(RecketFieldOperation.class.getName());

    public static final int RECKET_PACKET_ID = 151;

    /**
     * sets the racket's sum and whether resisting it succeeds, then asks the player;
     * RecketAnswerEventListener settles it;
     */
    public void doBonus(PlayerData playerData, Game game) {
        RecketData recketData = game.gameData.recketData;
        recketData.recketValue = BonusFieldOperation.randInt(50, 150) * 1000;
        // The outcome is true when randInt(0, 1) returns 1.
        recketData.recketSuccess = BonusFieldOperation.randInt(0, 1) == 1;
        log.debug("doRecket " + playerData + ", " + recketData.recketValue + ", " + recketData.recketSuccess);

        // Only the connection id and the sum are sent. recketSuccess stays on the server, so
        // clients do not learn the outcome in advance.
        BytePacket packet = new BytePacket(RECKET_PACKET_ID);
        packet.input.add(playerData.userData.connectionId);
        packet.input.add(recketData.recketValue);
        game.broadcastForAll(packet);
    }
}
