package sg.vallavio.twitter;

import android.util.Log;

import sg.vallavio.app.common.SessionManager;
import sg.vallavio.core.StringUtils;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

/**
 * Posts at once when stored credentials exist. Otherwise it opens browser authorization and keeps
 * the message pending.
 */
final class AuthorizeOrPost implements Runnable {
	AuthorizeOrPost(TwitterPoster client, String message) {
		this.client = client;
		this.message = message;
	}

	final TwitterPoster client;
	private final String message;

	public final void run() {
		String secret = SessionManager.getInstance().getString(
				"twitter.user.secret", "");
		String key = SessionManager.getInstance().getString("twitter.user.key",
				"");
		// Both stored values must be non-empty, since clearCredentials empties them.
		if (!StringUtils.isEmpty(secret) && !StringUtils.isEmpty(key)) {
			client.twitter.setOAuthAccessToken(new AccessToken(key, secret));
			client.updateStatus(message);
		} else {

			try {
				// Reuses an earlier request token that was not exchanged yet, so CompleteAuth
				// exchanges the one the user approved.
				if (client.requestToken == null) {
					client.requestToken = client.twitter
							.getOAuthRequestToken(client.callbackUrl);
				}
				String authUrl = client.requestToken.getAuthorizationURL();
				// Set before the page opens, so CompleteAuth finds the message.
				client.pendingMessage = message;
				client.handler.post(new OpenAuthPage(this, authUrl));

			} catch (java.lang.IllegalStateException e1) {
				// An unset consumer key or secret is reported as such; any other illegal state
				// as an authorization failure.
				if (!client.twitter.getAuthorization().isEnabled()) {
					Log.d("TwitterAPI",
							"OAuth consumer key/secret is not set.");
					TwitterPoster.clearCredentials();
					client.handler.post(new NotifyAuthError(this));
				} else {
					client.handler.post(new NotifyAuthError(this));
				}
			} catch (TwitterException e2) {
				e2.printStackTrace();
				TwitterPoster.clearCredentials();
				client.handler.post(new NotifyAuthError(this));
			}
		}
	}
}
