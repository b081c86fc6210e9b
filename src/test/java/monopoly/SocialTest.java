/*
 * Tests social features between live clients. It adds, fetches and removes a friend and reads the
 * top lists split by gender along with a friends list. It also sends offline messages that reach
 * an online receiver at once, show up in inbox and outbox queries, and are counted in an offline
 * receiver's next lobby entry.
 */
package monopoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core.db.DBManager;

import java.util.List;

import org.junit.Test;

public class SocialTest {

    /**
     * Reads the stored friends list from the database instead of from a packet.
     */
    private static List<Integer> friends(TestClient client) {
        return TestClient.bean(DBManager.class).getUserData(client.uid).friendsList;
    }

    @Test
    public void friendAddedAskedForAndRemoved() throws Exception {
        try (TestClient volkan = TestClient.login("1022", "token-volkan");
             TestClient pinar = TestClient.login("1023", "token-pinar")) {
            volkan.send(22, pinar.uid, 0);
            List<Object> own = volkan.expect(123).output;
            assertEquals(volkan.uid, own.get(0));
            assertEquals(List.of(pinar.uid), own.get(10));
            assertEquals(List.of(pinar.uid), friends(volkan));

            volkan.send(23, pinar.uid);
            assertEquals(List.of(pinar.uid, "Pinar Uysal"), volkan.expect(123).output.subList(0, 2));

            // Sending the same add request again removes the friend; sync makes sure it was
            // handled before the database is read.
            volkan.send(22, pinar.uid, 0);
            volkan.sync();
            assertTrue(friends(volkan).isEmpty());
        }
    }

    @Test
    public void topListsRankByWinRateMoneyAndFriends() throws Exception {
        try (TestClient kaan = TestClient.login("1028", "token-kaan");
             TestClient aylin = TestClient.login("1025", "token-aylin")) {
            // Adding the friend first puts the other user's uid and name at the head of the fifth
            // list.
            kaan.send(22, aylin.uid, 0);
            kaan.send(24, 0, 20);
            List<Object> lists = kaan.expect(126).output;
            assertEquals(5, lists.size());
            List<?> men = (List<?>) lists.get(2);
            List<?> women = (List<?>) lists.get(3);
            assertTrue(men.contains(kaan.uid));
            assertFalse(men.contains(aylin.uid));
            assertTrue(women.contains(aylin.uid));
            assertEquals(List.of(aylin.uid, "Aylin Keskin"), ((List<?>) lists.get(4)).subList(0, 2));
            for (int i = 0; i < 4; i++) {
                assertEquals(0, ((List<?>) lists.get(i)).size() % 5);
            }
        }
    }

    @Test
    public void offlineMessagesDeliveredListedAndCounted() throws Exception {
        int ozanUid;
        try (TestClient ozan = TestClient.login("1024", "token-ozan")) {
            ozanUid = ozan.uid;
            assertEquals(List.of(0, 0, 0), ozan.messageCounts);
        }
        try (TestClient cem = TestClient.login("1026", "token-cem");
             TestClient pinar = TestClient.login("1023", "token-pinar")) {
            cem.send(25, pinar.uid, "selam");
            List<?> delivered = (List<?>) pinar.expect(128).output.get(0);
            assertEquals(List.of(cem.uid, pinar.uid, 0), delivered.subList(1, 4));
            assertEquals("selam", delivered.get(5));
            // This receiver is logged out, so the message can only show up as a count at their
            // next login.
            cem.send(25, ozanUid, "nasilsin");

            // Two messages sent give 12 values, six per message, which matches the inbox of one
            // message holding 6.
            cem.send(26, 1, 0, 10);
            List<Object> outbox = cem.expect(127).output;
            assertEquals(1, outbox.get(0));
            List<?> sent = (List<?>) outbox.get(1);
            assertEquals(12, sent.size());
            assertTrue(sent.contains("selam") && sent.contains("nasilsin") && sent.contains(ozanUid));
            pinar.send(26, 0, 0, 10);
            List<?> inbox = (List<?>) pinar.expect(127).output.get(1);
            assertEquals(List.of(cem.uid, pinar.uid), inbox.subList(1, 3));
            assertEquals(6, inbox.size());
            // A limit of -1 makes the query fail. sync followed by the short poll shows that no
            // 127 comes back, not even a repeat of the outbox answer above.
            cem.send(26, 1, 0, -1);
            cem.sync();
            assertNull("a failed query hands on no earlier answer", cem.poll(127, 200));
        }
        try (TestClient ozan = TestClient.login("1024", "token-ozan")) {
            // One inbox message, the one sent while this user was logged out.
            assertEquals(List.of(1, 0, 0), ozan.messageCounts);
        }
    }
}
