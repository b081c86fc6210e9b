/*
 * When a table starts, broadcasts to session 1 its matchId followed by one flat list of seated
 * players.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.lobby.matchMaker.Match;

/**
 * Tell the lobby that a full table starts its game
 * @data
 *	matchId, list of (userId, placeId)
 */
public class GameStartCommand extends BaseCommand
{
	private BytePacket gameStartPacket;
	private SessionManager sessionManager;
	
	public void execute(Match match)
	{
		// The list holds pairs in seat-list order. Player 5 at place 0 and player 9 at place 2
		// give [5, 0, 9, 2].
		ArrayList<Integer> players=new ArrayList<Integer>();
		for(PlayerConnection player:match.getPlayersList())
		{
			players.add(player.connectionId);
			players.add(player.sittingPlace);
		}
		gameStartPacket.input=new ArrayList<Object>();
		gameStartPacket.input.add(match.matchId);
		gameStartPacket.input.add(players);
		
		sessionManager.getSession(1).broadcastForAll(gameStartPacket);
	}
	
	
	//SETTERS
	public void setGameStartPacket(BytePacket packet){
		gameStartPacket=packet;
	}
	public void setSessionManager(SessionManager sessionManager){
		this.sessionManager=sessionManager;
	}
}
