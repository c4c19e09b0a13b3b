package sg.vallavio.app.data;

/**
 * A parsed server document; load parses it again on every call.
 */
public interface ApiResult {
	Object load();
}
