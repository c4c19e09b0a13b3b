/*
 * Replays the client's stored state to one newly registered listener on the handler. While the
 * client is bound, it sends one combined playback update. When it is not bound, it sends the track
 * and then reports the station as changed if buffering, or as updated otherwise. Both paths end
 * with the last status and the buffer percentage.
 */
package sg.vallavio.service;

import sg.vallavio.audio.Station;

final class StateUpdateTask implements Runnable {
	final RadioactiveServiceClient client;
	private final PlaybackListener listener;
	
	StateUpdateTask(RadioactiveServiceClient client, PlaybackListener listener) {
		this.client = client;
		this.listener = listener;
	}

	@Override
	public final void run() {
		final Station station = client.state.getCurrentStation();
		// Checked when the task runs, so the branch follows the binding at that moment, not when
		// the task was posted.
		if (client.service != null) {
			listener.onPlaybackUpdate(
					client.state.isBuffering(), station, 
					client.state.getCurrentTrack());
		} else {
			listener.onTrackInfoChanged(
					client.state.getCurrentTrack());
            if (client.state.isBuffering()) {
            	listener.onStationChanged(station);
            } else {
            	listener.onStationUpdated(station);
            }
        }
        	
		final StatusInfo info = client.state.getStatus();
		listener.onError(info.code, info.message);
		listener.onBufferPercentChanged(client.state.getBufferPercent());
	}
}
