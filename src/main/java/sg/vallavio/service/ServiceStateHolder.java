/*
 * Holds the client's last known playback state: track, station, buffer percentage, buffering flag
 * and last status. Each setter stores its value under the object's lock and then, outside the
 * lock, notifies an optional StateListener that is held weakly, so a collected listener is simply
 * skipped. Getters read the fields without locking.
 */
package sg.vallavio.service;

import java.lang.ref.WeakReference;

import sg.vallavio.audio.Station;
import sg.vallavio.audio.Track;

public final class ServiceStateHolder {
	/**
	 * Weak, so the holder never keeps a listener alive; RadioactiveServiceClient passes null,
	 * which turns every notification into a no-op.
	 */
	private final WeakReference listenerRef;
	
	private Track currentTrack = null; 
	private Station currentStation = null;
	private int bufferPercent = 0;
	private boolean buffering = false;
	/**
	 * Starts as code 0 with no message, so getStatus never returns null.
	 */
	private StatusInfo lastStatus = new StatusInfo(0, null);
	
	public ServiceStateHolder(StateListener listener) {
		super();
		this.listenerRef = new WeakReference(listener);
	}
	
	public final Track getCurrentTrack() {
		return currentTrack;
	}
	
	public final void setBufferPercent(int bufferPercent) {
		synchronized(this) {
			this.bufferPercent = bufferPercent;
		}		
		// Buffer percentage changes are stored, but no listener method is called for them.
		StateListener listener = (StateListener) this.listenerRef.get();
		if(listener != null) {
			int current = this.bufferPercent;
		}
	}
	
	public final void setStatus(int status, String error) {
		synchronized(this) {
			// Code and message are replaced together as one StatusInfo, so a reader never pairs a
			// code with another call's message.
			this.lastStatus = new StatusInfo(status, error);
		}		
		StateListener listener = (StateListener) this.listenerRef.get();
		// Called after the lock is released, so listener code runs without holding the holder's
		// lock.
		if(listener != null)
			listener.onStatusChanged(status, error);
	}
	
	public final void setCurrentTrack(Track track) {
		synchronized(this) {
			this.currentTrack = track;
		}		
		StateListener listener = (StateListener) this.listenerRef.get();
		if(listener != null)
			listener.onTrackChanged(track);
	}
	
	public final void setCurrentStation(Station station) {
		synchronized(this) {
			this.currentStation = station;
		}		
		StateListener listener = (StateListener) this.listenerRef.get();
		if(listener != null)
			listener.onCurrentStationChanged(station);
	}
	
	public final void setBuffering(boolean buffering) {
		synchronized(this) {
			this.buffering = buffering;
		}		
		StateListener listener = (StateListener) this.listenerRef.get();
		if(listener != null) 
			listener.onBufferingChanged(buffering);
	}
	
	public final Station getCurrentStation() {
		return currentStation;
	}

	public final int getBufferPercent() {
		return bufferPercent;
	}
	
	public final boolean isBuffering() {
		return buffering;
	}
	
	public final StatusInfo getStatus() {
		return this.lastStatus;
	}
}
