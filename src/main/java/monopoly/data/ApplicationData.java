/*
 * Holds the application-wide data shared at runtime: users by integer key, the list of presents,
 * the lobby chat log and the experience table. initialize fills the presents list and the
 * experience table from the database through dbManager, so setDBManager must be called before it.
 */
package monopoly.data;

import core.ChatMessage;
import core.db.DBManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ApplicationData {
    private static Logger log = Logger.getLogger(ApplicationData.class.getName());
    public HashMap<Integer, UserData> usersMap    = new HashMap<>();
    public ArrayList<PresentData>     presentsTable;
    public ArrayList<ChatMessage>     lobbyMessagesLog = new ArrayList<>();
    public ExpTable standartExpTable;
    private DBManager dbManager;

    /**
     * reads the presents and the levels tables
     */
    private void initialize() {
        presentsTable = new ArrayList<>();
        // Rows are read in presentId order, so list positions follow ascending presentId, not the
        // ids themselves.
        try (ResultSet result = dbManager.query("SELECT presentId, price FROM presents ORDER BY presentId")) {
            while (result.next()) {
                presentsTable.add(new PresentData(result.getInt("presentId"), result.getInt("price")));
            }
        } catch (SQLException e) {
            // A failed read is rethrown unchecked, so startup stops instead of running with a
            // partial table.
            throw new IllegalStateException("cannot read the presents table", e);
        }

        ArrayList<Integer> levelsExp = new ArrayList<>();
        try (ResultSet result = dbManager.query("SELECT exp FROM levels ORDER BY level")) {
            while (result.next()) {
                levelsExp.add(result.getInt("exp"));
            }
        } catch (SQLException e) {
            throw new IllegalStateException("cannot read the levels table", e);
        }
        // The table is built from the exp values in ascending level order; an empty levels table
        // yields an empty list.
        standartExpTable = new ExpTable(levelsExp);
        log.info("presents: " + presentsTable.size() + ", levels: " + levelsExp.size());
    }

    public void setDBManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}
