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
	public final void stopProcess() {
		Process.killProcess(Process.myPid());
	}
	
	@Override
	public final void scheduleStop(long delayMillis) {
		this.cancelPendingStop();
		final RadioactiveService parent = this.service;		
		RadioactiveService.handler.postDelayed(parent.playlist = new StreamDisconnectTask(parent), delayMillis);
	}

	@Override
	public final void downloadFile(String path) {
		RadioactiveService.handler.post(new DownloadLauncherTask(this.service, path, false, true));
	}

	@Override
	public final void logEvent(String name, String meta) {
		ResourceStringMap.put(name, meta);
	}

	@Override
	public final void downloadFileIfNeeded(String path, boolean notifyWhenDone) {
		RadioactiveService.handler.post(new DownloadLauncherTask(this.service, path, notifyWhenDone, false));
	}

	@Override
	public final void registerCallback(RadioactiveCallback callbackClient)
			throws RemoteException {
		service.broadcaster.registerCallback(callbackClient, AudioController.isPlaying(), AudioController.getStation(), service.audioEngine.getCurrentTrack());
	}

	@Override
	public final void unregisterCallback(RadioactiveCallback callbackClient,
			int clientId) {
		service.broadcaster.unregisterCallback(callbackClient);
	}

	@Override
	public final void playStation(byte[] stationSer) {	
		Station station = (Station) ObjectSerializer.deserialize(stationSer);
		if(station != null)	RadioactiveService.handler.post(new StationChangeTask(this.service, station));
	}

	@Override
	public final String getFilePath(String resource) {
		return ResourceStringMap.get(resource);
	}

	@Override
	public final void logOpenEvent(String name, String meta) {
	}

	@Override
	public final void logCloseEvent(String string, String string2,
			String string3, String string4) {
	}

	@Override
	public final void startStation(byte[] stationSer) {	
		Station station = (Station) ObjectSerializer.deserialize(stationSer);
		if(station != null)	RadioactiveService.handler.post(new PlayStationTask(this.service, station));
	}

	@Override
	public final void startStream() {
		RadioactiveService.handler.post(new PlayStreamTask(this.service, true));
	}

	@Override
	public final void stopStream() {
		RadioactiveService.handler.post(new StreamStopTask(this.service, true));
	}

	@Override
	public final void logSkipEvent(String name) {		
	}

	@Override
	public final void cancelPendingStop() {
		if(this.service.playlist != null)
			RadioactiveService.handler.removeCallbacks(this.service.playlist);
	}

	@Override
	public final void logDeleteEvent(String path) {		
	}

	@Override
	public final DataUsage getDataUsage(String packageName) {
		return DataCounter.getInstance().getUsage(packageName);
	}

	@Override
	public final void cleanup() {
		ResourceStringMap.clear();
	}
	
	@Override
	public final void logStatEvent(String name, String request, String success,
			String error) {		
	}
}
