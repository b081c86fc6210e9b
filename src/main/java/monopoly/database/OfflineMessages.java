package monopoly.database;

import core.db.DBManager;

import java.sql.SQLException;
import java.util.ArrayList;

import monopoly.data.OfflineMessage;

public class OfflineMessages extends BaseDBObject{

    private final String queryPattern = "SELECT * FROM messages where " +
            "(%s=%d AND mark_delete=0) ORDER BY date LIMIT %d OFFSET %d;";

    private final String queryPattern_2 = "SELECT * FROM messages where " +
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

    public int uerId;

    public boolean isInbox = true;

    public ArrayList<OfflineMessage> messageses = new ArrayList<>();

    public OfflineMessages(DBManager dataBaseSource) {
        super(dataBaseSource);
    }

    @Override
    protected void parseResult() {
        super.parseResult();
        try {
            messageses.clear();
            while (result.next()) {
                OfflineMessage message = new OfflineMessage(result.getInt("uid") , result.getInt("senderId"),
                        result.getInt("receiverId"),  result.getInt("readed") ,result.getLong("date") ,
                        result.getString("message"));
                messageses.add(message);
            }

            result.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void generateInsertSql() {

    }

    @Override
    protected void generateQuerySql() {

        if (isInbox){
            sqlQueryString = String.format(queryPattern, selectInbox, uerId, to, from);
        }else{
            sqlQueryString = String.format(queryPattern_2, selectOutbox, uerId, to, from);
        }
    }
}
