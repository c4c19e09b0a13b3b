/*
 * Stand-in (stubs/) for the retired Google Analytics SDK's tracker. Not rebuilt: it only records
 * what it is given, so the app's analytics calls run and can be seen.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	/** Every hit, in order. */
	public final List<String> hits = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public synchronized void start(String accountId, Context context) {
		hits.add("start " + accountId);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		hits.add("event " + category + " " + action + " " + label + " " + value);
	}

	public synchronized void trackPageView(String page) {
		hits.add("page " + page);
	}

	public synchronized void setCustomVar(int index, String name, String value) {
		hits.add("var " + index + " " + name + " " + value);
	}

	public synchronized void dispatch() {
		hits.add("dispatch");
	}
}
