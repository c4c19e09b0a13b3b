/*
 * Calls the listener's onAuthFailure; TwitterPoster.updateStatus posts it to its Handler.
 */
package sg.vallavio.twitter;

final class NotifyAuthFailure implements Runnable {
	NotifyAuthFailure(TwitterPoster client) {
		this.client = client;
	}

	final TwitterPoster client;

	public final void run() {
		client.listener.onAuthFailure();
	}
}
