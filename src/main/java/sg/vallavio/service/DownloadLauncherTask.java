package sg.vallavio.service;

import android.util.Log;

import sg.vallavio.app.common.RadioactiveApp;

/**
 * Launches DownloadTask on the service's download executor
 */
final class DownloadLauncherTask implements Runnable {
	final RadioactiveService service;
	final String fileName;
    final boolean overwrite;
    final boolean notify;
	
	DownloadLauncherTask(RadioactiveService service, String fileName, boolean overwrite, boolean notify) {
		this.service = service;
		this.fileName = fileName;
		this.overwrite = overwrite;
		this.notify = notify;
	}

	@Override
	public final void run() {
		final DownloadTask downloadTask = new DownloadTask(service, this.fileName, this.overwrite, this.notify);
		if(!RadioactiveService.executor.isShutdown()) {
			RadioactiveService.executor.execute(downloadTask);
		} else {
			Log.i(RadioactiveApp.appId, "DownloadTasksExecutor is shut down. Not downloading File:" + this.fileName);
		}
	}
}
