/*
 * Receives the result of the "me" request that FacebookLoginListener.onComplete sends. A
 * successful response goes to the activity's handler as a FacebookProfileTask. Each error callback
 * only prints its stack trace, so neither loggedInAction nor cancelAction runs on those paths.
 */
package sg.vallavio.app.common;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class FacebookRequestListener
		implements
			AsyncFacebookRunner.RequestListener {

	final FacebookLoginListener parent;

	FacebookRequestListener(final FacebookLoginListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onComplete(final String response, final Object state) {
		// Posting runs the toast, the user update and the share on the handler's thread rather
		// than on the thread that delivered the response.
		parent.activity.handler.post(new FacebookProfileTask(this, response));
	}

	@Override
	public final void onFacebookError(final FacebookError e,
			final Object state) {
		e.printStackTrace();
	}

	@Override
	public final void onFileNotFoundException(final FileNotFoundException e,
			final Object state) {
		e.printStackTrace();
	}

	@Override
	public final void onIOException(final IOException e, final Object state) {
		e.printStackTrace();
	}

	@Override
	public final void onMalformedURLException(
			final MalformedURLException e, final Object state) {
		e.printStackTrace();
	}
}
