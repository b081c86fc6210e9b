package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.Session;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.data.UserData;

/**
 * Send a user's paid bonuses to the session he is in
 * @data
 *	userId, vip, mafia, bonus (1 active), vip, mafia and bonus expiry times
 */
public class PaydBonusUpdateCommand extends BaseCommand
{
	private BytePacket bonusPacket;
	
	public void execute(PlayerConnection connection, UserData userData, Session session)
	{
		bonusPacket.input=new ArrayList<Object>();
		bonusPacket.input.add(userData.uid);
		bonusPacket.input.add(userData.vipBonusActive?1:0);
		bonusPacket.input.add(userData.mafiaBonusActive?1:0);
		bonusPacket.input.add(userData.bonusBonusActive?1:0);
		bonusPacket.input.add(Double.valueOf(userData.vipBonusExpiredDate));
		bonusPacket.input.add(Double.valueOf(userData.mafiaBonusExpiredDate));
		bonusPacket.input.add(Double.valueOf(userData.bonusBonusExpiredDate));
		
		session.broadcastForAll(bonusPacket);
	}
	
	
	//SETTERS
	public void setBonusPacket(BytePacket packet){
		bonusPacket=packet;
	}
}
