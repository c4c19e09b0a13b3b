/*
 * Writes a batch of preference values into the session's SharedPreferences as one editor
 * transaction, run as a Runnable. Each entry is stored according to the runtime type of its value.
 * The edit is then saved through session.applyMethod when that is set, with commit as the
 * fallback.
 */
package sg.vallavio.app.common;

import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class PreferencesWriter implements Runnable {

	final SessionManager session;

	private final Map values;

	private final List keysToRemove;

	PreferencesWriter(SessionManager session, Map values) {
		this.session = session;
		this.values = values;
		this.keysToRemove = null;
	}

	public final void run() {
		// Locking on session.writeLock keeps writers that share that lock from interleaving their
		// edits.
		synchronized (session.writeLock) {
			final SharedPreferences.Editor editor = session.prefs.edit();
			if (values != null) {
				final Iterator iterator = values.entrySet().iterator();
				while (iterator.hasNext()) {
					final Map.Entry entry = (Map.Entry) iterator.next();
					final String key = (String) entry.getKey();
					final Object value = entry.getValue();
					// A null value goes through putString, which SharedPreferences treats as
					// removing the key; values of types not listed here are skipped.
					if (value instanceof String || value == null) {
						editor.putString(key, (String) value);
					} else if (value instanceof Boolean) {
						editor.putBoolean(key, ((Boolean) value).booleanValue());
					} else if (value instanceof Integer) {
						editor.putInt(key, ((Integer) value).intValue());
					} else if (value instanceof Long) {
						editor.putLong(key, ((Long) value).longValue());
					} else if (value instanceof Float) {
						editor.putFloat(key, ((Float) value).floatValue());
					}
				}
			}
			if (keysToRemove != null) {
				for (Iterator iterator = keysToRemove.iterator(); iterator.hasNext(); editor
						.remove((String) iterator.next()))
					;
			}
			// applyMethod is called reflectively on the editor; when it is null, or its call
			// throws, commit saves the edit synchronously instead.
			if (session.applyMethod == null) {
				editor.commit();
			} else {
				try {
					session.applyMethod.invoke(editor);
				} catch (Exception ex) {
					editor.commit();
				}
			}
		}
	}
}
