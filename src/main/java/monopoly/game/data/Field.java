/*
 * Holds one board square's state (owner, upgrade level, mortgage flag and monopoly flag) and
 * derives its prices from an attached FieldPrice. setPriceData must be called before any price
 * getter. clear returns the square to an unowned, unbuilt state without touching its prices or its
 * group.
 */
package monopoly.game.data;

public class Field
{
    public int index;
    public String name;
    /**
     * The two-argument constructor leaves this at -1; GameField.addGroup overwrites it for grouped
     * squares.
     */
    public int type = -1;

    public int level = 0;
    public int maxLevel = 5;
    private boolean mortgage =false;
    protected boolean isMonopoly = false;
    private PlayerData owner = null;
    public Group group;
    private FieldPrice priceData;

    public FieldPrice getPriceData() {
        return priceData;
    }

    public void setPriceData(FieldPrice priceData) {
        this.priceData = priceData;
    }

    public Field(String name, int index, int type)
    {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    public Field(String name, int index)
    {
        this.index = index;
        this.name = name;
    }

    public boolean getMortgage()
    {
        return mortgage;
    }

    public void setMortgage(boolean mortgage)
    {
        this.mortgage = mortgage;
    }

    public boolean isMonopoly() {
        return isMonopoly;
    }

    public void setMonopoly(boolean monopoly) {
        isMonopoly = monopoly;
    }

    public PlayerData getOwner()
    {
        return owner;
    }

    public void setOwner(PlayerData owner)
    {
        this.owner = owner;
    }

    public void clear()
    {
        mortgage = false;
        owner = null;
        level = 0;
        isMonopoly = false;
    }

    public int getSellPrice()
    {
        // An upgraded square sells back half the cost of its current level, and an unbuilt one
        // half its buy price: a buy price of 2000 sells for 1000.
        if (level != 0) return getSellUpgradePrice()/ 2;
        return getBuyPrice() / 2;
    }

    public int getSellUpgradePrice()
    {
        // At the top level the holding price stands in for the upgrade price.
        if (level == maxLevel) return priceData.holdingPrice;
        return priceData.upgradePrice;
    }

    public int getUpgradePrice()
    {
        // This switches one level earlier than the sell price because it prices the next step.
        // With maxLevel 5, going from level 4 to 5 costs holdingPrice, and selling at level 5
        // refunds half of it.
        if (level ==maxLevel -1) return priceData.holdingPrice;
            else  return priceData.upgradePrice;
    }

    public int getBuyPrice()
    {
        return priceData.buyPrice;
    }

    public int getStayingPrice()
    {
        // levelStandInPrices must have an entry for every level from 0 to maxLevel.
        int price =  priceData.levelStandInPrices.get(level);
        // Rent doubles only on an unbuilt square whose group is a monopoly; built levels use their
        // listed price.
        if (level == 0 && isMonopoly) price = price * 2;
        return price;
    }

    @Override
    public String toString()
    {
        return "Field{" +
                "index=" + index +
                ", name='" + name + '\'' +
                ", owner=" + owner +
                ", type=" + type +
                '}';
    }
}
