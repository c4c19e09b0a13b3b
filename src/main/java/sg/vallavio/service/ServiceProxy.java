package sg.vallavio.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import sg.vallavio.analytics.datacounter.DataUsage;

/**
 * Client side of IRadioactiveService in another process: writes each call in the codes and parcel
 * order that RadioactiveServiceStub reads.
 */
final class ServiceProxy implements IRadioactiveService {
	private static final String DESCRIPTOR = "sg.vallavio.service.IRadioactiveService";
	private final IBinder remote;

	ServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private Parcel call(int code, Transaction.Arguments args) throws RemoteException {
		return Transaction.call(remote, DESCRIPTOR, code, args);
	}

	private void send(int code, Transaction.Arguments args) throws RemoteException {
		call(code, args).recycle();
	}

	private static final Transaction.Arguments NONE = Transaction.NONE;

	public void stop() throws RemoteException { send(1, NONE); }
	public void playStation(byte[] bytes) throws RemoteException { send(2, data -> data.writeByteArray(bytes)); }
	public void updateStation(byte[] bytes) throws RemoteException { send(3, data -> data.writeByteArray(bytes)); }
	public void pause() throws RemoteException { send(4, NONE); }
	public void resume() throws RemoteException { send(5, NONE); }
	public void setSleepTimer(long timeoutMs) throws RemoteException { send(6, data -> data.writeLong(timeoutMs)); }
	public void cancelSleepTimer() throws RemoteException { send(7, NONE); }

	public void requestFile(String url, boolean pollCover) throws RemoteException {
		send(8, data -> {
			data.writeString(url);
			data.writeInt(pollCover ? 1 : 0);
		});
	}

	public void setTitle(String name) throws RemoteException { send(9, data -> data.writeString(name)); }
	public void registerCallback(RadioactiveCallback cb) throws RemoteException { send(10, data -> data.writeStrongBinder(cb != null ? cb.asBinder() : null)); }

	public void updateCallback(RadioactiveCallback cb, int volume) throws RemoteException {
		send(11, data -> {
			data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			data.writeInt(volume);
		});
	}

	public void putString(String key, String value) throws RemoteException { send(12, data -> strings(data, key, value)); }

	public String query(String json) throws RemoteException {
		Parcel reply = call(13, data -> data.writeString(json));
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	public void refresh() throws RemoteException { send(14, NONE); }
	public void removeString(String key) throws RemoteException { send(15, data -> data.writeString(key)); }
	public void trackEvent(String category, String action, String name, String value) throws RemoteException { send(16, data -> strings(data, category, action, name, value)); }
	public void logEvent(String category, String action, String name, String value) throws RemoteException { send(17, data -> strings(data, category, action, name, value)); }
	public void setCustomVariable(String name, String value) throws RemoteException { send(18, data -> strings(data, name, value)); }
	public void trackScreen(String key) throws RemoteException { send(19, data -> data.writeString(key)); }

	private static void strings(Parcel data, String... values) {
		for (String value : values) {
			data.writeString(value);
		}
	}

	public DataUsage getDataUsage(String screen) throws RemoteException {
		Parcel reply = call(20, data -> data.writeString(screen));
		try {
			return reply.readInt() != 0 ? (DataUsage) DataUsage.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
		}
	}
}
