/*
 * Answers a request for a user's presents. It reads the uid from the packet's first value and has
 * the shared SendPresentsCommand send that user's presents list to the asking connection.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendPresentsCommand;

public class RequestPresentsEventListener extends BaseEventHandler {

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        int uid = (Integer) packet.output.get(0);
        SendPresentsCommand sendPresentsCommand = (SendPresentsCommand) CommandsManager.getInstance().getCommand(SendPresentsCommand.class);
        sendPresentsCommand.sendPresentsList(from, uid);
    }
}
