package sg.vallavio.twitter;

/**
 * Reports a failed request-token fetch, or an unset consumer key or secret, as an authorization
 * failure.
 */
final class NotifyAuthError implements Runnable {
	NotifyAuthError(AuthorizeOrPost parent) {
		this.parent = parent;
	}

	final AuthorizeOrPost parent;

	public final void run() {
		parent.client.listener.onAuthFailure();
	}
}
