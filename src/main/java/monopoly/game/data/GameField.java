/*
 * Holds the board's squares and the groups they belong to. setSize and then initialize must run
 * before squares are added. setFieldData appends, so squares must be added in index order for
 * getFieldData(index) to return the right one. Groups can be built only after the squares they
 * reference exist.
 */
package monopoly.game.data;

import java.util.ArrayList;

public class GameField
{
    public ArrayList<Field> fieldsList;
    private ArrayList<Group> groups = new ArrayList<Group>();
    private int size;

    public void initialize()
    {
        // size is only the initial capacity; the list starts empty.
        fieldsList = new ArrayList<Field>(size);
    }

    public Field getFieldData(int index)
    {
        return fieldsList.get(index);
    }

    public Field setFieldData(Field fieldData)
    {
        fieldsList.add(fieldData);
        return fieldData;
    }

    public Group getGroupFrom(int index)
    {
        for (int i=0;i<groups.size();i++)
        {
            // Returns the first group containing the index, or null when none does.
            if (groups.get(i).isInGroup(index)) return groups.get(i);
        }
        return null;
    }

    public void addGroup(Integer[] fieldIndexes, int type)
    {
        Group group =new Group();
       for (int i=0;i<fieldIndexes.length;i++)
       {
           // Besides grouping them, this sets each member square's type.
           fieldsList.get(fieldIndexes[i]).type=type;
           group.add(fieldsList.get(fieldIndexes[i]));
       }

       groups.add(group);
    }

    public void addGroupRange(int from, int size, int color)
    {
        Group group =  new Group();
        for (int i=from;i<from+size;i++)
        {
           group.add(fieldsList.get(i));
        }
        groups.add(group);
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int value)
    {
        size = value;
    }
}
