package sg.vallavio.app.common;

import android.widget.Toast;

/**
 * Builds a Toast, so it must run on a thread with a Looper.
 */
final class AuthErrorTask implements Runnable
{
	final ShareDialogListener task;

	AuthErrorTask(ShareDialogListener task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		Toast.makeText(this.task.activity, this.task.activity.themeManager.getText("Share__msg_AuthError"), Toast.LENGTH_SHORT).show();					
	}
}
