/*
 * Holds what one board field costs: the buy price, the upgrade price, the holding price and a list
 * of rents. addLevelPrice appends one rent and returns the same object, so calls can be chained
 * while the prices are built.
 */
package monopoly.game.data;

import java.util.ArrayList;

public class FieldPrice
{
    public int buyPrice;
    /**
     * price of one level;
     */
    public int upgradePrice;
    /**
     * price of the last level;
     */
    public int holdingPrice;
    /**
     * rent by level;
     */
    public ArrayList<Integer> levelStandInPrices = new ArrayList<Integer>();

    public FieldPrice(int buyPrice, int upgradePrice, int holdingPrice)
    {
        this.buyPrice = buyPrice;
        this.upgradePrice = upgradePrice;
        this.holdingPrice = holdingPrice;
    }

    /**
     * Rents are indexed from zero in the order they are added: new FieldPrice(100, 50,
     * 200).addLevelPrice(10).addLevelPrice(20) puts 10 at index 0 and 20 at index 1.
     */
    public FieldPrice addLevelPrice(int price)
    {
        levelStandInPrices.add(price);
        return this;
    }
}
