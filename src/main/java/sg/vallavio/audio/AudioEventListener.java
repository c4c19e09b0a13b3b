package sg.vallavio.audio;

import sg.vallavio.app.common.MessageKey;

/**
 * What the audio layer reports to: statuses as string resource ids, buffer percent and
 * now-playing tracks.
 */
public interface AudioEventListener {
	/** The string resource id of a message; 0 when there is none. */
	int getResourceString(MessageKey id);

	void setAudioStatus(int msg);

	/** level is a string resource id whose "@@" msg fills; 0 clears the status. */
	void broadcastMessage(int level, String msg);

	void onTrackInfo(Track track);

	/** Buffer fill, 0 to 100. */
	void broadcastState(int bufferPercent);
}
