package facebook;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import monopoly.data.UserData;

import org.apache.log4j.Logger;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.support.HttpRequestWrapper;
import org.springframework.social.facebook.api.FacebookProfile;
import org.springframework.social.facebook.api.impl.FacebookTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * Graph API calls made with the application's token, and the Graph API address setting:
 * when graphApiUrl is set, a template's requests go there instead of to Facebook.
 */
public class FacebookManager
{
	private static Logger log = Logger.getLogger(FacebookManager.class.getName());
	private static final String FACEBOOK_GRAPH_URL = "https://graph.facebook.com/";

	private String graphApiUrl = "";
	private String appToken = "";

	/**
	 * the friends of this Facebook user who use the application, with their Facebook id as login
	 */
	public ArrayList<UserData> getFriendsThatInstallApp(String login)
	{
		ArrayList<UserData> friends = new ArrayList<UserData>();
		try
		{
			FacebookTemplate facebookTemplate = new FacebookTemplate(appToken);
			pointAtGraphApi(facebookTemplate);
			for (FacebookProfile profile : facebookTemplate.friendOperations().getFriendProfiles(login))
			{
				UserData friend = new UserData();
				friend.login = profile.getId();
				friend.name = profile.getName();
				friends.add(friend);
			}
		}
		catch (Exception e)
		{
			log.debug("friends of " + login + " not read: " + e);
		}
		return friends;
	}

	/**
	 * sends the template's Graph API requests to graphApiUrl, when that is set
	 */
	public void pointAtGraphApi(FacebookTemplate facebookTemplate)
	{
		if (graphApiUrl.isEmpty()) return;
		RestTemplate restTemplate = facebookTemplate.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>(restTemplate.getInterceptors());
		interceptors.add((request, body, execution) -> execution.execute(new HttpRequestWrapper(request)
		{
			@Override
			public URI getURI()
			{
				return URI.create(super.getURI().toString().replace(FACEBOOK_GRAPH_URL, graphApiUrl));
			}
		}, body));
		restTemplate.setInterceptors(interceptors);
	}

	public void setGraphApiUrl(String graphApiUrl)
	{
		this.graphApiUrl = graphApiUrl;
	}

	public void setAppToken(String appToken)
	{
		this.appToken = appToken;
	}
}
