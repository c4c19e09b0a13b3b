package sg.vallavio.app.common;

import android.widget.Toast;

/**
 * Shows the same auth-error message; the Toast needs a thread with a Looper.
 */
final class AuthErrorRetryTask implements Runnable
{
	final ShareDialogListener task;

	AuthErrorRetryTask(ShareDialogListener task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		Toast.makeText(this.task.activity, this.task.activity.themeManager.getText("Share__msg_AuthError"), Toast.LENGTH_SHORT).show();					
	}
}
