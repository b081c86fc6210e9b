/*
 * Handles a player's answer to a recket prompt by charging the game's current player and then
 * running the shared MoneyChangeCommand for that game. The game is found from the sender through
 * the injected GameFactory, the answer comes from the first packet slot, and the amount comes from
 * the game's RecketData. Packets from a connection that is in no game are ignored.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RecketData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.MoneyChangeCommand;

import org.apache.log4j.Logger;

public class RecketAnswerEventListener extends BaseEventHandler {

    private static Logger log = Logger.getLogger(RecketAnswerEventListener.class.getName());
    private GameFactory gameFactory;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        Game game = this.gameFactory.getGameByPlayer(from);
        if (game != null) {
            Integer answer = (Integer) packet.output.get(0);
            PlayerData currentPlayer = game.gameData.currentPlayer;
            RecketData recketData = game.gameData.recketData;

            log.debug("on recket answer " + currentPlayer + ", " + answer);

            // Answer 1 charges twice recketValue only while recketSuccess is false and nothing
            // otherwise; any other answer charges recketValue once, so with recketValue 50 the
            // charge is 100, 0 or 50, always to the current player rather than the sender.
            if (answer == 1) {
                if (!recketData.recketSuccess) {
                    this.modifyMoney(game, currentPlayer, recketData.recketValue * 2);
                }
            } else {
                this.modifyMoney(game, currentPlayer, recketData.recketValue);
            }
        }
    }

    /**
     * Subtracts with no lower bound, so money can go negative; the command runs only after the
     * subtraction.
     */
    public void modifyMoney(Game game, PlayerData playerData, int value) {
        playerData.money -= value;

        MoneyChangeCommand moneyChangeCommand = (MoneyChangeCommand) CommandsManager.getInstance().getCommand(MoneyChangeCommand.class);
        moneyChangeCommand.execute(game);
    }

    public void setGameFactory(GameFactory gameFactory) {
        this.gameFactory = gameFactory;
    }
}
