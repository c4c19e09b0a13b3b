package net.oz;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app in Robolectric, which plays the phone, and performs the steps
 * given as arguments (see StartSession).
 */
public final class Start {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("oz.steps", String.join(" ", args).trim().replaceAll("\\s+", "\n"));
		Result result = new JUnitCore().run(StartSession.class);
		for (Failure failure : result.getFailures())
			System.out.println("FAILED: " + failure.getMessage() + "\n" + failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
