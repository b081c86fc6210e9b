/*
 * Carries the values of one stored message; the constructor sets each public field from the
 * parameter of the same name.
 */
package monopoly.data;

/**
 * One row of the messages table.
 */
public class OfflineMessage {
    public int uid;
    public int senderId;
    public int receiverId;
    public int readed;
    public long date;
    public String message;

    public OfflineMessage(int uid, int senderId, int receiverId, int readed, long date, String message) {
        this.uid = uid;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.readed = readed;
        this.date = date;
        this.message = message;
    }
}
