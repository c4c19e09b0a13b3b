package sg.vallavio.app.common;

/**
 * Item listener that also receives status updates as an integer code with a message.
 */
public interface StatusCallback extends ItemListener {
	public void onStatus(int status, String msg);
}
