/*
 * Moves a random sum from the current player to one randomly chosen other player still in
 * currentPlayersList, then broadcasts both connection ids and the sum.
 */
package monopoly.game.operations;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class LoveFieldOperation {

    private static Logger log = Logger.getLogger(LoveFieldOperation.class.getName());

    public static final int LOVE_PACKET_ID = 153;

    private Game game;

    public LoveFieldOperation(Game game) {
        this.game = game;
    }

    /**
     * the current player gives a gift to a random other player still playing;
     */
    public void doField() {
        PlayerData playerData = game.gameData.currentPlayer;
        // A copy is made so that removing the giver does not change the game's own player list.
        ArrayList<PlayerData> partners = new ArrayList<PlayerData>(game.gameData.currentPlayersList);
        partners.remove(playerData);
        // When no other player is left, the method ends with no transfer and no packet.
        if (partners.size() == 0) {
            return;
        }
        PlayerData partner = partners.get(BonusFieldOperation.randInt(0, partners.size() - 1));
        // The randInt result between 50 and 150 is multiplied by 1000, so a draw of 73 moves
        // 73000.
        int value = BonusFieldOperation.randInt(50, 150) * 1000;
        playerData.money -= value;
        partner.money += value;
        log.debug("doLove " + playerData + " to " + partner + ", " + value);

        // Packet order: the giver's connection id, the receiver's connection id, then the sum.
        BytePacket packet = new BytePacket(LOVE_PACKET_ID);
        packet.input.add(playerData.userData.connectionId);
        packet.input.add(partner.userData.connectionId);
        packet.input.add(value);
        game.broadcastForAll(packet);
    }
}
