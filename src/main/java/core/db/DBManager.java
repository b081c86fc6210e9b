/*
 * Runs SQL for the rest of the server over one JDBC connection that is opened lazily and reopened
 * when it stops answering. query and insert both go through prepare, which binds each extra value
 * to its ? in order. query hands back a live ResultSet that the caller must close, while insert
 * closes its own statement. getUserData turns the first matching user row into a UserData, or
 * null. url, user and password must be set before the first call, since connection() reads them
 * then.
 */
package core.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import monopoly.data.UserData;

import org.apache.log4j.Logger;

/**
 * The MariaDB connection. SQL given as text runs as it is; values passed beside it are parameters.
 */
public class DBManager {
    private static Logger log = Logger.getLogger(DBManager.class.getName());

    private String url;
    private String user;
    private String password;
    private Connection connection;

    private Connection connection() throws SQLException {
        // isValid waits at most two seconds; when there is no connection yet, or the current one
        // fails this check, a new one is opened, so a dropped database link is reopened on the
        // next call.
        if (connection == null || !connection.isValid(2)) {
            connection = DriverManager.getConnection(url, user, password);
        }
        return connection;
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameter indexes start at 1, so params[0] fills the first ?.
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    /** the rows of a SELECT; closing the result closes its statement; null when it failed */
    public ResultSet query(String sql, Object... params) {
        try {
            PreparedStatement statement = prepare(sql, params);
            // The statement cannot be closed here without also closing the rows it returns;
            // closeOnCompletion makes it close when the ResultSet does.
            statement.closeOnCompletion();
            return statement.executeQuery();
        } catch (SQLException e) {
            log.error("query failed: " + sql, e);
            // Callers must check for null, because the SQLException never reaches them.
            return null;
        }
    }

    /** runs an INSERT, UPDATE or DELETE */
    public void insert(String sql, Object... params) {
        try (PreparedStatement statement = prepare(sql, params)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            log.error("update failed: " + sql, e);
        }
    }

    /** runs DBQueryData.getData(): the SQL text, then its values */
    public void insert(List<Object> data) {
        // For a list of ["UPDATE user SET `a`=? WHERE `uid`=?", 5, 7], this runs that text with 5
        // and 7 as its two parameters; an empty list throws IndexOutOfBoundsException.
        insert((String) data.get(0), data.subList(1, data.size()).toArray());
    }

    public UserData getUserData(int uid) {
        return readUser(query("SELECT * FROM user WHERE uid=?", uid));
    }

    public UserData getUserData(String login) {
        return readUser(query("SELECT * FROM user WHERE login=?", login));
    }

    private UserData readUser(ResultSet result) {
        if (result == null) {
            return null;
        }
        // Closing row also closes its statement, through closeOnCompletion in query.
        try (ResultSet row = result) {
            // Only the first row is read; when there is no row, the result is null.
            if (!row.next()) {
                return null;
            }
            UserData userData = new UserData();
            userData.uid = row.getInt("uid");
            userData.login = row.getString("login");
            userData.password = row.getString("password");
            userData.name = row.getString("name");
            userData.photo_url = row.getString("photoUrl");
            userData.gender = row.getString("gender");
            userData.money_real = row.getInt("money_real");
            userData.setMoney(row.getInt("money_game"));
            userData.money_earn = row.getInt("money_earn");
            userData.level = row.getInt("level");
            userData.currentExp = row.getInt("currentExp");
            userData.expToLevel = row.getInt("expToLevel");
            userData.energy = row.getInt("energy");
            userData.lastEnergyRegenTime = row.getLong("lastEnergyRegenTime");
            userData.winCount = row.getInt("winCount");
            userData.drawCount = row.getInt("drawCount");
            userData.loseCount = row.getInt("loseCount");
            userData.leaveCount = row.getInt("leaveCount");
            userData.gamesPlayed = row.getInt("gamesPlayed");
            userData.vipBonusExpiredDate = row.getLong("vipBonusExpiredDate");
            userData.mafiaBonusExpiredDate = row.getLong("mafiaBonusExpiredDate");
            userData.bonusBonusExpiredDate = row.getLong("bonusBonusExpiredDate");
            userData.dailyBonusLastReceivedDate = row.getLong("dailyBonusLastReceivedDate");
            userData.dayLoginIn = row.getInt("dayLoginIn");
            userData.lastVisitDate = row.getLong("lastVisitDate");
            // An empty friendsList splits into one empty string, which is skipped; "3,8" adds 3
            // and 8.
            for (String id : row.getString("friendsList").split(",")) {
                if (!id.isEmpty()) {
                    userData.friendsList.add(Integer.valueOf(id));
                }
            }
            return userData;
        } catch (SQLException e) {
            log.error("read user failed", e);
            return null;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
