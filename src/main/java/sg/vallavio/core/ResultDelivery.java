package sg.vallavio.core;

/**
 * Hands a fetch result to its callback on the handler's thread.
 */
final class ResultDelivery implements Runnable {
	private final CallbackLoadTask owner;
	private final ResultCallback callback;
	private final FetchResult result;

	ResultDelivery(CallbackLoadTask owner, ResultCallback callback, FetchResult result) {
		this.owner = owner;
		this.callback = callback;
		this.result = result;
	}

	public final void run() {
		callback.onResult(result);
	}
}
