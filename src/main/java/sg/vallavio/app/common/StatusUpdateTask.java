/*
 * When run, records a share through the activity's service client, using the track's artist and
 * title if a track is set or otherwise the station's name and genre. It then copies pendingSharing
 * into sharing and shows the status-updated toast. When station is null, no share is recorded, but
 * the sharing copy and the toast still happen.
 */
package sg.vallavio.app.common;

import android.widget.Toast;

final class StatusUpdateTask implements Runnable
{
	final ShareDialogListener listener;

	StatusUpdateTask(ShareDialogListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		// Set code to track shares
		if (this.listener.station != null)
		{
			if (this.listener.track != null)
			{
				this.listener.activity.serviceClient.trackShare("facebook", this.listener.station.id, this.listener.track.artist, this.listener.track.title);
			}
			else
			{
				this.listener.activity.serviceClient.trackShare("facebook", this.listener.station.id, this.listener.station.name, this.listener.station.genre);
			}
		}					
		// Save last sharing info
		this.listener.activity.sharing = this.listener.activity.pendingSharing;
		Toast.makeText(this.listener.activity, this.listener.activity.themeManager.getText("Share__msg_StatusUpdated"), Toast.LENGTH_SHORT).show();
	}
}
