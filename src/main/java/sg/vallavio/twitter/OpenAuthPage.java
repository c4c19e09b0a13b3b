/*
 * Opens the authorization URL from AuthorizeOrPost in an ACTION_VIEW activity. It is posted to the
 * Handler because AuthorizeOrPost runs on its own thread.
 */
package sg.vallavio.twitter;

import android.content.Intent;
import android.net.Uri;

final class OpenAuthPage implements Runnable {
	OpenAuthPage(AuthorizeOrPost parent, String authUrl) {
		this.parent = parent;
		this.authUrl = authUrl;
	}

	final AuthorizeOrPost parent;
	private final String authUrl;

	public final void run() {
		parent.client.activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(authUrl)));
	}
}
