/*
 * Runnable that the binder's file requests post to the service handler. When it runs, it builds a
 * DownloadTask and hands it to the service's shared executor, moving the download off the handler.
 * If the executor has been shut down, the request is only logged and dropped.
 */
package sg.vallavio.service;

import android.util.Log;

import sg.vallavio.app.common.RadioactiveApp;

/**
 * Launches DownloadTask on the service's download executor
 */
final class DownloadLauncherTask implements Runnable {
	final RadioactiveService service;
	final String fileName;
    final boolean allowCached;
    final boolean fastPath;
	
	DownloadLauncherTask(RadioactiveService service, String fileName, boolean allowCached, boolean fastPath) {
		this.service = service;
		this.fileName = fileName;
		this.allowCached = allowCached;
		this.fastPath = fastPath;
	}

	@Override
	public final void run() {
		final DownloadTask downloadTask = new DownloadTask(service, this.fileName, this.allowCached, this.fastPath);
		// When the request is dropped, no file-requested result is broadcast for this file.
		if(!RadioactiveService.executor.isShutdown()) {
			RadioactiveService.executor.execute(downloadTask);
		} else {
			Log.i(RadioactiveApp.appId, "DownloadTasksExecutor is shut down. Not downloading File:" + this.fileName);
		}
	}
}
