package sg.vallavio.service;

import java.util.Set;

import sg.vallavio.audio.Track;

/**
 * Reads the current Track once from owner state, via getCurrentTrack, and passes that same
 * object to every listener.
 */
final class TrackInfoChangedTask implements Runnable {

	final RadioactiveServiceClient owner;

	TrackInfoChangedTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Track t = owner.state.getCurrentTrack();
		for (PlaybackListener l : (Set<PlaybackListener>) owner.getListeners())
			l.onTrackInfoChanged(t);
	}

}
