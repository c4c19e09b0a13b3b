/*
 * Keeps the activity's screenOn flag in step with screen broadcasts. Screen-on counts only when
 * the keyguard is not restricting input; otherwise the flag waits for the user-present broadcast
 * after unlock. A broadcast with a null context, intent or action is ignored.
 */
package sg.vallavio.app.common;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {

	final RadioactiveActivity activity;

	ScreenStateReceiver(final RadioactiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (intent != null && context != null && intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				final KeyguardManager keyguardManager = (KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE);
				if (!keyguardManager.inKeyguardRestrictedInputMode()) {
					activity.screenOn = true;
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				activity.screenOn = false;
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				activity.screenOn = true;
			}
		}
	}
}
