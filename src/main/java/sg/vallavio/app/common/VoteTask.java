/*
 * Sends a vote for a track in the background and reports the outcome on the UI thread.
 * doInBackground takes one URL template, fills its tokens through RadioactiveApp and requests it;
 * any IOException counts as failure. onPostExecute dismisses the progress dialog, then on success
 * disables both vote buttons, shows a toast, logs a tracking event, remembers the voted track id
 * and calls back. On failure it shows an error alert that cannot be cancelled.
 */
package sg.vallavio.app.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.HttpClient;

final class VoteTask extends AsyncTask {

	final RadioactiveActivity activity;

	private final Station station;

	private final Track track;

	/**
	 * View ids of the up and down vote buttons, looked up in the activity after the request so
	 * both can be disabled.
	 */
	private final int upViewId;

	private final int downViewId;

	private final StatusCallback callback;

	private final ProgressDialog progressDialog;

	/**
	 * 1 is an up vote; any other value is logged as a down vote.
	 */
	private final int voteValue;

	VoteTask(RadioactiveActivity activity, ProgressDialog progressDialog, int upViewId, int downViewId,
			int voteValue, Station station, Track track, StatusCallback callback) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.upViewId = upViewId;
		this.downViewId = downViewId;
		this.voteValue = voteValue;
		this.station = station;
		this.track = track;
		this.callback = callback;
	}

	/**
	 * Only params[0] is used. The result is true only when the fetch reports success and is never
	 * null, so onPostExecute can unbox it.
	 */
	private static Boolean requestVote(String... params) {
		boolean success = false;
		String urlString = null;
		HttpURLConnection conn = null;
		
		try {
			urlString = RadioactiveApp.instance.replaceTokens(params[0]);
			conn = (HttpURLConnection) new URL(urlString).openConnection();
			success = HttpClient.fetch(conn, true).isSuccess();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Runs on a background thread, as AsyncTask does for doInBackground.
	 */
	protected final Object doInBackground(Object[] objs) {
		return requestVote((String[]) objs);
	}

	/**
	 * Runs on the UI thread, so the dialog and views can be touched here.
	 */
	protected final void onPostExecute(Object obj) {
		Boolean result = (Boolean) obj;
		progressDialog.dismiss();
		if (result.booleanValue()) {
			View likeBtn = activity.findViewById(upViewId);
			if (likeBtn != null) {
				likeBtn.setEnabled(false);
			}
			View unlikeBtn = activity.findViewById(downViewId);
			if (unlikeBtn != null) {
				unlikeBtn.setEnabled(false);
			}
			Toast.makeText(activity, activity.themeManager.getText("Player__Voted"), Toast.LENGTH_SHORT).show();
			// The event name is vote+ for voteValue 1 and vote- otherwise, for example vote- for
			// -1; station and track must be non-null here.
			activity.serviceClient.trackViewWithMeta((new StringBuilder("vote"))
					.append(voteValue != 1 ? "-" : "+").toString(), station.id, track.title,
					track.artist);
			activity.votedTrackId = track.id;
			if (callback != null) {
				// Status 1 with the track id signals that the vote was recorded.
				callback.onStatus(1, track.id);
			}
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
			alertDialogBuilder.setMessage(activity.themeManager.getText("Player__VoteError")).setCancelable(false)
					.setPositiveButton(RadioactiveApp.instance.getStringId("Common__btn_close"),
							new DismissDialogListener(this));
			alertDialogBuilder.create().show();
		}
	}
}
