/*
 * Handles a client's request to buy the field it stands on. It finds the sender's game through the
 * game factory, checks that the sender is the current player and that the field has no owner, runs
 * the game's buy operation, and broadcasts the result to everyone in that game. If the sender
 * belongs to no game, nothing happens.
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

public class BuyFieldEvent extends BaseEventHandler {

    private static Logger log = Logger.getLogger(BuyFieldEvent.class.getName());
    private GameFactory gameFactory;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        Game game = this.gameFactory.getGameByPlayer(from);
        if (game != null) {
            PlayerData currentPlayer = game.gameData.currentPlayer;
            // A request from anyone other than the current player is dropped without an answer, as
            // is a request to buy an owned field.
            if (game.gameData.getPlayer(from.connectionId) != currentPlayer) return;
            Field field = game.gameField.getFieldData(currentPlayer.currentField);
            if (field.getOwner() != null) return;

            log.debug("buy operation from " + currentPlayer + ", " + field);
            game.buyOperation();

            // The incoming packet is reused as the broadcast: the buyer's connectionId, the field
            // index, and the buyer's money after paying.
            packet.input = new ArrayList<Object>();
            packet.input.add(from.connectionId);
            packet.input.add(field.index);
            packet.input.add(currentPlayer.money);
            game.broadcastForAll(packet);
        }
    }

    public void setGameFactory(GameFactory gameFactory) {
        this.gameFactory = gameFactory;
    }
}
