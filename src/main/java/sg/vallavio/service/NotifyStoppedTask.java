/*
 * Calls onStopped on each listener in the owner's set; it carries no data and reads no state.
 */
package sg.vallavio.service;

import java.util.Set;

final class NotifyStoppedTask implements Runnable {

	final RadioactiveServiceClient owner;

	NotifyStoppedTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		for (PlaybackListener l : (Set<PlaybackListener>) owner.getListeners())
			l.onStopped();
	}

}
