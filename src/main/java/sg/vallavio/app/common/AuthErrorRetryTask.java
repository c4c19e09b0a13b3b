/*
 * Shows a short toast in the share listener's activity with the theme text keyed
 * Share__msg_AuthError whenever it is run.
 */
package sg.vallavio.app.common;

import android.widget.Toast;

final class AuthErrorRetryTask implements Runnable
{
	final ShareDialogListener listener;

	AuthErrorRetryTask(ShareDialogListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		Toast.makeText(this.listener.activity, this.listener.activity.themeManager.getText("Share__msg_AuthError"), Toast.LENGTH_SHORT).show();					
	}
}
