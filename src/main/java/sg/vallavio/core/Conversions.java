/*
 * Turns loose text and objects into ints and booleans, answering 0 or false instead of throwing.
 */
package sg.vallavio.core;

/**
 * Lenient conversions that never throw.
 */
public final class Conversions {
	private Conversions() {
	}

	/** The leading digits of s ("2b" gives 2); 0 when there are none. */
	public static int parseInt(String s) {
		if (s == null)
			return 0;
		s = s.trim();
		int end = 0;
		// A leading sign is kept, so " -7x" gives -7.
		if (end < s.length() && (s.charAt(0) == '-' || s.charAt(0) == '+'))
			end++;
		while (end < s.length() && Character.isDigit(s.charAt(end)))
			end++;
		try {
			// A lone sign or digits beyond int range throw here and give 0.
			return Integer.parseInt(s.substring(0, end));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean toBoolean(Object o) {
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		if (o instanceof Number)
			return ((Number) o).intValue() != 0;
		// Anything else is true only as text "true" in any case or exactly "1".
		return o != null && ("true".equalsIgnoreCase(o.toString()) || "1".equals(o.toString()));
	}

	public static int toInt(Object o) {
		if (o instanceof Number)
			return ((Number) o).intValue();
		return o == null ? 0 : parseInt(o.toString());
	}
}
