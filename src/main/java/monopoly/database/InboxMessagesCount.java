package monopoly.database;

import core.db.DBManager;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * The count of the messages to the user that are not deleted; the other message counts
 * differ from it in their SQL alone.
 */
public class InboxMessagesCount extends BaseDBObject {
    private static Logger log = Logger.getLogger(InboxMessagesCount.class.getName());

    public int userId;

    public int messagesCount;

    public InboxMessagesCount(DBManager dataBaseSource) {
        super(dataBaseSource);
    }

    @Override
    protected void generateQuerySql() {
        sqlQueryString = "SELECT COUNT(*) FROM messages WHERE receiverId=? AND mark_delete=0";
        params = new Object[]{userId};
    }

    @Override
    protected void parseResult() {
        try (ResultSet row = result) {
            row.next();
            messagesCount = row.getInt(1);
        } catch (SQLException e) {
            log.error("count messages failed", e);
        }
    }
}
