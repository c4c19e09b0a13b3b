package net.oz;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * One run of the app for the start command. Steps are separated by spaces: tap:ID, row:LIST_ID:N,
 * type:ID:TEXT (a + types a space; no ID types into the dialog), drag:ID:X1:Y1:X2:Y2..., back,
 * answer:ok|cancel|neutral, browser (follows the page the app opened back into the app),
 * call:ring|answer|end|out (the phone's calls), restart (the app closed and started again), wait:MS;
 * a first argument --no-network starts without a network. After the start and each step it prints what
 * the screen shows and writes target/start/step-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {
	@Test
	public void run() throws Exception {
		String[] steps = System.getProperty("oz.steps", "").isEmpty() ? new String[0] : System.getProperty("oz.steps").split("\n");
		boolean network = steps.length == 0 || !steps[0].equals("--no-network");
		Host host = Host.start(network);
		try {
			report(host, 0, network ? "start" : "start without network");
			for (int i = network ? 0 : 1; i < steps.length; i++) {
				String[] step = steps[i].split(":");
				switch (step[0]) {
				case "tap": host.tap(step[1]); break;
				case "row": host.tapRow(step[1], Integer.parseInt(step[2])); break;
				case "type": host.type(step[1], steps[i].substring(step[0].length() + step[1].length() + 2).replace('+', ' ')); break;
				case "back": host.back(); break;
				case "call": host.call(step[1]); break;
				case "restart": host.restart(); break;
				case "browser": host.browser(); break;
				case "answer": host.answer(step[1]); break;
				case "wait": host.idle(Long.parseLong(step[1])); break;
				case "drag":
					float[] points = new float[step.length - 2];
					for (int p = 0; p < points.length; p++)
						points[p] = Float.parseFloat(step[p + 2]);
					host.drag(step[1], points);
					break;
				default: throw new IllegalArgumentException("unknown step " + steps[i]);
				}
				report(host, i + 1, steps[i]);
			}
		} finally {
			host.stop();
		}
	}

	private static void report(Host host, int n, String step) throws Exception {
		File png = new File("target/start/step-" + n + ".png");
		host.screenshot(png);
		System.out.println("== " + n + " " + step + (host.activity.isFinishing() ? " (the app has closed)" : "") + "\n" + host.describe()
				+ "  screenshot: " + png);
	}
}
