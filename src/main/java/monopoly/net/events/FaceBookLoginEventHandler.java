/*
 * Logs a user in through a Facebook access token. handle reads the login id and token from the
 * packet, and doLogin takes the connection out of session 0 and checks the token. If the token is
 * authorized, the profile and picture URL are fetched and checkUserData either updates the
 * existing row or registers a new one, then finalizeLogin fills userData, caches it, replies with
 * success and adds the connection to session 1. An authorization failure or any exception along
 * the way replies with a login failure.
 */
package monopoly.net.events;

import com.fasterxml.jackson.databind.JsonNode;

import core.db.DBQueryData;
import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import facebook.FacebookManager;

import java.net.URI;

import monopoly.data.UserData;

import org.apache.log4j.Logger;
import org.springframework.social.facebook.api.FacebookProfile;
import org.springframework.social.facebook.api.ImageType;
import org.springframework.social.facebook.api.impl.FacebookTemplate;
import org.springframework.social.support.URIBuilder;

public class FaceBookLoginEventHandler  extends LoginEventHandler
{

	private static Logger				  log			   = Logger.getLogger(FaceBookLoginEventHandler.class.getName());
	
	/**
	 * The manager is static, so every handler instance shares one FacebookManager. It is created
	 * on the first handle call if no setter has supplied one.
	 */
	private static FacebookManager	facebookManager;
	private DBQueryData dbQueryData = new DBQueryData();
	private String login;
	private String token; 
	private FacebookTemplate facebookTemplate;
	private FacebookProfile facebookProfile;
	private String photoUrl;
	
	@Override
	public void handle(BytePacket packet, PlayerConnection from){
		super.handle(packet, from);
		if(facebookManager == null){
			facebookManager = new FacebookManager();
		}	
		// A fresh UserData with uid 0 is made for each login attempt before the lookup runs.
		userData = new UserData();
		userData.uid = 0;
		
		// Index 0 of the packet is the Facebook user id, which is used as the login, and index 1
		// is the access token.
		login = (String)packet.output.get(0);
		token = (String)packet.output.get(1);
		log.debug("handle facebook login from: " + from.getConnectionInfo() + ", " + login);
		doLogin(login);
	}
	
	protected void checkFacebookLoginStatus(){
		facebookTemplate = new FacebookTemplate(token);
		facebookManager.pointAtGraphApi(facebookTemplate);
		if(facebookTemplate.isAuthorized()){
			try{
				facebookProfile = facebookTemplate.userOperations().getUserProfile();
				photoUrl = fetchPictureUrl(login, ImageType.NORMAL, facebookTemplate);
				// strip the protocol prefix from the photo url
				if(photoUrl.indexOf("http://") != -1){
					photoUrl = photoUrl.substring(7);
				} else if(photoUrl.indexOf("https://") != -1){
					photoUrl = photoUrl.substring(8);
				}
				checkUserData();
			}
			catch (Exception e){
				log.debug("facebook authorize fail " + e);
				sendLoginInFail();
			}
		} else {
			sendLoginInFail();
		}
	}
	
	
	private void checkUserData(){
		Boolean isInBase = checkLogin(login);
		if(isInBase){
			// finalizeLogin runs before the UPDATE because it sets userData.name and photo_url,
			// which the UPDATE then writes. The token is stored in the password column on each
			// login.
			finalizeLogin();
			dbQueryData.clear()
			.addArgument("UPDATE")
			.addArgument("user")
			.addArgument("SET")
			.addData("password", token)
			.addData("photoUrl", userData.photo_url)
			.addData("name", userData.name)
			.addData("gender", facebookProfile.getGender())
			.addArgument("WHERE")
			.addData("uid", userData.uid);
			dbManager.insert(dbQueryData.getData());	
		} else {
			register();
		}	
	}
	
	
	public String fetchPictureUrl(String userId, ImageType imageType, FacebookTemplate facebookTemplate) {
		// redirect=false makes the Graph API answer with JSON instead of redirecting to the image
		// itself, so the URL can be read from data.url.
		URI uri = URIBuilder.fromUri("https://graph.facebook.com/" + "v2.0" + "/" + userId + "/picture" + "?type="
				+ imageType.toString().toLowerCase() + "&redirect=false").build();

		JsonNode response = facebookTemplate.getRestTemplate().getForObject(uri, JsonNode.class);
		// If data or url is missing, get returns null and the call throws.
		// checkFacebookLoginStatus catches that and sends a login failure.
		return response.get("data").get("url").textValue();
	}
	
	private void finalizeLogin(){
		userData.name = facebookProfile.getName();
		userData.gender = facebookProfile.getGender();
		userData.login = userData.name;
		// The connection id becomes the database uid, which is also the usersMap key that other
		// handlers look up by connectionId.
		from.connectionId = userData.uid;
		from.login = userData.name;
		userData.photo_url = photoUrl;
		userData.friendsThatInstallApp = facebookManager.getFriendsThatInstallApp(login);
		applicationData.usersMap.put(userData.uid, userData);
		sendLoginInSuccess();
		sessionManager.getSession(1).add(from);
	}
	
	private void register(){
		
		String query = "INSERT INTO `user` (`login`, `password`, `name`, `photoUrl`, `gender`) VALUES ('"+escape(login)+"', '"+escape(token)+"', '"+escape(facebookProfile.getName())+"', '"+escape(photoUrl)+"', '"+escape(facebookProfile.getGender())+"');";
		dbManager.insert(query);
		// checkLogin runs again after the insert, so the new row is looked up before finalizeLogin
		// uses userData.uid.
		checkLogin(login);
		finalizeLogin();
	}

	// escapes backslashes and quotes for use inside an SQL string literal
	private static String escape(String value){
		if(value == null) return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public void setFacebookManager(FacebookManager facebookManager){
		FaceBookLoginEventHandler.facebookManager = facebookManager;
	}

	@Override
	protected void doLogin(String login)
	{
		// The connection leaves session 0 before the token is checked. Only a successful
		// finalizeLogin adds it to session 1.
		sessionManager.getSession(0).remove(from);
		checkFacebookLoginStatus();
	}

}
