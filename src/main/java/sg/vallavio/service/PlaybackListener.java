/*
 * Client-side playback events. Tasks in this package read the owner's state once and call one of
 * these methods on every listener, passing each the same value.
 */
package sg.vallavio.service;

import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;

public interface PlaybackListener {

	void onEvent(String path, boolean failed);

	void onError(int code, String status);

	void onStationChanged(Station s);

	void onPlaybackUpdate(boolean paused, Station s, Track t);

	void onStationUpdated(Station s);

	void onBufferPercentChanged(int bufferPercent);

	void onTrackInfoChanged(Track t);

	void onPaused();

	void onStopped();

}
