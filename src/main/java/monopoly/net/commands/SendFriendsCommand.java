package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.data.UserData;

/**
 * Send a user's data to the asking connection
 * @data
 *	uid, name, photo url, gender, level, money_game, gamesPlayed, winCount, loseCount, drawCount,
 *	list of friends' uids
 */
public class SendFriendsCommand extends BaseCommand
{
	private BytePacket friendDataPacket;
	
	public void execute(PlayerConnection connection, UserData userData)
	{
		friendDataPacket.input=new ArrayList<Object>();
		friendDataPacket.input.add(userData.uid);
		friendDataPacket.input.add(userData.name);
		friendDataPacket.input.add(userData.photo_url);
		friendDataPacket.input.add(userData.gender);
		friendDataPacket.input.add(userData.level);
		friendDataPacket.input.add(userData.getMoney_game());
		friendDataPacket.input.add(userData.gamesPlayed);
		friendDataPacket.input.add(userData.winCount);
		friendDataPacket.input.add(userData.loseCount);
		friendDataPacket.input.add(userData.drawCount);
		friendDataPacket.input.add(new ArrayList<Object>(userData.friendsList));
		
		connection.send(friendDataPacket);
	}
	
	
	//SETTERS
	public void setFriendDataPacket(BytePacket packet){
		friendDataPacket=packet;
	}
}
