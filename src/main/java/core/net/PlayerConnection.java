/*
 * Wraps one client socket for sending frames and records the session the connection belongs to;
 * after a failed write or internalClose the connection is marked closed, and send then does
 * nothing.
 */
package core.net;

import core.net.packets.BytePacket;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * One client's socket. connectionId is negative until login, then the user's uid.
 */
public class PlayerConnection {
    private static Logger log = Logger.getLogger(PlayerConnection.class.getName());

    public int connectionId;
    public String login;
    public int sittingPlace = -1;
    public volatile boolean closed = false;

    private final Socket socket;
    private final OutputStream out;
    private Session receiver;

    public PlayerConnection(Socket socket, int connectionId) throws IOException {
        this.socket = socket;
        this.connectionId = connectionId;
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    public void send(BytePacket packet) {
        if (closed) {
            return;
        }
        try {
            // Encoding happens outside the lock, so only the write itself is serialized.
            byte[] frame = packet.encode();
            // Locking the stream keeps frames sent from different threads from interleaving their
            // bytes.
            synchronized (out) {
                out.write(frame);
                out.flush();
            }
        } catch (IOException e) {
            log.debug("send failed to " + getConnectionInfo() + ": " + e);
            internalClose();
        }
    }

    public String getConnectionInfo() {
        return socket.getRemoteSocketAddress() + " #" + connectionId;
    }

    /** the session this connection is in */
    public Session getReceiver() {
        return receiver;
    }

    public void setReceiver(Session receiver) {
        this.receiver = receiver;
    }

    public void internalClose() {
        // closed is set first so that concurrent senders stop before the socket goes; closing the
        // socket also makes the reader thread's blocked read fail, which ends that thread in
        // Server.
        closed = true;
        try {
            socket.close();
        } catch (IOException e) {
            log.debug("close " + e);
        }
    }

    @Override
    public String toString() {
        return "PlayerConnection{" + connectionId + ", " + login + '}';
    }
}
