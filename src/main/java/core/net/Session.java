/*
 * Keeps the connections of a group in a concurrent map and sends packets to one of them or to all
 * of them. Subclasses override the empty start and afterRun hooks, and onClose, to add their own
 * behaviour.
 */
package core.net;

import core.net.packets.BytePacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A group of connections (the login room, the lobby, a game), keyed by connectionId.
 */
public class Session {
    public String name;
    public int id;
    protected Map<Integer, PlayerConnection> clients = new ConcurrentHashMap<>();

    public Session(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public void add(PlayerConnection connection) {
        // A second connection with the same id replaces the first one in the map.
        clients.put(connection.connectionId, connection);
        connection.setReceiver(this);
    }

    public void remove(PlayerConnection connection) {
        // Removes the entry only while it still maps to this connection, so a newer connection
        // with the same id stays in the map.
        clients.remove(connection.connectionId, connection);
    }

    public PlayerConnection get(int connectionId) {
        return clients.get(connectionId);
    }

    public boolean contains(PlayerConnection connection) {
        // Matches by id alone, not by identity.
        return clients.containsKey(connection.connectionId);
    }

    public Map<Integer, PlayerConnection> getClients() {
        return clients;
    }

    /** the connection's socket has closed */
    public void onClose(PlayerConnection connection) {
        remove(connection);
    }

    /** called on every tick of the SessionManager */
    public void afterRun() {
    }

    public void start() {
    }

    public void send(BytePacket packet, PlayerConnection connection) {
        connection.send(packet);
    }

    public void broadcast(BytePacket packet, PlayerConnection except) {
        for (PlayerConnection connection : clients.values()) {
            // Compared by identity; a null except sends to every client.
            if (connection != except) {
                connection.send(packet);
            }
        }
    }

    public void broadcastForAll(BytePacket packet) {
        broadcast(packet, null);
    }

    @Override
    public String toString() {
        return "Session{" + name + ", " + id + ", clients=" + clients.size() + '}';
    }
}
