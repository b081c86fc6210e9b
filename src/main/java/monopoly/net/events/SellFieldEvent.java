/*
 * Processes a field sale from a player: the sender's game sells the field named in the first
 * packet slot, the turn timer restarts, SendUpdateTimerCommand runs for the game, and the packet
 * is rebroadcast with the seller and field.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendUpdateTimerCommand;

import org.apache.log4j.Logger;

public class SellFieldEvent extends BaseEventHandler {

    private static Logger log = Logger.getLogger(SellFieldEvent.class.getName());
    private GameFactory gameFactory;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        Game game = this.gameFactory.getGameByPlayer(from);
        if (game != null) {
            int fieldId = (Integer) packet.output.get(0);

            log.debug("Sell operation from " + game.gameData.getPlayer(from.connectionId) + ", " + from);
            // sellField gets only the field id; the seller's connection id appears here just in
            // the log and the broadcast.
            game.sellField(fieldId);
            // The timer is restarted with 10000 before SendUpdateTimerCommand runs, so the command
            // executes after the restart.
            game.turnTimer.start(10000L);

            SendUpdateTimerCommand sendUpdateTimerCommand = (SendUpdateTimerCommand) CommandsManager.getInstance().getCommand(SendUpdateTimerCommand.class);
            sendUpdateTimerCommand.execute(game);

            // The broadcast payload replaces the packet's input with [seller connection id, field
            // id].
            packet.input = new ArrayList<Object>();
            packet.input.add(from.connectionId);
            packet.input.add(fieldId);

            game.broadcast(packet, from);
        }
    }

    public void setGameFactory(GameFactory gameFactory) {
        this.gameFactory = gameFactory;
    }
}
