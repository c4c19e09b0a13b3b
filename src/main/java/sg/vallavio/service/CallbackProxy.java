package sg.vallavio.service;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Service side of a client callback in another process: writes each callback in the codes and
 * parcel order that CallbackStub reads.
 */
final class CallbackProxy implements RadioactiveCallback {
	private static final String DESCRIPTOR = "sg.vallavio.service.IRadioactiveServiceCallback";
	private final IBinder remote;

	CallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private void send(int code, Transaction.Arguments args) throws RemoteException {
		Transaction.call(remote, DESCRIPTOR, code, args).recycle();
	}

	public void onTitleChanged(String msg) throws RemoteException {
		send(CallbackStub.TRANSACTION_onTitleChanged, data -> data.writeString(msg));
	}

	public void onFileRequested(String path, boolean succ) throws RemoteException {
		send(CallbackStub.TRANSACTION_onFileRequested, data -> {
			data.writeString(path);
			data.writeInt(succ ? 1 : 0);
		});
	}

	public void onStreamStopped() throws RemoteException {
		send(CallbackStub.TRANSACTION_onStreamStopped, Transaction.NONE);
	}

	public void onStationSelected(byte[] station) throws RemoteException {
		send(CallbackStub.TRANSACTION_onStationSelected, data -> data.writeByteArray(station));
	}

	public void onStateSync(boolean buffering, byte[] station, byte[] track) throws RemoteException {
		send(CallbackStub.TRANSACTION_onStateSync, data -> {
			data.writeInt(buffering ? 1 : 0);
			data.writeByteArray(station);
			data.writeByteArray(track);
		});
	}

	public void onPlaybackState(int volume) throws RemoteException {
		send(CallbackStub.TRANSACTION_onPlaybackState, data -> data.writeInt(volume));
	}

	public void onStreamEnded() throws RemoteException {
		send(CallbackStub.TRANSACTION_onStreamEnded, Transaction.NONE);
	}

	public void onStationLoaded(byte[] track) throws RemoteException {
		send(CallbackStub.TRANSACTION_onStationLoaded, data -> data.writeByteArray(track));
	}

	public void onStationUpdated(byte[] station) throws RemoteException {
		send(CallbackStub.TRANSACTION_onStationUpdated, data -> data.writeByteArray(station));
	}

	public void onStatus(int status, String message) throws RemoteException {
		send(CallbackStub.TRANSACTION_onStatus, data -> {
			data.writeInt(status);
			data.writeString(message);
		});
	}
}
