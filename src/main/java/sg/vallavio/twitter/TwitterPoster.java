/*
 * Posts status updates through twitter4j and authorizes with OAuth when no access token is stored.
 * tweet runs AuthorizeOrPost on a new thread, which either posts with the stored key and secret or
 * opens the sign-in page and remembers the message. authorize(verifier) then runs CompleteAuth,
 * which stores the access token and posts the pending message. Results reach the listener only
 * through posts to the handler.
 */
package sg.vallavio.twitter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import sg.vallavio.app.common.SessionManager;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

public final class TwitterPoster {
	public final Twitter twitter;

	public final String consumerKey;
	public final String consumerSecret;
	public final String callbackUrl;
	public final Activity activity;
	public final TwitterListener listener;
	public final Handler handler;

	/**
	 * Sets empty strings rather than removing the keys, so AuthorizeOrPost's emptiness check
	 * starts a fresh authorization.
	 */
	static void clearCredentials() {
		SessionManager.getInstance().setString("twitter.user.secret", "");
		SessionManager.getInstance().setString("twitter.user.key", "");
	}

	/**
	 * The secret comes first among the arguments, but setOAuthConsumer receives the key first and
	 * then the secret.
	 */
	public TwitterPoster(String consumerSecret, String consumerKey,
			String callbackUrl, Activity activity, TwitterListener listener,
			Handler handler) {

		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.callbackUrl = callbackUrl;
		this.activity = activity;
		this.listener = listener;
		this.handler = handler;

		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(this.consumerKey, consumerSecret);
	}

	/**
	 * Holds the message across the sign-in round trip; AuthorizeOrPost sets it and updateStatus
	 * clears it.
	 */
	String pendingMessage = null;

	/**
	 * Obtained once, then reused by later tweet calls and by CompleteAuth, which clears it.
	 */
	RequestToken requestToken = null;

	/**
	 * The verifier the sign-in page hands back with the callback; CompleteAuth exchanges it with
	 * the request token.
	 */
	String verifier = null;

	/**
	 * A 403 is reported as posted. Any other failure clears the stored credentials, so the next
	 * tweet authorizes again.
	 */
	final void updateStatus(String message) {
		pendingMessage = null;
		Log.d("TwitterAPI", "Update Status:" + message);
		try {
			twitter.updateStatus(message);
			handler.post(new NotifyPosted(this));
		} catch (TwitterException e) {
			e.printStackTrace();
			Log.e("TwitterAPI", "Error:" + e.getMessage());
			if (e.getStatusCode() != 403) {
				clearCredentials();
				handler.post(new NotifyAuthFailure(this));
			} else {
				handler.post(new NotifyPosted(this));
			}

		}
	}

	/**
	 * Must follow a tweet that opened the sign-in page, since CompleteAuth exchanges the
	 * requestToken that call obtained.
	 */
	public final void authorize(String verifier) {
		this.verifier = verifier;
		(new Thread(new CompleteAuth(this))).start();
	}

	public final void tweet(String message) {
		(new Thread(new AuthorizeOrPost(this, message))).start();
	}
}
