/*
 * Sends the friends data of the user whose id is in the packet to the requesting connection. The
 * user is taken from the usersMap cache when present; otherwise it is loaded from the database and
 * put in the cache under that id, so later requests for the same id skip the database.
 */
package monopoly.net.events;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.net.commands.SendFriendsCommand;

import org.apache.log4j.Logger;

public class FriendsRequestEventListener extends BaseEventHandler{

	private static Logger log = Logger.getLogger(FriendsRequestEventListener.class.getName());
	private ApplicationData applicationData;
	private SendFriendsCommand sendFriendsCommand;
	private DBManager dbManager;
	
	@Override
	public void handle(BytePacket packet, PlayerConnection from) {
		// The requested id is also the usersMap key, which is the same uid that connections carry
		// as connectionId.
		int id = (Integer)packet.output.get(0);
		UserData userData = applicationData.usersMap.get(id);
		if(userData == null){
			userData = dbManager.getUserData(id);
			applicationData.usersMap.put(id, userData);
		}
		sendFriendsCommand.execute(from, userData);
	}
	
	public void setApplicationData(ApplicationData applicationData) {
		this.applicationData = applicationData;
	}

	public void setSendFriendsCommand(SendFriendsCommand sendFriendsCommand) {
		this.sendFriendsCommand = sendFriendsCommand;
	}

	public void setDBManager(DBManager dbManager) {
		this.dbManager = dbManager;
	}

}
