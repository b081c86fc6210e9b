package core;

/**
 * One chat line: who wrote it (-1 for the server), its type and its text.
 */
public class ChatMessage {
    public int userId;
    public int type;
    public String text;

    public ChatMessage(int userId, int type, String text) {
        this.userId = userId;
        this.type = type;
        this.text = text;
    }
}
