/*
 * Reads the status once and passes its code and message to every listener's onError.
 */
package sg.vallavio.service;

import java.util.Set;

final class StatusChangedTask implements Runnable {

	final RadioactiveServiceClient owner;

	StatusChangedTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		StatusInfo si = owner.state.getStatus();
		for (PlaybackListener l : (Set<PlaybackListener>) owner.getListeners())
			l.onError(si.code, si.message);
	}

}
