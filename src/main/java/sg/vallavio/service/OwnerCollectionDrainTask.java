package sg.vallavio.service;

final class OwnerCollectionDrainTask implements Runnable {

	final RadioactiveServiceClient owner;

	OwnerCollectionDrainTask(RadioactiveServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		for (Object listener : owner.getListeners()) {
		}
	}

}
