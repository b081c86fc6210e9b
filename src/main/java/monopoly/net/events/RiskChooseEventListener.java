/*
 * Resolves a risk bet for the game's current player: the packet gives a risk level and a stake,
 * the stake is checked against that player's money, two dice totals decide win or loss, and the
 * MoneyChangeCommand then runs for the game. A sender in no game is ignored.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RollData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.MoneyChangeCommand;

import org.apache.log4j.Logger;

public class RiskChooseEventListener extends BaseEventHandler {

    private static Logger log = Logger.getLogger(RiskChooseEventListener.class.getName());
    private GameFactory gameFactory;


    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        Game game = this.gameFactory.getGameByPlayer(from);
        if (game != null) {
            Integer riskRate = (Integer) packet.output.get(0);
            Integer betMoney = (Integer) packet.output.get(1);
            PlayerData currentPlayer = game.gameData.currentPlayer;

            // A null, negative or larger-than-balance stake ends the call with only a debug log,
            // so no money changes and no command runs.
            if (betMoney == null || betMoney < 0 || betMoney > currentPlayer.money) {
                log.debug("risk bet out of range " + currentPlayer + ", " + betMoney);
                return;
            }

            // Risk levels 0, 1 and 2 map to multipliers 1, 2 and 3; any other level keeps 0, so a
            // win then adds nothing while a loss still costs the stake.
            int rate = 0;

            if (riskRate == 0) {
                rate = 1;
            } else if (riskRate == 1) {
                rate = 2;
            } else if (riskRate == 2) {
                rate = 3;
            }

            // One RollData is rolled twice and diceTotal read after each roll, giving the two
            // totals compared below.
            RollData dice = new RollData();
            dice.roll();
            int diceValue1 = dice.diceTotal;
            dice.roll();
            int diceValue2 = dice.diceTotal;

            // The first total must be strictly greater to win, so a tie loses; a stake of 100 at
            // level 2 gains 300 on a win and loses 100 otherwise.
            if(diceValue1 > diceValue2) {
                currentPlayer.money += (betMoney * rate);
            } else {
                currentPlayer.money -= betMoney;
            }
            MoneyChangeCommand moneyChangeCommand = (MoneyChangeCommand) CommandsManager.getInstance().getCommand(MoneyChangeCommand.class);
            moneyChangeCommand.execute(game);
        }
    }

    public void setGameFactory(GameFactory gameFactory) {
        this.gameFactory = gameFactory;
    }
}
