/*
 * Settles a player's end of game: it finds the UserData by connectionId in usersMap, bumps one
 * result counter and then sends the shared packet. win also pays the stake and adds winner
 * experience. lose and draw add loser experience. leave instead writes leaveCount to the user
 * table and adds no experience. Only leave touches the database here, and send rebuilds the packet
 * input on each call so nothing carries over from the last player.
 */
package monopoly.net.commands;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.game.Game;
import monopoly.game.GameExpController;

import org.apache.log4j.Logger;

/**
 * A player's game has ended: the counts, the stake and the experience saved, the player told
 * @data
 *	result (0 win, 1 lose, 2 draw, 3 leave), stake won, winCount, loseCount, drawCount, leaveCount,
 *	level, currentExp, money_game, money_real
 */
public class GameEndCommand extends BaseCommand
{
	private static Logger log=Logger.getLogger(GameEndCommand.class.getName());
	
	public static final int WIN=0;
	public static final int LOSE=1;
	public static final int DRAW=2;
	public static final int LEAVE=3;
	
	private BytePacket gameEndPacket;
	private ApplicationData applicationData;
	private GameExpController gameExpController;
	private DBManager dbManager;
	private DBQueryData dbQueryData=new DBQueryData();
	
	/**
	 * The stake is paid in full to the winner and echoed in the packet. Losers, draws and leavers
	 * get 0 as the stake value.
	 */
	public void win(PlayerConnection player, Game game)
	{
		UserData userData=applicationData.usersMap.get(player.connectionId);
		userData.winCount++;
		// stake type 0 is paid in game money, anything else in real money
		if(game.stakeType==0)
			userData.addMoneyGame(game.stake);
		else
			userData.money_real+=game.stake;
		gameExpController.addExpToWinner(game, userData, player);
		send(player, userData, WIN, game.stake);
	}
	/**
	 * Losing and drawing both use addExpToLoser; they differ only in the counter and the result
	 * code.
	 */
	public void lose(PlayerConnection player, Game game)
	{
		UserData userData=applicationData.usersMap.get(player.connectionId);
		userData.loseCount++;
		gameExpController.addExpToLoser(game, userData, player);
		send(player, userData, LOSE, 0);
	}
	public void draw(PlayerConnection player, Game game)
	{
		UserData userData=applicationData.usersMap.get(player.connectionId);
		userData.drawCount++;
		gameExpController.addExpToLoser(game, userData, player);
		send(player, userData, DRAW, 0);
	}
	public void leave(PlayerConnection player, Game game)
	{
		UserData userData=applicationData.usersMap.get(player.connectionId);
		userData.leaveCount++;
		// Builds UPDATE user SET leaveCount = the new count WHERE uid = the user's uid, clearing
		// first so arguments from an earlier query are dropped.
		dbQueryData.clear()
			.addArgument("UPDATE")
			.addArgument("user")
			.addArgument("SET")
			.addData("leaveCount", userData.leaveCount)
			.addArgument("WHERE")
			.addData("uid", userData.uid);
		dbManager.insert(dbQueryData.getData());
		send(player, userData, LEAVE, 0);
	}
	private void send(PlayerConnection player, UserData userData, int result, int stake)
	{
		log.debug("game end "+result+", "+userData);
		
		// The values are added in the order listed in the class's @data. A client reading them by
		// position depends on this order.
		gameEndPacket.input=new ArrayList<Object>();
		gameEndPacket.input.add(result);
		gameEndPacket.input.add(stake);
		gameEndPacket.input.add(userData.winCount);
		gameEndPacket.input.add(userData.loseCount);
		gameEndPacket.input.add(userData.drawCount);
		gameEndPacket.input.add(userData.leaveCount);
		gameEndPacket.input.add(userData.level);
		gameEndPacket.input.add(userData.currentExp);
		gameEndPacket.input.add(userData.getMoney_game());
		gameEndPacket.input.add(userData.money_real);
		
		player.send(gameEndPacket);
	}
	
	
	//SETTERS
	public void setGameEndPacket(BytePacket packet){
		gameEndPacket=packet;
	}
	public void setApplicationData(ApplicationData applicationData){
		this.applicationData=applicationData;
	}
	public void setGameExpController(GameExpController gameExpController){
		this.gameExpController=gameExpController;
	}
	public void setDBManager(DBManager dbManager){
		this.dbManager=dbManager;
	}
}
