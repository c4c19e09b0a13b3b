/*
 * Holds arrays of Android attribute resource IDs, each followed by index constants giving every
 * attribute's position in that array, so values read against an array can be picked out by index.
 */
package sg.vallavio;

public final class Styleables {
	/**
	 * The first two entries are framework attributes; the index constants below follow this order,
	 * so reordering entries shifts every index.
	 */
	public static final int[] Carousel = { android.R.attr.gravity, android.R.attr.animationDuration,
			2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
			2130771973, };
	public static final int Carousel_android_gravity = 0;
	public static final int Carousel_android_animationDuration = 1;
	public static final int Carousel_UseReflection = 2;
	public static final int Carousel_Items = 3;
	public static final int Carousel_SelectedItem = 4;
	public static final int Carousel_maxTheta = 5;
	public static final int Carousel_minQuantity = 6;
	public static final int Carousel_maxQuantity = 7;
	/**
	 * Indexes 0 to 4 below match this array's five entries in order.
	 */
	public static final int[] com_admob_android_ads_AdView = { 2130771974, 2130771975,
			2130771976, 2130771977, 2130771978, };
	public static final int com_admob_android_ads_AdView_backgroundColor = 0;
	public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
	public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
	public static final int com_admob_android_ads_AdView_keywords = 3;
	public static final int com_admob_android_ads_AdView_refreshInterval = 4;

}
