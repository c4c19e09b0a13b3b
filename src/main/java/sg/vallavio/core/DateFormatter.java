package sg.vallavio.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The one date form of the persisted JSON and the coupon server: yyyy-MM-dd HH:mm:ss in UTC.
 */
public final class DateFormatter {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private DateFormatter() {
	}

	private static SimpleDateFormat create() {
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	public static String format(Date d) {
		return create().format(d);
	}

	/** Throws on null or a date in another form. */
	public static Date parse(String s) throws ParseException {
		if (s == null)
			throw new ParseException("no date", 0);
		return create().parse(s);
	}
}
