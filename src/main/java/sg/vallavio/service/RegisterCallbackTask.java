/*
 * Stamps the owner's startTime, then registers the owner as a callback on pendingService. If the
 * remote call fails, it logs the message and treats the service as disconnected by calling
 * onServiceDisconnected(null).
 */
package sg.vallavio.service;

import android.os.RemoteException;
import android.util.Log;

import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.StringUtils;

final class RegisterCallbackTask implements Runnable {

	final RadioactiveServiceClient owner;

	RegisterCallbackTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			this.owner.startTime = System.currentTimeMillis();
			this.owner.pendingService.registerCallback(this.owner);
		} catch (RemoteException ex) {
			Log.e(RadioactiveApp.appId, "Cant register callback : " + StringUtils.nullToEmpty(ex.getMessage()));
			owner.onServiceDisconnected(null);
		}
	}

}
