/*
 * Holds one user's profile, balances, ranking places, energy, bonus flags and game statistics as
 * public fields, except for the game money balance. That balance changes only through setMoney and
 * addMoneyGame, and only addMoneyGame also adds to money_earn.
 */
package monopoly.data;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class UserData {

    /**
     * Static class logger
     */
    private static Logger log = Logger.getLogger(UserData.class.getName());
    public String login;
    public String password;
    public String email;
    public int uid;
    public int money_real;
    public int rankMoneyGame = 0;
    public int rankWinRate = 0 ;
    public int rankWeeklyWinRate = 0;

    private int money_game;
    public int money_earn;
    public int expToLevel;
    public int currentExp;
    public int level;
    public String name;

    public int getMoney_game() {
        return money_game;
    }

    public int energy = 0;
    public int energyMax = 2;
    public long lastEnergyRegenTime = 0;
    public String gender = "";
    public boolean vipBonusActive = false;
    public boolean mafiaBonusActive = false;
    public boolean bonusBonusActive = false;
    public long vipBonusExpiredDate = 0;
    public long mafiaBonusExpiredDate = 0;
    public long bonusBonusExpiredDate = 0;
    public long dailyBonusLastReceivedDate = 0;
    public long lastVisitDate = 0;

    public String photo_url = "";

    public int winCount = 0;
    public int drawCount = 0;
    public int loseCount = 0;
    public int leaveCount = 0;
    public int gamesPlayed = 0;

    /**
     * contains friends id only;
     */
    public ArrayList<Integer> friendsList = new ArrayList<>();
    /**
     * contains friends that are using app;
     */
    public ArrayList<UserData> friendsThatInstallApp;

    public int dayLoginIn = 0;

    /**
     * set money;
     * @param money
     */
    public void setMoney(int money){
        money_game = money;
    }

    /**
     * Adds a signed amount and clamps the balance at zero. Only positive amounts count toward
     * money_earn. For example, a balance of 100 with -150 ends at 0; adding 50 then gives 50 and
     * raises money_earn by 50.
     */
    public void addMoneyGame(int moneyValue){
        money_game+=moneyValue;
        if (money_game<0){
            money_game = 0;
        }
        if (moneyValue>0){
            money_earn+=moneyValue;
        }
    }

    @Override
    public String toString() {
        return "UserData{" +
                "login='" + login + '\'' +
                ", uid=" + uid +
                ", money_real=" + money_real +
                ", money_game=" + money_game +
                '}';
    }

    /**
     * return user win rate (wins / lose);
     * @return
     */
    public double getWinRate(){
        // Adds one to both counts, so the divisor is never zero when the counts are non-negative.
        // A user with no games gets 1.0, and 3 wins with 1 loss gives 4 / 2 = 2.0.
        return ((double) (winCount + 1) / (loseCount + 1) );
    }
}
