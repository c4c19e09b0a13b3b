package sg.vallavio.app.common;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;

/**
 * What a Facebook share is about, and the answer to its sign-in dialog. An error of the dialog
 * shows the auth-error message.
 */
class ShareDialogListener implements Facebook.DialogListener {
	final RadioactiveActivity activity;
	final Station station;
	final Track track;

	ShareDialogListener(RadioactiveActivity activity, Station station, Track track) {
		this.activity = activity;
		this.station = station;
		this.track = track;
	}

	@Override
	public void onComplete(Bundle values) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFacebookError(FacebookError e) {
		activity.handler.post(new AuthErrorTask(this));
	}

	@Override
	public void onError(DialogError e) {
		activity.handler.post(new AuthErrorRetryTask(this));
	}
}
