package monopoly.net.events;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;

import org.apache.log4j.Logger;

/**
 * Base of the login handlers: loads the user by login and answers with the success or fail packet.
 */
public class LoginEventHandler extends BaseEventHandler
{
	private static Logger log = Logger.getLogger(LoginEventHandler.class.getName());

	protected PlayerConnection from;
	protected UserData userData;
	protected DBManager dbManager;
	protected SessionManager sessionManager;
	protected ApplicationData applicationData;
	private BytePacket loginSuccessPacket;
	private BytePacket loginFailPacket;

	@Override
	public void handle(BytePacket packet, PlayerConnection from)
	{
		this.from = from;
	}

	/**
	 * loads the user row of this login into userData; false when there is none
	 */
	protected Boolean checkLogin(String login)
	{
		UserData loaded = dbManager.getUserData(login);
		if (loaded == null) return false;
		userData = loaded;
		return true;
	}

	/**
	 * tells the client that the login failed; the connection stays in the login session
	 */
	protected void sendLoginInFail()
	{
		log.debug("login fail " + from.getConnectionInfo());
		loginFailPacket.input = new ArrayList<Object>();
		from.send(loginFailPacket);
		sessionManager.getSession(0).add(from);
	}

	/**
	 * tells the client its uid
	 */
	protected void sendLoginInSuccess()
	{
		log.debug("login success " + userData);
		loginSuccessPacket.input = new ArrayList<Object>();
		loginSuccessPacket.input.add(userData.uid);
		from.send(loginSuccessPacket);
	}

	protected void doLogin(String login)
	{
	}

	public void setDBManager(DBManager dbManager)
	{
		this.dbManager = dbManager;
	}

	public void setSessionManager(SessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	public void setApplicationData(ApplicationData applicationData)
	{
		this.applicationData = applicationData;
	}

	public void setLoginSuccessPacket(BytePacket loginSuccessPacket)
	{
		this.loginSuccessPacket = loginSuccessPacket;
	}

	public void setLoginFailPacket(BytePacket loginFailPacket)
	{
		this.loginFailPacket = loginFailPacket;
	}
}
