package sg.vallavio.views.web;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up the app's web views and hands their events to a Listener.
 */
public final class RadioactiveWebClient {
	/** What a web view reports: links it opens, script alerts, load errors and progress. */
	public interface Listener {
		/** True when the listener handled the link and the web view must not load it. */
		boolean Web__handleUrl(WebView view, String url);

		void Web__onJSAlert(WebView view, String message);

		void Web__pageError(WebView view, int errorCode);

		/** Load progress, 0 to 100. */
		void Web__pageLoading(WebView view, int progress);
	}

	private RadioactiveWebClient() {
	}

	public static void prepareWebViewSettings(WebView view) {
		view.getSettings().setJavaScriptEnabled(true);
	}

	public static void TrackWebViewEvents(WebView view, final Listener listener) {
		view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return listener.Web__handleUrl(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				listener.Web__pageError(view, errorCode);
			}
		});
		view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				listener.Web__pageLoading(view, progress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				listener.Web__onJSAlert(view, message);
				result.confirm();
				return true;
			}
		});
	}
}
