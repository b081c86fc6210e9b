package monopoly.database;

import core.db.DBManager;

/**
 * The count of the messages to the user that are not deleted and are read.
 */
public class ReadedInboxCount extends InboxMessagesCount {

    public ReadedInboxCount(DBManager dataBaseSource) {
        super(dataBaseSource);
    }

    @Override
    protected void generateQuerySql() {
        sqlQueryString = "SELECT COUNT(*) FROM messages WHERE receiverId=? AND mark_delete=0 AND readed=1";
        params = new Object[]{userId};
    }
}
