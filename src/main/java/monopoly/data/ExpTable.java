package monopoly.data;

import java.util.ArrayList;

/**
 * The experience each level needs, levels counted from 1.
 */
public class ExpTable {
    /**
     * the exp of level 1, level 2, ... in order
     */
    private ArrayList<Integer> levelsExp;

    public ExpTable(ArrayList<Integer> levelsExp) {
        this.levelsExp = levelsExp;
    }

    /**
     * the experience the level needs; a level past the table's end gets the last value
     */
    public int getLevel(int level) {
        return levelsExp.get(Math.min(level, levelsExp.size()) - 1);
    }
}
