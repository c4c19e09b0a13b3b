/*
 * Holds a coupon row's three image views so a recycled row skips findViewById.
 */
package sg.vallavio.views.coupons;

import android.widget.ImageView;

class ThumbHolder
{
	ImageView thumb;
	ImageView overlay;
	ImageView selectedOverlay;
}
