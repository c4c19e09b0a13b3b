/*
 * Enters and leaves foreground mode for a Service through reflection, so the same calls work
 * whether the platform offers startForeground and stopForeground or only setForeground. The static
 * block looks each method up once, and a missing method leaves its field null. Each compat call
 * tries the newer method first. Otherwise it falls back to setForeground and posts or cancels the
 * notification itself. Both paths use the id from getImageResId(serviceNotifyId), so a cancel
 * matches the earlier notify.
 */
package sg.vallavio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sg.vallavio.app.common.ImageResourceKey;
import sg.vallavio.app.common.RadioactiveApp;

public final class ForegroundCompat {

	public static final int sdkVersion;
	private static Method startForegroundMethod;
	private static Method setForegroundMethod;
	private static Method stopForegroundMethod;
	static {
		// The string SDK field is only the fallback; when SDK_INT exists and is readable, its
		// value replaces this one.
		int n = Integer.parseInt(Build.VERSION.SDK);
		try {
			Field declaredField = Build.VERSION.class.getDeclaredField("SDK_INT");
			n = declaredField.getInt(null);
		} catch (SecurityException ignored) {
		} catch (NoSuchFieldException ignored) {
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		}
		sdkVersion = n;
		try {
			startForegroundMethod = Service.class.getMethod("startForeground", int.class,
					Notification.class);
		} catch (NoSuchMethodException ex) {
		}
		try {
			stopForegroundMethod = Service.class.getMethod("stopForeground", boolean.class);
		} catch (NoSuchMethodException ex) {
		}
		try {
			setForegroundMethod = Service.class.getMethod("setForeground", boolean.class);
		} catch (NoSuchMethodException ex) {
		}
	}

	/**
	 * Exceptions from the reflective calls are swallowed, so a failed stop is silent; passing true
	 * to stopForeground also removes the notification.
	 */
	public static void stopForegroundCompat(Service service) {
		if (stopForegroundMethod != null) {
			try {
				stopForegroundMethod.invoke(service, Boolean.valueOf(true));
			} catch (IllegalArgumentException ignored) {
			} catch (IllegalAccessException ignored) {
			} catch (InvocationTargetException ignored) {
			}
		} else if (setForegroundMethod != null) {
			try {
				setForegroundMethod.invoke(service, false);
			} catch (IllegalArgumentException ignored) {
			} catch (IllegalAccessException ignored) {
			} catch (InvocationTargetException ignored) {
			}
			NotificationManager manager = (NotificationManager) service
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(RadioactiveApp.instance
					.getImageResId(ImageResourceKey.serviceNotifyId));
		}
	}

	/**
	 * If neither method was found, nothing happens and the notification is not shown.
	 */
	public static void startForegroundCompat(Service service, Notification notification) {
		if (startForegroundMethod != null) {
			try {
				startForegroundMethod.invoke(service, RadioactiveApp.instance
						.getImageResId(ImageResourceKey.serviceNotifyId),
						notification);
			} catch (IllegalArgumentException ignored) {
			} catch (IllegalAccessException ignored) {
			} catch (InvocationTargetException ignored) {
			}
		} else if (setForegroundMethod != null) {
			try {
				setForegroundMethod.invoke(service, true);
			} catch (IllegalArgumentException ignored) {
			} catch (IllegalAccessException ignored) {
			} catch (InvocationTargetException ignored) {
			}
			NotificationManager manager = (NotificationManager) service
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(RadioactiveApp.instance
					.getImageResId(ImageResourceKey.serviceNotifyId), notification);
		}
	}

}
