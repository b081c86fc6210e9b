package monopoly.database;

import core.db.DBManager;

/**
 * The count of the messages the user sent.
 */
public class OutboxMessagesCount extends InboxMessagesCount {

    public OutboxMessagesCount(DBManager dataBaseSource) {
        super(dataBaseSource);
    }

    @Override
    protected void generateQuerySql() {
        sqlQueryString = "SELECT COUNT(*) FROM messages WHERE senderId=?";
        params = new Object[]{userId};
    }
}
