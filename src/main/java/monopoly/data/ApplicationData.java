package monopoly.data;

import core.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationData {
    public HashMap<Integer, UserData> usersMap    = new HashMap<>();
    public ArrayList<PresentData>     presentsTable;
    public ArrayList<ChatMessage>     lobbyMessagesLog = new ArrayList<>();
    public ExpTable standartExpTable;
}
