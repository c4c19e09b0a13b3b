package sg.vallavio.views.player;

import sg.vallavio.audio.Station;

/**
 * Makes the play button clickable again and starts playing the station.
 */
final class ClickableRunnable implements Runnable {
	private final Station station;
	final PlayerScreen owner;

	ClickableRunnable(PlayerScreen owner, Station station) { this.owner = owner; this.station = station; }

	/**
	 * Runs after the pre-roll audio ad, or at once when there is none. It restores the
	 * clickability that playWithAd removed.
	 */
	@Override public final void run() {
		owner.playButton.setClickable(true);
		owner.activity.serviceClient.pushStation(station);
	}
}
