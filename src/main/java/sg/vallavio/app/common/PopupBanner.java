/*
 * Shows a banner with a title, message and icon in views the caller picks by id, and tells its
 * parent listener when dismissed. The dismiss button starts invisible. A ShowDismissButtonTask on
 * the banner's own handler shows it 3 seconds after construction, and a click on it calls
 * notifyParent.
 */
package sg.vallavio.app.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.core.StringUtils;

public final class PopupBanner extends BaseViewController {

	protected final Button dismissButton;
	public final Handler handler = new Handler();

	public PopupBanner(RadioactiveActivity activity, View view, int titleId, int messageId, int dismissButtonViewId,
			int imageId, Drawable drawable, ItemListener parent, String title, String message) {
		super(activity, view, parent, false);

		final TextView messageHeader = (TextView) this.findView(titleId);
		// StringUtils.nullToEmpty is applied so a null title or message is not passed to setText as
		// is.
		messageHeader.setText(StringUtils.nullToEmpty(title));

		final TextView messageBody = (TextView) this.findView(messageId);
		messageBody.setText(StringUtils.nullToEmpty(message));

		final ImageView messageIcon = (ImageView) this.findView(imageId);
		messageIcon.setImageDrawable(drawable);

		this.dismissButton = (Button) this.findView(dismissButtonViewId);
		// INVISIBLE, unlike GONE, keeps the button's space in the layout, so showing it later does
		// not shift the other views.
		this.dismissButton.setVisibility(View.INVISIBLE);
		this.dismissButton.setText(RadioactiveApp.instance
				.getStringByName("App_Msg__dismissText"));
		this.setClickListeners(new View[]{this.dismissButton});

		this.handler.postDelayed(new ShowDismissButtonTask(this), 3000L);
	}

	@Override
	public final void onClick(View v) {
		if (v == this.dismissButton) {
			notifyParent();
		}
	}
}
