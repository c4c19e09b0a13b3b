/*
 * Describes one file the app reads from one of three places: a local path, the on-disk cached copy
 * of a URL, or a named Android resource. The constructor fixes the identity and file extension
 * once and checks whether the file is present. isAvailable re-checks only a missing file, and
 * deleteFile removes the local copy and refreshes the flag. toJSON and fromJSON round-trip the
 * identity and markDeletion through a JSONObject.
 */
package sg.vallavio.core;

import android.content.Context;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.core.json.JsonConvertible;
import sg.vallavio.core.json.JsonUtil;

public final class CachedFile implements JsonConvertible {
	/**
	 * Resource form: filePath stays null, so getLocalPath and getCacheFileName return null and the
	 * file always counts as present.
	 */
	private CachedFile(String resourceName, String fileExt) {
		this(null, false, resourceName, fileExt);
	}

	/**
	 * Local file, cached copy of a url, or Android resource.
	 * 
	 * @param filePath
	 *            - Full path if it's local file or filename.
	 * @param bFilePathIsUrl
	 *            - If true, treat input as http url whose content is
	 *            cached locally.
	 */
	public CachedFile(String filePath, boolean bFilePathIsUrl) {
		this(filePath, bFilePathIsUrl, null, null);
	}

	private CachedFile(String filePath, boolean bFilePathIsUrl,
			String resourceName, String fileExt) {
		this.filePath = filePath;
		this.resourceId = resourceName;
		this.pathIsUrl = bFilePathIsUrl;

		markDeletion = 0;

		// The extension is derived only when neither a resource name nor an explicit extension is
		// given; otherwise fileExt is used as passed, even when it is null.
		if (resourceId == null && fileExt == null) {
			if (pathIsUrl) {
				fileExtension = ImageLoader.getFileExtension(this.filePath);
			} else {
				// The text after the last dot is lower-cased and trimmed, so "/sd/Photo.JPG" gives
				// "jpg"; a name with no dot, or with its only dot at index 0 as in ".nomedia",
				// gives null.
				int lastIdx = this.filePath.lastIndexOf('.');
				if (lastIdx > 0) {
					fileExtension = this.filePath.substring(lastIdx + 1)
							.toLowerCase().trim();
				} else {
					fileExtension = null;
				}
			}
		} else {
			fileExtension = fileExt;
		}

		fileExists = checkFileExists();
	}

	/**
	 * Returns null when the object has neither "filePath" nor "resourceId", because getString
	 * throws. A missing "fileExtension" reads as the empty string through optString, not null, and
	 * a missing "markDeletion" reads as 0.
	 */
	public static CachedFile fromJSON(JSONObject json) {
		CachedFile result = null;
		try {
			if (json.has("filePath")) {
				String filePath = json.getString("filePath");
				boolean pathIsUrl = json.optBoolean("bFilePathIsUrl");
				result = new CachedFile(filePath, pathIsUrl);
			} else {
				String resourceId = json.getString("resourceId");
				String fileExt = json.optString("fileExtension");
				result = new CachedFile(resourceId, fileExt);
			}
			result.markDeletion = json.optLong("markDeletion");
		} catch (JSONException e) {
			result = null;
		}

		return result;
	}

	/**
	 * Original file path as supplied.
	 */
	public final String filePath;

	/**
	 * Android resource id string.
	 */
	public final String resourceId;

	public final String fileExtension;

	public final boolean pathIsUrl;
	public long markDeletion = 0;

	protected long lastCheckTime = 0;
	protected boolean fileExists = false;

	/**
	 * Resources always count as present, and files are looked up on disk at getLocalPath. The
	 * method stamps lastCheckTime so that isAvailable can throttle its checks.
	 */
	private boolean checkFileExists() {
		lastCheckTime = System.currentTimeMillis();
		return (resourceId != null) ? true : (new File(getLocalPath()).exists());
	}

	public final int getResourceIdentifier(String resourceType, Context ctx) {
		return ctx.getResources().getIdentifier(resourceId, resourceType,
				ctx.getPackageName());
	}

	/**
	 * A URL entry resolves to its cache location from ImageLoader, a local entry to the path
	 * itself, and a resource to null.
	 */
	public final String getLocalPath() {
		return (filePath == null) ? null : (pathIsUrl) ? ImageLoader
				.getCachePath(filePath) : filePath;
	}

	public final String getCacheFileName() {
		return ((filePath != null) && pathIsUrl) ? ImageLoader
				.sanitizeName(filePath) : null;
	}

	/**
	 * A true result is kept without touching the disk again, and only deleteFile refreshes it.
	 */
	public final boolean isAvailable() {
		// a missing file is re-checked at most every 500 ms
		boolean checkNeeded = (System.currentTimeMillis() - lastCheckTime > 500);
		if (!fileExists && checkNeeded) {
			fileExists = checkFileExists();
		}
		return fileExists;
	}

	/**
	 * Returns false for resource entries, which have no local path, and when File.delete fails;
	 * whenever a path exists, the existence flag is refreshed afterwards.
	 */
	public final boolean deleteFile() {
		boolean result = false;

		String path = getLocalPath();
		if (path != null) {
			result = (new File(path)).delete();
			fileExists = checkFileExists();
		}
		return result;
	}

	/**
	 * Entries with a path compare by path alone and resource entries by resource name; pathIsUrl
	 * and markDeletion are ignored, which matches hashCode.
	 */
	public final boolean equals(Object o) {
		if (o != null && o instanceof CachedFile) {
			CachedFile f = (CachedFile) o;
			return filePath != null ? filePath.equals(f.filePath) : resourceId
					.equals(f.resourceId);
		}
		return false;
	}

	public final int hashCode() {
		return resourceId != null ? resourceId.hashCode() : filePath.hashCode();
	}

	/**
	 * Writes only the fields of the entry's own form, plus objClass, so fromJSON can tell the
	 * forms apart by whether "filePath" is present.
	 */
	public final JSONObject toJSON() {
		JSONObject json = JsonUtil.newJsonObject(this);
		try {
			if (filePath != null) {
				json.put("filePath", filePath);
				json.put("bFilePathIsUrl", pathIsUrl);
			} else {
				json.put("resourceId", resourceId);
				if (fileExtension != null) {
					json.put("fileExtension", fileExtension);
				}
			}
			json.put("markDeletion", markDeletion);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}
}
