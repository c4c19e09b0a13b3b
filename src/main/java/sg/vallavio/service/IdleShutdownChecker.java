/*
 * Self-rescheduling watchdog that runs on the service handler every 100 ms. Each pass first stops
 * the service if an error is recorded and clients are listening. While audio is not playing, it
 * reports a failed connection after playback stops or while noMoreUrls is set, and it stops the
 * service after more than a minute with no bound listeners. Constructing it logs readiness and
 * activates the broadcaster.
 */
package sg.vallavio.service;

import android.util.Log;

import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.audio.AudioController;

final class IdleShutdownChecker implements Runnable {
	final RadioactiveService service;
	boolean wasPlaying;
	long lastActiveTime;
	int boundCount;

	IdleShutdownChecker(RadioactiveService service) {
		this.service = service;
    	this.wasPlaying = false;
    	this.lastActiveTime = System.currentTimeMillis();
    	this.boundCount = 0;    	
		Log.i(RadioactiveApp.appId, "Service Ready");
		service.broadcaster.activate();
	}
	
	@Override
	public final void run() {
		try {
	        // While nobody is listening, a recorded error is kept and checked again on each pass
	        // until a listener is present.
	        if(service.serviceState != null) {
	            if(service.broadcaster.listenerCount > 0) {
	                service.broadcaster.broadcastServiceError(service.serviceState);
	                service.stopSelf();
	                
	                return;
	            }
	        }
			
	        final boolean playing = AudioController.isPlaying();
	        if(!playing) {
	            // wasPlaying catches the switch from playing to stopped; while noMoreUrls is set,
	            // a report is made on every idle pass.
	            if(wasPlaying || service.noMoreUrls) {
	            	service.onConnectionFailed();                
	            }
	            
	            boundCount = service.broadcaster.getListenerCount();
	            // Any bound listener restarts the idle clock: if the last listener leaves at t = 0
	            // and audio stays stopped, stopSelf is requested on the first pass after t = 60 s.
	            if(boundCount > 0)
	            	lastActiveTime = System.currentTimeMillis();
	            
	            if(boundCount <= 0 && ((System.currentTimeMillis() - lastActiveTime) > 60*1000)) {
					Log.d(RadioactiveApp.appId, "No one is bound request shutdown");
	                service.stopSelf();
	            }
	        }
	        wasPlaying = playing;
		} finally {
			// Rescheduled in finally so the loop keeps running after an exception, after the early
			// return above, and after stopSelf has been requested.
			RadioactiveService.handler.postDelayed(this, 100);
		}
	}
}
