/*
 * Receiving end of the service-to-client callbacks: a Binder that decodes incoming transactions
 * and dispatches them to the RadioactiveCallback methods that subclasses implement. The static
 * asInterface either returns the local object in-process or wraps a remote binder in a
 * CallbackProxy. Arguments are read positionally from the Parcel, so each case must read them in
 * the order the sending proxy wrote them. Codes not listed here go to Binder.onTransact.
 */
package sg.vallavio.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub extends Binder implements RadioactiveCallback {
	/**
	 * Interface token that both ends must share: enforceInterface rejects parcels written with
	 * another token, and queryLocalInterface finds the local object by it.
	 */
	private static final String DESCRIPTOR = "sg.vallavio.service.IRadioactiveServiceCallback";
	/**
	 * Codes are offsets from FIRST_CALL_TRANSACTION, from onTrackLoaded at 0 up to onServiceError
	 * at 9; each must stay unique and agree with the codes the proxy sends.
	 */
	static final int TRANSACTION_onServiceError = IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int TRANSACTION_onStreamStopped = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_onStationSelected = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_onStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_onStateSync = IBinder.FIRST_CALL_TRANSACTION + 7;
	static final int TRANSACTION_onPlaybackState = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_onStreamEnded = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_onTrackLoaded = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_onStationUpdated = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_onFileRequested = IBinder.FIRST_CALL_TRANSACTION + 8;

	/**
	 * Cast an IBinder object into an IRadioactiveServiceCallback interface, generating a proxy if needed.
	 */
	public static RadioactiveCallback asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy.
		if (obj == null) {
			return null;
		}
		// In the same process this returns the object attached in the constructor, so calls skip
		// parceling; for a remote binder it is null and the binder gets wrapped in a proxy.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);		
		if (iin == null || !(iin instanceof RadioactiveCallback)) {
			return new CallbackProxy(obj);
		} else {
			return (RadioactiveCallback) iin;
		}
	}
	
	public CallbackStub() {
		super();
		// Registers this object under DESCRIPTOR so that queryLocalInterface can hand it to
		// callers in the same process.
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the descriptor query without checking the token first.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_onServiceError: {
			// Every call checks the token first, so a mismatched parcel throws before any argument
			// is read.
			data.enforceInterface(DESCRIPTOR);
			this.onServiceError(data.readString());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onStatus: {
			data.enforceInterface(DESCRIPTOR);
			// Reads the int status first, then the message string.
			this.onStatus(data.readInt(), data.readString());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onPlaybackState: {
			data.enforceInterface(DESCRIPTOR);
			this.onPlaybackState(data.readInt());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onStationUpdated: {
			data.enforceInterface(DESCRIPTOR);
			// Station and track payloads arrive as serialized byte arrays and are passed on
			// undecoded.
			this.onStationUpdated(data.createByteArray());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onStationSelected: {
			data.enforceInterface(DESCRIPTOR);
			this.onStationSelected(data.createByteArray());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onTrackLoaded: {
			data.enforceInterface(DESCRIPTOR);
			this.onTrackLoaded(data.createByteArray());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onStreamStopped: {
			data.enforceInterface(DESCRIPTOR);
			this.onStreamStopped();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onStreamEnded: {
			data.enforceInterface(DESCRIPTOR);
			this.onStreamEnded();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onStateSync: {
			data.enforceInterface(DESCRIPTOR);
			// Booleans travel as ints, with nonzero meaning true, and the station array is read
			// before the track array.
			this.onStateSync(data.readInt() != 0, data.createByteArray(),
					data.createByteArray());
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onFileRequested: {
			data.enforceInterface(DESCRIPTOR);
			// The path is read before the flag; a nonzero int becomes true.
			this.onFileRequested(data.readString(), data.readInt() != 0);
			
			reply.writeNoException();
			return true;
		}
		}
		// Any unrecognised code falls back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
