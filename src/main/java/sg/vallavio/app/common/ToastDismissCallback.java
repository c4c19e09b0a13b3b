package sg.vallavio.app.common;

import android.widget.Toast;

import sg.vallavio.core.FetchResult;
import sg.vallavio.core.ResultCallback;
import sg.vallavio.core.StringUtils;

/**
 * Shows the message, if it is not empty, on SessionManager.currentActivity, then always dismisses
 * and nulls the session's progressDialog.
 */
final class ToastDismissCallback implements ResultCallback {

	final SessionManager activity;

	private final String message;

	ToastDismissCallback(SessionManager activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public final void onResult(FetchResult fetchResult) {
		if (!StringUtils.isEmpty(message)) {
			Toast.makeText(SessionManager.currentActivity, message, 0).show();
		}
		// progressDialog must be non-null when this runs.
		activity.progressDialog.dismiss();
		activity.progressDialog = null;
	}
}
