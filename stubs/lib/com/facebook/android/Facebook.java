/*
 * Stand-in (stubs/) for the retired Facebook SDK's session. The sign-in service is not rebuilt:
 * authorize answers at once as a signed-in test user, whose Graph requests go to
 * graph.facebook.example (the replacement server of stubs/ in tests and the start).
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {
	/** The sign-in dialog's answer. */
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	static final String GRAPH_URL = "http://graph.facebook.example/";
	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	String getAccessToken() {
		return accessToken;
	}

	/** Signs the test user in for the app and answers with its access token. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = "test-user-of-" + appId;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}
}
