/*
 * Handles both buttons of the dialog PlayerScreen shows when other audio is already active. Cancel
 * only shows a toast. OK falls back from the player's station to the session's and starts it
 * through the owner's playWithAd.
 */
package net.oz;

import android.content.DialogInterface;

import sg.vallavio.app.common.SessionManager;
import sg.vallavio.audio.Station;

final class AlreadyPlayingListener implements DialogInterface.OnClickListener
{
    final PlayerScreen owner;
    
    AlreadyPlayingListener(PlayerScreen owner)
    {
        super();
        this.owner = owner;
    }
    
    /**
     * Buttons other than positive and negative are ignored. OK plays the player's station, else the
     * session's current one.
     */
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE: {
                this.owner.showToastRes(R.string.Player__Cancel);
                break;
            }
            case DialogInterface.BUTTON_POSITIVE: {
                Station station;
                if ((station = this.owner.playerController.getCurrentStation()) == null) {
                    station = SessionManager.getInstance().getCurrentStation();
                }
                // Neither source had a station, so the user is asked to pick one and nothing
                // plays.
                if (station == null) {
                    this.owner.showToastRes(R.string.Player__SelectStation);
                    return;
                }
                this.owner.playWithAd(station);
            }
        }
    }
}
