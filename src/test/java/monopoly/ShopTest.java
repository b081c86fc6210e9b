/*
 * Tests purchases that cost real money. A buy without funds sends nothing back. After test code
 * grants funds, a VIP buy, an energy buy and a present for another user succeed, and the balance
 * and the present list are checked in packets and in the database.
 */
package monopoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core.db.DBManager;

import java.util.List;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;

import org.junit.Test;

public class ShopTest {

    /** test code alone gives a user real money: nothing in the server grants it */
    private static void giveRealMoney(TestClient client, int money) throws Exception {
        // Both copies of the balance are set: the in-memory user, changed on the game thread so it
        // is ordered with the server's own work, and the database row, so neither keeps the old
        // value.
        TestClient.onGameThread(() -> TestClient.bean(ApplicationData.class).usersMap.get(client.uid).money_real = money);
        TestClient.update("UPDATE user SET money_real=? WHERE uid=?", money, client.uid);
    }

    @Test
    public void shopBuysNeedRealMoneyThenGiveVipAndEnergy() throws Exception {
        try (TestClient serkan = TestClient.login("1020", "token-serkan")) {
            serkan.send(19, 2, 0);
            // sync waits until the buy was handled, so the short poll can only miss packet 111
            // because none was sent.
            serkan.sync();
            assertNull("no real money, no VIP", serkan.poll(111, 200));

            giveRealMoney(serkan, 20);
            serkan.send(19, 2, 0);
            assertEquals(List.of(serkan.uid, 1, 0, 0), serkan.expect(111).output.subList(0, 4));
            serkan.send(19, 0, 1);
            assertEquals(5, serkan.expect(110).output.get(0));
            UserData saved = TestClient.bean(DBManager.class).getUserData(serkan.uid);
            // 20 granted, minus 2 for the VIP buy and 2 for the energy buy, leaves 16.
            assertEquals(20 - 2 - 2, saved.money_real);
            assertEquals(5, saved.energy);
            // 86,000,000 ms is just under one day, leaving slack for the time since the buy.
            assertTrue(saved.vipBonusExpiredDate > System.currentTimeMillis() + 86000000L);
        }
    }

    @Test
    public void presentBoughtForAUserThenListed() throws Exception {
        try (TestClient irem = TestClient.login("1021", "token-irem");
             TestClient derya = TestClient.login("1027", "token-derya")) {
            irem.send(20, derya.uid, 3);
            irem.sync();
            assertNull("no real money, no present", irem.poll(124, 200));

            giveRealMoney(irem, 10);
            irem.send(20, derya.uid, 3);
            List<Object> present = List.of(derya.uid, List.of(irem.uid, derya.uid, 3));
            assertEquals(present, irem.expect(124).output);
            assertEquals(present, derya.expect(124).output);
            // The present cost 5 of the 10 granted.
            assertEquals(5, TestClient.bean(DBManager.class).getUserData(irem.uid).money_real);

            // The recipient's query for their presents answers with the giver's uid and name in
            // 125, followed by the same present in 124.
            derya.send(21, derya.uid);
            assertEquals(List.of(irem.uid, "Irem Gunes"), derya.expect(125).output.subList(0, 2));
            assertEquals(present, derya.expect(124).output);
        }
    }
}
