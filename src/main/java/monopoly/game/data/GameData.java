package monopoly.game.data;

import java.util.ArrayList;

public class GameData
{
    /**
     * every player of the game, also those who lost or left;
     */
    public ArrayList<PlayerData> playersList = new ArrayList<PlayerData>();
    /**
     * players still playing;
     */
    public ArrayList<PlayerData> currentPlayersList = new ArrayList<PlayerData>();
    public TurnQueue turnQueue = new TurnQueue();
    public PlayerData currentPlayer;
    public RollData rollData = new RollData();
    public RecketData recketData = new RecketData();
    public int turn = 0;

    public void addPlayer(PlayerData playerData)
    {
        playerData.sittingPlace = playerData.userData.sittingPlace;
        playersList.add(playerData);
        currentPlayersList.add(playerData);
        turnQueue.add(playerData);
    }

    /**
     * a player still playing;
     */
    public PlayerData getPlayer(int id)
    {
        return findPlayer(currentPlayersList, id);
    }

    /**
     * any player of the game;
     */
    public PlayerData getWholePlayer(int id)
    {
        return findPlayer(playersList, id);
    }

    private PlayerData findPlayer(ArrayList<PlayerData> list, int id)
    {
        for (PlayerData playerData : list)
        {
            if (playerData.userData.connectionId == id) return playerData;
        }
        return null;
    }

    /**
     * players in turn order;
     */
    public static class TurnQueue
    {
        private ArrayList<PlayerData> players = new ArrayList<PlayerData>();

        public void add(PlayerData playerData)
        {
            players.add(playerData);
        }

        public void remove(PlayerData playerData)
        {
            players.remove(playerData);
        }

        public boolean contains(PlayerData playerData)
        {
            return players.contains(playerData);
        }

        public int size()
        {
            return players.size();
        }

        /**
         * the player after the given one, round the table; the first one when the given player is not in the queue;
         */
        public PlayerData nextOf(PlayerData playerData)
        {
            if (players.size() == 0) return null;
            int index = players.indexOf(playerData);
            return players.get((index + 1) % players.size());
        }
    }
}
