/*
 * Background job that fetches one URL through HttpClient and hands the FetchResult to the
 * callback. The callback runs on the Handler's thread when a Handler is given, otherwise on the
 * fetching thread.
 */
package sg.vallavio.core;

import android.os.Handler;

final class CallbackLoadTask implements Runnable {
	CallbackLoadTask(String url, ResultCallback callback, Handler handler) {
		this.url = url;
		this.forceReload = false;

		this.callback = callback;
		this.handler = handler;
	}

	private final String url;
	private final boolean forceReload;

	private final Handler handler;
	private final ResultCallback callback;

	public final void run() {
		FetchResult result = HttpClient.fetch(url, null, forceReload);
		if (callback != null) {
			if (handler != null) {
				handler.post(new ResultDelivery(this, callback, result));
			} else {
				callback.onResult(result);
			}
		}
	}
}
