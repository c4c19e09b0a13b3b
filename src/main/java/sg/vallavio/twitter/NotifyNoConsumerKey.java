package sg.vallavio.twitter;

/**
 * Reports an unset consumer key or secret as an authorization failure.
 */
final class NotifyNoConsumerKey implements Runnable {
	NotifyNoConsumerKey(AuthorizeOrPost parent) {
		this.parent = parent;
	}

	final AuthorizeOrPost parent;

	public final void run() {
		parent.client.listener.onAuthFailure();
	}
}
