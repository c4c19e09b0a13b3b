/*
 * Callbacks that TwitterPoster delivers through its Handler: a failed authorization and a posted
 * status.
 */
package sg.vallavio.twitter;

public interface TwitterListener {
	public void onAuthFailure();

	public void onStatusUpdated();
}
