package sg.vallavio.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Standard padded Base64 with no line breaks.
 */
public final class Base64Codec {
	private Base64Codec() {
	}

	public static byte[] encode(byte[] data) {
		return data == null ? new byte[0] : Base64.encode(data, Base64.NO_WRAP);
	}

	/** Base64 of the UTF-8 bytes of s. */
	public static String encode(String s) {
		return new String(encode(StringUtils.nullToEmpty(s).getBytes(StandardCharsets.UTF_8)), StandardCharsets.US_ASCII);
	}

	/** Null or bad input gives an empty array. */
	public static byte[] decode(String s) {
		try {
			return s == null ? new byte[0] : Base64.decode(s, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}
}
