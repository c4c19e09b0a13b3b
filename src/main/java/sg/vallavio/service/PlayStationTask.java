/*
 * Starts a station chosen by a client, always requesting audio focus, through the shared
 * startPlayback path.
 */
package sg.vallavio.service;

import sg.vallavio.audio.Station;

final class PlayStationTask extends AudioStartTask {
	private final Station station;
	
	PlayStationTask(RadioactiveService service, Station station) {
		super(service, true);
		this.station = station;  
	}
	
	@Override
	public final void run() {
		startPlayback(station);
	}	
}
