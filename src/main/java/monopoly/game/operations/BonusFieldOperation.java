/*
 * Changes a player's money on bonus-type fields, either by a fixed penalty or by a random number
 * of thousands drawn with randInt. Only doPaydBonus uses applicationData, which must be set first,
 * and it pays only when the user's paid bonus flag is on.
 */
package monopoly.game.operations;

import java.util.Random;

import monopoly.data.ApplicationData;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class BonusFieldOperation {

    private static Logger log = Logger.getLogger(BonusFieldOperation.class.getName());

    public ApplicationData applicationData;

    public void doBonus(PlayerData playerData){
        int value;
        // randInt(30,150) gives 30 to 150, so the bonus is 30000 to 150000.
        value=randInt(30,150)*1000;
        playerData.money+=value;
        log.debug("doBonus "+playerData+", "+value);
    }
    public void doNegativeBonus(PlayerData playerData){
        int value;
        value=-200000;
        playerData.money+=value;
        log.debug("doNegativeBonus "+playerData+", "+value);
    }
    public void doMoneyTree(PlayerData playerData){
        int value;
        // Pays 100000 to 350000.
        value=randInt(100,350)*1000;
        playerData.money+=value;
        log.debug("doMoneyTree "+playerData+", "+value);
    }
    public void doKofeeBonus(PlayerData playerData){

        int value;
        value=randInt(30,150)*1000;
        playerData.money+=value;
        log.debug("doKofeeBonus "+playerData+", "+value);
    }
    public static int randInt(int min, int max) {

        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        // Example: randInt(30,150) calls nextInt(121), which gives 0 to 120, and adding 30 makes
        // it 30 to 150.
        return randomNum;
    }

    public void doPaydBonus(PlayerData playerData) {// only for users with the paid bonus active
        // The user entry is found in usersMap by the player's connection id.
        if(applicationData.usersMap.get(playerData.userData.connectionId).bonusBonusActive) {
            int value;
            value = randInt(0, 300) * 1000;
            playerData.money += value;
            log.debug("doPaydBonus " + playerData + ", " + value);
        }
    }
}
