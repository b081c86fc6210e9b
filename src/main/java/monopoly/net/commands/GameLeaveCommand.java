/*
 * Broadcasts a table id and the leaving player's connection id to every connection in session 1,
 * so that session's clients can free the seat.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.lobby.matchMaker.Match;

/**
 * Tell the lobby that a player left a table
 * @data
 *	matchId, userId
 */
public class GameLeaveCommand extends BaseCommand
{
	private BytePacket gameLeavePacket;
	private SessionManager sessionManager;
	
	public void execute(PlayerConnection player, Match match)
	{
		gameLeavePacket.input=new ArrayList<Object>();
		gameLeavePacket.input.add(match.matchId);
		gameLeavePacket.input.add(player.connectionId);
		
		sessionManager.getSession(1).broadcastForAll(gameLeavePacket);
	}
	
	
	//SETTERS
	public void setGameLeavePacket(BytePacket packet){
		gameLeavePacket=packet;
	}
	public void setSessionManager(SessionManager sessionManager){
		this.sessionManager=sessionManager;
	}
}
