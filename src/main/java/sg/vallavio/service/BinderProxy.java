package sg.vallavio.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface in another process: each call is one two-way transaction of
 * the interface token, the arguments, then the reply's exception.
 */
abstract class BinderProxy {
	private final IBinder remote;
	private final String descriptor;

	BinderProxy(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	public IBinder asBinder() {
		return remote;
	}

	/** A parcel for the arguments of one call, with the interface token written. */
	final Parcel data() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		return data;
	}

	/** The arguments of a call that takes only strings. */
	final Parcel strings(String... values) {
		Parcel data = data();
		for (String value : values) {
			data.writeString(value);
		}
		return data;
	}

	/** The arguments of a call that takes one byte array. */
	final Parcel bytes(byte[] bytes) {
		Parcel data = data();
		data.writeByteArray(bytes);
		return data;
	}

	/** Sends code with the arguments in data and recycles both parcels. */
	final void send(int code, Parcel data) throws RemoteException {
		call(code, data).recycle();
	}

	/** Sends code with the arguments in data; returns the reply, read past its exception, to recycle. */
	final Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
			return reply;
		} catch (RemoteException e) {
			reply.recycle();
			throw e;
		} catch (RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
	}
}
