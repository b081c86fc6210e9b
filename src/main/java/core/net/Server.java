/*
 * Accepts TCP clients on a daemon thread and gives each one its own daemon reader thread. A reader
 * turns each length-prefixed frame into a BytePacket and queues its handler on the SessionManager.
 * Handlers and session changes therefore all run on that one thread, in arrival order for each
 * connection. When a socket ends, the reader closes the connection and queues onClose for the
 * session the connection is in. port, handlers and the session manager must be set before start.
 */
package core.net;

import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * The TCP listener: a new connection goes into session 0 with a temporary negative id; each
 * frame it sends goes to the handler registered under its packet id, on the game thread.
 */
public class Server {
    private static Logger log = Logger.getLogger(Server.class.getName());

    private int port;
    private Map<Integer, BaseEventHandler> handlers;
    private SessionManager sessionManager;
    private ServerSocket serverSocket;
    /**
     * decrementAndGet gives -1, -2, -3 and so on, so no two temporary ids clash.
     */
    private final AtomicInteger nextTemporaryId = new AtomicInteger(0);

    public void start() throws IOException {
        serverSocket = new ServerSocket(port);
        log.info("listening on port " + serverSocket.getLocalPort());
        Thread acceptor = new Thread(this::accept, "acceptor");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        // Closing the socket makes the blocked accept throw, and the loop's isClosed check then
        // ends the acceptor thread.
        serverSocket.close();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                PlayerConnection connection = new PlayerConnection(socket, nextTemporaryId.decrementAndGet());
                // This add is queued before the reader starts, so the connection is already in
                // session 0 before any of its handlers run.
                sessionManager.execute(() -> sessionManager.getSession(0).add(connection));
                Thread reader = new Thread(() -> read(socket, connection), "reader " + connection.connectionId);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                log.debug("accept: " + e);
            }
        }
    }

    private void read(Socket socket, PlayerConnection connection) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                // The count read first is the frame's length without the count itself, as
                // BytePacket.encode writes it.
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                BytePacket packet = BytePacket.decode(frame);
                BaseEventHandler handler = handlers.get(packet.id);
                if (handler == null) {
                    log.debug("no handler for packet " + packet.id + " from " + connection);
                    // A packet with an unregistered id is dropped, and the connection stays open.
                    continue;
                }
                sessionManager.execute(() -> handler.handle(packet, connection));
            }
        } catch (IOException e) {
            log.debug("connection closed " + connection + ": " + e);
        }
        connection.internalClose();
        sessionManager.execute(() -> {
            Session session = connection.getReceiver();
            if (session != null) {
                session.onClose(connection);
            }
        });
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setHandlers(Map<Integer, BaseEventHandler> handlers) {
        this.handlers = handlers;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }
}
