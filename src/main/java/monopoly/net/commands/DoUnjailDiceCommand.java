/*
 * Handles a dice roll by the current player while jailed. It rolls, lets the jail decide on
 * release, broadcasts the player id and both dice, and then either moves the player or passes the
 * turn.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.gameEvents.EVENTS;

import org.apache.log4j.Logger;

public class DoUnjailDiceCommand extends BaseCommand
{
	private static Logger log=Logger.getLogger(DoUnjailDiceCommand.class.getName());
	
	private BytePacket unjailDicePacket;
	
	public void execute(Game game)
	{	
		game.gameData.rollData.roll();

		int playerId=game.gameData.currentPlayer.userData.connectionId;
		
		log.debug("Unjail dice "+playerId+", "+game.gameData.rollData);

		// tryUnjail is handed gameData after the roll, so it sees this roll.
		game.jail.tryUnjail(game.gameData);
		
		unjailDicePacket.input=new ArrayList<Object>();
		unjailDicePacket.input.add(playerId);
		unjailDicePacket.input.add(game.gameData.rollData.dice1);
		unjailDicePacket.input.add(game.gameData.rollData.dice2);
		
		game.broadcastForAll(unjailDicePacket);
		
		// Only a double moves the player. Example: field 35 plus a total of 8 gives 43, which
		// wraps to 3 and dispatches CIRCLE_END. A double that doesn't pass 40 dispatches nothing
		// here.
		if(game.gameData.rollData.isDouble)
		{
			game.gameData.currentPlayer.currentField+=game.gameData.rollData.diceTotal;
			
			if(game.gameData.currentPlayer.currentField>=40)
			{
				game.gameData.currentPlayer.currentField-=40;
				game.dispatcher.dispatch(EVENTS.CIRCLE_END);
			}
		}
		else
		{			
			game.dispatcher.dispatch(EVENTS.NEXT_PLAYER);
		}
	}
	
	//SETTERS
	public void setUnjailDicePacket(BytePacket packet){
		unjailDicePacket=packet;
	}
}
