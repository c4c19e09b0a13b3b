/*
 * Adds a website URL and a user agent to the title-bar params as extra map entries. The view slot
 * is always passed as null, and the no-argument form leaves every reference null and both strings
 * empty.
 */
package sg.vallavio.views.webcontent;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarParams;

public final class WebContentParams extends TitleBarParams {

	public WebContentParams() {
		this(null, null, null, "", "");
	}
	
	public WebContentParams(RadioactiveActivity activity, ItemListener listener, TitleBarConfig titleBar,
			String websiteUrl, String userAgent) {
		super(activity, null, listener, titleBar);
		this.values.put("websiteUrl", websiteUrl);
		this.values.put("userAgent", userAgent);
	}
	
	public final String getWebsiteUrl() {
		return (String) this.values.get("websiteUrl");
	}
	
	public final String getUserAgent() {
		return (String) this.values.get("userAgent");
	}
}
