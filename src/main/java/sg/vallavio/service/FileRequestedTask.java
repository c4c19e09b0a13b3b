package sg.vallavio.service;

import java.util.Set;

/**
 * Tells every listener of the owner that a requested file is done, and whether it failed. Each
 * element must be a PlaybackListener, or the loop throws ClassCastException.
 */
final class FileRequestedTask implements Runnable {

	final RadioactiveServiceClient owner;
	private final String path;
	private final boolean failed;

	FileRequestedTask(RadioactiveServiceClient owner, String path, boolean failed) {
		this.owner = owner;
		this.path = path;
		this.failed = failed;
	}

	@Override
	public final void run() {
		for (PlaybackListener l : (Set<PlaybackListener>) owner.getListeners())
			l.onEvent(this.path, this.failed);
	}

}
