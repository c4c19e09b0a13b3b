/*
 * Used as the sleep-timer task: it stops the stream with the stopped message enabled and, unlike
 * StreamStopTask, also broadcasts stream ended to clients.
 */
package sg.vallavio.service;

import android.util.Log;

import sg.vallavio.app.common.MessageKey;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.audio.AudioController;

/**
 * Stop audio streaming and broadcast stop state to clients
 */
final class StreamDisconnectTask implements Runnable {
	final RadioactiveService service;
	StreamDisconnectTask(RadioactiveService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		Log.i(RadioactiveApp.appId, "Stream Disconnect");
		// Once set, IdleShutdownChecker reports a failed connection on each pass while audio stays
		// stopped.
		service.noMoreUrls = true;		
		AudioController.stop(RadioactiveApp.instance.getStringResId(MessageKey.Audio__Stopped), true);
		service.broadcastState(0);
    	service.broadcastStreamEnded();
	}
}
