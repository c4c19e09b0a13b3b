/*
 * Stand-in (stubs/) for the retired Facebook SDK's DialogError: the sign-in dialog failed.
 */
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
