/*
 * Stores a message from the sender to another user and, when the receiver has a live session,
 * sends that receiver a packet with a page of their inbox. The row is written with a hand-built
 * INSERT through the DBManager; the lookup afterwards reuses one shared OfflineMessages query
 * object created by initialize, so initialize must run after setDbManager and before any message
 * is handled.
 */
package monopoly.net.events;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.data.ApplicationData;
import monopoly.data.OfflineMessage;
import monopoly.database.OfflineMessages;

import org.apache.log4j.Logger;

public class SendOfflineMessageEventListener extends BaseEventHandler {
    private static Logger log = Logger.getLogger(SendOfflineMessageEventListener.class.getName());
    private ApplicationData applicationData;
    private DBManager dbManager;
    private BytePacket singleMessagePacket;
    private SessionManager sessionManager;
    private OfflineMessages offlineMessages;

    public void initialize() {
        this.offlineMessages = new OfflineMessages(this.dbManager);
    }

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        // The sender is always the connection that sent the packet; the packet supplies only the
        // receiver id and the text.
        int senderId = from.connectionId, receiverId;
        String message;
        long date;

        receiverId = (Integer) packet.output.get(0);
        message = (String) packet.output.get(1);
        // Server clock in milliseconds since the epoch, written into the date column.
        date = System.currentTimeMillis();
        // Every value sits inside single quotes, and only the message text goes through escapeSql.
        String query = "INSERT INTO `messages` (`date`, `senderId`, `receiverId`, `message`) VALUES ('" + date + "','" + senderId + "','" + receiverId + "','" + escapeSql(message) + "');";

        this.dbManager.insert(query);

        // A null result means the receiver has no session here; the message stays stored and
        // nothing is sent.
        PlayerConnection receiver = sessionManager.getPlayer(receiverId);

        if (receiver != null) {
            // Asks for the receiver's inbox with from 0 and to 1, the same range fields that the
            // list request fills from the client.
            this.offlineMessages.from = 0;
            this.offlineMessages.to = 1;
            this.offlineMessages.userId = receiverId;
            this.offlineMessages.isInbox = true;  //0="inbox" 1="send"
            this.offlineMessages.query();

            // The reply holds one list of six entries per message, uid, sender, receiver, read
            // flag, date as a double, text; unlike the list request it has no group value in
            // front.
            this.singleMessagePacket.input = new ArrayList<Object>();
            ArrayList<Object> input = new ArrayList<Object>();
            this.singleMessagePacket.input.add(input);
            for (OfflineMessage offlineMessage : this.offlineMessages.messages) {
                input.add(offlineMessage.uid);
                input.add(offlineMessage.senderId);
                input.add(offlineMessage.receiverId);
                input.add(offlineMessage.readed);
                input.add((double) offlineMessage.date);
                input.add(offlineMessage.message);
            }

            receiver.send(this.singleMessagePacket);
        }
    }

    // Escapes backslashes and quotes so the text stays inside a quoted SQL literal.
    private static String escapeSql(String value) {
        // A null message comes back as null, and string concatenation in handle then writes the
        // text null inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public void setApplicationData(ApplicationData applicationData) {
        this.applicationData = applicationData;
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    public void setSingleMessagePacket(BytePacket singleMessagePacket) {
        this.singleMessagePacket = singleMessagePacket;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }
}
