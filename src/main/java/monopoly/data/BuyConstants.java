package monopoly.data;

/**
 * What the shop sells for real money (BuyCommandEventListner).
 */
public class BuyConstants {
    /**
     * buy types
     */
    public static final int BUY_ENERGY = 0;
    public static final int BUY_MAFIA = 1;
    public static final int BUY_VIP = 2;
    public static final int BUY_BONUS = 3;

    /**
     * price of a VIP / mafia / bonus period: 0 - one day, 1 - week, 2 - 30 days, 3 - one second (one game)
     */
    public static final int[] BUY_PRICES = {2, 10, 30, 1};

    /**
     * energy packs: ENERGY_PRICES[i] buys ENERGY_VALUES[i] energy
     */
    public static final int[] ENERGY_PRICES = {1, 2, 5};
    public static final int[] ENERGY_VALUES = {1, 3, 10};
}
