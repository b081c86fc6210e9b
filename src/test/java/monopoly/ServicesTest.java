/*
 * Checks what logins trigger after a user row is backdated: the bonus packet 109 must not repeat
 * on a same-day login, while the backdated login expects the bonus, regenerated energy and new
 * expiry flags.
 */
package monopoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import monopoly.periodicServices.EnergyService;

import org.junit.Test;

public class ServicesTest {

    @Test
    public void dailyBonusOnceADayEnergyRegenerationAndPaidBonusExpiry() throws Exception {
        int uid;
        try (TestClient derya = TestClient.login("1027", "token-derya")) {
            uid = derya.uid;
        }
        try (TestClient derya = TestClient.login("1027", "token-derya")) {
            assertNull("one daily bonus a day", derya.poll(109, 0));
        }
        long now = System.currentTimeMillis();
        // lastEnergyRegenTime is set 2.5 regeneration periods back from energy 0, so exactly 2
        // energy should come back in packet 110. The VIP expiry lies 1 s in the past and the mafia
        // expiry one day ahead, hence the expected 0, 1, 0 in lobby fields 17 to 19.
        TestClient.update("UPDATE user SET dailyBonusLastReceivedDate=?, energy=0, lastEnergyRegenTime=?,"
                        + " vipBonusExpiredDate=?, mafiaBonusExpiredDate=? WHERE uid=?",
                now - 86400000L, now - EnergyService.energyRegenerationRate * 5 / 2, now - 1000, now + 86400000L, uid);
        try (TestClient derya = TestClient.login("1027", "token-derya")) {
            assertEquals(List.of(1000, 2), derya.expect(109).output);
            assertEquals(2, derya.expect(110).output.get(0));
            assertEquals(List.of(0, 1, 0), derya.expect(102).output.subList(17, 20));
        }
    }
}
