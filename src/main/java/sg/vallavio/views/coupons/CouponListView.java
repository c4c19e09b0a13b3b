/*
 * Screen that lists one page of coupons (page 1) in a Gallery, with a CouponView detail pane that
 * also hosts pushed pages such as the FAQ. The constructor wires the buttons, registers with the
 * cache and the service client, applies the skin and starts a LoadCouponsTask. As a
 * CouponsListener, it receives onCouponsLoaded, which picks and shows a selection, requests
 * thumbnails and removes the loading view. It also receives onCouponUpdated for changes to single
 * coupons. Thumbnail downloads come back through onEvent and redraw the gallery.
 */
package sg.vallavio.views.coupons;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;

import sg.vallavio.ViewIds;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.StringUtils;
import sg.vallavio.service.RadioactiveServiceClient;
import sg.vallavio.views.player.LoadingView;
import sg.vallavio.views.titlebar.TitleBarView;
import sg.vallavio.views.webcontent.WebContentView;

public final class CouponListView extends TitleBarView implements CouponsListener
{
	/**
	 * Thumbnail URLs this screen asked the service to fetch. onEvent redraws the gallery only for
	 * these. The set is static, so all instances share it.
	 */
	protected static HashSet requestedThumbnailUrls       = new HashSet();
	protected Coupon         selectedCoupon    = null;
	protected CouponCache    couponSource      = null;
	protected ImageButton    couponsRefreshButton    = null;
	protected ImageButton faqButton;
	protected Gallery        gallery           = null;
	protected LoadingView    loadingView       = null;
	protected CouponView     detailView        = null;
	protected int            page             ;
	/**
	 * Field initializers run after the superclass constructor returns, so activity is already set
	 * here.
	 */
	protected ProgressDialog progressDialog    = new ProgressDialog(activity);


	public CouponListView(RadioactiveActivity activity, View rootView, ItemListener listener, CouponCache couponCache)
	{
		super(activity, rootView, listener, false, null);
		this.couponSource = couponCache;
		// Registers before the first load starts, so the load's results reach onCouponsLoaded.
		this.couponSource.addListener(this);
		this.page = 1;
		LayoutInflater inflater = LayoutInflater.from(activity);

		ViewGroup loadingContainer = (ViewGroup) this.findView(RadioactiveApp.instance.getViewId("coupons__loading"));
		this.loadingView = new LoadingView(activity, inflater.inflate(RadioactiveApp.instance.getLayoutId("common_loading"), loadingContainer), this, true);

		this.detailView = new CouponView(activity, this.rootView, this, couponCache);
		this.gallery = ((Gallery) this.findView(ViewIds.coupons__gallery));
		this.gallery.setOnItemClickListener(new CouponItemClickListener(this));
		// The adapter is bound to the same page number as this view, which is set just above.
		this.gallery.setAdapter(new CouponAdapter(activity, this.couponSource, this.page));
		this.actionButton = ((ImageButton) this.findView(ViewIds.coupons__btn_back));
		this.faqButton = ((ImageButton) this.findView(ViewIds.coupons__btn_faq));
		this.couponsRefreshButton = ((ImageButton) this.findView(ViewIds.coupons__btn_refresh));

		this.setClickListeners(this.actionButton, this.faqButton, this.couponsRefreshButton);
		activity.serviceClient.registerListener(this);
		// Must run after the buttons are found, because applySkin sets their images.
		this.applySkin();
		new LoadCouponsTask(this).execute(new Void[0]);
	}


	@Override
	public final void applySkin()
	{
		super.applySkin();

		// Two layout variants. Without a separate bottom frame, one frame image and a themed
		// background are used. With one, top and bottom frames and a flat color are used.
		ImageView bottomFrame = (ImageView) this.findView(ViewIds.coupons__img_frame_btm);

		if (bottomFrame == null)
		{
			((ImageView) this.findView(ViewIds.coupons__img_frame)).setImageDrawable(this.activity.themeManager.getDrawable("coupon_frame_bg"));
			((ImageView) this.findView(ViewIds.coupons__img_bg)).setImageDrawable(this.activity.themeManager.getDrawable("coupon_bg"));
		}
		else
		{
			((ImageView) this.findView(ViewIds.coupons__img_frame)).setImageDrawable(this.activity.themeManager.getDrawable("coupon_frame_top"));
			bottomFrame.setImageDrawable(this.activity.themeManager.getDrawable("coupon_frame_bottom"));
			((ImageView) this.findView(ViewIds.coupons__img_frame_btm)).setImageDrawable(this.activity.themeManager.getDrawable("coupon_frame_bottom"));
			((ImageView) this.findView(ViewIds.coupons__img_bg)).setBackgroundColor(Color.parseColor("#ececec"));
		}

		// Label styles are keyed by page, so page 1 uses "coupons_lbl_reservedTitle.1".
		this.activity.themeManager.applyToView((TextView)this.findView(ViewIds.coupons__lbl_reservedTitle), new StringBuilder("coupons_lbl_reservedTitle.").append(this.page).toString());
		this.activity.themeManager.applyToView((TextView)this.findView(ViewIds.coupons__lbl_redeemedTitle), new StringBuilder("coupons_lbl_redeemedTitle.").append(this.page).toString());
		this.actionButton.setImageDrawable(this.activity.themeManager.getStateListDrawable("coupon_btn_back"));
		this.faqButton.setImageDrawable(this.activity.themeManager.getStateListDrawable("coupon_btn_faq"));
		this.couponsRefreshButton.setImageDrawable(this.activity.themeManager.getStateListDrawable("coupon_btn_refresh"));
	}


	@Override
	public final void onEvent(String url, boolean failed)
	{
		super.onEvent(url, failed);
		// Only successful downloads of thumbnails requested here cause a redraw. Other files, such
		// as banners, are ignored.
		if ((!failed) && (requestedThumbnailUrls.contains(url)))
		{
			((CouponAdapter) this.gallery.getAdapter()).notifyDataSetChanged();
		}
	}


	@Override
	public final void onCouponUpdated(Coupon coupon)
	{
		// Updates for another page's type are ignored. The detail pane is refreshed only when the
		// updated coupon is the selected one, matched by id.
		if ((coupon != null) && (coupon.type == this.page))
		{
			if ((this.selectedCoupon != null) && (coupon.couponId.equals(this.selectedCoupon.couponId)))
			{
				this.detailView.setCoupon(coupon);
			}

			((CouponAdapter)this.gallery.getAdapter()).notifyDataSetChanged();
		}
	}


	@Override
	public final void onCouponsLoaded(Coupon[] coupons, int type)
	{
		// Results for another type are ignored. Note that the loop below reuses the type parameter
		// as its index, so it no longer holds the argument afterwards.
		if (type == this.page)
		{
			if (coupons.length > 0)
			{
				boolean found = false;
				int count = coupons.length;

				Coupon candidate;

				Coupon current = null;
				// Keep the selected coupon if it is still listed, otherwise fall back to the first coupon not yet viewed
				for (candidate = current, type = 0; type < count; ++type)
				{
					current = coupons[type];

					if ((selectedCoupon != null) && (current.couponId.equals(this.selectedCoupon.couponId)))
					{
						this.selectedCoupon = current;
						found = true;
						break;
					}

					// candidate keeps the first unviewed coupon seen. Once it is set, or when the
					// current coupon was viewed, current is reset to candidate, so candidate does
					// not change. With A viewed, B and C unviewed and no selection: A leaves
					// candidate null, B sets it to B, and C keeps B.
					if ((candidate != null) || (this.couponSource.hasViewed(current.couponId)))
					{
						current = candidate;
					}

					candidate = current;
				}

				// If every coupon was viewed and the old selection is gone, the first coupon is
				// chosen.
				if (!found)
				{
					if (candidate != null)
					{
						this.selectedCoupon = candidate;
					}
					else
					{
						this.selectedCoupon = coupons[0];
					}
				}

				this.detailView.setCoupon(this.selectedCoupon);
				((CouponAdapter) this.gallery.getAdapter()).setSelected(this.selectedCoupon);
				RadioactiveServiceClient serviceClient = this.activity.serviceClient;
				// type is reused again here as the array length.
				type = coupons.length;

				for (int i = 0; i < type; ++i)
				{
					current = coupons[i];

					// Each coupon with a thumbnail URL is recorded and requested. Arrivals are
					// handled in onEvent.
					if (!StringUtils.isEmpty(current.getThumbnailUrl()))
					{
						requestedThumbnailUrls.add(current.getThumbnailUrl());
						serviceClient.requestFile(current.getThumbnailUrl(), true);
					}
				}
			}
			else
			{
				// An empty page shows a toast keyed by page, for example "Coupon__empty.1", and
				// then notifies the parent.
				showToast(this.activity.themeManager.getText(new StringBuilder("Coupon__empty.").append(this.page).toString()));
				this.notifyParent();
			}

			((CouponAdapter) this.gallery.getAdapter()).notifyDataSetChanged();

			// The loading view is released on the first result for this page. Later loads, such as
			// refreshes, skip this step.
			if (loadingView != null)
			{
				this.loadingView.release();
				this.loadingView = null;
			}
		}
	}


	@Override
	public final boolean onBackPressed()
	{
		// Back goes to the detail pane, which pops its own page stack first.
		return this.detailView.onBackPressed();
	}


	@Override
	public final void onClick(View view)
	{
		super.onClick(view);
		if (view == this.faqButton)
		{
			// The FAQ page goes onto the detail pane's stack, so back closes it.
			this.detailView.pushView(new WebContentView(this.activity, this, this.couponSource.supportUrl));
		}
		else if (view == this.couponsRefreshButton)
		{
			// LoadCouponsTask.onPostExecute dismisses this dialog.
			this.progressDialog.setMessage(this.activity.themeManager.getText("Coupon__inProgress"));
			this.progressDialog.show();
			new LoadCouponsTask(this).execute(new Void[0]);
		}
	}
}
