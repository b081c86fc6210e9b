/*
 * Serves a page of a user's stored messages: the packet gives a group and a from/to range, these
 * are copied onto one OfflineMessages query object, the query runs, and its results are flattened
 * into a reply packet sent only to the requester. initialize must run after setDbManager and
 * before the first request, because handle uses the query object that initialize builds from the
 * DB manager.
 */
package monopoly.net.events;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.data.OfflineMessage;
import monopoly.database.OfflineMessages;

import org.apache.log4j.Logger;

public class RequestOfflineMessagesEventListener extends BaseEventHandler {
    private static Logger log = Logger.getLogger(RequestOfflineMessagesEventListener.class.getName());
    private DBManager dbManager;
    private BytePacket sendMessagesDataListPacket;
    private OfflineMessages offlineMessages;

    public void initialize() {
        this.offlineMessages = new OfflineMessages(this.dbManager);
    }

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        int group, fromMessage, toMessage;

        // Packet layout is group, from, to; group 0 selects the inbox and any other value the sent
        // messages.
        group = (Integer) packet.output.get(0);
        fromMessage = (Integer) packet.output.get(1);
        toMessage = (Integer) packet.output.get(2);
        // The query object and the reply packet are fields shared by all calls, so each request
        // overwrites the previous parameters and results.
        this.offlineMessages.from = fromMessage;
        this.offlineMessages.to = toMessage;
        this.offlineMessages.userId = from.connectionId;
        this.offlineMessages.isInbox = (group == 0);      //0="inbox" 1="send"
        this.offlineMessages.query();

        // This list is added to the packet before it is filled; since the packet holds the same
        // list object, entries added in the loop still reach the reply, which becomes [group,
        // list].
        ArrayList<Object> input = new ArrayList<Object>();
        this.sendMessagesDataListPacket.input = new ArrayList<Object>();
        this.sendMessagesDataListPacket.input.add(group);
        this.sendMessagesDataListPacket.input.add(input);
        // Each message adds six consecutive entries, uid, sender, receiver, read flag, date as a
        // double, text, so three messages give a list of 18.
        for (OfflineMessage offlineMessage : this.offlineMessages.messages) {
            input.add(offlineMessage.uid);
            input.add(offlineMessage.senderId);
            input.add(offlineMessage.receiverId);
            input.add(offlineMessage.readed);
            input.add((double) offlineMessage.date);
            input.add(offlineMessage.message);
        }
        from.send(this.sendMessagesDataListPacket);
    }

    public void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    public void setSendMessagesDataListPacket(BytePacket sendMessagesDataListPacket) {
        this.sendMessagesDataListPacket = sendMessagesDataListPacket;
    }
}
