/*
 * Grants at most one bonus per calendar day. It compares the day of the last bonus with today,
 * then extends the streak if the last bonus was yesterday or resets it otherwise. It adds
 * DAY_BONUS times the capped streak to game money, writes the changed columns to the user row, and
 * sends the bonus and the streak to the client. Days are taken in the server's default time zone.
 */
package monopoly.periodicServices;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;

import monopoly.data.UserData;

import org.apache.log4j.Logger;

/**
 * Once a calendar day, on lobby entry, a game-money bonus that grows with the days in a row.
 */
public class DailyBonus {
    private static Logger log = Logger.getLogger(DailyBonus.class.getName());

    /**
     * the bonus is DAY_BONUS for each day in a row, counted up to MAX_DAYS days
     */
    public static int DAY_BONUS = 500;
    public static int MAX_DAYS = 5;

    private DBManager dbManager;
    private DBQueryData dbQueryData = new DBQueryData();
    private BytePacket dailyBonusPacket;

    public void checkDailyBonus(PlayerConnection playerConnection, UserData userData) {
        long now = System.currentTimeMillis();
        LocalDate today = toDate(now);
        LocalDate lastReceived = toDate(userData.dailyBonusLastReceivedDate);
        // A second call on the same day returns here, as does a stored date later than today;
        // nothing is written or sent.
        if (!lastReceived.isBefore(today)) {
            return;
        }
        // Example: a last bonus yesterday with dayLoginIn 3 gives 4 and a bonus of 2000. A gap of
        // two days resets the streak to 1, giving 500, which is the [500, 1] that LobbyTest
        // expects.
        if (lastReceived.plusDays(1).equals(today)) {
            userData.dayLoginIn++;
        } else {
            userData.dayLoginIn = 1;
        }
        // Only the multiplier is capped. The streak keeps counting, so a streak of 7 still stores
        // 7 but pays 5 * 500 = 2500.
        int bonus = DAY_BONUS * Math.min(userData.dayLoginIn, MAX_DAYS);
        userData.addMoneyGame(bonus);
        userData.dailyBonusLastReceivedDate = now;
        userData.lastVisitDate = now;
        log.debug(userData.name + " daily bonus " + bonus + ", days " + userData.dayLoginIn);

        // The shared query builder is cleared first so that no argument from an earlier call
        // carries over. The UPDATE is keyed by uid.
        dbQueryData.clear().
                addArgument("UPDATE").
                addArgument("user").
                addArgument("SET").
                addData("money_game", userData.getMoney_game()).
                addData("money_earn", userData.money_earn).
                addData("dayLoginIn", userData.dayLoginIn).
                addData("dailyBonusLastReceivedDate", userData.dailyBonusLastReceivedDate).
                addData("lastVisitDate", userData.lastVisitDate).
                addArgument("WHERE").
                addData("uid", userData.uid);
        // The row is written before the packet goes out, so the client never hears of a bonus that
        // was not stored.
        dbManager.insert(dbQueryData.getData());

        dailyBonusPacket.input = new ArrayList<Object>();
        dailyBonusPacket.input.add(bonus);
        dailyBonusPacket.input.add(userData.dayLoginIn);
        playerConnection.send(dailyBonusPacket);
    }

    /**
     * Converts epoch milliseconds to a local date. This makes the "same day" and "yesterday"
     * checks follow calendar days, not 24-hour spans.
     */
    private LocalDate toDate(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public void setDBManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    public void setDailyBonusPacket(BytePacket dailyBonusPacket) {
        this.dailyBonusPacket = dailyBonusPacket;
    }
}
