/*
 * Sends each client callback as one binder transaction to another process. The argument parcels
 * come from BinderProxy's helpers, and send recycles them and rethrows an exception the reply
 * carries. Codes, argument order and the descriptor must match what CallbackStub reads, or the
 * client reads the wrong values.
 */
package sg.vallavio.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of a client callback in another process: writes each callback in the codes and
 * parcel order that CallbackStub reads.
 */
final class CallbackProxy extends BinderProxy implements RadioactiveCallback {
	CallbackProxy(IBinder remote) {
		// Written as the interface token of every call; the receiving side checks it against its
		// own descriptor.
		super(remote, "sg.vallavio.service.IRadioactiveServiceCallback");
	}

	public void onServiceError(String msg) throws RemoteException {
		send(CallbackStub.TRANSACTION_onServiceError, strings(msg));
	}

	public void onFileRequested(String path, boolean failed) throws RemoteException {
		Parcel data = strings(path);
		// Booleans travel as int, 1 for true and 0 for false.
		data.writeInt(failed ? 1 : 0);
		send(CallbackStub.TRANSACTION_onFileRequested, data);
	}

	public void onStreamStopped() throws RemoteException {
		// Calls without arguments send only the interface token.
		send(CallbackStub.TRANSACTION_onStreamStopped, data());
	}

	public void onStationSelected(byte[] station) throws RemoteException {
		send(CallbackStub.TRANSACTION_onStationSelected, bytes(station));
	}

	public void onStateSync(boolean buffering, byte[] station, byte[] track) throws RemoteException {
		// Written as buffering, station, track; the reader must take them in this order.
		Parcel data = data();
		data.writeInt(buffering ? 1 : 0);
		data.writeByteArray(station);
		data.writeByteArray(track);
		send(CallbackStub.TRANSACTION_onStateSync, data);
	}

	public void onPlaybackState(int bufferPercent) throws RemoteException {
		Parcel data = data();
		data.writeInt(bufferPercent);
		send(CallbackStub.TRANSACTION_onPlaybackState, data);
	}

	public void onStreamEnded() throws RemoteException {
		send(CallbackStub.TRANSACTION_onStreamEnded, data());
	}

	public void onTrackLoaded(byte[] track) throws RemoteException {
		send(CallbackStub.TRANSACTION_onTrackLoaded, bytes(track));
	}

	public void onStationUpdated(byte[] station) throws RemoteException {
		send(CallbackStub.TRANSACTION_onStationUpdated, bytes(station));
	}

	public void onStatus(int status, String message) throws RemoteException {
		Parcel data = data();
		// The int goes before the string, the order the receiver reads them.
		data.writeInt(status);
		data.writeString(message);
		send(CallbackStub.TRANSACTION_onStatus, data);
	}
}
