package sg.vallavio.app.common;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class LruDrawableMap extends LinkedHashMap {
	private static final int CACHE_SIZE = 30; // hard cache size

	LruDrawableMap() {
		// The third argument true makes the map access-ordered, so the eldest entry is the least
		// recently used.
		super(CACHE_SIZE / 2, 0.75f, true);
	}


	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest) {
		// The 31st entry pushes the least recently used one to softCache, which keeps 30 strong
		// entries.
		if (size() > CACHE_SIZE) {
			// Entries push-out of hard reference cache are transferred to soft reference cache
			DrawableCache.softCache.put((String) eldest.getKey(),
					new SoftReference((Drawable) eldest.getValue()));
			return true;
		} else {
			return false;
		}
	}
}
