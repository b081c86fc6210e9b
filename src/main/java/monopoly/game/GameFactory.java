/*
 * Creates games when the matchmaker reports a formed match, and tracks them until they end.
 * initialize registers this object as the match controller's listener, so every setter must be
 * called before it. handleCreateGame assigns a sequential id and registers the game as a session.
 * For each player it then takes energy and the stake, saves their money and games played, and
 * moves their connection into the game session, and only after that starts the game. Running games
 * sit in activeGames, which both lookups scan linearly, and onGameEnd removes a finished game from
 * the session manager and from that list.
 */
package monopoly.game;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;
import core.threading.SessionManager;

import java.util.Vector;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.lobby.matchMaker.GameMatchController;
import monopoly.lobby.matchMaker.IGameMatchControllerListener;
import monopoly.lobby.matchMaker.Match;
import monopoly.periodicServices.EnergyService;

import org.apache.log4j.Logger;

public class GameFactory implements IGameMatchControllerListener
{
    private SessionManager sessionManager;
    /**
     * This counter is static and shared by every factory, and each created game takes the next
     * value.
     */
    public static int gameId = 1000000;
    private GameMatchController gameMatchController;
    private DBManager dbManager;
    private DBQueryData dbQueryData = new DBQueryData();
    /**
     * A game stays here from creation until onGameEnd. Both lookups return null when no entry
     * matches.
     */
    public Vector<Game> activeGames = new Vector<Game>();
    private ApplicationData applicationData;
    private EnergyService energyService;
    private static Logger log = Logger.getLogger(Game.class.getName());

    public Game getGameById(int gameId)
    {
        for (Game activeGame : activeGames)
        {
            if (activeGame.id ==gameId) return activeGame;
        }
        return null;
    }

    public Game getGameByPlayer(PlayerConnection player)
    {
        for (Game activeGame : activeGames)
        {
            if (activeGame.isContainsPlayer(player)) return activeGame;
        }
        return null;
    }

    public void onGameEnd(Game game)
    {
        sessionManager.removeSession(game);
        activeGames.remove(game);
        log.debug("on game end " + game);
    }

    @Override
    public void handleCreateGame(Match match)
    {
        // The post-increment gives the first game id 1000000 and leaves the counter at 1000001.
        int currentGameId = gameId++;
        String gameName = "monopoly/game" + currentGameId;
        Game newGame = new Game(gameName, currentGameId, this);
        // The game's stake is the whole pot, the per-player stake times the match size: 100 per
        // player with four players gives 400.
        newGame.stake = match.stake * match.matchSizeTotal;
        newGame.stakeType = match.stakeType;
        newGame.size = match.matchSizeTotal;

        // The session is added before the loop, which transfers each player to currentGameId.
        sessionManager.addSession(newGame);

        for (PlayerConnection playerConnection : match.getPlayersList())
        {
            // Every matched connection must have an entry in usersMap, because the stake deduction
            // below dereferences the result.
            UserData userData = applicationData.usersMap.get(playerConnection.connectionId);
            energyService.decrementEnergy(userData, playerConnection);
            // stake type 0 is paid in game money, anything else in real money
            if (match.stakeType== 0)
                userData.addMoneyGame(-match.stake);
            else
                userData.money_real =  userData.money_real - match.stake;
            userData.gamesPlayed ++;
            sessionManager.transfer(playerConnection, 1, currentGameId);
            // The builder is reused, so it is cleared for each player, and each player's row is
            // written as soon as they are charged.
            dbQueryData.clear().
                    addArgument("UPDATE").
                    addArgument("user").
                    addArgument("SET").
                    addData("money_game", userData.getMoney_game()).
                    addData("money_real", userData.money_real).
                    addData("gamesPlayed", userData.gamesPlayed).
                    addArgument("WHERE").
                    addData("uid", userData.uid);
            dbManager.insert(dbQueryData.getData());
        }

        // The game gets its session manager and application data before initGame and start, and
        // those run only after every player has been charged and transferred.
        newGame.sessionManager = sessionManager;
        activeGames.add(newGame);
        newGame.setApplicationData(applicationData);
        newGame.initGame(match);
        newGame.start();
    }

    public void initialize()
    {
        gameMatchController.setListener(this);
    }

    public void setSessionManager(SessionManager sessionManager)
    {
        this.sessionManager = sessionManager;
    }

	public void setGameMatchController(GameMatchController gameMatchController)
	{
		this.gameMatchController = gameMatchController;
    }

    public void setApplicationData(ApplicationData applicationData)
    {
        this.applicationData = applicationData;
    }

    public void setEnergyService(EnergyService energyService)
    {
        this.energyService = energyService;
    }

    public void setDBManager(DBManager dbManager)
    {
        this.dbManager = dbManager;
    }
}
