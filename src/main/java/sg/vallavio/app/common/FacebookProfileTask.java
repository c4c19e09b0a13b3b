/*
 * Finishes a Facebook login on the activity's handler once the profile request returns. It shows
 * the logged-in toast, builds a FacebookUser from the response JSON and stores it through
 * SessionManager.setFacebookUser, which saves and registers it. It then runs the listener's
 * loggedInAction or, without one, shares the title, station and track.
 */
package sg.vallavio.app.common;

import android.widget.Toast;

import com.facebook.android.FacebookUser;

import org.json.JSONObject;

final class FacebookProfileTask implements Runnable {

	final FacebookRequestListener listener;
	private final String response;

	FacebookProfileTask(FacebookRequestListener listener, String response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public final void run() {
		try {
			Toast.makeText(
					listener.parent.activity,
					listener.parent.activity.themeManager.getText("Share__msg_FBLoggedIn"),
					Toast.LENGTH_SHORT).show();
			// The toast is already showing, so a response that fails to parse still shows it, but
			// the catch below stores no user and shares nothing.
			final JSONObject json = new JSONObject(
					response);
			FacebookUser fbUser = new FacebookUser(
					json);
			SessionManager.getInstance().setFacebookUser(
					fbUser);
			// Shares when either a title or a track is set, as the already-logged-in path in
			// FacebookLoginListener does.
			if (listener.parent.loggedInAction != null) {
				listener.parent.loggedInAction
						.run();
			} else if (listener.parent.shareTitle != null
					|| listener.parent.track != null) {
				listener.parent.activity
						.share(listener.parent.shareTitle,
								listener.parent.station,
								listener.parent.track);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
