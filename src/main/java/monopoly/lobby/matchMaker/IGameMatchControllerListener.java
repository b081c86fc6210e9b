package monopoly.lobby.matchMaker;

/**
 * Told by GameMatchController when a table is full, to start its game.
 */
public interface IGameMatchControllerListener 
{
	void handleCreateGame(Match match);
}
