package sg.vallavio.twitter;

/**
 * Posted when updateStatus gets a 403; credentials are kept.
 */
final class NotifyForbidden implements Runnable {
	NotifyForbidden(TwitterPoster client) {
		this.client = client;
	}

	final TwitterPoster client;

	public final void run() {
		client.listener.onStatusUpdated();
	}
}
