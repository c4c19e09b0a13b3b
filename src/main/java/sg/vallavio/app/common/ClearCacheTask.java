/*
 * Runnable that empties DrawableCache, which reposts it 30 seconds after each get or put.
 */
package sg.vallavio.app.common;

final class ClearCacheTask implements Runnable {
	@Override
	public final void run() {
		DrawableCache.clear();
	}
}
