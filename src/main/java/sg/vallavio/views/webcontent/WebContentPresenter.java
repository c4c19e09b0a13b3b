/*
 * Drives a WebView inside a web content screen. The constructor finds the web view and an optional
 * loading indicator in the layout, applies the web settings and user agent, and starts loading the
 * URL after token replacement. The web client then calls the Web__ methods, which feed progress
 * and errors to the indicator and stop audio playback for some URLs. Once progress reaches 100 the
 * indicator is released and dropped, so later callbacks skip it.
 */
package sg.vallavio.views.webcontent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.player.LoadingView;
import sg.vallavio.views.web.RadioactiveWebClient;

/**
 * Controller for the web view of a web content screen, with an optional loading indicator.
 */
public final class WebContentPresenter extends BaseViewController implements RadioactiveWebClient.Listener
{
	
	/** The progress view. */
	public LoadingView progressView = null;
	/** The web view. */
	public final WebView webView;
	
	
	public WebContentPresenter(RadioactiveActivity activity, View view, ItemListener listener, String websiteUrl, String userAgent) 
	{
		super(activity, view, listener, false);

		this.webView = (WebView)this.findView(RadioactiveApp.instance.getViewId("common_view_web"));
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// A view id of 0 or less means the layout has no loading container, so no indicator is
		// made and every later progress or error callback does nothing.
		int id = RadioactiveApp.instance.getViewId("common_view_loading");
		
		if (id > 0) {
			LayoutInflater inflater = LayoutInflater.from(this.activity);
			this.progressView = new LoadingView(this.activity, 
					inflater.inflate(RadioactiveApp.instance.getLayoutId("common_loading"), 
							(ViewGroup) this.findView(id)), 
					this, true);
			this.progressView.setVisibility(View.VISIBLE);
		}
		else {
			this.progressView = null;
		}

		RadioactiveWebClient.prepareWebViewSettings(this.webView);
		RadioactiveWebClient.TrackWebViewEvents(this.webView, this);
		
		if (! StringUtils.isEmpty(userAgent)) {
			this.webView.getSettings().setUserAgentString(userAgent);
		}
		
		if (! StringUtils.isEmpty(websiteUrl)) {
			this.webView.loadUrl(RadioactiveApp.instance.replaceTokens(websiteUrl));
		}
		
		this.webView.getSettings().setDomStorageEnabled(true);

		this.applySkin();
	}

	
	@Override
	public final boolean Web__handleUrl(WebView view, String url) 
	{
		// Returning false lets the WebView load the URL itself. Playback is stopped first only for
		// URLs containing youtube, or containing 3gp when SessionManager reports support.
		if (url.contains("youtube") || 
				(url.contains("3gp") && SessionManager.isSupported()))
		{
			this.activity.serviceClient.stopPlayback();
		}
		return false;
	}

	
	@Override
	public final void Web__onJSAlert(WebView view, String message) 
	{
		super.showToast(message);
	}
	
	
	@Override
	public final void Web__pageError(WebView view, int errorCode) 
	{
		if (this.progressView != null) {
			this.progressView.showMessage(this.formatString(RadioactiveApp.instance.getStringId("Web__LoadingError"), 
					"" + errorCode));
		}
	}
	
	
	@Override
	public final void Web__pageLoading(WebView view, int progress)
	{
		if (this.progressView != null)
		{
			this.progressView.setProgress(progress);
			
			// At 100 the indicator is released and nulled, so the null check above skips every
			// later progress call and page errors are no longer shown.
			if (progress >= 100)
			{
				this.webView.setVisibility(View.VISIBLE);
				this.progressView.release();
				this.progressView = null;
				this.webView.refreshDrawableState();
			}
		}
	}
	
	
	
	public final void reload()
	{
		this.webView.reload();
	}
	
	
	
	/**
	 * Clears the {@link WebView}'s content and cache and frees its memory.
	 */
	protected final void clearWebView() 
	{
		if (this.webView != null) {
			this.webView.clearView();
			this.webView.clearCache(true);
			this.webView.freeMemory();
		}
	}
	
	
	@Override
	public final boolean onBackPressed()
	{
		// Back steps through the page history first and only falls to the base controller once
		// there is none left.
		if (this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}

		return super.onBackPressed();
	}
	
	
}
