package monopoly.database;

import core.db.DBManager;

import java.sql.ResultSet;

/**
 * A query of the database: a subclass builds sqlQueryString (and its params) in generateQuerySql()
 * and reads result in parseResult().
 */
public abstract class BaseDBObject {
    protected DBManager dbManager;
    protected ResultSet result;
    protected String sqlQueryString;

    /**
     * the values of the ? in sqlQueryString
     */
    protected Object[] params = new Object[0];

    public BaseDBObject(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    public void query() {
        generateQuerySql();
        result = dbManager.query(sqlQueryString, params);
        if (result == null) { // DBManager has logged the failure; the caller stops with it
            throw new IllegalStateException("query failed: " + sqlQueryString);
        }
        parseResult();
    }

    protected void generateQuerySql() {
    }

    protected void generateInsertSql() {
    }

    protected void parseResult() {
    }
}
