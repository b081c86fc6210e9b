/*
 * When a player's client reports that its animation has finished, the handler finds the game that
 * connection belongs to, restarts that game's turn countdown at the base turn time, dispatches the
 * field action event and pushes the new timer to the game's clients. A connection that is in no
 * game is ignored.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.TurnTimer;
import monopoly.game.gameEvents.EVENTS;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendUpdateTimerCommand;

import org.apache.log4j.Logger;

public class AnimationEndEvent extends BaseEventHandler{

	private static Logger log				= Logger.getLogger(AnimationEndEvent.class.getName());
	private GameFactory	  gameFactory;
	
	@Override
	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);
		
		if(game != null){
			game.turnTimer.start(TurnTimer.baseTurnTime);
			game.dispatcher.dispatch(EVENTS.DO_FIELD_ACTION);
			
			// The timer update goes out after the dispatch, so it carries whatever timer state the
			// field action leaves behind.
			SendUpdateTimerCommand sendUpdateTimerCommand = (SendUpdateTimerCommand)CommandsManager.getInstance().getCommand(SendUpdateTimerCommand.class);
			sendUpdateTimerCommand.execute(game);
		}
	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}

}
