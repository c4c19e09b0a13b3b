/*
 * Process-wide string cache; every read, write and clear locks the map so that calls from
 * different threads never interleave, and get returns null for an absent key.
 */
package sg.vallavio.service;

import java.util.HashMap;

public final class ResourceStringMap {

	private static final HashMap cache = new HashMap();

	public static String get(String key) {
		String value;
		synchronized (cache) {
			value = (String) cache.get(key);
		}
		return value;
	}

	public static void clear() {
		synchronized (cache) {
			cache.clear();
		}
	}

	public static void put(String key, String value) {
		synchronized (cache) {
			cache.put(key, value);
		}
	}

}
