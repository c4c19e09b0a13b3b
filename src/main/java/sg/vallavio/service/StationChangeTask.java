/*
 * Switches the audio controller to a new station with autoplay on, then broadcasts state 0 and the
 * updated station to clients; ServiceBinderImpl.updateStation posts it only for non-null stations.
 */
package sg.vallavio.service;

import android.util.Log;

import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.audio.AudioController;
import sg.vallavio.audio.Station;

final class StationChangeTask implements Runnable {
	final RadioactiveService service;
    private final Station station;
	private final boolean autoPlay;

    StationChangeTask(RadioactiveService service, Station station) {
    	this.service = service; 
    	this.station = station; 
    	// Autoplay is fixed to true; the constructor offers no other value.
    	this.autoPlay = true;
    }

	@Override
	public final void run() {
		Log.i(RadioactiveApp.appId, "Change Station : " + station.name);
		
		this.service.noMoreUrls = true;		
		AudioController.selectStation(station, autoPlay);   			
		this.service.broadcastState(0);		
		this.service.broadcaster.broadcastStationUpdated(station);		
	}
}
