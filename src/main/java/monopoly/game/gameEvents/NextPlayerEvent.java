/*
 * Ends the current turn and passes play on. endTurnPart first settles a win when one player
 * remains, or a loss when the current player's money is below zero. nextPlayerPart then picks who
 * plays next, and a ROLL is dispatched unless no current player is left.
 */
package monopoly.game.gameEvents;

import monopoly.game.data.GameData;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class NextPlayerEvent extends GameEvent {

    private static Logger log = Logger.getLogger(NextPlayerEvent.class.getName());
    GameData gameData;
    public NextPlayerEvent() {
        type= EVENTS.NEXT_PLAYER;
    }

    @Override
    public void handle() {
        super.handle();
        gameData = getGame().gameData;
       endTurnPart();
       nextPlayerPart();

        if(gameData.currentPlayer==null){
            return;
        }

        dispatch(EVENTS.ROLL);
    }

    private void endTurnPart() {
        if (gameData.currentPlayersList.size()==1){
            getGame().onWin(gameData.currentPlayersList.get(0));
        }else if(gameData.currentPlayer!=null && gameData.currentPlayer.money<0){
            getGame().onLose(gameData.currentPlayer);
        }
    }

    private void nextPlayerPart() {
        log.debug("NextPlayerEvent "+gameData.currentPlayersList.size()+", "+ gameData.turnQueue.size());
        // The turn counter goes up on every call, even when the game ends here.
        gameData.turn++;
        if(gameData.currentPlayersList.size()==1){
            getGame().onWin(gameData.currentPlayersList.get(0));
            // Clearing currentPlayer makes handle stop before dispatching ROLL.
            getGame().gameData.currentPlayer=null;
            return;
        }else if (gameData.currentPlayer==null) {
            // An empty list leaves currentPlayer null, so no roll follows.
            if (gameData.currentPlayersList.size()==0) {
                return;
            }
            gameData.currentPlayer = gameData.currentPlayersList.get(0);
            log.debug("new player "+ gameData.currentPlayer);
        }else if(gameData.currentPlayer.lastTurnDouble){
            // a double gives the same player another turn
            log.debug("last turn double");
            gameData.currentPlayer.lastTurnDouble=false;
        }else{
            gameData.currentPlayer.lastTurnDouble=false;

            // These counters change only when the turn really passes: turnsInJail grows for the
            // outgoing player and the run of doubles starts over.
            gameData.currentPlayer.turnsInJail++;
            gameData.currentPlayer.turnsInRow=0;
            // The successor is found before a leaving player is removed, so the queue can still
            // locate who follows them.
            PlayerData newPlayer=gameData.turnQueue.nextOf(gameData.currentPlayer);
            log.debug("old player "+ gameData.currentPlayer +" new player "+newPlayer);
            // With no successor, or when removing a leaving player empties the queue,
            // currentPlayer stays unchanged.
            if(newPlayer==null){
                return;
            }else if(gameData.currentPlayer.leave){
                getGame().gameData.turnQueue.remove(gameData.currentPlayer);
                if(gameData.turnQueue.size()==0){
                    return;
                }
            }
            gameData.currentPlayer =newPlayer;
        }
    }
}
