package sg.vallavio.app.common;

import android.os.Bundle;
import android.widget.Toast;

import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;

/**
 * Handles the Facebook authorization dialog result for a share. The public constructor leaves both
 * actions null, so a successful login falls through to sharing.
 */
final class FacebookLoginListener extends ShareDialogListener {

	final RadioactiveActivity activity;

	public final Runnable loggedInAction;
	public final Runnable cancelAction;

	public final String shareTitle;

	FacebookLoginListener(RadioactiveActivity activity,
			String shareTitle, Station station,
			Track track) {
		this(activity, shareTitle, station, track, null, null);
	}

	private FacebookLoginListener(RadioactiveActivity activity,
			String shareTitle, Station station,
			Track track, Runnable successAction, Runnable cancelAction) {
		super(activity, station, track);
		this.activity = activity;
		this.shareTitle = shareTitle;
		this.loggedInAction = successAction;
		this.cancelAction = cancelAction;
	}

	/**
	 * Called when the user canceled the authorization dialog.
	 */
	@Override
	public final void onCancel() {
		Toast.makeText(activity, activity.themeManager.getText("Share__msg_FBLogInCancel"),
				Toast.LENGTH_SHORT).show();
		if (this.cancelAction != null) {
			this.cancelAction.run();
		}
	}

	/**
	 * Called when dialog execution compeletes with the success case
	 * @param values
	 *            Key-value string pairs extracted from the response.
	 */
	@Override
	public final void onComplete(Bundle values) {
		// With no cached user, the profile is fetched first and FacebookProfileTask finishes the
		// share. Otherwise the stored user is reused.
		if (SessionManager.getInstance().getFacebookUser() == null) {
			Toast.makeText(activity, activity.themeManager.getText("Share__msg_FBLogging"),
					Toast.LENGTH_SHORT).show();
			activity.facebookRunner.request("me", new FacebookRequestListener(this));
		} else if (this.loggedInAction != null) {
			this.loggedInAction.run();
		} else if (this.shareTitle != null || this.track != null) {
			// Shares when either a title or a track is set, as FacebookProfileTask does, and posts
			// the share to the activity handler.
			activity.handler.post(new LoginSuccessTask(this));
		}
	}

}
