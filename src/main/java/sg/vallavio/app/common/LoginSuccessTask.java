package sg.vallavio.app.common;

/**
 * Shares the listener's title, station and track; posted when the user is already logged in.
 */
final class LoginSuccessTask implements Runnable {
	final FacebookLoginListener parent;

	LoginSuccessTask(FacebookLoginListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.share(
				this.parent.shareTitle,
				this.parent.station,
				this.parent.track);
	}
}
