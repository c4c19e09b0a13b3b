package sg.vallavio.views.program;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.share.ShareUrlBuilder;
import sg.vallavio.views.media.MediaItem;
import sg.vallavio.views.queue.QueueItem;

/**
 * The program data. It contains information about the radio program including
 * the name of logo image to download.
 */
public final class Program {
    /**
     * Read once when the class loads, so RadioactiveApp.instance must exist before Program is
     * first used.
     */
    public static String LOGO_SMALL_SIZE = RadioactiveApp.instance.getStringByName("Program__logo_small_size");

    /** Constructs the program data from raw json. */
    public static Program fromJson(final JSONObject json) {
        // Protect against any errors.
        Program p = null;
        try {
            // A missing or unknown template throws; the catch below turns that into a null result.
            final String type = json.getString("template");
            TemplateType templateType = null;
            List<?> extra = null;
            if ("chart".equals(type)) {
                templateType = TemplateType.Chart;
                // The chart array is optional, while a gallery program without its gallery array
                // is rejected.
                extra = QueueItem.parseAll(json.optJSONArray("chart"));
            } else if ("topic-of-day".equals(type)) {
                templateType = TemplateType.Topic_of_day;
                extra = null;
            } else if ("gallery".equals(type)) {
                templateType = TemplateType.Gallery;
                extra = MediaItem.parseList(json.getJSONArray("gallery"));
            } else {
                throw new Exception("Template type not Specified.");
            }

            // Convert the program showtimes into the expected array.
            // The converted array is as follows (reference for the integer indices):
            // int[ ]{dayOfWeek, startTime, endTime}
            final List<int[]> showtimes = new ArrayList<int[]>();
            final JSONArray jShowTimes = json.getJSONArray("showtimes");
            for (int i = 0; i < jShowTimes.length(); i++) {
                final JSONObject jsonShowTime = jShowTimes.getJSONObject(i);
                // Times are HHMM integers, for example 1930 for 19:30; day runs from 1 for Monday
                // to 7 for Sunday, as isOnAir expects.
                showtimes.add(new int[] { jsonShowTime.getInt("day"), jsonShowTime.getInt("start-time"),
                                jsonShowTime.getInt("end-time") });
            }

            // Create the actual program data.
            p = new Program(json.getString("id"), showtimes, json.getString("description"), json.optString("subtitle"),
                            json.getString("logo-small"), json.getString("logo"), json.optString("logo-meta"),
                            templateType, json.optString("extra-info"), extra);
        } catch (final Exception ignore) {
            // Any parse failure returns null, so callers must check the result.
            ignore.printStackTrace();
        }
        return p;
    }

    /** The program identifier. */
    public final String id;

    /** The array of showtimes. */
    public final List<int[ ]> showtimes;

    /** The program description. */
    public final String description;

    /** The program subtitle. */
    public final String subtitle;

    /** The program logo image. */
    public final String logo;

    /** The program small logo. */
    public final String logoSmall;

    /** The program meta logo. */
    public final String logoMeta;

    /** The extra information. */
    public final String extraInfo;

    /** The extra data. */
    public final Object extra;

    /** The program template type. */
    public final TemplateType template;
    /**
     * Holds the cache path of the sized small logo when the builder returns one; it is not final.
     */
    public String logoUrl;

    /**
     * Constructs a {@code Program} object.
     *
     * @param id the program identifier.
     * @param showtimes the array of showtimes.
     * @param description the program description.
     * @param subtitle the program subtitle.
     * @param logoSmall the program small logo.
     * @param logo the program logo.
     * @param logoMeta the program meta logo.
     * @param template the program template type.
     * @param extraInfo the extra information.
     * @param extra the extra data.
     */
    private Program(final String id, final List<int[ ]> showtimes, final String description, final String subtitle,
                    final String logoSmall, final String logo, final String logoMeta,
            final TemplateType template, final String extraInfo, final Object extra) {
        this.id = id;
        this.showtimes = showtimes;
        this.description = description;
        this.subtitle = subtitle;
        this.logoSmall = logoSmall;
        // Derived from the small logo and the configured size, then swapped for its cache path
        // when non-null.
        this.logoUrl = ShareUrlBuilder.buildShareUrl(logoSmall, LOGO_SMALL_SIZE);
        if (logoUrl != null) {
            logoUrl = ImageLoader.getCachePath(logoUrl);
        }
        this.logo = logo;
        this.template = template;
        this.extraInfo = extraInfo;
        this.extra = extra;
        this.logoMeta = logoMeta;
    }

    /**
     * Flag that indicates whether the program is on air as of the specified
     * date/time.
     *
     * @param time a Date/Time object that denotes the specific time that must
     *            be evaluated.
     */
    public boolean isOnAir(final Calendar time) {
        // Check whether there is a showtime which falls into this date/time.
        for (final int[] showtime : showtimes) {
            // Calculate the current and previous day of week.
            // First get the day of week according to ISO 8601 which defines:
            // 1 = Monday to 7 = Sunday.
            int day = time.get(Calendar.DAY_OF_WEEK) - 1;

            // Normalise the 0 = Sunday, 1 = Monday to 7 = Sunday and 1 = Monday.
            if (day == 0) {
                // Calendar counts 1 = Sunday to 7 = Saturday; minus one gives Sunday 0, mapped
                // here to 7, and Monday 1.
                day = 7;
            }

            // Get the previous day of week.
            int prevDay = day - 1;
            // Monday's previous day wraps to Sunday, 7.
            if (prevDay == 0) {
                prevDay = 7;
            }

            // Extract the day of week, start and end times from the showtime.
            final int dayOfWeek = showtime[0];
            final int startTime = showtime[1];
            final int endTime = showtime[2];

            // Get the combined time in specified format.
            final int currentTime = time.get(Calendar.HOUR_OF_DAY) * 100 + time.get(Calendar.MINUTE);

            // Only showtimes on today or yesterday can be on air, and yesterday's only when they
            // run past midnight. The current time is HHMM too, so 21:05 becomes 2105.
            if (dayOfWeek != day && dayOfWeek != prevDay) {
                continue;
            }
            if (dayOfWeek == day) {
                // The start minute counts as on air; a start after the end means the show crosses
                // midnight, for example 2300 to 0200.
                if (currentTime >= startTime) {
                    // It's possible that the program might be now on air.
                    if (startTime > endTime) {
                        // The program extends to another day.
                        return true;
                    }
                    // - The program still has not ended.
                    if (currentTime < endTime) {
                        // The end is exclusive, so a show ending at 0200 is off air at 0200; equal
                        // start and end times never match.
                        return true;
                    }
                }
            } else {
                // If we reach here, it means we are on previous day. Checks:
                // - The program has not ended yet.
                if (startTime > endTime) {
                    // The program extends to another day.
                    if (currentTime < endTime) {
                        // Yesterday's overnight show still runs until its end time, so 0130 falls
                        // inside 2300 to 0200.
                        return true;
                    }
                }
            }
        }

        // If we reach here, no showtime falls into the specified time.
        return false;
    }
}
