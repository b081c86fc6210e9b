/*
 * Builds a paged query for one user's inbox or outbox and turns the result rows into
 * OfflineMessage objects. The caller sets userId, isInbox, from and to before the query is
 * generated; parseResult then replaces the messages list with the rows read.
 */
package monopoly.database;

import core.db.DBManager;

import java.sql.SQLException;
import java.util.ArrayList;

import monopoly.data.OfflineMessage;

public class OfflineMessages extends BaseDBObject{

    /**
     * Inbox rows skip those with mark_delete set; the outbox pattern has no such filter.
     */
    private final String inboxQueryPattern = "SELECT * FROM messages where " +
            "(%s=%d AND mark_delete=0) ORDER BY date LIMIT %d OFFSET %d;";

    private final String outboxQueryPattern = "SELECT * FROM messages where " +
            "%s=%d ORDER BY date LIMIT %d OFFSET %d;";

    private final String selectInbox = "receiverId";
    private final String selectOutbox = "senderId";

    /**
     * from where to select
     */
    public int from;

    /**
     * max number of rows to select;
     */
    public int to;

    public int userId;

    public boolean isInbox = true;

    public ArrayList<OfflineMessage> messages = new ArrayList<>();

    public OfflineMessages(DBManager dataBaseSource) {
        super(dataBaseSource);
    }

    @Override
    protected void parseResult() {
        super.parseResult();
        try {
            // The list is cleared first, so each parse holds only the latest page.
            messages.clear();
            while (result.next()) {
                OfflineMessage message = new OfflineMessage(result.getInt("uid") , result.getInt("senderId"),
                        result.getInt("receiverId"),  result.getInt("readed") ,result.getLong("date") ,
                        result.getString("message"));
                messages.add(message);
            }

            result.close();
        } catch (SQLException e) {
            // On a read error the list keeps the rows read so far, and the result is not closed by
            // this method.
            e.printStackTrace();
        }

    }

    @Override
    protected void generateInsertSql() {

    }

    @Override
    protected void generateQuerySql() {

        if (isInbox){
            // With userId 7, to 20 and from 40, this gives "receiverId=7 AND mark_delete=0" with
            // LIMIT 20 OFFSET 40.
            sqlQueryString = String.format(inboxQueryPattern, selectInbox, userId, to, from);
        }else{
            sqlQueryString = String.format(outboxQueryPattern, selectOutbox, userId, to, from);
        }
    }
}
