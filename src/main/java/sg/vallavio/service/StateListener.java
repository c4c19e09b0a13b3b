package sg.vallavio.service;

import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;

public interface StateListener {
	/** Trigger state when buffering state change for UI control **/
	public void onBufferingChanged(boolean buffering);
	/** Trigger state when track information change for UI control **/
	public void onTrackChanged(Track track);
	/** Trigger state when station change for UI control **/
	public void onCurrentStationChanged(Station station);
	/** Trigger state when status and message change for UI control **/
	public void onStatusChanged(int status, String string);
	
}
