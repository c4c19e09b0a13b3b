/*
 * Performs one file download and may report its outcome to bound clients. The fast path uses
 * FileDownloader and never reports. Otherwise, ImageLoader.downloadFile's integer result decides:
 * -1 sends nothing, and any other value is broadcast with a flag that is true only for 0, the same
 * flag the client sets to true when the service cannot be reached.
 */
package sg.vallavio.service;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.util.FileDownloader;

/**
 * Wrapper for actual downloading to include callback handler
 */
public final class DownloadTask implements Runnable {		
	final RadioactiveService service;
	public final String fileName;
	public final boolean allowCached;
	public final boolean fastPath;	
	
	public DownloadTask(RadioactiveService service, String fileName, boolean allowCached, boolean fastPath) {
		this.service = service;
		this.fileName = fileName;
		this.allowCached = allowCached;
		this.fastPath = fastPath;
	}
	
	@Override
	public final void run() {		
		final int r;
		if (this.fastPath) {
			FileDownloader.download(fileName);
			// Fast-path downloads are never reported back to clients.
			r = -1;
		} else {
			r = ImageLoader.downloadFile(fileName, allowCached);
		}
		// -1 means there is no result to report
		if(r != -1)
			service.broadcaster.broadcastFileRequested(this.fileName, (r == 0));						
	}
}
