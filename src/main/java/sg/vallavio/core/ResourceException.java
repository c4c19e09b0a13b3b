/*
 * Checked exception that carries a MessageKey instead of message text, exposed as
 * stringMessageResId.
 */
package sg.vallavio.core;

import sg.vallavio.app.common.MessageKey;

public class ResourceException extends Exception {
	private static final long serialVersionUID = -6729633235147324043L;

	public ResourceException(MessageKey key) {
		this.stringMessageResId = key;
	}

	public final MessageKey stringMessageResId;
}
