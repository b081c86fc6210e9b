/*
 * Restarts a game's turn timer when a client reports a state change, then sends the updated timer
 * to the game. State 0 gives a 10 second countdown and state 1 gives 30 seconds. Any other value
 * leaves the timer running as it was but still sends the update. A connection that is in no game
 * is ignored.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendUpdateTimerCommand;

import org.apache.log4j.Logger;

public class ChangePlayerStateEventListener extends BaseEventHandler{

	private static Logger log = Logger.getLogger(ChangePlayerStateEventListener.class.getName());
	private GameFactory gameFactory;
	private BytePacket updateTimerPacket;
	
	@Override
	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);
		
		if(game != null){
			
			// The state is read as an Integer from index 0 of the packet and unboxed.
			int gameState = (Integer)packet.output.get(0);
			log.debug("Change player state " + gameState);
			if(gameState == 0){
				game.turnTimer.start(10000L);
			} else if(gameState == 1){
				game.turnTimer.start(30000L);
			}
			
			
			SendUpdateTimerCommand sendUpdateTimerCommand = (SendUpdateTimerCommand)CommandsManager.getInstance().getCommand(SendUpdateTimerCommand.class);
			sendUpdateTimerCommand.execute(game);
		}
		
	}

	public void setUpdateTimerPacket(BytePacket updateTimerPacket) {
		this.updateTimerPacket = updateTimerPacket;
	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}

}
