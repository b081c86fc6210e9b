/*
 * Awards experience to a player after a game and saves the player's stats row. The winner and
 * loser entry points both call addExp, each with its own rate. addExp works out the gain from the
 * game's turn count and the player's level, applies at most one level-up using the application's
 * experience table, and then writes the user record through the shared query builder. The
 * application data and the database manager must both be injected through the setters before any
 * award call.
 */
package monopoly.game;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;

import org.apache.log4j.Logger;

public class GameExpController
{
    private static Logger log = Logger.getLogger(GameExpController.class.getName());
    private ApplicationData applicationData;
    private DBManager dbManager;
    private DBQueryData dbQueryData = new DBQueryData();
    /**
     * These values are public, static and mutable, so a change made anywhere affects every
     * controller.
     */
    public static int BASE_EXP = 500;
    public static double LOSE_EXP_RATE = 1;
    public static double WIN_EXP_RATE = 1;

    public void addExpToWinner(Game game, UserData userData, PlayerConnection playerConnection)
    {
        addExp(game, userData, playerConnection, WIN_EXP_RATE);
    }

    public void addExpToLoser(Game game, UserData userData, PlayerConnection playerConnection)
    {
        addExp(game, userData, playerConnection, LOSE_EXP_RATE);
    }

    /**
     * Games shorter than 25 turns grant nothing, but the record is still saved. Below level 3 the
     * flat BASE_EXP is added and the rate is ignored. From level 3 up, the rate grows by one
     * hundredth per turn: a rate of 1 with 60 turns gives floor(500 * 1.6) = 800.
     */
    public void addExp(Game game, UserData userData, PlayerConnection playerConnection, double rate)
    {
        int gameLength = game.gameData.turn;
        if (gameLength <25)
        {
            log.debug(userData.name + " add exp no exp turn less then 50 " + gameLength);
            saveData(userData);
            return;
        }

        if (userData.level<3)
        {
            userData.currentExp = userData.currentExp + BASE_EXP;
            log.debug(userData.name + " add exp " + BASE_EXP);
        }else
        {
            double gameLengthRate = gameLength / 100.0;
            rate = rate + gameLengthRate;
            userData.currentExp = userData.currentExp + (int)(Math.floor(BASE_EXP * rate));
            log.debug(userData.name + " add exp gameLengthRate" + gameLengthRate);
            log.debug(userData.name + " add exp " + (BASE_EXP * rate));
        }

        // The table value for the current level is the exp needed to pass it. Only one level can
        // be gained per call, so a surplus above the next threshold stays in currentExp until the
        // next award.
        int expToLevel = applicationData.standartExpTable.getLevel(userData.level);
        if (userData.currentExp>= expToLevel)
        {
            userData.level ++;
            // The surplus carries into the new level. For example, 1200 exp against a threshold of
            // 1000 leaves 200.
            userData.currentExp = userData.currentExp - expToLevel;
            log.debug(userData.name + " new level " + userData.level + ", " + userData.currentExp + ", " + userData.expToLevel);
        }
        saveData(userData);
    }

    private void saveData(UserData userData)
    {
        // The builder is one instance shared by every save on this controller, so clear() drops
        // the arguments left from the previous query before this UPDATE is built.
        dbQueryData.clear().
                addArgument("UPDATE").
                addArgument("user").
                addArgument("SET").
                addData("currentExp", userData.currentExp).
                addData("expToLevel", userData.expToLevel).
                addData("winCount", userData.winCount).
                addData("drawCount", userData.drawCount).
                addData("loseCount", userData.loseCount).
                addData("leaveCount", userData.leaveCount).
                addData("level", userData.level).
                addData("money_real", userData.money_real).
                addData("money_game", userData.getMoney_game()).
                addData("money_earn", userData.money_earn).
                addArgument("WHERE").
                addData("uid", userData.uid);
        dbManager.insert(dbQueryData.getData());
    }

    public void setApplicationData(ApplicationData applicationData)
    {
        this.applicationData = applicationData;
    }

    public void setDBManager(DBManager dbManager)
    {
        this.dbManager = dbManager;
    }
}
