package sg.vallavio.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One two-way binder transaction of a proxy: the interface token, the arguments, then the reply's
 * exception.
 */
final class Transaction {
	/** Writes the arguments of one call after the interface token. */
	interface Arguments {
		void write(Parcel data);
	}

	static final Arguments NONE = data -> { };

	private Transaction() {
	}

	/** Sends code with its arguments; returns the reply, read past its exception, to recycle. */
	static Parcel call(IBinder remote, String descriptor, int code, Arguments args) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(descriptor);
			args.write(data);
			remote.transact(code, data, reply, 0);
			reply.readException();
			return reply;
		} catch (RemoteException | RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
	}
}
