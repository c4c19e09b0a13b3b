package sg.vallavio.util;

import java.io.File;

import sg.vallavio.analytics.datacounter.DataCounter;
import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.HttpClient;

/**
 * Downloads a url into the image cache, where ImageLoader looks for it.
 */
public final class FileDownloader {
	private FileDownloader() {
	}

	/** Returns 0 on success; the bytes downloaded count as the app's data usage. */
	public static int download(String url) {
		int result = HttpClient.downloadFile(ImageLoader.getCachePath(url), url);
		if (result == 0)
			DataCounter.getInstance().addUsage(RadioactiveApp.packageName, new File(ImageLoader.getCachePath(url)).length());
		return result;
	}
}
