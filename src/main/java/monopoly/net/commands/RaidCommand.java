/*
 * Resolves a raid by a player whose user data has the mafia bonus. It picks a random type-1 field
 * outside a monopoly that the raider doesn't own, rolls two dice, and moves either the field or
 * money. Everyone is sent the raider id, field index and 1 for a win or 0 for a loss; when no
 * field qualifies, 0, 0, -1 is sent instead.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.game.Game;
import monopoly.game.data.Field;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RollData;

import org.apache.log4j.Logger;

public class RaidCommand extends BaseCommand
{
	private static Logger log=Logger.getLogger(RaidCommand.class.getName());

	private RollData dice=new RollData();
	
	private BytePacket raidResultPacket;
	private ApplicationData applicationData;
	private UserData userData;
	
	public void execute(Game game, PlayerData playerData)
	{
		// userData is kept in a field and replaced on every call.
		userData=applicationData.usersMap.get(playerData.userData.connectionId);

		if(!userData.mafiaBonusActive)
			return;
		
		int result=0;
		
		int selectedPlayerId=-1;
		
		// Changes go to the game's own PlayerData for this connection id, not to the passed
		// object.
		PlayerData requestedPlayer=game.gameData.getPlayer(playerData.userData.connectionId);
		if(requestedPlayer==null)
			return;
			
		Field selectedField=getFieldToRaid(game, playerData);
		if(selectedField==null)
		{
			raidResultPacket.input=new ArrayList<Object>();
			raidResultPacket.input.add(0);
			raidResultPacket.input.add(0);
			raidResultPacket.input.add(-1);
			
			game.broadcastForAll(raidResultPacket);
			
			return;
		}
		
		PlayerData selectedPlayer=selectedField.getOwner();
		
		// dice1 is the raider's roll and dice2 the defender's; bonusBonusActive adds 3 to
		// whichever side has it.
		int dice1=dice.roll();
		int dice2=dice.roll();
		
		if(userData.bonusBonusActive)
		{
			dice1+=3;
		}
		if(selectedPlayer==null)
		{
			result=tryFreeField(selectedField, requestedPlayer, dice1, dice2);
		}
		else
		{
			result=tryOwnField(selectedField, selectedPlayer, requestedPlayer, dice1, dice2);
		}
		
		raidResultPacket.input=new ArrayList<Object>();
		raidResultPacket.input.add(playerData.userData.connectionId);
		raidResultPacket.input.add(selectedField.index);
		raidResultPacket.input.add(result);

		game.broadcastForAll(raidResultPacket);
	}
	private int tryOwnField(Field field, PlayerData owner, PlayerData player, int dice1, int dice2)
	{
		if(applicationData.usersMap.get(owner.userData.connectionId).bonusBonusActive)
		{
			dice2+=3;
		}
		// Ties go to the defender. Example: raider 4+3=7 against an owner with the bonus at 4+3=7
		// is a loss, so the raider pays the buy price to the owner.
		if(dice1>dice2)
		{
			owner.removeOwnField(field);
			player.addOwnField(field);
		}
		else
		{
			player.money-=field.getBuyPrice();
			owner.money+=field.getBuyPrice();
		}
		
		return dice1>dice2?1:0;
	}
	private int tryFreeField(Field field, PlayerData player, int dice1, int dice2)
	{
		if(dice1>dice2)
		{
			player.addOwnField(field);
		}
		else
		{
			// A lost raid on an unowned field takes the buy price from the raider without paying
			// it to anyone.
			player.money-=field.getBuyPrice();
		}
		
		return dice1>dice2?1:0;
	}
	private Field getFieldToRaid(Game game, PlayerData playerData)
	{
		ArrayList<Field> fields=new ArrayList<>();
		
		for(Field ownField:game.gameField.fieldsList)
		{
			// Fields in a monopoly are excluded before the type and owner checks, whoever owns
			// them.
			if(ownField.isMonopoly())
				continue;
			
			if(ownField.type==1)
			{
				if(ownField.getOwner()!=playerData)
				{
					fields.add(ownField);
				}
			}
		}
		if(fields.size()==0)
			return null;
		
		// Math.random is below 1, so the index falls in 0..size-1 with each field equally likely.
		return fields.get((int)(Math.random()*fields.size()));
	}
	
	
	//
	//SETTERS
	//
	public void setApplicationData(ApplicationData applicationData){
		this.applicationData=applicationData;
	}
	public void setRaidResultPacket(BytePacket packet){
		raidResultPacket=packet;
	}
}
