package sg.vallavio.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callable methods on client point from service 
 */
public interface RadioactiveCallback extends IInterface {	
	/** Passes the name of a ServiceError to the client **/
	public void onServiceError(String msg) throws RemoteException;
	public void onFileRequested(String path, boolean failed) throws RemoteException;
	/** Called by the service to report stream stopped **/
	public void onStreamStopped() throws RemoteException;
	/** Sync Client with Service that station selected on service and is buffering **/
	public void onStationSelected(byte[] station) throws RemoteException;
	/** Sync Client with Service on buffering state, station and track **/
	public void onStateSync(boolean buffering, byte[] station, byte[] track)
			throws RemoteException;
	/** Call from service to update the client's buffer value **/
	public void onPlaybackState(int bufferPercent) throws RemoteException;
	/** Call from service to notify client stream has ended **/
	public void onStreamEnded() throws RemoteException;
	/**Call from service to pass the serialized track to the client **/
	public void onTrackLoaded(byte[] track) throws RemoteException;
	/**Call from service to pass an updated serialized station to the client **/
	public void onStationUpdated(byte[] station) throws RemoteException;
	/**Call from service to update client information (status, message) **/
	public void onStatus(int status, String message) throws RemoteException;
}
