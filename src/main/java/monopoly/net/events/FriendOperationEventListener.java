/*
 * Toggles another user's id in the caller's friends list. The handler removes the id if it is
 * already present and appends it otherwise, stores the whole list in the user row and sends the
 * refreshed friends data back only when a friend was added.
 */
package monopoly.net.events;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.net.commands.SendFriendsCommand;

import org.apache.log4j.Logger;

public class FriendOperationEventListener extends BaseEventHandler{

	private static Logger log = Logger.getLogger(FriendOperationEventListener.class.getName());
	private ApplicationData applicationData;
	private DBQueryData dbQueryData = new DBQueryData();
	private DBManager dbManager;
	private SendFriendsCommand sendFriendsCommand;
	
	@Override
	public void handle(BytePacket packet, PlayerConnection from) {
		int id = (Integer)packet.output.get(0);
		Integer gameId = (Integer)packet.output.get(1);
		UserData me = applicationData.usersMap.get(from.connectionId);
		
		// toggles the friendship: removes the player if already a friend, adds otherwise
		boolean isAdd = !me.friendsList.contains(id);
		
		
		log.debug(id + " FriendOperationEventListener " + me.friendsList);
		log.debug(isAdd);
		if(!isAdd){
			// The id is compared against each Integer by unboxing, and remove(i) removes by index,
			// not by value. For example, [5, 9] with id 9 removes index 1 and leaves [5]. Only the
			// first match is removed.
			for(int i = 0; i < me.friendsList.size() ; i++){
				if(id == me.friendsList.get(i)){
					me.friendsList.remove(i);
					break;
				}
			}
		} else {
			me.friendsList.add(id);
		}
		// The list is stored as a bare comma-separated string: [5, 9] prints as "[5, 9]" and is
		// saved as "5,9", and an empty list is saved as "".
		dbQueryData.clear()
		.addArgument("UPDATE")
		.addArgument("user")
		.addArgument("SET")
		.addData("friendsList", me.friendsList.toString().replace(" ", "").replace("[", "").replace("]", ""))
		.addArgument("WHERE")
		.addData("uid", me.uid);
		dbManager.insert(dbQueryData.getData());
		
		// A removal only updates the database and sends nothing back.
		if(isAdd){
			sendFriendsCommand.execute(from, applicationData.usersMap.get(from.connectionId));
		}
	}

	public void setApplicationData(ApplicationData applicationData) {
		this.applicationData = applicationData;
	}

	public void setDBManager(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	public void setSendFriendsCommand(SendFriendsCommand sendFriendsCommand) {
		this.sendFriendsCommand = sendFriendsCommand;
	}

}
