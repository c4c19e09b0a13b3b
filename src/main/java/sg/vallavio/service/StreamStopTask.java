/*
 * Stops the stream for a client pause, sets noMoreUrls and broadcasts state 0; showMessage is
 * passed to AudioController.stop with the stopped message, and ServiceBinderImpl.pause always
 * passes true.
 */
package sg.vallavio.service;

import android.util.Log;

import sg.vallavio.app.common.MessageKey;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.audio.AudioController;

final class StreamStopTask implements Runnable {
	final RadioactiveService service;
	public final boolean showMessage;
	
	public StreamStopTask(RadioactiveService service, boolean showMessage) {
		this.service = service;
		this.showMessage = showMessage;
	}
	
	@Override
	public final void run() {
		Log.i(RadioactiveApp.appId, "Stream Disconnect");
		// Once set, IdleShutdownChecker reports a failed connection on each pass while audio stays
		// stopped.
		this.service.noMoreUrls = true;		
		AudioController.stop(RadioactiveApp.instance.getStringResId(MessageKey.Audio__Stopped), showMessage);
		service.broadcastState(0);
	}
}
