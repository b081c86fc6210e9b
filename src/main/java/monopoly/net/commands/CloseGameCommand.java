package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;

/**
 * Tell the game's connections that the game is over
 * @data
 *	gameId
 */
public class CloseGameCommand extends BaseCommand
{
	private BytePacket closeGamePacket;
	
	public void execute(Game game)
	{
		closeGamePacket.input=new ArrayList<Object>();
		closeGamePacket.input.add(game.gameId);
		
		game.broadcastForAll(closeGamePacket);
	}
	
	
	//SETTERS
	public void setCloseGamePacket(BytePacket packet){
		closeGamePacket=packet;
	}
}
