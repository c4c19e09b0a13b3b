package sg.vallavio.app.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Up to 30 entries are held strongly in LRU order, and evicted ones are kept as soft references.
 * Both levels are emptied 30 s after the last get or put.
 */
public final class DrawableCache {

	private static final int CACHE_SIZE = 30; // hard cache size
	private static final int CLEAR_CACHE_DELAY = 30000; // 30 seconds

	private static final HashMap strongCache =
			new LruDrawableMap();


	// Entries evicted from the strong cache, held by soft references.
	final static ConcurrentHashMap softCache =
			new ConcurrentHashMap(CACHE_SIZE / 2);

	/**
	 * new Handler() binds to the thread that first loads this class, which needs a Looper.
	 */
	private static final Handler handler = new Handler();
	private static final Runnable clearTask = new ClearCacheTask();

	public static Drawable get(String url) {
		// Reset the clear task schedule
		scheduleClear();

		// Check hard cache
		synchronized (strongCache) {
			Drawable d = (Drawable) strongCache.get(url);
			if (d != null) {
				// Removing and re-putting moves the entry to the most recent end of the LRU order.
				strongCache.remove(url);
				strongCache.put(url, d);
				return d;
			}
		}

		@SuppressWarnings("unchecked")
		SoftReference ref = (SoftReference) softCache.get(url);
		if (ref != null) {
			Drawable d = (Drawable) ref.get();
			if (d != null) {
				return d;
			} else {
				// Reference has expired so remove the key from keys
				softCache.remove(url);
			}
		}

		//Drawable didn't exist in cache
		return null;
	}

	/**
	 * Called by ClearCacheTask and after OutOfMemoryError while decoding. System.gc() only
	 * requests a collection.
	 */
	public static void clear() {
		synchronized (strongCache) {
			strongCache.clear();
		}
		softCache.clear();
		System.gc();
	}

	public static void put(String url, Drawable d) {
		// Reset the clear task schedule
		scheduleClear();

		if (d != null) {
			synchronized (strongCache) {
				strongCache.put(url, d);
			}
		}
	}

	/**
	 * Every get and put postpones the clear, so it runs only after 30 s without access.
	 */
	private static void scheduleClear() {
		//Reset the clear task
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, CLEAR_CACHE_DELAY);
	}

	/**
	 * Unlike put, this does not postpone the scheduled clear.
	 */
	public static void putSoft(String url, Drawable d) {
		if (d != null) {
			synchronized (softCache) {
				softCache.put(url, new SoftReference(d));
			}
		}
	}
}
