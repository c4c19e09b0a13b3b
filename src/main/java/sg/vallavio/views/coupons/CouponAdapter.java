package sg.vallavio.views.coupons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import sg.vallavio.LayoutIds;
import sg.vallavio.ViewIds;
import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.core.StringUtils;

/**
 * Gallery adapter over one page of a CouponCache; the page is fixed at construction. It remembers
 * the selected coupon id to draw the highlight overlay.
 */
public final class CouponAdapter extends BaseAdapter
{
	RadioactiveActivity       activity;
	private LayoutInflater    inflater;
	private CouponCache       source;
	private String            selectedId = null;
	private int               pageIndex;
	/**
	 * Static, so shared by every adapter. Each new adapter overwrites it from the current skin.
	 */
	private static Drawable   overlayDrawable;


	public CouponAdapter(Context paramContext, CouponCache paramCouponCache, int paramInt)
	{
		this.activity = (RadioactiveActivity) paramContext;
		this.inflater = LayoutInflater.from(paramContext);
		this.source = paramCouponCache;
		this.pageIndex = paramInt;
		overlayDrawable = this.activity.themeManager.getDrawable("coupon_thumbnail_overlay_selector");
	}


	/**
	 * Reads the cache's current array on every call without keeping a copy, so the index must fit
	 * the array as it is now.
	 */
	private synchronized Object getItemAt(int paramInt)
	{
		return this.source.getCoupons(this.pageIndex)[paramInt];
	}


	/**
	 * Side effect: a Coupon found here becomes selected and is marked viewed. The exact class
	 * match excludes subclasses.
	 */
	public final Coupon getCouponAt(int paramInt)
	{
		Coupon coupon = null;
		Object item = this.getItemAt(paramInt);

		if ((item != null) && (item.getClass().equals(Coupon.class)))
		{
			coupon = (Coupon) item;
			this.setSelected(coupon);
		}

		return coupon;
	}


	public final void setSelected(Coupon coupon)
	{
		if (coupon != null)
		{
			// Marked viewed before the redraw so the "new" overlay disappears in the same pass.
			this.source.markViewed(coupon.couponId);
			this.selectedId = coupon.couponId;
			this.notifyDataSetChanged();
		}
	}


	@Override
	public final int getCount()
	{
		// A page with no coupon array counts as empty.
		return (this.source.getCoupons(this.pageIndex) != null) ? this.source.getCoupons(this.pageIndex).length : 0;
	}


	@Override
	public final Object getItem(int paramInt)
	{
		return this.getItemAt(paramInt);
	}


	@Override
	public final long getItemId(int paramInt)
	{
		// The position serves as the id, so ids do not follow a coupon when the list reloads.
		return (long) paramInt;
	}


	@Override
	public final boolean isEnabled(int paramInt)
	{
		Object itemAt = this.getItemAt(paramInt);
		return itemAt != null ? itemAt.getClass().equals(Coupon.class) : false;
	}


	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		final Coupon couponAt = (Coupon) this.getItemAt(paramInt);

		if (couponAt == null)
		{
			return null;
		}

		// A recycled row is reused only if its tag is a ThumbHolder; otherwise a fresh row is
		// inflated.
		View localView = ((paramView != null) && !paramView.getTag().getClass().equals(ThumbHolder.class)) ? null : paramView;
		ThumbHolder localThumbHolder = null;

		if (localView == null)
		{
			localView = this.inflater.inflate(LayoutIds.coupon_list_item, null);
			localThumbHolder = new ThumbHolder();
			localThumbHolder.thumb = ((ImageView) localView.findViewById(ViewIds.coupon_item_thumbnail));
			localThumbHolder.overlay = ((ImageView) localView.findViewById(ViewIds.coupon_item_overlay));
			localThumbHolder.selectedOverlay = ((ImageView) localView.findViewById(ViewIds.coupon_item_selected_overlay));
			localView.setTag(localThumbHolder);
		}
		else
		{
			localThumbHolder = (ThumbHolder) localView.getTag();
		}

		Drawable drawable = null;

		// An empty URL, or a cached path that yields no drawable, shows the loading placeholder. A
		// URL with no cache path shows the skin default.
		if (!StringUtils.isEmpty(couponAt.getThumbnailUrl()))
		{
			String localString = ImageLoader.getCachePath(couponAt.getThumbnailUrl());
			if (!StringUtils.isEmpty(localString))
			{
				drawable = ImageLoader.getDrawable(localString);
			}
			else
			{
				drawable = this.activity.themeManager.getDrawable("coupon_thumbnail_default");
			}
		}

		if (drawable == null)
		{
			localThumbHolder.thumb.setImageDrawable(this.activity.themeManager.getDrawable("coupon_thumbnail_loading_default"));
		}
		else
		{
			localThumbHolder.thumb.setImageDrawable(drawable);
		}

		// Overlay priority: redeemed, then reserved, then "new" for coupons not yet viewed.
		if (couponAt.userState == 3)
		{
			localThumbHolder.overlay.setImageDrawable(this.activity.themeManager.getDrawable(new StringBuilder("coupon_thumbnail_overlay_redeemed_").append(couponAt.type).toString()));
		}
		else if (couponAt.userState == 2)
		{
			localThumbHolder.overlay.setImageDrawable(this.activity.themeManager.getDrawable(new StringBuilder("coupon_thumbnail_overlay_reserved_").append(couponAt.type).toString()));
		}
		else if (!this.source.hasViewed(couponAt.couponId))
		{
			localThumbHolder.overlay.setImageDrawable(this.activity.themeManager.getDrawable("coupon_thumbnail_overlay_new"));
		}
		else
		{
			// A recycled row may still show the badge of the coupon it showed before.
			localThumbHolder.overlay.setImageDrawable(null);
		}

		if (couponAt.couponId.equals(this.selectedId))
		{
			localThumbHolder.selectedOverlay.setImageDrawable(overlayDrawable);
			localThumbHolder.selectedOverlay.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE rather than INVISIBLE, so the highlight takes no space when the row is not
			// selected.
			localThumbHolder.selectedOverlay.setVisibility(View.GONE);
		}

		return localView;
	}

}
