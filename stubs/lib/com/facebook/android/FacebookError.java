/*
 * Stand-in (stubs/) for the retired Facebook SDK's FacebookError: an error the Graph API answered.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
