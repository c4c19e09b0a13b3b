package sg.vallavio.core;

/**
 * Outcome of an HTTP request: its status code (0 when no answer came) and body.
 */
public final class FetchResult {
	private final int statusCode;
	private final String body;

	FetchResult(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	/** True for an HTTP 2xx answer. */
	public boolean isSuccess() {
		return statusCode >= 200 && statusCode < 300;
	}

	/** The body as UTF-8 text; null when the request failed. */
	public String getBody() {
		return body;
	}
}
