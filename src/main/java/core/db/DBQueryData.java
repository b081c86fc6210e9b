package core.db;

import java.util.ArrayList;

/**
 * Builds one statement from words and column values, the values kept as parameters:
 * addArgument("UPDATE"), addArgument("user"), addArgument("SET"), addData("a", 1), addData("b", 2),
 * addArgument("WHERE"), addData("uid", 7) gives "UPDATE user SET `a`=?, `b`=? WHERE `uid`=?".
 */
public class DBQueryData {
    private StringBuilder sql = new StringBuilder();
    private ArrayList<Object> values = new ArrayList<>();
    private boolean lastWasData;
    private boolean inWhere;

    public DBQueryData clear() {
        sql.setLength(0);
        values.clear();
        lastWasData = false;
        inWhere = false;
        return this;
    }

    public DBQueryData addArgument(String argument) {
        if (sql.length() > 0) {
            sql.append(' ');
        }
        sql.append(argument);
        inWhere = inWhere || argument.equalsIgnoreCase("WHERE");
        lastWasData = false;
        return this;
    }

    public DBQueryData addData(String column, Object value) {
        sql.append(lastWasData ? (inWhere ? " AND " : ", ") : " ");
        sql.append('`').append(column).append("`=?");
        values.add(value);
        lastWasData = true;
        return this;
    }

    /** the SQL text first, then its parameter values in order */
    public ArrayList<Object> getData() {
        ArrayList<Object> data = new ArrayList<>();
        data.add(sql.toString());
        data.addAll(values);
        return data;
    }
}
