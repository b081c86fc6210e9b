/*
 * Lets a user buy a present for another user with real money. The handler looks up the present's
 * price, refuses silently if the buyer's balance is too low, deducts and stores the new balance,
 * records the sender, receiver and present in users_presents, and then asks SendPresentsCommand to
 * deliver the present data.
 */
package monopoly.net.events;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.data.ApplicationData;
import monopoly.data.PresentData;
import monopoly.data.UserData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendPresentsCommand;

import org.apache.log4j.Logger;

public class PresentBuyEventListener extends BaseEventHandler
{

	private static Logger log = Logger.getLogger(PresentBuyEventListener.class.getName());
	private DBManager dbManager;
	private DBQueryData dbQueryData = new DBQueryData();
	private ApplicationData applicationData;

	@Override
	public void handle(BytePacket packet, PlayerConnection from)
	{
		// Index 0 of the packet is the receiving user's id and index 1 is the present id. This is
		// the reverse of the order the variables are declared in.
		Integer presentId = (Integer)packet.output.get(1);
		Integer buyToUserId = (Integer)packet.output.get(0);
		// The present is looked up in the in-memory presentsTable, and the buyer is found through
		// the connection's uid.
		PresentData presentData = applicationData.presentsTable.get(presentId);
		UserData buyer = applicationData.usersMap.get(from.connectionId);
		// With too little money only a debug line is logged; nothing is charged, stored or sent
		// back.
		if (buyer.money_real < presentData.price)
		{
			log.debug("try to buy present but not enough money " + buyer);
			return;
		}
		buyer.money_real -= presentData.price;
		// The lower balance is persisted first, then the present row is inserted.
		dbQueryData.clear()
			.addArgument("UPDATE")
			.addArgument("user")
			.addArgument("SET")
			.addData("money_real", buyer.money_real)
			.addArgument("WHERE")
			.addData("uid", buyer.uid);
		dbManager.insert(dbQueryData.getData());

        // All three values are numbers from the connection id and the packet's Integers, each
        // written as a quoted literal.
        String query = "INSERT INTO `users_presents` (`senderId`, `receiverId`, `presentId`) VALUES ('"+from.connectionId+"', '"+buyToUserId+"', '"+presentId+"');";
        dbManager.insert(query);

		SendPresentsCommand sendPresentsCommand = (SendPresentsCommand)CommandsManager.getInstance().getCommand(SendPresentsCommand.class);
		// The command gets the sender, receiver and present ids rather than the packet or the
		// connection.
		sendPresentsCommand.sendPresentData(from.connectionId,buyToUserId, presentId);
	}

	public void setDBManager(DBManager dbManager)
	{
		this.dbManager = dbManager;
	}


	public void setApplicationData(ApplicationData applicationData)
	{
		this.applicationData = applicationData;
	}

}
