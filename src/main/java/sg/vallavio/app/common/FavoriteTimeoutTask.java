/*
 * Runs 10 seconds after addFavorite starts a request. If the progress dialog is still up, it shows
 * any pending toast, dismisses the dialog and clears the field, so a later run does nothing.
 */
package sg.vallavio.app.common;

import android.widget.Toast;

import sg.vallavio.core.StringUtils;

final class FavoriteTimeoutTask implements Runnable {

	final SessionManager session;

	FavoriteTimeoutTask(SessionManager session) {
		this.session = session;
	}

	@Override
	public final void run() {
		if (this.session.progressDialog != null) {
			if (!StringUtils.isEmpty(SessionManager.pendingToast)) {
				Toast.makeText(
						SessionManager.currentActivity,
						SessionManager.pendingToast,
						Toast.LENGTH_SHORT).show();
			}
			this.session.progressDialog.dismiss();
			this.session.progressDialog = null;
		}
	}
}
