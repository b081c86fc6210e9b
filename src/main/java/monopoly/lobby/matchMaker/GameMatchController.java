/*
 * Keeps a fixed set of fifteen lobby tables and seats players at them. The constructor fills
 * matchesList with tables of 3, 4 and 5 seats at each of five stakes, with ids equal to their list
 * position. A join request first removes the player from their current table and then seats them.
 * When a table has no free slots, it is started through the start command and the listener and
 * then emptied for reuse. The listener and the three commands arrive only through setters, so they
 * must be set before any player event arrives.
 */
package monopoly.lobby.matchMaker;

import core.net.PlayerConnection;

import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import monopoly.net.commands.GameJoinCommand;
import monopoly.net.commands.GameLeaveCommand;
import monopoly.net.commands.GameStartCommand;

import org.apache.log4j.Logger;

public class GameMatchController 
{
	private static Logger log=Logger.getLogger(GameMatchController.class.getName());

	/**
	 * initialize adds the tables in id order 0 to 14, which is what lets getMatch index
	 * matchesList by id.
	 */
	public Vector<PlayerConnection> playersInQueue=new Vector<PlayerConnection>();
	public Vector<Match> matchesList=new Vector<Match>();
	
	private IGameMatchControllerListener listener;
	
	private GameJoinCommand gameJoinCommand;
	private GameLeaveCommand gameLeaveCommand;
	private GameStartCommand gameStartCommand;

	public GameMatchController() 
	{
		initialize();
	}
	
	/**
	 * Looks up by list position, which equals matchId because of the order initialize uses; an id
	 * outside 0..14 makes Vector.get throw ArrayIndexOutOfBoundsException.
	 */
	public Match getMatch(int matchId)
	{
		return matchesList.get(matchId);
	}
	private void initialize() 
	{
		// Each of the stakes 100, 500, 1000, 5000 and 10000 gets a 3-, 4- and 5-seat table, and
		// stakeType is 0 for all of them.
		createGame(0, 3, 100, 0);
		createGame(1, 4, 100, 0);
		createGame(2, 5, 100, 0);
		createGame(3, 3, 500, 0);
		createGame(4, 4, 500, 0);
		createGame(5, 5, 500, 0);		
		createGame(6, 3, 1000, 0);
		createGame(7, 4, 1000, 0);
		createGame(8, 5, 1000, 0);
		createGame(9, 3, 5000, 0);
		createGame(10, 4, 5000, 0);
		createGame(11, 5, 5000, 0);
		createGame(12, 3, 10000, 0);
		createGame(13, 4, 10000, 0);
		createGame(14, 5, 10000, 0);
	}
	private void createGame(int gameId, int gameSize, int stake, int stakeType) 
	{
		Match match=new Match(gameSize, gameId, stake, stakeType);
		matchesList.add(match);
	}
	/**
	 * Held while notifyAboutMatches walks the tables and their players.
	 */
	final ReentrantLock lock=new ReentrantLock();
	
	/**
	 * Re-sends a join command for every player seated at every table, passing each player's own
	 * stored seat, while holding the lock.
	 */
	public void notifyAboutMatches(PlayerConnection connection)
	{
		lock.lock();
		for(Match match:matchesList)
		{
			for(PlayerConnection player:match.getPlayersList())
			{
				gameJoinCommand.execute(player, match, player.sittingPlace);
			}
		}
		lock.unlock();
	}
	/**
	 * Removes a disconnected player from the first table that holds them and sends the leave
	 * command; unlike onPlayerLeaveMatch, it leaves sittingPlace unchanged.
	 */
	public void onPlayerPart(PlayerConnection player)
	{
		log.debug("onPlayerPart "+player.connectionId);

		for(Match match:matchesList){
			if(match.isContainsPlayer(player)){
				
				leaveMatch(match, player);
				gameLeaveCommand.execute(player, match);

				// onPlayerJoinMatch removes a player from their old table before seating them, so
				// a player sits at no more than one table and the search can stop here.
				break;
			}
		}
	}
	public void onPlayerLeaveMatch(PlayerConnection player)
	{
		log.debug("onPlayerLeaveMatch "+player.connectionId);
				
		for(Match match:matchesList){
			if(match.isContainsPlayer(player)){
				
				// -1 marks the player as unseated, a value isPlaceFree never accepts as a seat.
				player.sittingPlace=-1;
				
				leaveMatch(match, player);
				
				gameLeaveCommand.execute(player, match);

				break;
			}
		}
	}
	/**
	 * Finds the target by scanning matchIds rather than by index. If the table exists but the seat
	 * is taken or negative, nothing changes and the player keeps their current seat. Otherwise the
	 * player is removed from any table they sit at and, if the target exists, seated there. An
	 * unknown matchId therefore only unseats the player, with no join or leave command sent.
	 */
	public void onPlayerJoinMatch(PlayerConnection player, int matchId, int placeId)
	{
		log.debug("onPlayerJoinMatch "+player.connectionId+", "+matchId+", "+placeId);
		
		Match targetMatch=null;
		for(Match match:matchesList)
		{
			if(match.matchId==matchId)
			{
				targetMatch=match;
				
				break;
			}
		}
		
		// Example: player A asks for seat 2 at table 4 while B holds seat 2 there, so isPlaceFree
		// is false and A stays where they were.
		if(targetMatch!=null && !isPlaceFree(targetMatch, player, placeId))
		{
			log.debug("onPlayerJoinMatch place not available "+matchId+", "+placeId);
			
			return;
		}
		
		// Leaving happens only after the seat check, so a rejected request never costs the player
		// their seat. Asking for one's own seat at one's own table passes the check and re-seats
		// the player.
		for(Match match:matchesList)
		{
			if(match.isContainsPlayer(player)){
				
				leaveMatch(match, player);
				
				break;
			}
		}
		
		if(targetMatch!=null)
		{
			joinToMatch(targetMatch, player, placeId);
		}
	}
	/**
	 * The requester's own entry is skipped, so the seat they already hold counts as free.
	 */
	private boolean isPlaceFree(Match match, PlayerConnection player, int placeId)
	{
		if(placeId<0)
			return false;
		
		for(PlayerConnection seated:match.getPlayersList())
		{
			if(seated!=player && seated.sittingPlace==placeId)
				return false;
		}
		return true;
	}
	private void leaveMatch(Match match, PlayerConnection player)
	{		
		log.debug("leaveMatch "+match.matchId+", "+player.connectionId);
		
		match.removePlayer(player);
	}
	private void joinToMatch(Match match, PlayerConnection player, int placeId) 
	{
		log.debug("joinToMatch "+match.matchId+", "+player.connectionId);

		// The seat is stored on the connection before the player is added, so both the match and
		// the join command see the new seat.
		player.sittingPlace=placeId;
		
		match.addPlayer(player);

		gameJoinCommand.execute(player, match, placeId);
		
		// Example: the third player joining a 3-seat table fills it and starts the game at once.
		if(!match.isHaveFreeSlots())
		{
			initMatch(match);
		}
	}
	
	/**
	 * The start command and the listener both receive the match while it still holds all its
	 * players; clear then empties the table for the next group.
	 */
	private void initMatch(Match match) 
	{
		log.debug("initMatch "+match.matchId);

		gameStartCommand.execute(match);
		listener.handleCreateGame(match);

		match.clear();
	}

	
	//SETTERS
	public void setListener(IGameMatchControllerListener listener){
		this.listener=listener;
	}
	public void setGameJoinCommand(GameJoinCommand gameJoinCommand){
		this.gameJoinCommand=gameJoinCommand;
	}
	public void setGameLeaveCommand(GameLeaveCommand gameLeaveCommand)
	{
		this.gameLeaveCommand=gameLeaveCommand;
	}
	public void setGameStartCommand(GameStartCommand gameStartCommand)
	{
		this.gameStartCommand=gameStartCommand;
	}
}
