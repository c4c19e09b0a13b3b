package sg.vallavio.util;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.core.HttpClient;

/**
 * Downloads a url into the image cache, where ImageLoader looks for it.
 */
public final class FileDownloader {
	private FileDownloader() {
	}

	/** Returns 0 on success. */
	public static int download(String url) {
		return HttpClient.downloadFile(ImageLoader.getCachePath(url), url);
	}
}
