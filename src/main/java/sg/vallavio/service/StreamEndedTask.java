/*
 * Runnable holding a RadioactiveServiceClient; its run walks the owner's listener set.
 */
package sg.vallavio.service;

final class StreamEndedTask implements Runnable {

	final RadioactiveServiceClient owner;

	StreamEndedTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		for (Object listener : owner.getListeners()) {
		}
	}

}
