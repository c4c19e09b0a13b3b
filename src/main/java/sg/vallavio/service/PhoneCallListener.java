package sg.vallavio.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Stops the stream when a call rings, and resumes it when the phone is idle again if it was
 * playing. An outgoing call goes off-hook after CallStateReceiver has stopped the stream.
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
				service.resumePlayback();
		} else if (lastState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_RINGING) {
			service.interruptPlayback();
		}
		lastState = state;
	}
}
