package core.net.events;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

/**
 * Handles the packets of one packet id, registered with the Server under that id.
 */
public abstract class BaseEventHandler {

    public void handle(BytePacket packet, PlayerConnection from) {
    }
}
