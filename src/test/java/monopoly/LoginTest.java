/*
 * Tests the login flow over live sockets. A first login with a known token registers the user,
 * stores them and sends their data, and a repeat login gets the same uid. An unknown token gets
 * packet 101, no uid and no stored user.
 */
package monopoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core.db.DBManager;
import core.net.packets.BytePacket;

import monopoly.data.UserData;

import org.junit.Test;

public class LoginTest {

    @Test
    public void newUserIsRegisteredThenLoadedAndPutIntoTheLobby() throws Exception {
        int uid;
        try (TestClient first = TestClient.login("1001", "token-ayse")) {
            uid = first.uid;
            BytePacket userData = first.expect(102);
            assertEquals(uid, userData.output.get(0));
            assertEquals("Ayse Yilmaz", userData.output.get(1));
            assertEquals(0, userData.output.get(2));
            assertEquals("pictures.example/1001.jpg", userData.output.get(21));
        }
        // The first client is already closed, so this reads what registration stored rather than
        // what was sent.
        UserData saved = TestClient.bean(DBManager.class).getUserData(uid);
        assertEquals("1001", saved.login);
        assertEquals("female", saved.gender);
        try (TestClient second = TestClient.login("1001", "token-ayse")) {
            assertEquals(uid, second.uid);
        }
    }

    @Test
    public void unknownTokenGetsTheFailPacket() throws Exception {
        try (TestClient client = new TestClient()) {
            client.send(1, "9999", "not-a-token");
            assertNotNull(client.expect(101));
            // A successful login sends the uid in packet 100, so its absence after 500 ms shows
            // the login did not go through.
            assertNull(client.poll(100, 500));
            assertTrue(TestClient.bean(DBManager.class).getUserData("9999") == null);
        }
    }
}
