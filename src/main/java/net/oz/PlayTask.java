/*
 * Finishes a play request built by PlayerScreen.playWithAd, which either runs it at once or hands
 * it to the activity's playAd. It makes the play button clickable again, and with an activity and
 * a station it pushes that station to the service client.
 */
package net.oz;

import android.widget.ImageButton;

import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.audio.Station;

public final class PlayTask implements java.lang.Runnable{
    final PlayerScreen owner;
	protected final RadioactiveActivity activity;
	protected final Station station;
	protected final ImageButton button;
    
	public PlayTask(PlayerScreen owner, final RadioactiveActivity activity, final Station station, final ImageButton button) {
        super();
        this.owner = owner;
		this.activity = activity;
		this.station = station;
		this.button = button;
	}
	
	public final void run() {
		if (this.button != null) {
			// Only clickability is restored here; the enabled flag that playWithAd cleared is left
			// as it is.
			this.button.setClickable(true);
		}
		if (this.activity != null && this.station != null) {
			this.activity.serviceClient.pushStation(this.station);
		}
	}
}
