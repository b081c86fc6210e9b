/*
 * Tracks one player's in-game state, such as position, money and jail status, along with the
 * squares and the complete groups they own. addOwnField and removeOwnField keep the player's field
 * list and each field's owner in step. They also recheck the field's group, adding it to or
 * dropping it from ownMonopolies and setting its owner to match. Every field passed in must have
 * its group set.
 */
package monopoly.game.data;

import core.net.PlayerConnection;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PlayerData
{
    private static Logger log = Logger.getLogger(PlayerData.class.getName());
    public ArrayList<Field> ownFields = new ArrayList<Field>();
    public ArrayList<Group> ownMonopolies = new ArrayList<Group>();

    public int sittingPlace;
    public int currentField = 0;
    public int nextField = 0;
    /**
     * Each player starts with this much money.
     */
    public int money = 1500000;
    public int capital = 0;
    public int turnsInRow = 0;
    public Boolean isJail = false;
    public int timeOuts = 0;
    public int turnsInJail = 0;
    public PlayerConnection userData;
    public Boolean lastTurnDouble=false;
    public boolean isPlay = true;
    public boolean leave;

    public void removeOwnField(Field field)
    {
        // Fields are matched by identity; a field not in the list leaves everything unchanged.
        int i=0;
        while (i< ownFields.size())
        {
            Field item = ownFields.get(i);
            if (item == field)
            {
               // If the field belongs to someone else, a stack trace is printed and the removal
               // still goes ahead.
               if (item.getOwner() != this)
               {
                   try
                   {
                       throw new Exception("illigable remove field operation");
				   }catch (Exception e)
				   {
					   e.printStackTrace();
				   }
               }
                item.setOwner(null);
                ownFields.remove(item);
                // When the group no longer passes checkMonopoly, its owner is cleared and it
                // leaves ownMonopolies.
                if (!item.group.checkMonopoly()) removeMonopoly(item.group);

                break;
            }
            i++;
        }

    }

    public void addOwnField(Field field)
    {
        log.debug("addOfnField " + field + ", " + this);
        ownFields.add(field);
        // The owner is set before the group check, so checkMonopoly sees this field as owned.
        field.setOwner(this);
        if (field.group.checkMonopoly()) addMonopoly(field.group);
    }

    private void addMonopoly(Group group)
    {
        group.owner =this;
        ownMonopolies.add(group);
    }

    private void removeMonopoly(Group group)
    {
        group.owner = null;
        ownMonopolies.remove(group);
    }

    @Override
    public String toString()
    {
        return "PlayerData{" +
                "money=" + money +
                ", currentField=" + currentField +
                ", userData=" + userData +
                '}';
    }
}
