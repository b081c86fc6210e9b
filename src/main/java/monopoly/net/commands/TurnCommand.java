package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.data.PlayerData;

/**
 * Tell the game the current player's roll and move
 * @data
 *	userId, dice1, dice2, currentField
 */
public class TurnCommand extends BaseCommand
{
	private BytePacket turnPacket;
	
	public void execute(Game game)
	{
		PlayerData player=game.gameData.currentPlayer;
		
		turnPacket.input=new ArrayList<Object>();
		turnPacket.input.add(player.userData.connectionId);
		turnPacket.input.add(game.gameData.rollData.dice1);
		turnPacket.input.add(game.gameData.rollData.dice2);
		turnPacket.input.add(player.currentField);
		
		game.broadcastForAll(turnPacket);
	}
	
	
	//SETTERS
	public void setTurnPacket(BytePacket packet){
		turnPacket=packet;
	}
}
