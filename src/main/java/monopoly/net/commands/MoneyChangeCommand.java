/*
 * Broadcasts the current player's connection id and money to everyone in the game. It reuses one
 * packet whose input list is replaced on each call.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;

import org.apache.log4j.Logger;

public class MoneyChangeCommand extends BaseCommand
{
	private static Logger log=Logger.getLogger(MoneyChangeCommand.class.getName());
	
	private BytePacket gamePlayerStatusPacket;
	
	public void execute(Game game)
	{
		// A fresh list on each call keeps values from the previous broadcast out of this one.
		gamePlayerStatusPacket.input=new ArrayList<Object>();
		gamePlayerStatusPacket.input.add(game.gameData.currentPlayer.userData.connectionId);
		gamePlayerStatusPacket.input.add(game.gameData.currentPlayer.money);
		
		log.debug("GamePlayerStatus "+game.gameData.currentPlayer.userData.login+", "+game.gameData.currentPlayer.money);
		
		game.broadcastForAll(gamePlayerStatusPacket);
	}
	
	
	//
	//SETTERS
	//
	public void setGamePlayerStatusPacket(BytePacket packet){
		gamePlayerStatusPacket=packet;
	}
}
