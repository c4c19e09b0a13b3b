package net.oz;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.oz.stubs.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.service.RadioactiveService;

/**
 * The host's part, for tests and the start command: what Android does for the app on a phone,
 * and a user's hands and eyes. It starts the stub server, creates and binds the service as the
 * app starts it, creates the launcher activity and lets it load.
 */
public final class Host {
	/**
	 * One server for all hosts of a test run, because libraries such as twitter4j keep the proxy
	 * settings they saw first; each host starts it afresh.
	 */
	private static StubServer shared;
	public final StubServer server;
	public final ServiceController<RadioactiveService> service;
	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	private int toastsSeen = 0;
	/** Every activity the app started, and how many describe has printed. */
	private final List<Intent> started = new ArrayList<>();
	private int startedSeen = 0;
	/** The URL each web view has loaded. */
	private final Map<WebView, String> pagesLoaded = new HashMap<>();

	private Host(boolean network, String... unavailable) throws Exception {
		if (shared == null)
			shared = StubServer.start(new File("stubs/data"));
		server = shared.useAsProxy();
		server.reset(unavailable);
		Application app = RuntimeEnvironment.getApplication();
		// The phone's user grants what the manifest asks for, before the service reads it.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		if (!network)
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The phone's media player plays whatever its URL serves, for as long as 32 kbit/s audio of
		// that size lasts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(length(source) / 4, 0));
		service = Robolectric.buildService(RadioactiveService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioactiveService.class), service.get().onBind(null));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** The size of the media at a data source's URL; 0 when nothing is there. */
	private static int length(DataSource source) {
		try {
			Field url = DataSource.class.getDeclaredField("dataSource");
			url.setAccessible(true);
			return ((HttpURLConnection) new URL((String) url.get(source)).openConnection()).getInputStream().readAllBytes().length;
		} catch (IOException | ReflectiveOperationException e) {
			return 0;
		}
	}

	/**
	 * Starts the app, with the server unable to serve the given paths; with network, waits until
	 * the config is loaded and a station chosen.
	 */
	public static Host start(boolean network, String... unavailable) throws Exception {
		Host host = new Host(network, unavailable);
		if (network)
			host.waitFor(() -> SessionManager.getInstance().userJson != null && SessionManager.getInstance().playingStation != null);
		else
			host.idle(200);
		return host;
	}

	/** Closes the app and starts it again, as after a restart, and waits until a station is chosen. */
	public void restart() throws Exception {
		controller.pause().stop().destroy();
		SessionManager.getInstance().playingStation = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		waitFor(() -> SessionManager.getInstance().playingStation != null);
	}

	public void stop() {
		controller.pause().stop().destroy();
		service.destroy();
	}

	/** Lets ms pass, for the app's threads and its main looper alike. */
	public void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		loadPages(activity.getWindow().getDecorView());
	}

	/**
	 * Plays the web engine of the phone's web views: each new URL a web view was asked to load is
	 * fetched; a page that answers is reported loaded, any other fails to load.
	 */
	private void loadPages(View view) {
		if (view instanceof WebView) {
			WebView web = (WebView) view;
			String url = shadowOf(web).getLastLoadedUrl();
			if (url != null && !url.equals(pagesLoaded.put(web, url))) {
				int status;
				try {
					status = ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
				} catch (IOException e) {
					status = 0;
				}
				if (status / 100 == 2)
					shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
				else
					shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "status " + status, url);
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			loadPages(((ViewGroup) view).getChildAt(i));
	}

	/** Runs the app until the condition holds, or fails after 20 s. */
	public void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
			idle(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out\n" + describe());
	}

	/** The shown view with this id name, on the dialog or the screen. */
	public View view(String idName) {
		int id = RadioactiveApp.instance.getViewId(idName);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View found = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
		if (found == null)
			found = shown(activity.getWindow().getDecorView(), id);
		if (found == null)
			throw new AssertionError("no view " + idName + " is shown");
		return found;
	}

	private static View shown(View view, int id) {
		if (!view.isShown())
			return null;
		if (view.getId() == id)
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps a shown view; a disabled one takes no tap, as under a finger. */
	public void tap(String idName) throws InterruptedException {
		View v = view(idName);
		if (v.isEnabled() && !v.performClick())
			throw new AssertionError(idName + " does not answer a tap");
		idle(200);
	}

	/** Taps a row of a list, grid or gallery. */
	public void tapRow(String listIdName, int position) throws InterruptedException {
		shadowOf((AdapterView<?>) view(listIdName)).performItemClick(position);
		idle(200);
	}

	/** Types into a field; with no id name, into the field of the dialog shown. */
	public void type(String idName, String text) throws InterruptedException {
		View field = idName.isEmpty() ? firstField(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : view(idName);
		((EditText) field).setText(text);
		idle(50);
	}

	private static View firstField(View view) {
		if (view instanceof EditText)
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = firstField(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** Plays the browser: opens the last page the app sent it to and follows the redirect back into the app. */
	public void browser() throws Exception {
		Intent page = null;
		for (Intent intent : startedActivities())
			if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getDataString().startsWith("http"))
				page = intent;
		HttpURLConnection conn = (HttpURLConnection) new URL(page.getDataString()).openConnection();
		conn.setInstanceFollowRedirects(false);
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(conn.getHeaderField("Location"))));
		idle(200);
	}

	/** Every activity the app has started so far. */
	public List<Intent> startedActivities() {
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;)
			started.add(intent);
		return started;
	}

	/** Drags a finger slowly over a view through the given points, in the view's coordinates. */
	public void drag(String idName, float... points) throws InterruptedException {
		View v = view(idName);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= points.length; i += 2) {
			int p = Math.min(i, points.length - 2);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 250, action, points[p], points[p + 1], 0));
			idle(50);
		}
		idle(700);
	}

	/** Turns the player's wheel clockwise by a finger drag along its rim (negative: the other way). */
	public void turnWheel(int degrees) throws InterruptedException {
		int steps = Math.abs(degrees) / 15;
		float[] points = new float[2 * (steps + 1)];
		for (int i = 0; i <= steps; i++) {
			double angle = Math.toRadians(Math.signum(degrees) * 15 * i);
			points[2 * i] = (float) (140 + 120 * Math.sin(angle));
			points[2 * i + 1] = (float) (140 - 120 * Math.cos(angle));
		}
		drag("nav__img_wheel", points);
	}

	/**
	 * Plays the phone's calls: "ring", "answer" and "end" set the call state; "out" is an outgoing
	 * call, its broadcast and then off-hook.
	 */
	public void call(String what) throws InterruptedException {
		if (what.equals("out")) {
			activity.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
			idle(200);
		}
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(what.equals("ring") ? TelephonyManager.CALL_STATE_RINGING
				: what.equals("end") ? TelephonyManager.CALL_STATE_IDLE : TelephonyManager.CALL_STATE_OFFHOOK);
		idle(200);
	}

	public void back() throws InterruptedException {
		activity.onBackPressed();
		idle(200);
	}

	/** Answers the dialog shown: "ok" (positive), "cancel" (negative) or "neutral". */
	public void answer(String button) throws InterruptedException {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button.equals("ok") ? DialogInterface.BUTTON_POSITIVE
				: button.equals("cancel") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(200);
	}

	/** Whether the screen shows this text, as texts() gives it. */
	public boolean shows(String text) {
		return texts().contains(text);
	}

	/** The texts shown on the screen, by view id name. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof WebView)
			texts.add("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add((view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text") + ": " + ((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** What the screen shows now, with the toasts, dialog and activities that came since last time. */
	public String describe() {
		StringBuilder out = new StringBuilder();
		for (String text : texts())
			out.append("  ").append(text).append('\n');
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		if (toastsSeen < toasts.size())
			out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		toastsSeen = toasts.size();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("  dialog:");
			if (dialog instanceof AlertDialog) {
				List<String> dialogTexts = new ArrayList<>();
				collect(dialog.getWindow().getDecorView(), dialogTexts);
				for (String text : dialogTexts)
					out.append(" [").append(text).append(']');
			}
			out.append('\n');
		}
		for (List<Intent> all = startedActivities(); startedSeen < all.size(); startedSeen++)
			out.append("  started: ").append(all.get(startedSeen).getAction()).append(' ').append(all.get(startedSeen).getDataString())
					.append(' ').append(all.get(startedSeen).getExtras()).append('\n');
		return out.toString();
	}

	/** Draws the activity's window into a PNG file. */
	public void screenshot(File png) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
