/*
 * Runs the effect of the field the current player stands on, chosen by the field's numeric type.
 * Each special type hands off to one operation object or command, and a field owned by someone
 * else charges rent. Then a money-change command is sent so clients see new balances, except in
 * the two branches that return early. gameData and gameField must be assigned, and setGame and
 * setApplicationData called, before handle runs.
 */
package monopoly.game.gameEvents;

import monopoly.data.ApplicationData;
import monopoly.game.Game;
import monopoly.game.data.Field;
import monopoly.game.data.GameData;
import monopoly.game.data.GameField;
import monopoly.game.data.PlayerData;
import monopoly.game.operations.BonusFieldOperation;
import monopoly.game.operations.CompassFieldOperation;
import monopoly.game.operations.LoveFieldOperation;
import monopoly.game.operations.PayForStayingOperation;
import monopoly.game.operations.RecketFieldOperation;
import monopoly.game.operations.SurprizFieldOperation;
import monopoly.game.operations.TaxFieldOperation;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.MoneyChangeCommand;
import monopoly.net.commands.RaidCommand;

import org.apache.log4j.Logger;

public class FieldActionEvent extends GameEvent {
    private static Logger log = Logger.getLogger(FieldActionEvent.class.getName());

    /**
     * Assigned from outside; handle reads the current player from gameData and looks up that
     * player's field in gameField.
     */
    public GameData gameData;
    public GameField gameField;

    private ApplicationData applicationData;

    public PayForStayingOperation payForStayingOperation = new  PayForStayingOperation();
    public BonusFieldOperation bonusFieldOperation = new BonusFieldOperation();
    public TaxFieldOperation taxFieldOperation = new TaxFieldOperation();
    public CompassFieldOperation compassFieldOperation =new CompassFieldOperation();
    public RecketFieldOperation recketFieldOperation = new RecketFieldOperation();
    /**
     * This and loveFieldOperation stay null until setGame builds them with the game, so handle
     * must not run before setGame.
     */
    public SurprizFieldOperation surprizFieldOperation;
    public LoveFieldOperation loveFieldOperation;

    public FieldActionEvent() {
        type= EVENTS.DO_FIELD_ACTION;
    }

    @Override
    public void setGame(Game game) {
        super.setGame(game);
        loveFieldOperation = new LoveFieldOperation(game);
        surprizFieldOperation = new SurprizFieldOperation(game);
    }

    public void setApplicationData(ApplicationData applicationData) {
        this.applicationData = applicationData;
        // The bonus operation reads the paid-bonus flag through this data, so doPaydBonus works
        // only after this call.
        bonusFieldOperation.applicationData = applicationData;
    }

    @Override
    public void handle() {
        super.handle();
        PlayerData currentPlayer= gameData.currentPlayer;
        Field currentField =gameField.getFieldData(currentPlayer.currentField);
        log.debug("FieldActionEvent "+currentField);
        // The jail branch returns at once, so this call sends no money-change command.
        if (currentField.type==15){
            getGame().jail.doJailFieldAction();
            return;
        }else if(currentField.type==3){
            bonusFieldOperation.doPaydBonus(currentPlayer);
        }else if (currentField.type==13){
            bonusFieldOperation.doMoneyTree(currentPlayer);
        }else if(currentField.type==10){
            RaidCommand raidCommand = (RaidCommand) CommandsManager.getInstance().getCommand(RaidCommand.class);
            raidCommand.execute(getGame(),currentPlayer);
        }else if(currentField.type==5){
            surprizFieldOperation.doField();
        }else if (currentField.type==9){
            taxFieldOperation.getTax(currentPlayer);
        }else if(currentField.type==12){
            recketFieldOperation.doBonus(currentPlayer,getGame());
        }else if(currentField.type == CompassFieldOperation.COMPASS_TYPE){

            compassFieldOperation.doCompass(currentPlayer,getGame());

            // the compass moves the player, so the new field's action runs next
            dispatch(EVENTS.DO_FIELD_ACTION);
            // Returning avoids a second money-change command, since the nested run ends with its
            // own unless it takes the jail branch.
            return;
        }
        else if(currentField.type==11){
            bonusFieldOperation.doNegativeBonus(currentPlayer);
        }else if (currentField.type==14){
            loveFieldOperation.doField();
        }
        else if(currentField.type==6){
            surprizFieldOperation.doField();
        }
        else if (!currentField.getMortgage() && currentField.getOwner()!=null && currentField.getOwner()!= currentPlayer){
            log.debug("pay for staying "+currentField+", "+currentField.getMortgage());
            payForStayingOperation.pay(currentPlayer,currentField.getOwner(),currentField.getStayingPrice());
        }
        // Runs after every branch that does not return, even one that changed no money.
        MoneyChangeCommand moneyChangeCommand=(MoneyChangeCommand)
                CommandsManager.getInstance().getCommand(MoneyChangeCommand.class);
        moneyChangeCommand.execute(getGame());
    }
}
