package sg.vallavio.app.common;

import android.widget.Toast;

/**
 * Records the share and shows the status-updated message. Tracking needs a station; a set track's
 * artist and title win over station name and genre.
 */
final class StatusUpdateTask implements Runnable
{
	final ShareDialogListener task;

	StatusUpdateTask(ShareDialogListener loginListener)
	{
		this.task = loginListener;
	}

	@Override
	public final void run()
	{
		// Set code to track shares
		if (this.task.station != null)
		{
			if (this.task.track != null)
			{
				this.task.activity.serviceClient.reportStatEvent("facebook", this.task.station.id, this.task.track.artist, this.task.track.title);
			}
			else
			{
				this.task.activity.serviceClient.reportStatEvent("facebook", this.task.station.id, this.task.station.name, this.task.station.genre);
			}
		}					
		// Save last sharing info
		this.task.activity.sharing = this.task.activity.pendingSharing;
		Toast.makeText(this.task.activity, this.task.activity.themeManager.getText("Share__msg_StatusUpdated"), Toast.LENGTH_SHORT).show();
	}
}
