/*
 * Sends the player to a random field whose type is not COMPASS_TYPE, then broadcasts the player's
 * connection id and the new field index to everyone in the game.
 */
package monopoly.game.operations;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.data.Field;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class CompassFieldOperation {

    private static Logger log = Logger.getLogger(CompassFieldOperation.class.getName());

    public static final int COMPASS_PACKET_ID = 150;
    public static final int COMPASS_TYPE = 8;

    /**
     * moves the player to a random field that is not a compass field;
     */
    public void doCompass(PlayerData playerData, Game game) {
        // Compass fields are filtered out first, so the move can never land on another compass
        // field.
        ArrayList<Field> fields = new ArrayList<Field>();
        for (Field field : game.gameField.fieldsList) {
            if (field.type != COMPASS_TYPE) {
                fields.add(field);
            }
        }
        // The index comes from BonusFieldOperation.randInt over 0 to size minus one. The position
        // is set directly, and nothing here dispatches CIRCLE_END.
        Field field = fields.get(BonusFieldOperation.randInt(0, fields.size() - 1));
        playerData.currentField = field.index;
        log.debug("doCompass " + playerData + ", " + field);

        // Packet order: connectionId, then field.index.
        BytePacket packet = new BytePacket(COMPASS_PACKET_ID);
        packet.input.add(playerData.userData.connectionId);
        packet.input.add(field.index);
        game.broadcastForAll(packet);
    }
}
