/*
 * Applies a mortgage request to a field and tells the rest of the game. The handler first restarts
 * the turn timer at 10 seconds and sends the timer update, then calls mortgageField for the
 * sender, and finally rewrites the incoming packet's input and broadcasts it. A connection that is
 * in no game is ignored.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendUpdateTimerCommand;

import org.apache.log4j.Logger;

public class MortgageFieldEventListener extends BaseEventHandler{

	private static Logger log = Logger.getLogger(MortgageFieldEventListener.class.getName());
	private GameFactory gameFactory;
	
	@Override
	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);
		
		if(game != null){
			// The field id comes from index 0 of the packet.
			int fieldId = (Integer)packet.output.get(0);
			
			game.turnTimer.start(10000L);
			SendUpdateTimerCommand sendUpdateTimerCommand = (SendUpdateTimerCommand)CommandsManager.getInstance().getCommand(SendUpdateTimerCommand.class);
			sendUpdateTimerCommand.execute(game);
			log.debug("mortgage operation from " + game.gameData.getPlayer(from.connectionId) + ", " + from);
			game.mortgageField(fieldId, from.connectionId);
			// The received packet is reused for the broadcast. Its input is replaced with [sender
			// connectionId, fieldId], so other clients learn which player's operation touched
			// which field.
			packet.input = new ArrayList<>();
			packet.input.add(from.connectionId);
			packet.input.add(fieldId);
			game.broadcast(packet, from);
		}
	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}

}
