/*
 * Client-side proxy that turns each IRadioactiveService call into one transaction on the remote
 * binder. Each method builds a Parcel with data(), strings() or bytes() from BinderProxy, appends
 * any extra arguments, and hands it to send() with a fixed code. The two methods that return a
 * value use call() and read the reply parcel, then recycle it. Both sides must agree on the code
 * and on the order of every write.
 */
package sg.vallavio.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import sg.vallavio.analytics.datacounter.DataUsage;

/**
 * Client side of IRadioactiveService in another process: writes each call in the codes and parcel
 * order that RadioactiveServiceStub reads.
 */
final class ServiceProxy extends BinderProxy implements IRadioactiveService {
	ServiceProxy(IBinder remote) {
		super(remote, "sg.vallavio.service.IRadioactiveService");
	}

	/**
	 * Codes run from 1 to 20, one per method. Renumbering one here without matching the stub would
	 * route calls to a different method there.
	 */
	public void stop() throws RemoteException { send(1, data()); }
	public void playStation(byte[] bytes) throws RemoteException { send(2, bytes(bytes)); }
	public void updateStation(byte[] bytes) throws RemoteException { send(3, bytes(bytes)); }
	public void pause() throws RemoteException { send(4, data()); }
	public void resume() throws RemoteException { send(5, data()); }

	public void setSleepTimer(long timeoutMs) throws RemoteException {
		Parcel data = data();
		data.writeLong(timeoutMs);
		send(6, data);
	}

	public void cancelSleepTimer() throws RemoteException { send(7, data()); }

	public void requestFile(String url, boolean allowCached) throws RemoteException {
		Parcel data = strings(url);
		// The boolean goes as an int, 1 or 0, after the url, so the reader must take the string
		// first.
		data.writeInt(allowCached ? 1 : 0);
		send(8, data);
	}

	public void downloadFile(String url) throws RemoteException { send(9, strings(url)); }

	public void registerCallback(RadioactiveCallback cb) throws RemoteException {
		Parcel data = data();
		// A null callback is still written, as a null binder, so the parcel has the same shape
		// either way.
		data.writeStrongBinder(cb != null ? cb.asBinder() : null);
		send(10, data);
	}

	public void unregisterCallback(RadioactiveCallback cb, int connectedSeconds) throws RemoteException {
		Parcel data = data();
		data.writeStrongBinder(cb != null ? cb.asBinder() : null);
		// The seconds count follows the binder, and the reader must keep that order.
		data.writeInt(connectedSeconds);
		send(11, data);
	}

	public void putString(String key, String value) throws RemoteException { send(12, strings(key, value)); }

	public String query(String json) throws RemoteException {
		Parcel reply = call(13, strings(json));
		try {
			// The reply holds just the result string. The finally recycles the reply even when
			// reading it throws.
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	public void refresh() throws RemoteException { send(14, data()); }
	public void removeString(String key) throws RemoteException { send(15, strings(key)); }
	/**
	 * trackEvent and logEvent write the same four strings in the same order. Only the code, 16 or
	 * 17, tells them apart.
	 */
	public void trackEvent(String category, String action, String name, String value) throws RemoteException { send(16, strings(category, action, name, value)); }
	public void logEvent(String category, String action, String name, String value) throws RemoteException { send(17, strings(category, action, name, value)); }
	public void setCustomVariable(String name, String value) throws RemoteException { send(18, strings(name, value)); }
	public void trackScreen(String key) throws RemoteException { send(19, strings(key)); }

	public DataUsage getDataUsage(String screen) throws RemoteException {
		Parcel reply = call(20, strings(screen));
		try {
			// A leading int says whether a DataUsage follows. 0 gives null; any other value means
			// its fields come next, read by DataUsage.CREATOR.
			return reply.readInt() != 0 ? (DataUsage) DataUsage.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
		}
	}
}
