/*
 * Fills the one shared energy packet and sends it to a single connection.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.data.UserData;
import monopoly.periodicServices.EnergyService;

/**
 * Send the player his energy
 * @data
 *	energy, energyMax, time of the next regeneration
 */
public class EnergyRegenCommand extends BaseCommand
{
	private BytePacket energyPacket;
	
	public void execute(PlayerConnection connection, UserData userData)
	{
		energyPacket.input=new ArrayList<Object>();
		energyPacket.input.add(userData.energy);
		energyPacket.input.add(userData.energyMax);
		// The next regeneration time is lastEnergyRegenTime plus energyRegenerationRate. With 1000
		// and 300 it sends 1300.0, boxed as a Double.
		energyPacket.input.add(Double.valueOf(userData.lastEnergyRegenTime+EnergyService.energyRegenerationRate));
		
		connection.send(energyPacket);
	}
	
	
	//SETTERS
	public void setEnergyPacket(BytePacket packet){
		energyPacket=packet;
	}
}
