/*
 * Handles a request to upgrade a field named by id in the packet. The sender must be a player in
 * its game and must own that field. The game then upgrades the field, and the new level and the
 * owner's money are broadcast to all players. Unlike buying, the sender need not be the current
 * player.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.data.Field;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class UpgradeFieldEvent extends BaseEventHandler {

    private static Logger log = Logger.getLogger(UpgradeFieldEvent.class.getName());
    private GameFactory gameFactory;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        Game game = this.gameFactory.getGameByPlayer(from);
        if (game != null) {
            int fieldId = (Integer) packet.output.get(0);
            Field field = game.gameField.getFieldData(fieldId);
            PlayerData owner = game.gameData.getPlayer(from.connectionId);
            // A null owner means the connection is not among the game's players. Both that case
            // and a field owned by someone else are dropped without reply.
            if (owner == null || field.getOwner() != owner) return;

            log.debug("upgrade operation from " + owner + ", " + field);
            game.upgradeField(fieldId);

            // The packet is reused as the answer: connectionId, field id, the level after the
            // upgrade, and the owner's money after paying.
            packet.input = new ArrayList<Object>();
            packet.input.add(from.connectionId);
            packet.input.add(fieldId);
            packet.input.add(field.level);
            packet.input.add(owner.money);
            game.broadcastForAll(packet);
        }
    }

    public void setGameFactory(GameFactory gameFactory) {
        this.gameFactory = gameFactory;
    }
}
