package sg.vallavio.service;

import java.util.Set;

import sg.vallavio.audio.Station;

/**
 * Reads the current station once and passes it to each listener's onStationChanged.
 */
final class StationChangedTask implements Runnable {

	final RadioactiveServiceClient owner;

	StationChangedTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Station s = owner.state.getCurrentStation();
		for (PlaybackListener l : (Set<PlaybackListener>) owner.getListeners())
			l.onStationChanged(s);
	}

}
