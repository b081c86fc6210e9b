/*
 * Sends the requesting connection the shop catalogue from applicationData.presentsTable, flattened
 * into id and price pairs.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.data.ApplicationData;
import monopoly.data.PresentData;

import org.apache.log4j.Logger;

/**
 * Send for user presents list
 * @data
 *	list of (presentId, price) as presentsList
 */
public class SendShopPresentsCommand extends BaseCommand
{
	private static Logger log=Logger.getLogger(SendShopPresentsCommand.class.getName());

	private BytePacket shopPresentsListPacket;
	private ApplicationData applicationData;
	
	public void execute(PlayerConnection connection)
	{
		// The input holds a single element, the flat list. Two presents give [[id1, price1, id2,
		// price2]], and an empty table gives [[]].
		shopPresentsListPacket.input=new ArrayList<Object>();
		
		//presentId, price
		ArrayList<Integer> arrayList=new ArrayList<Integer>();
		for(PresentData presentData:applicationData.presentsTable)
		{
			arrayList.add(presentData.presentId);
			arrayList.add(presentData.price);
		}
		
		shopPresentsListPacket.input.add(arrayList);
		
		connection.send(shopPresentsListPacket);
	}
	
	
	//
	//SETTERS
	//
	public void setShopPresentsListPacket(BytePacket packet){
		shopPresentsListPacket=packet;
	}
	public void setApplicationData(ApplicationData applicationData){
		this.applicationData=applicationData;
	}
}
