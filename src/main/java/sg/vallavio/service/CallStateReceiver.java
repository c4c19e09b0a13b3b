package sg.vallavio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the stream when an outgoing call starts or airplane mode is switched on; the service
 * remembers whether it was playing.
 */
final class CallStateReceiver extends BroadcastReceiver {
	final RadioactiveService service;

	CallStateReceiver(RadioactiveService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()) || intent.getBooleanExtra("state", false))
			service.interruptPlayback();
	}
}
