/*
 * Delivers gift records between users: either one new record to sender and receiver, or the full
 * stored list for one receiver read from users_presents. Both paths use the same list packet,
 * shaped as an id followed by a flat list of sender, receiver and present triples.
 */
package monopoly.net.commands;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.Session;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import monopoly.TopListsController;

import org.apache.log4j.Logger;

/**
 * Send for user his/her presents and others info
 * @data
 *	senderId
 *	receiverId
 *	presentId
 */
public class SendPresentsCommand extends BaseCommand
{
	private static Logger log=Logger.getLogger(SendPresentsCommand.class.getName());

	private TopListsController topListsController;
	
	private BytePacket usersInfoPacket;
	private BytePacket presentsListPacket;
	
	private DBManager dbManager;
	private SessionManager sessionManager;
	
	/**
	 * Both connections are looked up in session 1; the receiver gets the packet only when found
	 * there.
	 */
	public void sendPresentData(int senderId, int receiverId, int presentId)
	{
		ArrayList<Object> presents=new ArrayList<Object>();
		presents.add(senderId);
		presents.add(receiverId);
		presents.add(presentId);
		
		presentsListPacket.input=new ArrayList<Object>();
		presentsListPacket.input.add(receiverId);
		presentsListPacket.input.add(presents);
		
		Session lobbySession=sessionManager.getSession(1);
		
		PlayerConnection senderConnection=lobbySession.get(senderId);
		PlayerConnection receiverConnection=lobbySession.get(receiverId);
		
		senderConnection.send(presentsListPacket);
		
		if(receiverConnection!=null)
		{
			receiverConnection.send(presentsListPacket);
		}
	}

	/**
	 * Each row adds its three ids to presents and its sender to userIds, keeping duplicates. With
	 * no rows, both packets carry empty lists.
	 */
	public void sendPresentsList(PlayerConnection connection, int uid)
	{
		String select="select * from users_presents where receiverId='"+uid+"'";
		ResultSet resultSet=dbManager.query(select);
		
		ArrayList<Object> presents=new ArrayList<>();
		ArrayList<Integer> userIds=new ArrayList<>();
		try
		{
			while(resultSet.next())
			{
				presents.add(resultSet.getInt("senderId"));
				presents.add(resultSet.getInt("receiverId"));
				presents.add(resultSet.getInt("presentId"));
				
				userIds.add(resultSet.getInt("senderId"));
			}
		}
		catch(SQLException e)
		{
			// A read failure is rethrown unchecked, so neither packet is sent.
			throw new IllegalStateException("cannot read the presents of "+uid, e);
		}
		// The sender-info packet goes out before the list packet.
		usersInfoPacket.input=topListsController.getFriendsList(userIds);
		connection.send(usersInfoPacket);

		presentsListPacket.input=new ArrayList<Object>();
		presentsListPacket.input.add(uid);
		presentsListPacket.input.add(presents);

		connection.send(presentsListPacket);
	}
	
	
	//
	//SETTERS
	//
	public void setPresentsListPacket(BytePacket packet){
		presentsListPacket=packet;
	}
	public void setUsersInfoPacket(BytePacket packet){
		usersInfoPacket=packet;
	}
	public void setDBManager(DBManager dbManager){
		this.dbManager=dbManager;
	}
	public void setSessionManager(SessionManager sessionManager){
		this.sessionManager=sessionManager;
	}
	public void setTopListsController(TopListsController topListsController){
		this.topListsController=topListsController;
	}
}
