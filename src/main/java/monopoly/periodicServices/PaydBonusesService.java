package monopoly.periodicServices;

import monopoly.data.UserData;

/**
 * The paid VIP, mafia and bonus periods: active while their expiry date lies ahead.
 */
public class PaydBonusesService {

    public void checkBonusesExpired(UserData userData) {
        long now = System.currentTimeMillis();
        userData.vipBonusActive = userData.vipBonusExpiredDate > now;
        userData.mafiaBonusActive = userData.mafiaBonusExpiredDate > now;
        userData.bonusBonusActive = userData.bonusBonusExpiredDate > now;
    }
}
