/*
 * Answers a top-list request with one packet holding five rankings from the TopListsController:
 * weekly win rate, overall win rate, money rankings for the keys male and female, and a friends
 * ranking for the requester.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.TopListsController;
import monopoly.data.ApplicationData;
import monopoly.lobby.matchMaker.GameMatchController;

import org.apache.log4j.Logger;

public class RequestTopListEventHandler extends BaseEventHandler {

    private static Logger log = Logger.getLogger(GameMatchController.class.getName());
    private TopListsController topListsController;
    private BytePacket topListPacket;
    private ApplicationData applicationData;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        int offset = (Integer) packet.output.get(0);
        int range = (Integer) packet.output.get(1);

        // The shared packet's input is rebuilt on each request, and the five lists are added in a
        // fixed order, so their position is what tells them apart in the reply.
        topListPacket.input = new ArrayList<Object>();
        topListPacket.input.add(this.topListsController.getWeekWinRateGameTop());
        topListPacket.input.add(this.topListsController.getWinRateGameTop());
        topListPacket.input.add(this.topListsController.getMoneyGameTop("male"));
        topListPacket.input.add(this.topListsController.getMoneyGameTop("female"));
        // The friends ranking is built from the requester's entry in applicationData.usersMap,
        // looked up by the connection id.
        topListPacket.input.add(this.topListsController.getTopFriends(this.applicationData.usersMap.get(from.connectionId)));

        from.send(topListPacket);
    }

    public void setTopListPacket(BytePacket topListPacket) {
        this.topListPacket = topListPacket;
    }

    public void setTopListsController(TopListsController topListsController) {
        this.topListsController = topListsController;
    }

    public void setApplicationData(ApplicationData applicationData) {
        this.applicationData = applicationData;
    }
}
