/*
 * Broadcasts which player took which seat at which table to every connection in session 1 of the
 * SessionManager.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.lobby.matchMaker.Match;

/**
 * Tell the lobby that a player sits at a table seat
 * @data
 *	matchId, placeId, userId
 */
public class GameJoinCommand extends BaseCommand
{
	private BytePacket gameJoinPacket;
	private SessionManager sessionManager;
	
	public void execute(PlayerConnection player, Match match, int placeId)
	{
		gameJoinPacket.input=new ArrayList<Object>();
		gameJoinPacket.input.add(match.matchId);
		gameJoinPacket.input.add(placeId);
		gameJoinPacket.input.add(player.connectionId);
		
		// Session 1 is fetched by number on each call, and everyone in it receives matchId,
		// placeId and connectionId.
		sessionManager.getSession(1).broadcastForAll(gameJoinPacket);
	}
	
	
	//SETTERS
	public void setGameJoinPacket(BytePacket packet){
		gameJoinPacket=packet;
	}
	public void setSessionManager(SessionManager sessionManager){
		this.sessionManager=sessionManager;
	}
}
