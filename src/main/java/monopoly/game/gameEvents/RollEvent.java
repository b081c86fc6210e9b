/*
 * Rolls the dice for the current player and moves them, handling doubles and jail along the way;
 * setJail must be called before handle. A double adds to turnsInRow, and a third in a row jails
 * the player without moving. A jailed player stays and runs the field action, or at turnsInJail 4
 * is released and moves. Moving adds the dice total, wraps past field 39 with CIRCLE_END, resets
 * the turn timer to the animation timeout and sends a turn command.
 */
package monopoly.game.gameEvents;

import monopoly.game.Jail;
import monopoly.game.TurnTimer;
import monopoly.game.data.GameData;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RollData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.TurnCommand;

import org.apache.log4j.Logger;

public class RollEvent extends GameEvent {

    private static Logger log = Logger.getLogger(RollEvent.class.getName());

    private PlayerData playerData;
    private RollData rollData;
    private Jail jail;

    public RollEvent() {
        type= EVENTS.ROLL;
    }

    @Override
    public void handle() {
        super.handle();
        log.debug("-------------------------------------");
        GameData gameData=getGame().gameData;
        rollData=gameData.rollData;
        playerData = gameData.currentPlayer;
        roll();
        if(rollData.isDouble){
            playerData.turnsInRow++;
        }
        if (playerData.turnsInRow==3){// third double in a row sends the player to jail
            jail.jailPlayer();
            return;
        }else if(playerData.isJail){
            // A player still in jail does not move; the field action runs on the current field,
            // with the base turn time.
            if(playerData.turnsInJail!=4){
                getGame().turnTimer.reset(TurnTimer.baseTurnTime);
                dispatch(EVENTS.DO_FIELD_ACTION);
                return;
            }else{
                jail.unjail(playerData);
            }
        }
        turn();
    }

    private void roll() {
        rollData.roll();
        log.debug("RollEvent Roll result "+rollData.diceTotal+", "+rollData);

    }
    private void turn(){
        playerData.currentField+= rollData.diceTotal;
        playerData.lastTurnDouble= rollData.isDouble ;
        log.debug("turn "+ playerData);
        // Example: from field 37 a total of 8 gives 45, which wraps to 5 and dispatches CIRCLE_END
        // before the turn command goes out.
        if(playerData.currentField>=40){
            playerData.currentField-=40;
            dispatch(EVENTS.CIRCLE_END);
        }

        getGame().turnTimer.reset(TurnTimer.animationTimeOut);
        TurnCommand turnCommand= (TurnCommand) CommandsManager.getInstance().getCommand(TurnCommand.class);
         turnCommand.execute(getGame());
    }

    public void setJail(Jail jail) {
        this.jail = jail;
    }
}
