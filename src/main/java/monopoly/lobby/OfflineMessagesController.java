/*
 * Counts a user's stored inbox, read inbox and outbox messages with three database queries and
 * sends the three counts to the connection in one packet. setDbManager must be called before
 * initialize builds the query objects, and the packet must be set before checkMessages runs.
 */
package monopoly.lobby;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.database.InboxMessagesCount;
import monopoly.database.OutboxMessagesCount;
import monopoly.database.ReadedInboxCount;
import monopoly.net.events.BuyFieldEvent;

import org.apache.log4j.Logger;

public class OfflineMessagesController {
    private static Logger log = Logger.getLogger(BuyFieldEvent.class.getName());
    private DBManager dbManager;

    private OutboxMessagesCount outboxMessagesCount;
    private InboxMessagesCount inboxMessagesCount;
    private ReadedInboxCount readedInboxCount;

    //packet
    private BytePacket offlineMessagesCountPacket;




    /**
     * Builds the three query objects around dbManager, so dbManager must already be set.
     */
    private void initialize() {
        outboxMessagesCount = new OutboxMessagesCount(dbManager);
        inboxMessagesCount = new InboxMessagesCount(dbManager);
        readedInboxCount = new ReadedInboxCount(dbManager);
    }


    public void checkMessages(PlayerConnection playerConnection) {

        // Each query object keeps the user id in a field, set before its query call fills
        // messagesCount.
        inboxMessagesCount.userId= playerConnection.connectionId;
        inboxMessagesCount.query();

        outboxMessagesCount.userId = playerConnection.connectionId;
        outboxMessagesCount.query();

        readedInboxCount.userId = playerConnection.connectionId;
        readedInboxCount.query();



        // The packet gets a new list on each call, holding the inbox total, the read inbox count
        // and the outbox count in that order.
        offlineMessagesCountPacket.input = new ArrayList<>();
        offlineMessagesCountPacket.input.add(inboxMessagesCount.messagesCount);
        offlineMessagesCountPacket.input.add(readedInboxCount.messagesCount);

        offlineMessagesCountPacket.input.add(outboxMessagesCount.messagesCount);

         playerConnection.send(offlineMessagesCountPacket);


    }



    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    public void setOfflineMessagesCountPacket(BytePacket offlineMessagesCountPacket) {
        this.offlineMessagesCountPacket = offlineMessagesCountPacket;
    }
}
