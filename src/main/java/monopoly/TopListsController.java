package monopoly;

import core.db.DBManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import monopoly.data.UserData;

import org.apache.log4j.Logger;

/**
 * The top lists and the users' data for the client, read from the user table.
 * Each list is flat: per user uid, name, photo_url, level, then (in a top list) the value ranked by.
 */
public class TopListsController {
    private static Logger log = Logger.getLogger(TopListsController.class.getName());

    public static int TOP_SIZE = 20;
    private static final long WEEK = 7 * 24 * 60 * 60 * 1000L;

    /**
     * the win rate as UserData.getWinRate counts it, as a double
     */
    private static final String WIN_RATE_SELECT = "SELECT uid, name, photoUrl, level, "
            + "(winCount + 1E0) / (loseCount + 1) AS winRate FROM user ";

    private static final String MONEY_SELECT = "SELECT uid, name, photoUrl, level, money_game FROM user ";

    private DBManager dbManager;

    public ArrayList<Object> getWeekWinRateGameTop() {
        return readUsers(WIN_RATE_SELECT + "WHERE lastVisitDate >= ? ORDER BY winRate DESC, uid LIMIT ?",
                "winRate", System.currentTimeMillis() - WEEK, TOP_SIZE);
    }

    public ArrayList<Object> getWinRateGameTop() {
        return readUsers(WIN_RATE_SELECT + "ORDER BY winRate DESC, uid LIMIT ?", "winRate", TOP_SIZE);
    }

    public ArrayList<Object> getMoneyGameTop(String gender) {
        return readUsers(MONEY_SELECT + "WHERE gender = ? ORDER BY money_game DESC, uid LIMIT ?",
                "money_game", gender, TOP_SIZE);
    }

    public ArrayList<Object> getTopFriends(UserData user) {
        if (user.friendsList.isEmpty()) {
            return new ArrayList<Object>();
        }
        ArrayList<Object> params = new ArrayList<Object>(user.friendsList);
        params.add(TOP_SIZE);
        return readUsers(MONEY_SELECT + "WHERE uid IN (" + placeholders(user.friendsList) + ") "
                + "ORDER BY money_game DESC, uid LIMIT ?", "money_game", params.toArray());
    }

    /**
     * the data of these users: uid, name, photo_url, level for each
     */
    public ArrayList<Object> getFriendsList(ArrayList<Integer> ids) {
        if (ids.isEmpty()) {
            return new ArrayList<Object>();
        }
        return readUsers("SELECT uid, name, photoUrl, level FROM user WHERE uid IN (" + placeholders(ids) + ") ORDER BY uid",
                null, ids.toArray());
    }

    private String placeholders(List<Integer> ids) {
        return String.join(", ", Collections.nCopies(ids.size(), "?"));
    }

    /**
     * per row uid, name, photo_url, level and, when valueColumn is given, that column's value
     * (INT as Integer, DOUBLE as Double)
     */
    private ArrayList<Object> readUsers(String sql, String valueColumn, Object... params) {
        ArrayList<Object> users = new ArrayList<Object>();
        ResultSet result = dbManager.query(sql, params);
        if (result == null) {
            return users;
        }
        try (ResultSet row = result) {
            while (row.next()) {
                users.add(row.getInt("uid"));
                users.add(row.getString("name"));
                users.add(row.getString("photoUrl"));
                users.add(row.getInt("level"));
                if (valueColumn != null) {
                    users.add(row.getObject(valueColumn));
                }
            }
        } catch (SQLException e) {
            log.error("read users failed: " + sql, e);
        }
        return users;
    }

    public void setDBManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}
