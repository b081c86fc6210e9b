/*
 * Moves price from payer to owner, so the total money of the two players stays the same.
 */
package monopoly.game.operations;

import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class PayForStayingOperation {

    private static Logger log = Logger.getLogger(PayForStayingOperation.class.getName());

    public void pay(PlayerData payer, PlayerData owner, int price) {
        payer.money -= price;
        owner.money += price;
        log.debug("pay " + price + " from " + payer + " to " + owner);
    }
}
