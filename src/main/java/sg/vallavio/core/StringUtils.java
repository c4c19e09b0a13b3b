package sg.vallavio.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {
	private StringUtils() {
	}

	/** True for null or "". Whitespace is not empty (see isBlank). */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/** UTF-8 form encoding; null gives "". */
	public static String urlEncode(String s) {
		try {
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Trims and folds inner runs of whitespace into one space; null stays null. */
	public static String normalize(String s) {
		return s == null ? null : s.trim().replaceAll("\\s+", " ");
	}

	/**
	 * A single file-name segment made from a url or name: every character outside [A-Za-z0-9._-]
	 * becomes '_'. Cache files and bundled assets are named by it, so it must not change.
	 */
	public static String toFileName(String s) {
		return s.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** Lower-case hex SHA-1 of the UTF-8 bytes, as the coupon server expects the password. */
	public static String encodePassword(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(nullToEmpty(s).getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
