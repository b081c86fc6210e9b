/*
 * Fills the shared chat packet with userId, type and text, then sends it either to one connection
 * or to a whole session.
 */
package monopoly.net.commands;

import core.ChatMessage;
import core.net.PlayerConnection;
import core.net.Session;
import core.net.packets.BytePacket;

import java.util.ArrayList;

/**
 * Send a chat message
 * @data
 *	userId, type, text
 */
public class SendChatMessageCommand extends BaseCommand
{
	private BytePacket chatMessagePacket;
	
	public void send(ChatMessage message, PlayerConnection connection)
	{
		fillPacket(message);
		connection.send(chatMessagePacket);
	}
	public void broadcast(ChatMessage message, Session session, PlayerConnection except)
	{
		fillPacket(message);
		// Everyone in the session receives the message except the given connection.
		session.broadcast(chatMessagePacket, except);
	}
	private void fillPacket(ChatMessage message)
	{
		// Both send paths call this first, so the packet always carries the current message and
		// never the last one.
		chatMessagePacket.input=new ArrayList<Object>();
		chatMessagePacket.input.add(message.userId);
		chatMessagePacket.input.add(message.type);
		chatMessagePacket.input.add(message.text);
	}
	
	
	//SETTERS
	public void setChatMessagePacket(BytePacket packet){
		chatMessagePacket=packet;
	}
}
