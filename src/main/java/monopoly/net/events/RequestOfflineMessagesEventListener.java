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
    private OfflineMessages offlineMessage;

    public void initialize() {
        this.offlineMessage = new OfflineMessages(this.dbManager);
    }

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        int senderId = from.connectionId, group, fromMessage, toMessage;

        group = (Integer) packet.output.get(0);
        fromMessage = (Integer) packet.output.get(1);
        toMessage = (Integer) packet.output.get(2);
        this.offlineMessage.from = fromMessage;
        this.offlineMessage.to = toMessage;
        this.offlineMessage.uerId = from.connectionId;
        this.offlineMessage.isInbox = (group == 0);      //0="inbox" 1="send"
        this.offlineMessage.query();

        ArrayList<Object> input = new ArrayList<Object>();
        this.sendMessagesDataListPacket.input = new ArrayList<Object>();
        this.sendMessagesDataListPacket.input.add(group);
        this.sendMessagesDataListPacket.input.add(input);
        for (OfflineMessage messages : this.offlineMessage.messageses) {
            input.add(messages.uid);
            input.add(messages.senderId);
            input.add(messages.receiverId);
            input.add(messages.readed);
            input.add((double) messages.date);
            input.add(messages.message);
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
