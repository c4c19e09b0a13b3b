package sg.vallavio.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Stops the stream when a call rings or is answered, and resumes it when the phone is idle again
 * if it was playing.
 */
final class PhoneCallListener extends PhoneStateListener {
	final RadioactiveService service;
	private int lastState = TelephonyManager.CALL_STATE_IDLE;

	PhoneCallListener(RadioactiveService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (lastState != TelephonyManager.CALL_STATE_IDLE)
				service.pausePlayback();
		} else if (lastState == TelephonyManager.CALL_STATE_IDLE) {
			service.updatePlayingState();
		}
		lastState = state;
	}
}
