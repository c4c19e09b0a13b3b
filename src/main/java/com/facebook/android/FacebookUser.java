package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in Facebook user, from the Graph "me" answer. json keeps that answer, so the user
 * can be stored and read back.
 */
public final class FacebookUser {
	public final JSONObject json;
	public final String id;
	public final String firstName;
	public final String lastName;
	public final String gender;

	public FacebookUser(JSONObject json) throws JSONException {
		this.json = json;
		this.id = json.getString("id");
		this.firstName = json.optString("first_name");
		this.lastName = json.optString("last_name");
		this.gender = json.optString("gender");
	}
}
