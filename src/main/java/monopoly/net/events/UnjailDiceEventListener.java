/*
 * Forwards a player's unjail dice request to the shared DoUnjailDiceCommand for that player's
 * game; the packet's contents are never read, and a sender who is in no game is ignored.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.DoUnjailDiceCommand;

import org.apache.log4j.Logger;

public class UnjailDiceEventListener extends BaseEventHandler {

    private static Logger log = Logger.getLogger(UnjailDiceEventListener.class.getName());
    private GameFactory gameFactory;


    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        Game game = this.gameFactory.getGameByPlayer(from);
        if (game != null) {
            // The command receives only the game, not the sender, so nothing here ties the action
            // to the requesting connection.
            DoUnjailDiceCommand doUnjailDiceCommand = (DoUnjailDiceCommand) CommandsManager.getInstance().getCommand(DoUnjailDiceCommand.class);
            doUnjailDiceCommand.execute(game);
        }
    }

    public void setGameFactory(GameFactory gameFactory) {
        this.gameFactory = gameFactory;
    }
}
