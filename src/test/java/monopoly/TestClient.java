package monopoly;

import static org.junit.Assert.assertNotNull;

import core.net.Server;
import core.net.packets.BytePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import core.db.DBManager;
import core.threading.SessionManager;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A game client speaking the wire format, for the tests; the server it talks to is started once
 * per test run through Main, from server.xml, against the database and the Graph API stand-in.
 */
public class TestClient implements AutoCloseable {
    private static ClassPathXmlApplicationContext context;

    private final Socket socket;
    private final DataOutputStream out;
    private final LinkedList<BytePacket> received = new LinkedList<>();
    public int uid;
    /** the offline message counts of the lobby entry: inbox, read inbox, outbox */
    public List<Object> messageCounts;

    public static synchronized ClassPathXmlApplicationContext server() {
        if (context == null) {
            context = Main.start();
        }
        return context;
    }

    public static <T> T bean(Class<T> type) {
        return server().getBean(type);
    }

    /** runs the task on the server's game thread, after all work queued before it, and waits for it */
    public static void onGameThread(Runnable task) throws Exception {
        CompletableFuture<Void> done = new CompletableFuture<>();
        bean(SessionManager.class).execute(() -> {
            try {
                task.run();
                done.complete(null);
            } catch (Throwable e) {
                done.completeExceptionally(e);
            }
        });
        done.get(10, TimeUnit.SECONDS);
    }

    /** runs an UPDATE on the server's database, on the game thread */
    public static void update(String sql, Object... params) throws Exception {
        onGameThread(() -> bean(DBManager.class).insert(sql, params));
    }

    public TestClient() throws IOException {
        socket = new Socket("localhost", bean(Server.class).getPort());
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(this::read);
        reader.setDaemon(true);
        reader.start();
    }

    /** a client logged in with the stand-in's token of this Facebook user, through the lobby entry */
    public static TestClient login(String facebookId, String token) throws IOException {
        TestClient client = new TestClient();
        client.send(1, facebookId, token);
        client.uid = (Integer) client.expect(100).output.get(0);
        client.messageCounts = client.expect(108).output;
        return client;
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                BytePacket packet = BytePacket.decode(frame);
                synchronized (received) {
                    received.add(packet);
                    received.notifyAll();
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    public void send(int id, Object... values) throws IOException {
        BytePacket packet = new BytePacket(id);
        packet.input.addAll(Arrays.asList(values));
        out.write(packet.encode());
        out.flush();
    }

    /** the first packet of this id not taken yet, waiting for it up to the given time; null if none came */
    public BytePacket poll(int id, long millis) {
        long end = System.currentTimeMillis() + millis;
        synchronized (received) {
            while (true) {
                for (Iterator<BytePacket> it = received.iterator(); it.hasNext(); ) {
                    BytePacket packet = it.next();
                    if (packet.id == id) {
                        it.remove();
                        return packet;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    received.wait(left);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
    }

    public BytePacket expect(int id) {
        BytePacket packet = poll(id, 10000);
        assertNotNull("no packet " + id, packet);
        return packet;
    }

    /** the chat message with this text, passing over the others */
    public BytePacket expectChat(String text) {
        while (true) {
            BytePacket chat = expect(103);
            if (text.equals(chat.output.get(2))) {
                return chat;
            }
        }
    }

    /** waits until the server has handled every packet this client sent before */
    public void sync() throws IOException {
        send(5);
        expect(114);
    }

    /** forgets the packets received so far, once all that the server sent before arrived */
    public void settle() throws IOException {
        sync();
        synchronized (received) {
            received.clear();
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
