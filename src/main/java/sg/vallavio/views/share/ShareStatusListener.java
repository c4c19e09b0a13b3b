/*
 * Posts the status text the user edited in the share dialog to the chosen social network, along
 * with the share view's station and track. The text is read when the positive button is pressed,
 * so any edits made in the dialog are included.
 */
package sg.vallavio.views.share;

import android.content.DialogInterface;
import android.widget.EditText;

import sg.vallavio.app.common.SocialNetwork;

final class ShareStatusListener implements DialogInterface.OnClickListener {
    final ShareView share;
    private final EditText input;
    private final SocialNetwork platform;
    
    ShareStatusListener(final ShareView share, final EditText input, final SocialNetwork platform) {
        this.share = share;
        this.input = input;
        this.platform = platform;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.share.activity.postStatus(this.platform, this.input.getText().toString(), this.share.station, this.share.meta);
    }
}
