/*
 * Loads the app's server URL into the activity, passing false as loadUrl's flag.
 */
package sg.vallavio.app.common;

final class LoadDefaultStationRunnable implements Runnable {

	final RadioactiveActivity activity;

	LoadDefaultStationRunnable(RadioactiveActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.loadUrl(RadioactiveApp.instance.getServerUrl(), false);
	}
}
