package monopoly.game.data;

/**
 * transport field; the rent grows with how many transport fields the owner holds;
 */
public class WayField extends Field
{
    public WayField(String name, int index, int type)
    {
        super(name, index, type);
        maxLevel = 0;
    }

    @Override
    public int getStayingPrice()
    {
        int count = 0;
        for (Field field : group.fields)
        {
            if (field.getOwner() == getOwner()) count++;
        }
        return getPriceData().levelStandInPrices.get(count);
    }
}
