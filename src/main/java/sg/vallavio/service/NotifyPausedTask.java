/*
 * Calls onPaused on each listener in the owner's set; it carries no data and reads no state.
 */
package sg.vallavio.service;

import java.util.Set;

final class NotifyPausedTask implements Runnable {

	final RadioactiveServiceClient owner;

	NotifyPausedTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		for (PlaybackListener l : (Set<PlaybackListener>) owner.getListeners())
			l.onPaused();
	}

}
