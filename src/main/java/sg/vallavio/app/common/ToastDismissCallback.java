/*
 * Ignores the fetch outcome: it shows the stored message as a short toast on SessionManager's
 * current activity when the message is non-empty, then dismisses and clears the session's progress
 * dialog, which must be set when this runs.
 */
package sg.vallavio.app.common;

import android.widget.Toast;

import sg.vallavio.core.FetchResult;
import sg.vallavio.core.ResultCallback;
import sg.vallavio.core.StringUtils;

final class ToastDismissCallback implements ResultCallback {

	final SessionManager session;

	private final String message;

	ToastDismissCallback(SessionManager session, String message) {
		this.session = session;
		this.message = message;
	}

	public final void onResult(FetchResult fetchResult) {
		if (!StringUtils.isEmpty(message)) {
			Toast.makeText(SessionManager.currentActivity, message, Toast.LENGTH_SHORT).show();
		}
		session.progressDialog.dismiss();
		session.progressDialog = null;
	}
}
