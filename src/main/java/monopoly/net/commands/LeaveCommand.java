package monopoly.net.commands;

import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.data.GameData;
import monopoly.game.data.PlayerData;
import monopoly.game.gameEvents.EVENTS;

/**
 * A player leaves a game; the game is told
 * @data
 *	userId
 */
public class LeaveCommand extends BaseCommand
{
	private BytePacket leaveGamePacket;
	private SessionManager sessionManager;
	
	/**
	 * byPlayer: the player asked to leave, so the leave is counted, he goes back to the lobby
	 * and, when it is his turn, the turn passes on
	 */
	public void execute(Game game, PlayerData player, boolean byPlayer)
	{
		execute(game, player, byPlayer, byPlayer, byPlayer);
	}
	
	public void execute(Game game, PlayerData player, boolean toLobby, boolean countLeave, boolean passTurn)
	{
		if(player==null)
			return;
		
		GameData gameData=game.gameData;
		if(countLeave && player.isPlay)
		{
			GameEndCommand gameEndCommand=(GameEndCommand)CommandsManager.getInstance().getCommand(GameEndCommand.class);
			gameEndCommand.leave(player.userData, game);
		}
		player.isPlay=false;
		player.leave=true;
		player.lastTurnDouble=false;
		gameData.currentPlayersList.remove(player);
		if(player!=gameData.currentPlayer)
		{
			gameData.turnQueue.remove(player);
		}
		
		leaveGamePacket.input=new ArrayList<Object>();
		leaveGamePacket.input.add(player.userData.connectionId);
		game.broadcastForAll(leaveGamePacket);
		
		if(toLobby)
		{
			sessionManager.transfer(player.userData, game, sessionManager.getSession(1));
		}
		if(passTurn && player==gameData.currentPlayer)
		{
			game.turnTimer.stop();
			game.dispatch(EVENTS.NEXT_PLAYER);
		}
	}
	
	
	//SETTERS
	public void setLeaveGamePacket(BytePacket packet){
		leaveGamePacket=packet;
	}
	public void setSessionManager(SessionManager sessionManager){
		this.sessionManager=sessionManager;
	}
}
