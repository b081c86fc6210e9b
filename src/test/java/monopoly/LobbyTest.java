/*
 * Lobby tests over real TestClient logins. They cover what a newcomer receives on entry, chat
 * broadcast and the log replayed to later arrivals, and the freeing of a seat and the lobby on
 * disconnect.
 */
package monopoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import core.net.packets.BytePacket;

import java.util.List;

import org.junit.Test;

public class LobbyTest {

    @Test
    public void enteringTheLobbySendsUserDataChatSeatsPresentsAndBonus() throws Exception {
        try (TestClient seated = TestClient.login("1026", "token-cem")) {
            // The first client sits at seat 2 of table 1 and then drains its packets, so the
            // expects below see only the newcomer's arrival.
            seated.send(3, 1, 2);
            seated.expect(104);
            seated.settle();
            try (TestClient mehmet = TestClient.login("1002", "token-mehmet")) {
                // Packet 102 with the newcomer's uid goes to both clients. Packet 103 gives the
                // newcomer a welcome and the others a join notice.
                assertEquals(mehmet.uid, mehmet.expect(102).output.get(0));
                assertEquals(mehmet.uid, seated.expect(102).output.get(0));
                assertTrue(((String) mehmet.expect(103).output.get(2)).startsWith("Welcome"));
                assertEquals("Mehmet Kaya join to lobby", seated.expect(103).output.get(2));
                BytePacket seat = mehmet.expect(104);
                assertEquals(List.of(1, 2, seated.uid), seat.output);
                // The entry data must include a 16-item list in 107 and, in 109, the first-day
                // bonus [500, 1].
                assertEquals(16, ((List<?>) mehmet.expect(107).output.get(0)).size());
                assertEquals(List.of(500, 1), mehmet.expect(109).output);
            }
        }
    }

    @Test
    public void chatIsBroadcastAndLoggedForNewcomers() throws Exception {
        try (TestClient can = TestClient.login("1006", "token-can")) {
            can.send(2, "merhaba");
            assertEquals(List.of(can.uid, 0, "merhaba"), can.expectChat("merhaba").output);
            try (TestClient esra = TestClient.login("1017", "token-esra")) {
                // The second client logs in after the message was sent, and finds it through the
                // lobby chat log.
                assertEquals(can.uid, esra.expectChat("merhaba").output.get(0));
            }
        }
    }

    @Test
    public void disconnectingLeavesTheLobbyAndFreesTheSeat() throws Exception {
        try (TestClient merve = TestClient.login("1019", "token-merve")) {
            // This client is kept outside the try-with-resources because the test closes it
            // midway.
            TestClient hakan = TestClient.login("1018", "token-hakan");
            hakan.send(3, 2, 0);
            merve.expect(104);
            hakan.close();
            // Closing the connection frees the seat, reported as [table, uid], and announces the
            // departure in chat with sender -1.
            assertEquals(List.of(2, hakan.uid), merve.expect(105).output);
            assertEquals(-1, merve.expectChat("Hakan Cetin leave lobby").output.get(0));
        }
    }
}
