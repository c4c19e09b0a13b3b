package sg.vallavio.service;

/**
 * A status reported by the service: a string resource id (0 for none) and the text that goes with
 * it.
 */
public final class StatusInfo {
	public final int code;
	public final String message;

	public StatusInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
