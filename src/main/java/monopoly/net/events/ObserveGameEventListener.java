/*
 * Answers a request to watch a game. It reads the game id from the packet's first value and lets
 * the shared SendGameInfoCommand send that game's info to the asking connection.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendGameInfoCommand;

public class ObserveGameEventListener extends BaseEventHandler {

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        Integer gameId = (Integer) packet.output.get(0);
        SendGameInfoCommand sendGameInfoCommand = (SendGameInfoCommand) CommandsManager.getInstance().getCommand(SendGameInfoCommand.class);
        sendGameInfoCommand.execute(gameId, from);
    }
}
