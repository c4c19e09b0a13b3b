/*
 * Service-side implementation of the binder interface. Commands that change playback or start
 * downloads wrap the request in a task and post it to the service's static handler, so they run
 * one at a time in posting order. Queries and resource-string edits act at once, and several
 * analytics-style methods are empty.
 */
package sg.vallavio.service;

import android.os.Process;
import android.os.RemoteException;

import sg.vallavio.analytics.datacounter.DataCounter;
import sg.vallavio.analytics.datacounter.DataUsage;
import sg.vallavio.audio.AudioController;
import sg.vallavio.audio.Station;
import sg.vallavio.core.ObjectSerializer;

/**
 * Implements necessary service methods for cross-process client-server communication
 */
final class ServiceBinderImpl extends RadioactiveServiceStub {
    final RadioactiveService service;
	
	ServiceBinderImpl(final RadioactiveService parent) {
		this.service = parent;
	}
	
	@Override
	public final void stop() {
		// Kills the whole process at once, skipping the service's normal shutdown and any queued
		// tasks.
		Process.killProcess(Process.myPid());
	}
	
	@Override
	public final void setSleepTimer(long delayMillis) {
		// A new timer first cancels the pending one, then stores and schedules a
		// StreamDisconnectTask; a delay of 1800000 ms disconnects the stream after 30 minutes.
		this.cancelSleepTimer();
		final RadioactiveService parent = this.service;		
		RadioactiveService.handler.postDelayed(parent.sleepTimerTask = new StreamDisconnectTask(parent), delayMillis);
	}

	@Override
	public final void downloadFile(String path) {
		// Fast-path download with the cache flag off; nothing is reported back to clients.
		RadioactiveService.handler.post(new DownloadLauncherTask(this.service, path, false, true));
	}

	@Override
	public final void putString(String name, String meta) {
		ResourceStringMap.put(name, meta);
	}

	@Override
	public final void requestFile(String path, boolean allowCached) {
		// Normal download whose result may be broadcast to clients as a file-requested callback.
		RadioactiveService.handler.post(new DownloadLauncherTask(this.service, path, allowCached, false));
	}

	@Override
	public final void registerCallback(RadioactiveCallback callbackClient)
			throws RemoteException {
		// The new callback is registered together with the current playing flag, station and
		// track.
		service.broadcaster.registerCallback(callbackClient, AudioController.isPlaying(), AudioController.getStation(), service.audioEngine.getCurrentTrack());
	}

	@Override
	public final void unregisterCallback(RadioactiveCallback callbackClient,
			int connectedSeconds) {
		// connectedSeconds is accepted but not used here.
		service.broadcaster.unregisterCallback(callbackClient);
	}

	@Override
	public final void updateStation(byte[] stationSer) {	
		Station station = (Station) ObjectSerializer.deserialize(stationSer);
		// Stations that deserialize to null are dropped without any callback.
		if(station != null)	RadioactiveService.handler.post(new StationChangeTask(this.service, station));
	}

	@Override
	public final String query(String resource) {
		return ResourceStringMap.get(resource);
	}

	@Override
	public final void setCustomVariable(String name, String meta) {
	}

	@Override
	public final void logEvent(String category, String action,
			String name, String value) {
	}

	@Override
	public final void playStation(byte[] stationSer) {	
		Station station = (Station) ObjectSerializer.deserialize(stationSer);
		if(station != null)	RadioactiveService.handler.post(new PlayStationTask(this.service, station));
	}

	@Override
	public final void resume() {
		RadioactiveService.handler.post(new PlayStreamTask(this.service, true));
	}

	@Override
	public final void pause() {
		RadioactiveService.handler.post(new StreamStopTask(this.service, true));
	}

	@Override
	public final void trackScreen(String name) {		
	}

	@Override
	public final void cancelSleepTimer() {
		// removeCallbacks only removes a pending post; once the timer has fired, this does
		// nothing.
		if(this.service.sleepTimerTask != null)
			RadioactiveService.handler.removeCallbacks(this.service.sleepTimerTask);
	}

	@Override
	public final void removeString(String path) {		
	}

	@Override
	public final DataUsage getDataUsage(String packageName) {
		return DataCounter.getInstance().getUsage(packageName);
	}

	@Override
	public final void refresh() {
		// Clears every stored resource string, so later queries see only what is put afterwards.
		ResourceStringMap.clear();
	}
	
	@Override
	public final void trackEvent(String name, String request, String success,
			String error) {		
	}
}
