/*
 * Turns the state name back into a ServiceError with valueOf and hands it to the owner's activity,
 * if one is set; an unknown name throws IllegalArgumentException.
 */
package sg.vallavio.service;

final class ServiceErrorTask implements Runnable {

	final RadioactiveServiceClient owner;
	private final String newState;

	ServiceErrorTask(RadioactiveServiceClient owner, String state) {
		this.owner = owner;
		this.newState = state;
	}

	@Override
	public final void run() {
		if (this.owner.activity != null)
			this.owner.activity.onServiceError(ServiceError.valueOf(this.newState));
	}

}
