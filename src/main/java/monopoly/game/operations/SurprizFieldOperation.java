/*
 * Changes the current player's money by a random signed sum and broadcasts the player's connection
 * id and that sum.
 */
package monopoly.game.operations;

import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class SurprizFieldOperation {

    private static Logger log = Logger.getLogger(SurprizFieldOperation.class.getName());

    public static final int SURPRIZ_PACKET_ID = 152;

    private Game game;

    public SurprizFieldOperation(Game game) {
        this.game = game;
    }

    /**
     * the current player wins or loses a random sum;
     */
    public void doField() {
        PlayerData playerData = game.gameData.currentPlayer;
        // randInt over -150 to 150 is scaled by 1000. A draw of -40 takes 40000 from the player,
        // and a draw of 90 adds 90000.
        int value = BonusFieldOperation.randInt(-150, 150) * 1000;
        playerData.money += value;
        log.debug("doSurpriz " + playerData + ", " + value);

        BytePacket packet = new BytePacket(SURPRIZ_PACKET_ID);
        packet.input.add(playerData.userData.connectionId);
        packet.input.add(value);
        game.broadcastForAll(packet);
    }
}
