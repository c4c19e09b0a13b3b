/*
 * Activity-side endpoint of the service binding: it starts and binds the service, keeps the
 * IRadioactiveService handle, and receives service callbacks as a CallbackStub. Each callback
 * first writes the new values into the shared ServiceStateHolder and then posts a task to the
 * activity's handler to pass the change on to the weakly held PlaybackListeners. Outgoing commands
 * call the handle directly, and a null handle surfaces as a NullPointerException that is treated
 * as a disconnect. On connection, the binder is stored in pendingService and a posted
 * RegisterCallbackTask takes over.
 */
package sg.vallavio.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import sg.vallavio.analytics.AnalyticsDispatcher;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;
import sg.vallavio.core.ObjectSerializer;

/** Client side of the {@link RadioactiveService RadioactiveService} binding used by {@link RadioactiveActivity RadioactiveActivity} instances. */
public final class RadioactiveServiceClient extends CallbackStub implements ServiceConnection {
	/**
	 * service is the handle every command uses and is nulled on disconnect; pendingService holds a
	 * freshly connected handle for the posted registration task.
	 */
	protected IRadioactiveService service = null, pendingService = null;
	protected final Handler handler;
	public final RadioactiveActivity activity;
	/**
	 * Listeners are weak keys, so a listener that is garbage collected drops out without
	 * unregistering; the Boolean values are only markers.
	 */
	protected final Map listeners = Collections.synchronizedMap(new WeakHashMap());
	/**
	 * Holds persistent state
	 **/	
	public final ServiceStateHolder state = new ServiceStateHolder(null);	
	
	/**
	 * Used for the connected seconds sent on disconnect; while it is 0, the service is sent 0.
	 */
	protected long startTime = 0;
	private final Context context;
	
	/**Start and bind to service when created**/
	public RadioactiveServiceClient(RadioactiveActivity activity, Handler handler) {
		this.activity = activity;		
		this.handler = handler;
		this.context = RadioactiveApp.instance;

		final Intent rasIntent = new Intent(context, RadioactiveService.class);		
		// Starting the service before binding with flags 0 keeps it running on its own, since this
		// binding neither creates it nor keeps it alive.
		context.startService(rasIntent);
		context.bindService(rasIntent, this, 0);
	}
	
	public final void pushStation(Station station) {
		if (station != null) {
			try {
				// Stations cross the binder as serialized bytes; the service deserializes them and
				// drops a null result.
				service.playStation(ObjectSerializer.serialize(station));
			} catch (NullPointerException e) {
				// A missing handle throws here and is handled like a lost connection, which also
				// posts a paused notification.
				this.onServiceDisconnected(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**Triggers listener notification for state**/
	public final void registerListener(final PlaybackListener listener) {
		// Registration immediately posts a full replay of the stored state for this listener, so
		// it does not wait for the next change.
		this.listeners.put(listener, Boolean.TRUE);
		handler.post(new StateUpdateTask(this, listener));
	}
	
	@Override
	public final void onStationSelected(byte[] stationSer) {		
		this.state.setCurrentStation((Station) ObjectSerializer.deserialize(stationSer));
		// A newly selected station puts the client into buffering until a stop, an end or a sync
		// clears it.
		this.state.setBuffering(true);
		
		// Reads the station back from state, so a null station skips the analytics call.
		final Station station = this.state.getCurrentStation();
		if(station != null) AnalyticsDispatcher.startPlayback(station.name);
		
		handler.post(new StationChangedTask(this));
	}
	
	@Override
	public final void onStationUpdated(byte[] stationSer) {
		this.state.setCurrentStation((Station) ObjectSerializer.deserialize(stationSer));
		
		handler.post(new StationUpdatedTask(this));
	}
	
	@Override
	public final void onTrackLoaded(byte[] trackSer) {		
		this.state.setCurrentTrack(((Track) ObjectSerializer.deserialize(trackSer)));
		
		handler.post(new TrackInfoChangedTask(this));
	}
	
	/**Send state update Message to children**/
	@Override
	public final void onStatus(int status, String errorMessage) {
		// The message is stored with the code and later replayed to new listeners through
		// StateUpdateTask's onError.
		this.state.setStatus(status, errorMessage);
		handler.post(new StatusChangedTask(this));
	}
	
	/**Send state update Message to children**/
	@Override
	public final void onPlaybackState(int bufferPercent) {
		this.state.setBufferPercent(bufferPercent);
		handler.post(new BufferPercentChangedTask(this));
	}

	/**Call from service to notify client stream has been stopped**/
	@Override
	public final void onStreamStopped() {
		// Stopped and ended both clear buffering and stop the analytics session; only the posted
		// task differs.
		this.state.setBuffering(false);
		
		AnalyticsDispatcher.stopPlayback();
		handler.post(new NotifyStoppedTask(this));
	}

	/**Call from service to notify client stream has ended**/
	@Override
	public final void onStreamEnded() {
		this.state.setBuffering(false);
		
		AnalyticsDispatcher.stopPlayback();
		handler.post(new StreamEndedTask(this));
	}

	@Override
	public final void onServiceError(String error) {
		// Errors are not stored in state, so a listener registered later does not see them in its
		// replay.
		handler.post(new ServiceErrorTask(this, error));
	}

	@Override
	public final void onStateSync(boolean buffering, byte[] stationSer,
			byte[] trackSer) {
		// Overwrites track, station and buffering with the service's values in one callback.
		this.state.setCurrentTrack((Track) ObjectSerializer.deserialize(trackSer));
		this.state.setCurrentStation((Station) ObjectSerializer.deserialize(stationSer));
		this.state.setBuffering(buffering);
		
		handler.post(new StateSyncTask(this));
	}
	
	@Override
	public final void onFileRequested(String path, boolean failed) {
		handler.post(new FileRequestedTask(this, path, failed));
	}
	
	public final void trackScreen(String view) {
		if (view != null) {
			try {
				// Analytics is recorded before the service call, so it is kept even when the
				// service cannot be reached.
				AnalyticsDispatcher.trackViewOpened(view);
				service.trackScreen(view);
			} catch (NullPointerException e) {
				this.onServiceDisconnected(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void trackViewWithMeta(String view, final String stationId, final String artist, final String title) {	    
		if (view != null) {
			try {
				AnalyticsDispatcher.trackViewOpenedWithMeta(view, stationId, artist, title);
				service.trackEvent(view, stationId, artist, title);
			} catch (NullPointerException e) {
				this.onServiceDisconnected(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void trackShare(String method, String stationId, String artist, String title) {
		if (method != null) {
			try {
				AnalyticsDispatcher.trackShareMetas(method, stationId, artist, title);
				service.logEvent(method, stationId, artist, title);
			} catch (NullPointerException e) {
				this.onServiceDisconnected(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**Asks the service for a data file; reports it as requested when the service can't be reached**/
	public final void requestFile(String path, boolean allowCached) {
        // On failure, the same callback path as a service reply is used with the flag set to true,
        // so listeners still get an answer; a missing handle also triggers the disconnect
        // handling, while a remote error does not.
        if (path != null) {
            try {
	            	service.requestFile(path, allowCached);
            } catch (final NullPointerException e) {
            	onFileRequested(path, true);
            	onServiceDisconnected(null);
            } catch (RemoteException e) {
            	onFileRequested(path, true);
            }
        }
	}
	
	protected final Set getListeners() {
		// Returns the keys of a fresh copy, so callers iterate a snapshot that later registrations
		// do not change.
		return new WeakHashMap(this.listeners).keySet();
	}

	public final boolean isBound() {
		return (service != null);
	}
	
	/** Unregisters existing service binding and disconnects from service **/
	public final void disconnect() {
		if (service != null) {
			try {								
				// Connected time is sent in whole seconds: 90500 ms since startTime gives 90.
				service.unregisterCallback(this, (startTime != 0 ? (int) (System.currentTimeMillis() - startTime) / 1000 : 0));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		// Unbinds even if the handle was already null, then clears the handle so that later
		// commands take the disconnect path.
		context.unbindService(this);
		service = null;
	}
	
	public final void resumePlayback() {
		try {
			// A null handle counts as a disconnect, and remote errors are only printed, as in
			// stopPlayback.
			service.resume();
		} catch (NullPointerException e) {
			this.onServiceDisconnected(null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public final void stopPlayback() {
		try {
			service.pause();
		} catch (NullPointerException e) {
			this.onServiceDisconnected(null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
		
	/**Received when service binds; registration is handed to the handler**/
	@Override
	public final void onServiceConnected(ComponentName cn, IBinder binder) {
		IRadioactiveService connected;
		if (binder == null) {
			connected = null;
		} else {
			// A service in the same process returns its local object, which is used directly;
			// otherwise calls go through a ServiceProxy.
			IInterface iin = binder.queryLocalInterface("sg.vallavio.service.IRadioactiveService");
			connected = (iin != null && iin instanceof IRadioactiveService) ? (IRadioactiveService) iin : new ServiceProxy(binder);
		}
		// Only pendingService is set here; service keeps its previous value.
		this.pendingService = connected;
		
		handler.post(new RegisterCallbackTask(this));
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Also called locally, with a null name, whenever a command finds no handle; each such
		// call posts another paused notification.
		service = null;
		handler.post(new NotifyPausedTask(this));		
	}
}
