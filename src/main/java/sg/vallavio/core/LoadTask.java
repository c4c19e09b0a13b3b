/*
 * Fetches one URL through HttpClient and discards the result; an empty URL is skipped.
 */
package sg.vallavio.core;

import java.util.Map;

final class LoadTask implements Runnable {
	LoadTask(String url) {
		this.url = url;
		params = null;
	}

	private final String url;
	private final Map params;

	public final void run() {
		if (!StringUtils.isEmpty(url)) {
			HttpClient.fetch(url, params, false);
		}
	}
}
