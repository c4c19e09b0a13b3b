package sg.vallavio.service;

import java.util.Set;

/**
 * Reads the buffer percent once, so every listener's onVolumeChanged receives the same value.
 */
final class VolumeChangedTask implements Runnable {

	final RadioactiveServiceClient owner;

	VolumeChangedTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		int p = owner.state.getBufferPercent();
		for (PlaybackListener l : (Set<PlaybackListener>) owner.getListeners())
			l.onVolumeChanged(p);
	}

}
