/*
 * Fetches images into a local cache directory and decodes them, scaled down to fit the screen,
 * into drawables. getCachePath turns a URL into a file path. downloadFile fills that file from a
 * bundled asset or over HTTP, and getDrawable decodes it and hands results to DrawableCache.
 * setCacheDir must run first, because it sets both the directory and the context used for assets
 * and resources.
 */
package sg.vallavio.app.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

import sg.vallavio.analytics.datacounter.DataCounter;
import sg.vallavio.core.HttpClient;
import sg.vallavio.core.StringUtils;

public class ImageLoader {
	/**
	 * Ends in "/" and is set only once. While it is null, getCachePath returns an empty string and
	 * downloadFile returns 0 without doing anything.
	 */
	public static String cacheDir = null;
	/**
	 * Holds the URLs being fetched over HTTP and is guarded by the ImageLoader class lock. A
	 * second caller asking for the same URL meanwhile gets -1 instead of starting a second
	 * download.
	 */
	private static HashSet pendingUrls = new HashSet();
	private static Context appContext;

	/**
	 * This method synchronously downloads the full image to the caller's thread
	 *
	 * @param strUrl
	 * @param bundledAssets
	 * @return 1 for completed, 0 for error, -1 for already running
	 */
	public static int downloadFile(String strUrl, boolean bundledAssets) {
		// Stays 0 when the cache path is empty or the HTTP download does not report success.
		int actionTaken = 0;

		String filePath = getCachePath(strUrl);

		if (!StringUtils.isEmpty(filePath)) {
			File fileTarget = new File(filePath);

			// An existing file is accepted only when bundledAssets is true; with false, the file
			// is fetched again over HTTP.
			if (bundledAssets && fileTarget.exists()) {
				actionTaken = 1;
			} else {
				if (bundledAssets) {
					// Check if this is bundled with the app
					String baseFileName = sanitizeName(strUrl);
					try {
						AssetManager assets = appContext.getAssets();
						// Only the root of the assets is searched, and the name must equal
						// sanitizeName of the URL exactly. If no asset matches or an IOException
						// occurs, control falls through to the HTTP download.
						String[] files = assets.list("");
						int n = files.length;
						for (int i = 0; i < n; i++) {
							String fileName = files[i];
							if (baseFileName.equals(fileName)) {
								InputStream is = assets.open(fileName);
								FileOutputStream os = new FileOutputStream(fileTarget);
								try {
									copyStream(is, os);
								} finally {
									is.close();
									os.close();
								}
								// Returns before the pending-URL bookkeeping below, which only the
								// HTTP path uses.
								return 1;
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				/****************/
				/* Download URL */
				/****************/
				// If there is a pending request for it, skip
				synchronized (ImageLoader.class) {
					// The check and the add happen under one lock, so two threads cannot both pass
					// for the same URL.
					if (pendingUrls.contains(strUrl)) {
						return -1;
					} else {
						pendingUrls.add(strUrl);
					}
				}

				int downloadResult = HttpClient.downloadFile(filePath, strUrl);
				// HttpClient.downloadFile reports success with 0 here. The saved file's size in
				// bytes is then counted as data usage.
				if (downloadResult == 0) {
					actionTaken = 1;
					DataCounter.getInstance().addUsage(RadioactiveApp.packageName, new File(filePath).length());
				}

				// Remove from pending list
				synchronized (ImageLoader.class) {
					// Runs after success and after failure alike, so a URL that failed can be
					// requested again.
					pendingUrls.remove(strUrl);
				}
			}
		}
		return actionTaken;
	}

	/**
	 * First reads only the bounds, then picks a power-of-two sample size and decodes. Height is
	 * checked before width, so a resource that is both too tall and too wide is scaled by height
	 * alone.
	 */
	public static Bitmap decodeResource(int resId) {
		BitmapFactory.Options optionsCalc = new BitmapFactory.Options();
		optionsCalc.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(RadioactiveApp.instance.getResources(), resId, optionsCalc);
		int scale = 1;
		if (optionsCalc.outHeight > RadioactiveApp.displayMetrics.heightPixels) {
			// Rounds log2(outHeight / screenHeight) and raises 2 to it. Example: 1920 over 800 is
			// 2.4, log2 gives 1.26, which rounds to 1, so scale is 2. For 1000 over 800 the log
			// rounds to 0, so scale stays 1.
			scale = (int) Math.pow(2,
					(int) (Math.round(Math.log(RadioactiveApp.displayMetrics.heightPixels
							/ (double) optionsCalc.outHeight) / Math.log(0.5))));
		} else if (optionsCalc.outWidth > RadioactiveApp.displayMetrics.widthPixels) {
			scale = (int) Math.pow(2,
					(int) (Math.round(Math.log(RadioactiveApp.displayMetrics.widthPixels
							/ (double) optionsCalc.outWidth) / Math.log(0.5))));
		}

		Bitmap bitmap;
		// Each failed decode doubles the scale, and the loop ends on a bitmap or once scale
		// reaches 16. Starting at 1 it tries 1, 2, 4 and 8 before giving up with null. Starting at
		// 16 or more it makes a single attempt.
		do {
			bitmap = decodeResourceScaled(resId, scale);
			scale <<= 1;
		} while (bitmap == null && scale < 16);
		return bitmap;
	}

	private static Bitmap decodeResourceScaled(int resId, int scale) {
		BitmapFactory.Options optionsCalc;
		optionsCalc = new BitmapFactory.Options();
		optionsCalc.inSampleSize = scale;
		optionsCalc.inPurgeable = true;
		optionsCalc.inInputShareable = true;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(RadioactiveApp.instance.getResources(), resId,
					optionsCalc);
		} catch (OutOfMemoryError e1) {
			Log.w(RadioactiveApp.appId, "Out of Memory error! Clearing image cache...");
			DrawableCache.clear();
			try {
				bitmap = BitmapFactory.decodeResource(RadioactiveApp.instance.getResources(), resId,
						optionsCalc);
			} catch (OutOfMemoryError e) {
				bitmap = null;
				Log.w(RadioactiveApp.appId, "Still not enough memory... current scale = "
						+ scale + " attempt to scale down further...");
			}
		}
		return bitmap;
	}

	/**
	 * Works like decodeResource but reads a file. An IOException, such as a missing file, is
	 * logged and gives null.
	 */
	private static Bitmap decodeFile(File f) {
		Bitmap bitmap = null;
		try {
			// Decode the image size
			BitmapFactory.Options optionsCalc = new BitmapFactory.Options();
			optionsCalc.inJustDecodeBounds = true;
			FileInputStream stream = new FileInputStream(f);
			BitmapFactory.decodeStream(stream, null, optionsCalc);
			// The bounds pass only reads the image size. It closes its stream, so each scaled
			// decode opens a fresh one.
			stream.close();

			// Get the size to render at.
			int scale = 1;
			if (optionsCalc.outHeight > RadioactiveApp.displayMetrics.heightPixels) {
				scale = (int) Math.pow(2,
						(int) (Math.round(Math.log(RadioactiveApp.displayMetrics.heightPixels
								/ (double) optionsCalc.outHeight) / Math.log(0.5))));
			} else if (optionsCalc.outWidth > RadioactiveApp.displayMetrics.widthPixels) {
				scale = (int) Math.pow(2,
						(int) (Math.round(Math.log(RadioactiveApp.displayMetrics.widthPixels
								/ (double) optionsCalc.outWidth) / Math.log(0.5))));
			}

			do {
				bitmap = decodeFileScaled(f, scale);
				scale <<= 1;
			} while (bitmap == null && scale < 16);
		} catch (IOException e) {
			Log.w(RadioactiveApp.appId, e.getMessage());
		}

		return bitmap;
	}

	private static Bitmap decodeFileScaled(File file, int scale) {
		BitmapFactory.Options optionsCalc;
		optionsCalc = new BitmapFactory.Options();
		optionsCalc.inSampleSize = scale;
		optionsCalc.inPurgeable = true;
		optionsCalc.inInputShareable = true;
		// RGB_565 stores 2 bytes per pixel with no alpha. Cached file images therefore take half
		// the memory of the default format, which decodeResourceScaled keeps.
		optionsCalc.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bitmap = null;
		try {
			FileInputStream stream = new FileInputStream(file);
			try {
				bitmap = BitmapFactory.decodeStream(stream, null, optionsCalc);
			} catch (OutOfMemoryError e) {
				Log.w(RadioactiveApp.appId, "Out of memory error! Clearing Image Cache and retrying...");
				DrawableCache.clear();
				// The failed decode has consumed part of the stream, so the retry reads the file
				// again from its start.
				stream.close();
				stream = new FileInputStream(file);
				try {
					bitmap = BitmapFactory.decodeStream(stream, null, optionsCalc);
				} catch (OutOfMemoryError e1) {
					bitmap = null;
					Log.w(RadioactiveApp.appId, "Still not enough memory... current scale = "
							+ scale + " attempt to scale down further...");
				}
			}
			stream.close();
		} catch (IOException e) {
			Log.w(RadioactiveApp.appId, e.getMessage());
		}

		return bitmap;
	}

	public static String sanitizeName(String strName) {
		// Returns null for a null or empty name; otherwise returns StringUtils.toFileName of it.
		return StringUtils.isEmpty(strName) ? null : StringUtils.toFileName(strName);
	}

	public static void setCacheDir(File f, Context context) {
		// Only the first existing directory is kept. Later calls leave cacheDir unchanged but
		// always replace appContext.
		if (f.exists() && cacheDir == null) {
			cacheDir = f.getAbsolutePath() + "/";
		}
		appContext = context;
	}

	private static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		// Copies in 1024-byte chunks until read reports end of stream with -1.
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	public static String getFileExtension(String strUrl) {
		String strFileExt = null;
		if (strUrl != null) {
			// Example: "a/b/img.PNG?x=1" loses "?x=1", keeps "img.PNG" after the last slash and
			// gives "png". A dot at index 0 of the remaining name gives null.
			int queryStart = strUrl.indexOf("?");
			if (queryStart > 0) {
				strUrl = strUrl.substring(0, queryStart);
			}
			int slash = strUrl.lastIndexOf("/");
			int startIdx = slash > 0 ? slash : 0;
			strUrl = strUrl.substring(startIdx + 1);
			int dot = strUrl.lastIndexOf(".");
			if (dot > 0) {
				strFileExt = strUrl.substring(dot + 1).toLowerCase().trim();
			}
		}
		return strFileExt;
	}

	public static String getCachePath(String url) {
		// The same URL always maps to the same file: the directory plus the sanitized URL.
		String cachedFilePath = (StringUtils.isEmpty(url) || cacheDir == null) ? ""
				: cacheDir + sanitizeName(url);
		return cachedFilePath;
	}

	public static Drawable getDrawable(String filePath) {
		File testFile = new File(filePath);
		// The cache is keyed by file path, not URL, and the lookup also pushes back
		// DrawableCache's 30-second clear.
		Drawable drawable = DrawableCache.get(filePath);
		if (drawable == null && testFile.exists()) {
			//resource is not in cache but the file exists
			Bitmap bitmap = decodeFile(testFile);
			// A new drawable goes only into the soft cache, never the strong one. A file that
			// cannot be decoded is deleted, so the next downloadFile fetches it again.
			if (bitmap != null) {
				drawable = new BitmapDrawable(appContext.getResources(), bitmap);
				//only bitmaps up to 1MB will be cached as Soft references
				if (bitmap.getRowBytes() * bitmap.getHeight() < 1024 * 1024) {
					DrawableCache.putSoft(filePath, drawable);
				}
			} else {
				// Delete files that could not be decoded
				testFile.delete();
			}
		}
		return drawable;
	}
}
