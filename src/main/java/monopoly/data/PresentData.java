package monopoly.data;

/**
 * A present of the shop: its id and its price in real money.
 */
public class PresentData {
    public int presentId;
    public int price;

    public PresentData(int presentId, int price) {
        this.presentId = presentId;
        this.price = price;
    }
}
