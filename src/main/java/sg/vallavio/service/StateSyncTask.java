package sg.vallavio.service;

import java.util.Set;

import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;

/**
 * Pushes one state snapshot to the listeners. The buffering flag, current station and current
 * track go to onPlaybackUpdate as paused, station and track.
 */
final class StateSyncTask implements Runnable {

	final RadioactiveServiceClient owner;

	StateSyncTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The service is promoted and the pending service cleared before any listener runs, so
		// listeners already see the connected service.
		this.owner.service = owner.pendingService;
		owner.pendingService = null;
		boolean p = owner.state.isBuffering();
		Station s = owner.state.getCurrentStation();
		Track t = owner.state.getCurrentTrack();
		for (PlaybackListener l : (Set<PlaybackListener>) owner.getListeners())
			l.onPlaybackUpdate(p, s, t);
	}

}
