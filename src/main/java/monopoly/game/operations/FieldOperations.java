/*
 * Changes the owner's money and the field's level for buying, selling and upgrading. No method
 * here checks the balance before taking money.
 */
package monopoly.game.operations;

import monopoly.game.data.Field;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class FieldOperations {

    private static Logger log = Logger.getLogger(FieldOperations.class.getName());

    public void buy(Field field, PlayerData playerData) {
        playerData.money -= field.getBuyPrice();
        playerData.addOwnField(field);
        log.debug("buy " + field + ", " + playerData);
    }

    /**
     * an upgraded field loses a level, a plain one goes back to the bank;
     */
    public void sell(Field field, PlayerData owner) {
        // Every sale pays getSellPrice. A field at level 2 drops to 1 after one sale and to 0
        // after the next, and only a sale at level 0 returns it to the bank through removeOwnField
        // and clear.
        owner.money += field.getSellPrice();
        if (field.level > 0) {
            field.level--;
        } else {
            owner.removeOwnField(field);
            field.clear();
        }
        log.debug("sell " + field + ", level " + field.level);
    }

    public void upgrade(Field field, PlayerData owner) {
        // At maxLevel the call does nothing and charges nothing. WayField sets maxLevel to 0, so
        // transport fields never upgrade.
        if (field.level >= field.maxLevel) {
            return;
        }
        owner.money -= field.getUpgradePrice();
        field.level++;
        log.debug("upgrade " + field + ", level " + field.level);
    }
}
