package sg.vallavio.twitter;

import sg.vallavio.app.common.SessionManager;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Exchanges the approved request token for an access token, stores it and posts any pending
 * message.
 */
final class CompleteAuth implements Runnable {
	CompleteAuth(TwitterPoster client) {
		this.client = client;
	}

	final TwitterPoster client;

	public final void run() {
		try {
			// Needs the requestToken set by AuthorizeOrPost and the verifier from the callback. The
			// stored key and secret let later tweets skip authorization. A request token is spent
			// by its exchange, so the next authorization asks for a new one.
			RequestToken requestToken = client.requestToken;
			client.requestToken = null;
			AccessToken accessToken = client.twitter
					.getOAuthAccessToken(requestToken, client.verifier);
			SessionManager.getInstance().setString("twitter.user.secret",
					accessToken.getTokenSecret());
			SessionManager.getInstance().setString("twitter.user.key",
					accessToken.getToken());

			client.twitter.setOAuthAccessToken(accessToken);

			if (client.pendingMessage != null) {
				client.updateStatus(client.pendingMessage);
			}

		} catch (TwitterException e) {
			TwitterPoster.clearCredentials();
			e.printStackTrace();
			client.handler.post(new NotifyCompleteAuthFailure(this));
		}
	}
}
