/*
 * Supplies the coupons of one page of a CouponCache to a gallery as thumbnail rows, each with a
 * status badge and a selection highlight. Items are read from source.getCoupons(pageIndex) on
 * every call, so the adapter keeps no copy and always reflects the cache's current array.
 * Selection is held as a coupon id. Selecting a coupon also marks it viewed in the cache and
 * redraws the rows. getView reuses rows through a ThumbHolder stored in the row tag.
 */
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

public final class CouponAdapter extends BaseAdapter
{
	RadioactiveActivity       activity;
	private LayoutInflater    inflater;
	private CouponCache       source;
	private String            selectedId = null;
	private int               pageIndex;
	/**
	 * Static, so one drawable is shared by all adapters, and each new adapter replaces it with a
	 * fresh lookup.
	 */
	private static Drawable   overlayDrawable;


	public CouponAdapter(Context context, CouponCache source, int page)
	{
		this.activity = (RadioactiveActivity) context;
		this.inflater = LayoutInflater.from(context);
		this.source = source;
		this.pageIndex = page;
		overlayDrawable = this.activity.themeManager.getDrawable("coupon_thumbnail_overlay_selector");
	}


	/**
	 * Reads the array at call time. A null array or an out-of-range position throws rather than
	 * returning null.
	 */
	private synchronized Object getItemAt(int position)
	{
		return this.source.getCoupons(this.pageIndex)[position];
	}


	/**
	 * Has side effects: a real coupon becomes the selection, is marked viewed and triggers a
	 * redraw. Any other entry returns null and changes nothing.
	 */
	public final Coupon getCouponAt(int position)
	{
		Coupon coupon = null;
		Object item = this.getItemAt(position);

		// Exact class match, so a subclass of Coupon is treated as a non-coupon entry.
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
			this.source.markViewed(coupon.couponId);
			this.selectedId = coupon.couponId;
			this.notifyDataSetChanged();
		}
	}


	@Override
	public final int getCount()
	{
		// A page with no array yet counts as zero rows.
		return (this.source.getCoupons(this.pageIndex) != null) ? this.source.getCoupons(this.pageIndex).length : 0;
	}


	@Override
	public final Object getItem(int position)
	{
		return this.getItemAt(position);
	}


	@Override
	public final long getItemId(int position)
	{
		// The id is the position, so ids are not stable when the cache's array is replaced.
		return (long) position;
	}


	@Override
	public final boolean isEnabled(int position)
	{
		Object itemAt = this.getItemAt(position);
		// Only exact Coupon entries can be clicked, and null slots are disabled.
		return itemAt != null ? itemAt.getClass().equals(Coupon.class) : false;
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		final Coupon couponAt = (Coupon) this.getItemAt(position);

		if (couponAt == null)
		{
			return null;
		}

		// A recycled row is reused only if its tag is a ThumbHolder. Otherwise a fresh row is
		// inflated.
		View row = ((convertView != null) && !convertView.getTag().getClass().equals(ThumbHolder.class)) ? null : convertView;
		ThumbHolder holder = null;

		if (row == null)
		{
			row = this.inflater.inflate(LayoutIds.coupon_list_item, null);
			holder = new ThumbHolder();
			holder.thumb = ((ImageView) row.findViewById(ViewIds.coupon_item_thumbnail));
			holder.overlay = ((ImageView) row.findViewById(ViewIds.coupon_item_overlay));
			holder.selectedOverlay = ((ImageView) row.findViewById(ViewIds.coupon_item_selected_overlay));
			row.setTag(holder);
		}
		else
		{
			holder = (ThumbHolder) row.getTag();
		}

		Drawable drawable = null;

		// An empty thumbnail URL leaves drawable null, which shows the loading image. A URL with
		// no cache path shows the default image. A cached file shows its loaded image, or the
		// loading image if that load returns null.
		if (!StringUtils.isEmpty(couponAt.getThumbnailUrl()))
		{
			String cachePath = ImageLoader.getCachePath(couponAt.getThumbnailUrl());
			if (!StringUtils.isEmpty(cachePath))
			{
				drawable = ImageLoader.getDrawable(cachePath);
			}
			else
			{
				drawable = this.activity.themeManager.getDrawable("coupon_thumbnail_default");
			}
		}

		if (drawable == null)
		{
			holder.thumb.setImageDrawable(this.activity.themeManager.getDrawable("coupon_thumbnail_loading_default"));
		}
		else
		{
			holder.thumb.setImageDrawable(drawable);
		}

		// The badge priority is redeemed, then reserved, then new. Badge names carry the coupon
		// type, so userState 3 with type 2 looks up "coupon_thumbnail_overlay_redeemed_2".
		if (couponAt.userState == 3)
		{
			holder.overlay.setImageDrawable(this.activity.themeManager.getDrawable(new StringBuilder("coupon_thumbnail_overlay_redeemed_").append(couponAt.type).toString()));
		}
		else if (couponAt.userState == 2)
		{
			holder.overlay.setImageDrawable(this.activity.themeManager.getDrawable(new StringBuilder("coupon_thumbnail_overlay_reserved_").append(couponAt.type).toString()));
		}
		else if (!this.source.hasViewed(couponAt.couponId))
		{
			holder.overlay.setImageDrawable(this.activity.themeManager.getDrawable("coupon_thumbnail_overlay_new"));
		}
		else
		{
			// A recycled row may still show the badge of the coupon it showed before.
			holder.overlay.setImageDrawable(null);
		}

		// The highlight is matched by id, so it survives the cache replacing the Coupon objects.
		if (couponAt.couponId.equals(this.selectedId))
		{
			holder.selectedOverlay.setImageDrawable(overlayDrawable);
			holder.selectedOverlay.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.selectedOverlay.setVisibility(View.GONE);
		}

		return row;
	}

}
