package monopoly.game.data;

import java.util.ArrayList;

public class Group
{
    ArrayList<Field> fields = new ArrayList<Field>();
    /**
     * the player who holds the whole group;
     */
    public PlayerData owner;

    public void add(Field field)
    {
        field.group = this;
        fields.add(field);
    }

    public boolean isInGroup(int index)
    {
        for (Field field : fields)
        {
            if (field.index == index) return true;
        }
        return false;
    }

    /**
     * sets the fields' monopoly state;
     * @return whether one player owns all fields of the group
     */
    public boolean checkMonopoly()
    {
        PlayerData first = fields.get(0).getOwner();
        boolean monopoly = first != null;
        for (Field field : fields)
        {
            if (field.getOwner() != first) monopoly = false;
        }
        for (Field field : fields)
        {
            field.setMonopoly(monopoly);
        }
        return monopoly;
    }
}
