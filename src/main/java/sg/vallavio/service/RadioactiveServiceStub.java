/*
 * Server side of IRadioactiveService: onTransact decodes each incoming binder transaction and
 * calls the matching abstract method implemented by a subclass. Every numbered case checks the
 * interface token first and reads arguments in the exact order the caller wrote them. It then
 * calls the method and writes the no-exception header before any return value. Codes not listed go
 * to Binder's default handling.
 */
package sg.vallavio.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import sg.vallavio.analytics.datacounter.DataUsage;

public abstract class RadioactiveServiceStub extends Binder implements IRadioactiveService {

	/**
	 * Registers this object under the descriptor, so a caller in the same process gets it back
	 * from queryLocalInterface and skips parceling.
	 */
	public RadioactiveServiceStub() {
		attachInterface(this, "sg.vallavio.service.IRadioactiveService");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers the descriptor query with the same string that enforceInterface checks.
		case INTERFACE_TRANSACTION: {
			reply.writeString("sg.vallavio.service.IRadioactiveService");
			return true;
		}

		case 1: {
			// enforceInterface throws SecurityException when the token does not match the
			// descriptor.
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			this.stop();
			reply.writeNoException();
			return true;
		}

		case 2: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			byte[] bytes = data.createByteArray();
			this.playStation(bytes);
			reply.writeNoException();
			return true;
		}

		case 3: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			byte[] bytes = data.createByteArray();
			this.updateStation(bytes);
			reply.writeNoException();
			return true;
		}

		case 4: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			this.pause();
			reply.writeNoException();
			return true;
		}

		case 5: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			this.resume();
			reply.writeNoException();
			return true;
		}

		case 6: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			this.setSleepTimer(data.readLong());
			reply.writeNoException();
			return true;
		}

		case 7: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			this.cancelSleepTimer();
			reply.writeNoException();
			return true;
		}

		case 8: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			String url = data.readString();
			// The boolean arrives as an int, and any nonzero value means true.
			this.requestFile(url, data.readInt() != 0);
			reply.writeNoException();
			return true;
		}

		case 9: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			String url = data.readString();
			this.downloadFile(url);
			reply.writeNoException();
			return true;
		}

		case 10: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			// The raw binder is wrapped by CallbackStub.asInterface before registration.
			this.registerCallback(CallbackStub
					.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}

		case 11: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			// Reads the binder first, then the int, matching the parameter order.
			this.unregisterCallback(CallbackStub.asInterface(data.readStrongBinder()),
					data.readInt());
			reply.writeNoException();
			return true;
		}

		case 12: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			// The key is read into a local first, so it comes off the parcel before the value.
			String key = data.readString();
			this.putString(key, data.readString());
			reply.writeNoException();
			return true;
		}

		case 13: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			String request = data.readString();
			String result = this.query(request);
			// The header must precede the result, because the caller reads them in that order.
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}

		case 14: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			this.refresh();
			reply.writeNoException();
			return true;
		}

		case 15: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			String key = data.readString();
			this.removeString(key);
			reply.writeNoException();
			return true;
		}

		case 16: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			// The four strings are read in parameter order; reordering these reads would swap the
			// arguments.
			String category = data.readString();
			String action = data.readString();
			String name = data.readString();
			String value = data.readString();
			this.trackEvent(category, action, name, value);
			reply.writeNoException();
			return true;
		}

		case 17: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			String category = data.readString();
			String action = data.readString();
			String name = data.readString();
			String value = data.readString();
			this.logEvent(category, action, name, value);
			reply.writeNoException();
			return true;
		}

		case 18: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			String name = data.readString();
			String value = data.readString();
			this.setCustomVariable(name, value);
			reply.writeNoException();
			return true;
		}

		case 19: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			String key = data.readString();
			this.trackScreen(key);
			reply.writeNoException();
			return true;
		}

		case 20: {
			data.enforceInterface("sg.vallavio.service.IRadioactiveService");
			String screen = data.readString();
			DataUsage usage = this.getDataUsage(screen);
			reply.writeNoException();
			// A 1 or 0 flag tells the caller whether a DataUsage follows; the 1 passed to
			// writeToParcel is PARCELABLE_WRITE_RETURN_VALUE, marking it as a return value.
			if (usage != null) {
				reply.writeInt(1);
				usage.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		}

		default: {
			// Binder handles its own system codes here and returns false for any others.
			return super.onTransact(code, data, reply, flags);
		}
		}
	}

}
