/*
 * Takes the flat TAX of 100000 from the player's money without checking the balance first.
 */
package monopoly.game.operations;

import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class TaxFieldOperation {

    private static Logger log = Logger.getLogger(TaxFieldOperation.class.getName());

    public static final int TAX = 100000;

    public void getTax(PlayerData playerData) {
        playerData.money -= TAX;
        log.debug("getTax " + playerData + ", " + TAX);
    }
}
