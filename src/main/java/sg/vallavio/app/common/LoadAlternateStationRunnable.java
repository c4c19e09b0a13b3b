/*
 * Loads the app's API URL into the activity, passing false as loadUrl's flag.
 */
package sg.vallavio.app.common;

final class LoadAlternateStationRunnable implements Runnable {

	final RadioactiveActivity activity;

	LoadAlternateStationRunnable(RadioactiveActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.loadUrl(RadioactiveApp.instance.getApiUrl(), false);
	}
}
