/*
 * Restarts whatever station AudioController currently holds, and the caller chooses whether focus
 * is requested; with no station or no stream, nothing happens.
 */
package sg.vallavio.service;

import android.util.Log;

import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.audio.AudioController;

final class PlayStreamTask extends AudioStartTask {
	public PlayStreamTask(RadioactiveService service, boolean requestFocus) {
		super(service, requestFocus);
	}

	@Override
	public final void run() {
		Log.i(RadioactiveApp.appId, "Stream Play");
		startPlayback(AudioController.getStation());						
	}
}
