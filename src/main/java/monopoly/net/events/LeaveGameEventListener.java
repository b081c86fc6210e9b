/*
 * Moves a connection out of a game on request. A connection that holds a player seat in the game
 * leaves through LeaveCommand. A connection without a seat, such as one only watching, is moved to
 * session 1, the lobby. Either way the game then checks whether it has ended. When the factory
 * knows of no game for the connection but the connection's current session is still a Game, the
 * connection is still moved to the lobby.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.Session;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.data.PlayerData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.LeaveCommand;

import org.apache.log4j.Logger;

public class LeaveGameEventListener extends BaseEventHandler{

	private static Logger 	 log 			 	= Logger.getLogger(LeaveGameEventListener.class.getName());
	private GameFactory gameFactory;
	private SessionManager	   sessionManager;
	
	@Override
	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);
		
		if(game != null){
			LeaveCommand leaveCommand = (LeaveCommand)CommandsManager.getInstance().getCommand(LeaveCommand.class);
			PlayerData playerData = game.gameData.getPlayer(from.connectionId);
			if(playerData != null){
				// The full player record for this connection is passed to LeaveCommand together
				// with the flag true.
				leaveCommand.execute(game, game.gameData.getWholePlayer(from.connectionId), true);
			} else {
				sessionManager.transfer(from, game, sessionManager.getSession(1));
				log.debug("transfer to lobby " + from + ", " +  game.getClients().size());
			}
			// This runs after either branch, so the game checks whether it is over after anyone
			// leaves.
			game.checkIsGameEnd();
		}
		else {
			// Fallback for a connection that still sits in a game session the factory does not
			// return for it.
			Session session = sessionManager.getSessionByListener(from);
			if(session instanceof Game){
				sessionManager.transfer(from, session, sessionManager.getSession(1));
			}
		}
	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

}
