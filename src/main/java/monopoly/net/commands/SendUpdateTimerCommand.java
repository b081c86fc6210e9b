/*
 * Broadcasts the turn timer end time plus 100 to everyone in the game as a Double, and logs the
 * value and whether the timer is stopped.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;

import org.apache.log4j.Logger;

public class SendUpdateTimerCommand extends BaseCommand
{
	private static Logger log=Logger.getLogger(SendUpdateTimerCommand.class.getName());
	
	private BytePacket updateTimerPacket;
	
	public void execute(Game game)
	{
		// Replacing input on each call drops the previous broadcast's value from the shared
		// packet.
		updateTimerPacket.input=new ArrayList<Object>();
		updateTimerPacket.input.add(Double.valueOf(game.turnTimer.getEndTime()+100L));
		
		log.debug("send "+(game.turnTimer.getEndTime()+100L));
		log.debug("is timer stop "+game.turnTimer.isStop+", "+game.turnTimer.getEndTime()+", "+System.currentTimeMillis());
		
		game.broadcastForAll(updateTimerPacket);
	}
	
	
	//SETTERS
	public void setUpdateTimerPacket(BytePacket timerPacket){
		this.updateTimerPacket=timerPacket;
	}
}
