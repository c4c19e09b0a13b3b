package sg.vallavio.twitter;

/**
 * Runs on the handler's thread to report a posted status; a 403 is reported the same way.
 */
final class NotifyPosted implements Runnable {
	NotifyPosted(TwitterPoster client) {
		this.client = client;
	}

	final TwitterPoster client;

	public final void run() {
		client.listener.onStatusUpdated();
	}
}
