/*
 * Rebuilds a running game's state for the connection that requests it. It sends one user-info
 * packet per player, then a restore packet with the timer, turn, current player, per-player values
 * and owned fields, and finally hands the connection to the session manager. When the requester
 * has the same connection id as one of the game's players, that player's record is re-bound to the
 * new connection.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.data.Field;
import monopoly.game.data.PlayerData;
import monopoly.periodicServices.EnergyService;

import org.apache.log4j.Logger;

public class SendGameInfoCommand extends BaseCommand
{
	private static Logger log=Logger.getLogger(SendGameInfoCommand.class.getName());

	private GameFactory gameFactory;
	private ApplicationData applicationData;
	private SessionManager sessionManager;
	private BytePacket userDataPacket;
	private BytePacket gameRestorePacket;

	public void execute(Integer requestedGameId, PlayerConnection from)
	{
		Game requestedGame=gameFactory.getGameById(requestedGameId);
		
		log.debug("Request observe game "+requestedGameId+", "+requestedGame);
		
		// Returns without sending anything when the game is unknown, has no current player or has
		// no players.
		if(requestedGame==null)return;
		if(requestedGame.gameData.currentPlayer==null)return;
		if(requestedGame.gameData.playersList.size()==0)return;
		
		ArrayList<Integer> playersData=new ArrayList<Integer>();
		
		for(PlayerData playerData:requestedGame.gameData.playersList)
		{
			// The user-info packet is refilled from usersMap and sent inside the loop, so the
			// requester gets one such packet per player before the restore packet.
			fillUserDataPacket(applicationData.usersMap.get(playerData.userData.connectionId));
			
			if(playerData.userData.connectionId==from.connectionId)
			{			
				// Matching id: the old entry with this id is removed from the game and the player
				// data now points at the requesting connection.
				requestedGame.removePlayerById(from.connectionId);
				
				playerData.userData=from;
			}
			
			// Five ints per player: connection id, money, field, seat, and 1 if the player has
			// left; two players give ten entries.
			playersData.add(playerData.userData.connectionId);
			playersData.add(playerData.money);
			playersData.add(playerData.currentField);
			playersData.add(playerData.sittingPlace);
			playersData.add((playerData.leave)?1:0);
			
			from.send(userDataPacket);
		}
		
		// The requester is added to the game's playersList after the loop in every case that gets
		// this far.
		requestedGame.playersList.add(from);
		
		ArrayList<Integer> fieldsData=new ArrayList<Integer>();
		for(Field field:requestedGame.gameField.fieldsList)
		{
			// Unowned fields are skipped; each owned field adds its index, owner id, level and 1
			// if mortgaged.
			if(field.getOwner()==null)continue;
			
			fieldsData.add(field.index);
			fieldsData.add(field.getOwner().userData.connectionId);
			fieldsData.add(field.level);
			fieldsData.add((field.getMortgage()?1:0));
		}
		
		gameRestorePacket.input=new ArrayList<Object>();
		gameRestorePacket.input.add(requestedGameId);
		// The timer end plus 100, as a Double, is the same value SendUpdateTimerCommand
		// broadcasts.
		gameRestorePacket.input.add(Double.valueOf(requestedGame.turnTimer.getEndTime()+100L));
		gameRestorePacket.input.add(requestedGame.gameData.turn);
		gameRestorePacket.input.add(requestedGame.gameData.currentPlayer.userData.connectionId);
		gameRestorePacket.input.add(playersData);
		gameRestorePacket.input.add(fieldsData);
		
		log.debug("SEND GAME DAT "+gameRestorePacket.input);

		from.send(gameRestorePacket);
	
		// The transfer runs last, after both packets have been sent.
		sessionManager.transfer(from, 1, requestedGameId);
	}
	private void fillUserDataPacket(UserData userData)
	{
		userDataPacket.input=new ArrayList<Object>();
		userDataPacket.input.add(userData.uid);
		userDataPacket.input.add(userData.name);
		userDataPacket.input.add(userData.money_real);
		userDataPacket.input.add(userData.getMoney_game());
		
		userDataPacket.input.add(userData.level);
		userDataPacket.input.add(userData.currentExp);
		userDataPacket.input.add(userData.expToLevel);
		userDataPacket.input.add(userData.energy);
		userDataPacket.input.add(userData.energyMax);
		
		userDataPacket.input.add(userData.gamesPlayed);
		userDataPacket.input.add(userData.winCount);
		userDataPacket.input.add(userData.loseCount);
		userDataPacket.input.add(userData.drawCount);
		
		userDataPacket.input.add(userData.money_earn);
		userDataPacket.input.add(userData.rankWinRate);
		userDataPacket.input.add(userData.rankMoneyGame);
		userDataPacket.input.add(userData.rankWeeklyWinRate);

		userDataPacket.input.add((userData.vipBonusActive)?1:0);
		userDataPacket.input.add((userData.mafiaBonusActive)?1:0);
		userDataPacket.input.add((userData.bonusBonusActive)?1:0);
		
		// The last regeneration time plus the EnergyService rate, as a Double.
		userDataPacket.input.add(Double.valueOf(userData.lastEnergyRegenTime+EnergyService.energyRegenerationRate));
		
		userDataPacket.input.add(userData.photo_url);
	}
	
	
	//
	//SETTERS
	//
	public void setSessionManager(SessionManager sessionManager){
		this.sessionManager=sessionManager;
	}
	public void setUserDataPacket(BytePacket packet){
		userDataPacket=packet;
	}
	public void setGameRestorePacket(BytePacket packet){
		gameRestorePacket=packet;
	}
	public void setGameFactory(GameFactory gameFactory){
		this.gameFactory=gameFactory;
	}
	public void setApplicationData(ApplicationData applicationData){
		this.applicationData=applicationData;
	}
}
