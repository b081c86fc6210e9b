/*
 * A table holds its capacity, stake and seated connections. The seat and removal checks match
 * players by connectionId rather than by object, so a different PlayerConnection object with the
 * same id counts as the same player.
 */
package monopoly.lobby.matchMaker;

import core.net.PlayerConnection;

import java.util.Vector;

/**
 * A table in the lobby: its size, stake and the players sitting at it.
 */
public class Match 
{
	public int matchId;
	public int matchSizeTotal;
	public int stake;
	public int stakeType;
	
	private Vector<PlayerConnection> playersList=new Vector<PlayerConnection>();

	public Match(int matchSizeTotal, int matchId, int stake, int stakeType) 
	{
		this.matchSizeTotal=matchSizeTotal;
		this.matchId=matchId;
		this.stake=stake;
		this.stakeType=stakeType;
	}
	/**
	 * Returns the live Vector itself, so changes made by the caller change the table.
	 */
	public Vector<PlayerConnection> getPlayersList()
	{
		return playersList;
	}
	public void addPlayer(PlayerConnection player)
	{
		playersList.add(player);
	}
	/**
	 * Removes every seated entry with that connectionId. addPlayer does not check for duplicates.
	 */
	public void removePlayer(PlayerConnection player)
	{
		playersList.removeIf(seated -> seated.connectionId==player.connectionId);
	}
	public boolean isContainsPlayer(PlayerConnection player)
	{
		for(PlayerConnection seated:playersList)
		{
			if(seated.connectionId==player.connectionId)
				return true;
		}
		return false;
	}
	/**
	 * A table of size 4 with 3 seated still has a free slot, and with 4 seated it has none.
	 */
	public boolean isHaveFreeSlots()
	{
		return playersList.size()<matchSizeTotal;
	}
	public void clear()
	{
		playersList.clear();
	}
}
