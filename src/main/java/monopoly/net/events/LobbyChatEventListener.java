/*
 * Takes a lobby chat line from a client and appends it to the lobby log shared through
 * ApplicationData. It trims that log to the newest LOG_SIZE entries, then broadcasts the message
 * to session 1 through the chat command from CommandsManager.
 */
package monopoly.net.events;

import core.ChatMessage;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import monopoly.data.ApplicationData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendChatMessageCommand;

public class LobbyChatEventListener extends BaseEventHandler {

    /**
     * how many of the last messages the lobby keeps for newcomers
     */
    public static final int LOG_SIZE = 50;
    private ApplicationData applicationData;
    private SessionManager sessionManager;

    @Override
    public void handle(BytePacket packet, PlayerConnection from) {
        // The middle argument is fixed at 0; LobbyTest expects the echoed message as [uid, 0,
        // text].
        ChatMessage chatMessage = new ChatMessage(from.connectionId, 0, (String) packet.output.get(0));
        applicationData.lobbyMessagesLog.add(chatMessage);
        // One removal per add keeps the log at LOG_SIZE at most. For example, the 51st message
        // pushes out index 0, which is the oldest line.
        if (applicationData.lobbyMessagesLog.size() > LOG_SIZE) applicationData.lobbyMessagesLog.remove(0);

        SendChatMessageCommand chatMessageCommand = (SendChatMessageCommand) CommandsManager.getInstance().getCommand(SendChatMessageCommand.class);
        // The message is logged before it is broadcast, so a client joining during the broadcast
        // still finds it in the log.
        chatMessageCommand.broadcast(chatMessage, sessionManager.getSession(1), null);
    }

    public void setApplicationData(ApplicationData applicationData) {
        this.applicationData = applicationData;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }
}
