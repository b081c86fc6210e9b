/*
 * Handles purchases paid from the user's real-money balance. The packet carries a purchase type
 * and a value; energy purchases go to buyEnergy and the timed bonuses go to buyBonus. Both paths
 * check the value as an index into a price table, return silently when the balance is too low,
 * deduct the price, change the cached UserData, persist it through saveData and then send a
 * command that refreshes the client. Types outside BUY_ENERGY..BUY_BONUS are dropped without a
 * reply.
 */
package monopoly.net.events;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.data.ApplicationData;
import monopoly.data.BuyConstants;
import monopoly.data.UserData;
import monopoly.net.commands.BonusForGameUpdateCommand;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.EnergyRegenCommand;
import monopoly.net.commands.PaydBonusUpdateCommand;
import monopoly.periodicServices.EnergyService;
import monopoly.periodicServices.PaydBonusesService;

import org.apache.log4j.Logger;

public class BuyCommandEventListner extends BaseEventHandler
{

	private static Logger log = Logger.getLogger(BuyCommandEventListner.class.getName());
	private ApplicationData applicationData;
	private DBQueryData dbQueryData = new DBQueryData();
	private DBManager dbManager;
	private PaydBonusesService paydBonusesService;

	@Override
	public void handle(BytePacket packet, PlayerConnection from)
	{
		// The user is found by connectionId, which the login handler sets to the user's uid and
		// uses as the key of usersMap.
		UserData userData = applicationData.usersMap.get(from.connectionId);
		// Index 0 of packet.output is the purchase type and index 1 is the value; both are cast to
		// Integer.
		Integer buyType = (Integer)packet.output.get(0);
		Integer buyValue = (Integer)packet.output.get(1);
		log.debug("onBuy " + buyType + ", " + buyValue);
		if(buyType >= BuyConstants.BUY_ENERGY && buyType <= BuyConstants.BUY_BONUS){
			if (buyType == BuyConstants.BUY_ENERGY)
			{
				buyEnergy(buyValue, userData, from);
			}
			else
			{
				buyBonus(buyValue, buyType, userData, from);
			}
		}
	}
	
	private void buyBonus(Integer buyValue, Integer buyType, UserData userData, PlayerConnection playerConnection)
	{
		// buyValue is both the index into BUY_PRICES and the period selector, so an index outside
		// the table skips the purchase entirely.
		if(buyValue >= 0 && buyValue < BuyConstants.BUY_PRICES.length){
			int price = BuyConstants.BUY_PRICES[buyValue];
			// buyValue selects the period: 0 - one day, 1 - week, 2 - 30 days, 3 - one second
			long period = 86400000L;
			if(buyValue == 3)period = 1000L;
			else if(buyValue == 2)period *= 30;
			else if(buyValue == 1)period *= 7;
			else if(buyValue == 0){}
			
			if(userData.money_real < price)
			{
				return;
			}
			userData.money_real -= price;
			long currentTime = System.currentTimeMillis();
			if(buyType == BuyConstants.BUY_MAFIA)
			{
				// Purchases stack: a bonus that is still running is extended from its current
				// expiry, and an expired one starts from now. For example, with two days left,
				// buying a week leaves nine days.
				if(userData.mafiaBonusExpiredDate < currentTime)userData.mafiaBonusExpiredDate = currentTime; 
				userData.mafiaBonusExpiredDate += period;
				userData.mafiaBonusActive = true;
			}
			else if(buyType == BuyConstants.BUY_VIP)
			{
				if(userData.vipBonusExpiredDate < currentTime)userData.vipBonusExpiredDate = currentTime; 
				userData.vipBonusExpiredDate += period;
				userData.vipBonusActive = true;
			}
			else if(buyType == BuyConstants.BUY_BONUS)
			{
				if(userData.bonusBonusExpiredDate < currentTime)userData.bonusBonusExpiredDate = currentTime; 
				userData.bonusBonusExpiredDate += period;
				userData.bonusBonusActive = true;
			}
			
			// The new expiry and balance are stored before the client is told about them.
			saveData(playerConnection, userData);
			// The shortest period sends the per-game bonus update, while every longer period sends
			// the paid-bonus update.
			if(buyValue == 3)
			{
				BonusForGameUpdateCommand bonusForGameUpdateCommand = (BonusForGameUpdateCommand)CommandsManager.getInstance().getCommand(BonusForGameUpdateCommand.class);
				bonusForGameUpdateCommand.execute(playerConnection, userData, playerConnection.getReceiver());
			}
			else
			{
				PaydBonusUpdateCommand paydBonusUpdateCommand = (PaydBonusUpdateCommand)CommandsManager.getInstance().getCommand(PaydBonusUpdateCommand.class);
				paydBonusUpdateCommand.execute(playerConnection, userData, playerConnection.getReceiver());
			}
		}
	}
	
	private void buyEnergy(Integer buyValue, UserData userData, PlayerConnection playerConnection)
	{
		if(buyValue >= 0 && buyValue < BuyConstants.ENERGY_PRICES.length){
			int price = BuyConstants.ENERGY_PRICES[buyValue];
			if(userData.money_real < price)
			{
				return;
			}
			userData.money_real -= price;
			// Energy is added with no cap, so it can end up above energyMax.
			userData.energy += BuyConstants.ENERGY_VALUES[buyValue];
			// Once energy is at or above the maximum, the last regeneration time is set a full
			// energyRegenerationRate interval plus 1000 ms in the past.
			if(userData.energy >= userData.energyMax)userData.lastEnergyRegenTime = System.currentTimeMillis() - EnergyService.energyRegenerationRate-1000;
			saveData(playerConnection, userData);
			EnergyRegenCommand energyRegenCommand = (EnergyRegenCommand)CommandsManager.getInstance().getCommand(EnergyRegenCommand.class); 
			energyRegenCommand.execute(playerConnection, userData);
		}
	}
	
	/**
	 * Writes all five purchase-related columns whichever purchase ran, so one helper serves both
	 * paths. The shared dbQueryData is cleared before each statement is built.
	 */
	private void saveData(PlayerConnection playerConnection, UserData user){
		dbQueryData.clear()
		.addArgument("UPDATE")
		.addArgument("user")
		.addArgument("SET")
		.addData("mafiaBonusExpiredDate", user.mafiaBonusExpiredDate)
		.addData("vipBonusExpiredDate", user.vipBonusExpiredDate)
		.addData("bonusBonusExpiredDate", user.bonusBonusExpiredDate)
		.addData("money_real", user.money_real)
		.addData("energy", user.energy)
		.addArgument("WHERE")
		.addData("uid", user.uid);
		// The UPDATE statement is sent through dbManager.insert.
		dbManager.insert(dbQueryData.getData());
	}
	
	public void setApplicationData(ApplicationData applicationData)
	{
		this.applicationData = applicationData;
	}

	public void setDBManager(DBManager dbManager)
	{
		this.dbManager = dbManager;
	}

	public void setPaydBonusesService(PaydBonusesService paydBonusesService) {
		this.paydBonusesService = paydBonusesService;
	}
}
