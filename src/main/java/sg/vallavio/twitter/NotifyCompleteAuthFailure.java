/*
 * Posted by CompleteAuth after a failed token exchange, to report onAuthFailure on the Handler's
 * thread.
 */
package sg.vallavio.twitter;

final class NotifyCompleteAuthFailure implements Runnable {
	NotifyCompleteAuthFailure(CompleteAuth parent) {
		this.parent = parent;
	}

	final CompleteAuth parent;

	public final void run() {
		parent.client.listener.onAuthFailure();
	}
}
