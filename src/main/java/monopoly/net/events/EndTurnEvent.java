/*
 * Ends the current turn when the player whose turn it is asks for it. The handler clears that
 * player's timeout count, stops the turn timer and dispatches NEXT_PLAYER, so the game's
 * dispatcher picks the next player.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.gameEvents.EVENTS;

import org.apache.log4j.Logger;

public class EndTurnEvent extends BaseEventHandler{

	private static Logger log = Logger.getLogger(EndTurnEvent.class.getName());
	private GameFactory gameFactory;
	
	@Override
	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);
		if(game != null){
			// The player objects are compared by reference, so an end-turn request from anyone but
			// the current player returns with no effect.
			if(game.gameData.getPlayer(from.connectionId) != game.gameData.currentPlayer)return;
			game.gameData.currentPlayer.timeOuts = 0;
			log.debug("end turn event " + game.gameData.getPlayer(from.connectionId));
			// The timer is stopped before the dispatch, so the old countdown cannot still be
			// running when the next turn starts.
			game.turnTimer.stop();
			game.dispatcher.dispatch(EVENTS.NEXT_PLAYER);
			
		}
	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}

}
