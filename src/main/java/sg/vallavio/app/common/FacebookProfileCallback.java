/*
 * Result of the profile request: clears the session's sessionStarted flag in every case and
 * records facebook.profile-sent only on success.
 */
package sg.vallavio.app.common;

import sg.vallavio.core.FetchResult;
import sg.vallavio.core.ResultCallback;

final class FacebookProfileCallback implements ResultCallback {

	final SessionManager session;

	FacebookProfileCallback(SessionManager session) {
		this.session = session;
	}

	public final void onResult(FetchResult fetchResult) {
		session.sessionStarted = false;
		if (fetchResult.isSuccess()) {
			session.setBoolean("facebook.profile-sent", true);
		}
	}
}
