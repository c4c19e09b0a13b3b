/*
 * Builds a title-bar screen from the web_content layout and hands its view_item area to a
 * WebContentPresenter, which owns the web view and the loading indicator. Back presses and
 * refreshes are forwarded to that presenter. A background image goes to the layout's own image
 * view when there is one. The view registers itself with the activity's service client on
 * creation.
 */
package sg.vallavio.views.webcontent;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

/**
 * Title-bar screen that shows a web page.
 */
public final class WebContentView extends TitleBarView
{
	
	/** The presenter hosting the web view. */
	protected WebContentPresenter presenter = null;
	/** The background image view, if the layout has one. */
	protected final ImageView imageView;
	/**
	 * The URL as given, before the token replacement the presenter applies when loading.
	 */
	public final String url;
		
	
	
	public WebContentView(RadioactiveActivity activity, ItemListener listener, String websiteUrl) 
	{
		this(activity, listener, null, websiteUrl, null);
	}
	
	
	
	private WebContentView(RadioactiveActivity activity, ItemListener listener, 
			TitleBarConfig titleBarConfig, String websiteUrl, String userAgent) 
	{
		super(activity,
				LayoutInflater.from(activity).inflate(RadioactiveApp.instance.getLayoutId("web_content"), null),
				listener, 
				false, 
				titleBarConfig);

		this.url = websiteUrl;
		
		this.presenter = new WebContentPresenter(activity, 
				this.findView(RadioactiveApp.instance.getViewId("view_item")), this, this.url, userAgent);

		View v = this.findView(RadioactiveApp.instance.getViewId("web__img_bg"));
		// Any other kind of view under that id, or none at all, leaves imageView null, so
		// setBackgroundImage falls back to the title bar's handling.
		if (v != null && (v instanceof ImageView)) {
			this.imageView = (ImageView) v;
		}
		else {
			this.imageView = null;
		}
		
		// Listeners are set after the presenter is built, so a refresh click can already reach it.
		this.setClickListeners(this.actionButton, this.refreshButton);
		this.applySkin();
		activity.serviceClient.registerListener(this);
	}
	
	
	
	public WebContentView(WebContentParams params) 
	{
		this(params.getActivity(), params.getListener(), params.getTitleBar(), params.getWebsiteUrl(), params.getUserAgent());
	}
	
	
	@Override
	public final void setBackgroundImage(Drawable drawable) 
	{
		if (this.imageView != null) {
			// A null drawable hides the image view rather than clearing it; a later one shows it
			// again.
			if (drawable != null) {
				this.imageView.setImageDrawable(drawable);
				this.imageView.setVisibility(View.VISIBLE);
			}
			else {
				this.imageView.setVisibility(View.GONE);
			}
		}
		else {
			super.setBackgroundImage(drawable);
		}
	}
	
	
	@Override
	public final boolean onBackPressed()
	{
		return this.presenter.onBackPressed();
	}
	
	
	
	@Override
	protected final void onRefresh() 
	{
		super.onRefresh();
		
		// A refresh shows a toast and reloads the page only when autoHide is off; otherwise just
		// the base refresh runs.
		if (!this.autoHide)
		{
			Toast.makeText(activity, "Refreshing...", Toast.LENGTH_SHORT).show();
			this.presenter.reload();
		}
	}
		
	
	@Override
	public final boolean handleBack()
	{
		// From here on presenter is null, while onBackPressed and onRefresh both dereference it.
		if (this.autoRelease)
		{
			// With autoRelease on, the web view's content, cache and memory are cleared before the
			// base back handling runs.
			this.presenter.clearWebView();
			this.presenter = null;
		}
		
		return super.handleBack();
	}
	
		
}
