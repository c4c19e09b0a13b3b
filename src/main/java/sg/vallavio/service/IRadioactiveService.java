/*
 * Remote interface of the playback service, covering playback commands, the sleep timer, file
 * requests, callback registration, string put and remove, and analytics calls. Station data
 * crosses the boundary as serialized byte arrays. RadioactiveServiceStub maps transaction codes 1
 * through 20 onto these methods in declaration order, so adding or reordering a method must be
 * matched by the codes on both sides.
 */
package sg.vallavio.service;

import android.os.IInterface;
import android.os.RemoteException;

import sg.vallavio.analytics.datacounter.DataUsage;

public interface IRadioactiveService extends IInterface {
	void stop() throws RemoteException;

	void playStation(byte[] data) throws RemoteException;

	void updateStation(byte[] data) throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void setSleepTimer(long timeoutMs) throws RemoteException;

	void cancelSleepTimer() throws RemoteException;

	void requestFile(String url, boolean allowCached) throws RemoteException;

	void downloadFile(String url) throws RemoteException;

	void registerCallback(RadioactiveCallback cb) throws RemoteException;

	/**
	 * connectedSeconds travels after the callback binder in the same transaction.
	 */
	void unregisterCallback(RadioactiveCallback cb, int connectedSeconds) throws RemoteException;

	void putString(String key, String value) throws RemoteException;

	String query(String json) throws RemoteException;

	void refresh() throws RemoteException;

	void removeString(String key) throws RemoteException;

	void trackEvent(String category, String action, String name, String value) throws RemoteException;

	void logEvent(String category, String action, String name, String value) throws RemoteException;

	void setCustomVariable(String name, String value) throws RemoteException;

	void trackScreen(String key) throws RemoteException;

	DataUsage getDataUsage(String screen) throws RemoteException;

}
