/*
 * Answers a games-list request by filling the injected gamesListPacket with one flat list of
 * integers describing every active game and sending it back only to the requester.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.GameFactory;

import org.apache.log4j.Logger;

public class RequestGamesListEventListener extends BaseEventHandler {

    private static Logger log = Logger.getLogger(Game.class.getName());
    private BytePacket gamesListPacket;
    private GameFactory gameFactory;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        super.handle(packet, from);
        // The shared packet's input is replaced on each request, so entries from an earlier
        // request do not carry over.
        this.gamesListPacket.input = new ArrayList<Object>();
        ArrayList<Integer> dataList = new ArrayList<Integer>();
        // Each game adds two entries, id then size, so games 3 and 7 with sizes 2 and 4 give [3,
        // 2, 7, 4]; with no active games the list is empty.
        for (Game activeGame : this.gameFactory.activeGames) {
            dataList.add(activeGame.gameId);
            dataList.add(activeGame.size);
        }
        this.gamesListPacket.input.add(dataList);
        log.debug("GAmesListEvent " + this.gamesListPacket.input);
        from.send(this.gamesListPacket);
    }

    public void setGamesListPacket(BytePacket gamesListPacket) {
        this.gamesListPacket = gamesListPacket;
    }

    public void setGameFactory(GameFactory gameFactory) {
        this.gameFactory = gameFactory;
    }
}
