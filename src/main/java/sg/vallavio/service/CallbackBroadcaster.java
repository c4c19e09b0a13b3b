/*
 * Fans service events out to every remote RadioactiveCallback held in a RemoteCallbackList, with
 * one method per event kind. Each broadcast calls beginBroadcast, invokes every item, then calls
 * finishBroadcast. All public methods are synchronized on this object, so a broadcast cannot start
 * while another broadcast or a registration is running. Station and Track values are serialized to
 * bytes once per broadcast, and the same array goes to every callback. A RemoteException from one
 * callback is printed and the loop carries on. Registrations that arrive before activate are
 * queued and registered there.
 */
package sg.vallavio.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.ObjectSerializer;
import sg.vallavio.core.StringUtils;

public final class CallbackBroadcaster {

	/**
	 * beginBroadcast returns a snapshot count, and getBroadcastItem is valid only between that
	 * call and finishBroadcast.
	 */
	protected final RemoteCallbackList callbacks = new RemoteCallbackList();
	/**
	 * Rises only when register returns true and falls only when unregister returns true, so a
	 * callback registered twice is counted once.
	 */
	protected int listenerCount = 0;
	/**
	 * Stays false until activate; while it is false, registerCallback only queues.
	 */
	private boolean ready = false;
	/**
	 * May hold the same callback twice, but the second register call in activate returns false, so
	 * that entry is neither counted nor synced.
	 */
	private final ArrayList pendingCallbacks = new ArrayList();

	public final int getListenerCount() {
		return this.listenerCount;
	}

	public final synchronized void broadcastBufferPercent(int bufferPercent) {
		int N = this.callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				RadioactiveCallback broadcastItem = (RadioactiveCallback) this.callbacks
						.getBroadcastItem(i);
				// The buffer percent is delivered through onPlaybackState.
				broadcastItem.onPlaybackState(bufferPercent);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		this.callbacks.finishBroadcast();
	}

	public final synchronized void broadcastError(int level, String msg) {
		int N = this.callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				RadioactiveCallback broadcastItem = (RadioactiveCallback) this.callbacks
						.getBroadcastItem(i);
				// A null message goes out as an empty string, so callers that pass no text still
				// reach callbacks.
				broadcastItem.onStatus(level, StringUtils.nullToEmpty(msg));
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		this.callbacks.finishBroadcast();
	}

	public final synchronized void broadcastFileRequested(String url, boolean failed) {
		int n = callbacks.beginBroadcast();
		// Collects callbacks that threw something other than RemoteException; they are
		// unregistered only after finishBroadcast, so the loop works over an unchanged snapshot.
		ArrayList items = new ArrayList();
		for (int i = 0; i < n; i++) {
			RadioactiveCallback broadcastItem = (RadioactiveCallback) this.callbacks.getBroadcastItem(i);
			try {
				broadcastItem.onFileRequested(url, failed);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				items.add(broadcastItem);
			}
		}
		this.callbacks.finishBroadcast();
		// drop callbacks that failed with anything other than a RemoteException
		if (!items.isEmpty())
			for (Object o : items)
				this.unregisterCallback((RadioactiveCallback) o);
	}

	public final synchronized void broadcastTrackInfo(Track coverInfo) {
		int N = this.callbacks.beginBroadcast();
		byte b[] = ObjectSerializer.serialize(coverInfo);
		for (int i = 0; i < N; i++) {
			try {
				RadioactiveCallback broadcastItem = (RadioactiveCallback) this.callbacks
						.getBroadcastItem(i);
				broadcastItem.onTrackLoaded(b);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		this.callbacks.finishBroadcast();
	}

	public final synchronized void broadcastStationUpdated(Station s) {
		byte b[] = ObjectSerializer.serialize(s);
		int N = this.callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				RadioactiveCallback broadcastItem = (RadioactiveCallback) this.callbacks
						.getBroadcastItem(i);
				broadcastItem.onStationUpdated(b);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		this.callbacks.finishBroadcast();
	}

	/**
	 * Null callbacks are ignored, and before activate the callback is only queued, with no sync.
	 * After activate the sync runs even when register returned false because the callback was
	 * already present. A RemoteException from that sync propagates to the caller.
	 */
	public final synchronized void registerCallback(RadioactiveCallback cb, boolean paused,
			Station s, Track t) throws RemoteException {
		if (cb == null)
			return;
		if (!this.ready) {
			this.pendingCallbacks.add(cb);
		} else {
			if (this.callbacks.register(cb)) {
				Log.i(RadioactiveApp.appId, "Register callback : " + cb);
				this.listenerCount++;
			}
			cb.onStateSync(paused, ObjectSerializer.serialize(s), ObjectSerializer.serialize(t));
		}
	}

	public final synchronized void broadcastServiceError(ServiceError serviceState) {
		int N = this.callbacks.beginBroadcast();
		String msg = serviceState.toString();
		for (int i = 0; i < N; i++) {
			try {
				RadioactiveCallback broadcastItem = (RadioactiveCallback) this.callbacks
						.getBroadcastItem(i);
				broadcastItem.onServiceError(msg);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		this.callbacks.finishBroadcast();
	}

	/**
	 * Also removes one queued occurrence, so a callback unregistered before activate is never
	 * registered later.
	 */
	public final synchronized void unregisterCallback(RadioactiveCallback callback) {
		this.pendingCallbacks.remove(callback);
		if (callback != null && this.callbacks.unregister(callback)) {
			Log.i(RadioactiveApp.appId, "Unregister callback : " + callback);
			this.listenerCount--;
		}
	}

	/**
	 * Runs only once; later calls return at once. Queued callbacks are synced with paused set to
	 * false and empty station and track arrays, since no state was supplied when they were queued.
	 * If one sync throws, the rest are still tried, and that callback stays registered and
	 * counted.
	 */
	public final synchronized void activate() {
		if (this.ready)
			return;
		this.ready = true;
		byte[] b = new byte[0];
		byte[] t = new byte[0];
		Iterator<RadioactiveCallback> it = this.pendingCallbacks.iterator();
		while (it.hasNext()) {
			RadioactiveCallback pend = it.next();
			try {
				if (this.callbacks.register(pend)) {
					Log.i(RadioactiveApp.appId, "Register callback : " + pend);
					listenerCount++;
					pend.onStateSync(false, b, t);
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		// Cleared only after the loop, so every queued entry has been attempted.
		pendingCallbacks.clear();
	}

	public final synchronized void broadcastStationSelected(Station s) {
		byte b[] = ObjectSerializer.serialize(s);
		int N = this.callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				RadioactiveCallback broadcastItem = (RadioactiveCallback) this.callbacks.getBroadcastItem(i);
				broadcastItem.onStationSelected(b);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		this.callbacks.finishBroadcast();
	}

	public final synchronized void broadcastStreamEnded() {
		int N = this.callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				RadioactiveCallback broadcastItem = (RadioactiveCallback) this.callbacks.getBroadcastItem(i);
				broadcastItem.onStreamEnded();
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		this.callbacks.finishBroadcast();
	}

	public final synchronized void broadcastStopped() {
		int N = this.callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				RadioactiveCallback broadcastItem = (RadioactiveCallback) this.callbacks
						.getBroadcastItem(i);
				broadcastItem.onStreamStopped();
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
		this.callbacks.finishBroadcast();
	}

}
