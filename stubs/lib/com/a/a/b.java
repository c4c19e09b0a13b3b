/*
 * Stand-in (stubs/) for the outside analytics SDK the app reaches as com.a.a.b. Not rebuilt: it
 * only records what it is given, so the app's analytics calls run and can be seen.
 */
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class b {
	/** Every call, in order: "start <key>", "end", "mark" or "<event> <params>". */
	public static final List<String> calls = new ArrayList<String>();

	private b() {
	}

	/** Starts a session with the tracker key. */
	public static synchronized void a(Context context, String key) {
		calls.add("start " + key);
	}

	/** Ends the session. */
	public static synchronized void a(Context context) {
		calls.add("end");
	}

	public static synchronized void a() {
		calls.add("mark");
	}

	/** Logs an event with its parameters. */
	public static synchronized void a(String event, Map params) {
		calls.add(event + " " + params);
	}
}
