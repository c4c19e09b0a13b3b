package sg.vallavio.service;

import java.util.Set;

/**
 * Reads the buffer percent once, so every listener's onBufferPercentChanged receives the same
 * value.
 */
final class BufferPercentChangedTask implements Runnable {

	final RadioactiveServiceClient owner;

	BufferPercentChangedTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		int p = owner.state.getBufferPercent();
		for (PlaybackListener l : (Set<PlaybackListener>) owner.getListeners())
			l.onBufferPercentChanged(p);
	}

}
