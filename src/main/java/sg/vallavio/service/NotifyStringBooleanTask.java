package sg.vallavio.service;

import java.util.Set;

/**
 * Delivers one named boolean event to every listener of the owner. Each element must be a
 * PlaybackListener, or the loop throws ClassCastException.
 */
final class NotifyStringBooleanTask implements Runnable {

	final RadioactiveServiceClient owner;
	private final String name;
	private final boolean flag;

	NotifyStringBooleanTask(RadioactiveServiceClient owner, String name, boolean flag) {
		this.owner = owner;
		this.name = name;
		this.flag = flag;
	}

	@Override
	public final void run() {
		for (PlaybackListener l : (Set<PlaybackListener>) owner.getListeners())
			l.onEvent(this.name, this.flag);
	}

}
