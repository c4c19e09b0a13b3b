/*
 * Detail pane for one coupon, with a stack of pages such as registration, redeem form and web
 * content shown over it in stackContainer. setCoupon fills texts and bars, then applySkin picks
 * the redeem button's image and enabled state from status and userState, and then the banner is
 * drawn. The redeem button dispatches on availability to registration, reserving or redeeming.
 * ReserveTask and RedeemTask run off the UI thread, read back coupon and progressDialog, and
 * report through showMessage. The forms call back through onRedeemed, onCancelled and onFinished,
 * which pop the stack via onBackPressed.
 */
package sg.vallavio.views.coupons;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import sg.vallavio.LayoutIds;
import sg.vallavio.app.common.BaseViewController;
import sg.vallavio.app.common.ImageLoader;
import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.core.StringUtils;
import sg.vallavio.views.registration.CouponCallback;
import sg.vallavio.views.registration.CouponListener;
import sg.vallavio.views.registration.CouponRedeemView;
import sg.vallavio.views.registration.CouponRegistrationView;
import sg.vallavio.views.titlebar.TitleBarView;
import sg.vallavio.views.webcontent.WebContentView;

public final class CouponView extends TitleBarView implements CouponListener, CouponCallback
{
	protected final CouponCache couponCache;
	/**
	 * Null until setCoupon receives a non-null coupon. The tasks read this field when they finish.
	 */
	protected Coupon             coupon;
	/**
	 * The last element is the view on screen. pushView appends to the end and onBackPressed pops
	 * from the end.
	 */
	public final ArrayList       pageStack                 = new ArrayList();
	/**
	 * Shown by reserveCoupon and dismissed by ReserveTask or RedeemTask when they finish.
	 */
	protected ProgressDialog     progressDialog            = new ProgressDialog(activity);
	public final ProgressBar     redeemedBar, reservedBar;
	public final View            stackContainer;
	public final ImageButton     redeemButton, termsButton;
	public final ImageView       bannerImage;
	public final TextView        titleText, descText, reservedText, redeemedText, expiryText, updateText;


	public CouponView(RadioactiveActivity activity, View rootView, ItemListener listener, CouponCache couponCache)
	{
		super(activity, rootView, listener, false, null);
		this.couponCache = couponCache;

		// Without an app instance every widget field is null. setCoupon checks each widget before
		// using it.
		if (RadioactiveApp.instance != null)
		{
			this.stackContainer = this.findView(RadioactiveApp.instance.getViewId("coupon_stack"));
			View found = this.findView(RadioactiveApp.instance.getViewId("coupons__bar_redeemed"));
			// A missing view, or one of another class, leaves the field null rather than failing
			// the cast.
			this.redeemedBar = (found instanceof ProgressBar ? (ProgressBar) found : null);
			found = this.findView(RadioactiveApp.instance.getViewId("coupons__bar_reserved"));
			this.reservedBar = (found instanceof ProgressBar ? (ProgressBar) found : null);
			found = this.findView(RadioactiveApp.instance.getViewId("coupons__btn_redeem"));
			this.redeemButton = (found instanceof ImageButton ? (ImageButton) found : null);
			found = this.findView(RadioactiveApp.instance.getViewId("coupons__btn_terms"));
			this.termsButton = (found instanceof ImageButton ? (ImageButton) found : null);
			found = this.findView(RadioactiveApp.instance.getViewId("coupons__img_banner"));
			this.bannerImage = (found instanceof ImageView ? (ImageView) found : null);
			found = this.findView(RadioactiveApp.instance.getViewId("coupons__txt_title"));
			this.titleText = (found instanceof TextView ? (TextView) found : null);
			found = this.findView(RadioactiveApp.instance.getViewId("coupons__txt_desc"));
			this.descText = (found instanceof TextView ? (TextView) found : null);
			found = this.findView(RadioactiveApp.instance.getViewId("coupons__txt_reserved"));
			this.reservedText = (found instanceof TextView ? (TextView) found : null);
			found = this.findView(RadioactiveApp.instance.getViewId("coupons__txt_redeemed"));
			this.redeemedText = (found instanceof TextView ? (TextView) found : null);
			found = this.findView(RadioactiveApp.instance.getViewId("coupons__txt_expiry"));
			this.expiryText = (found instanceof TextView ? (TextView) found : null);
			found = this.findView(RadioactiveApp.instance.getViewId("coupons__txt_update"));
			this.updateText = (found instanceof TextView ? (TextView) found : null);
		}
		else
		{
			this.stackContainer = null;
			this.redeemedBar = null;
			this.reservedBar = null;
			this.redeemButton = null;
			this.termsButton = null;
			this.bannerImage = null;
			this.titleText = null;
			this.descText = null;
			this.redeemedText = null;
			this.reservedText = null;
			this.expiryText = null;
			this.updateText = null;
		}

		this.setClickListeners(this.redeemButton, this.termsButton);
		activity.serviceClient.registerListener(this);
		// setCoupon ignores null, so the pane starts with no coupon and its widgets keep their
		// layout contents.
		this.setCoupon(null);
	}


	/**
	 * ReserveTask calls reserve() in the background, then dismisses this dialog and shows the
	 * outcome.
	 */
	private void reserveCoupon(Coupon coupon)
	{
		this.progressDialog.setMessage("Reserving coupon...");
		this.progressDialog.show();
		new ReserveTask(this).execute(new Coupon[]
		{
			coupon
		});
	}


	/**
	 * The threshold check uses the shown coupon, not the argument. With activationThreshold 10 and
	 * reservedUnits 7, threshold is 3, and the themed message has NUM replaced by 3. At 0 or
	 * below, a coupon with no PIN opens the redeem form, and one with a PIN is redeemed in the
	 * background.
	 */
	private void redeemCoupon(Coupon coupon)
	{
		int threshold = this.coupon.activationThreshold - this.coupon.reservedUnits;

		if (threshold > 0)
		{
			showMessage(this.activity.themeManager.getText(new StringBuilder("Coupon__threshold_not_reached.").append(this.coupon.type).toString()).replace("NUM", String.valueOf(threshold)));
		}
		else if (StringUtils.isEmpty(coupon.confirmationPin))
		{
			View redeemLayout = LayoutInflater.from(this.activity).inflate(LayoutIds.redeem, null);
			CouponRedeemView redeemView = new CouponRedeemView(this.activity, redeemLayout, this, this.config, coupon, this.couponCache);
			redeemView.setListener(this);
			this.pushView(redeemView);
		}
		else
		{
			new RedeemTask(this).execute(new String[]
			{
				coupon.confirmationPin
			});
		}
	}


	/**
	 * Uses the cached banner file if it loads. Otherwise the default banner is shown.
	 */
	private void updateBanner()
	{
		Drawable bannerDrawable = ImageLoader.getDrawable(ImageLoader.getCachePath(this.coupon.getBannerUrl()));
		if ((bannerDrawable != null) && (this.bannerImage != null))
		{
			this.bannerImage.setImageDrawable(bannerDrawable);
		}
		else if (this.bannerImage != null)
		{
			this.bannerImage.setImageDrawable(this.activity.themeManager.getDrawable("coupon_banner_default"));
		}
	}


	@Override
	public final void applySkin()
	{
		super.applySkin();

		// This resets the banner to its loading image, which is why setCoupon calls updateBanner
		// afterwards.
		if (this.bannerImage != null)
		{
			this.bannerImage.setImageDrawable(this.activity.themeManager.getDrawable("coupon_banner_loading_default"));
		}

		// The button is enabled first, and final states disable it. For example, status 1,
		// userState 1, not confirmed and type 2 gives "coupon_btn_reserve_2". Combinations not
		// listed, such as status 1 with userState 0, keep the button's previous image and leave it
		// enabled.
		if (this.redeemButton != null)
		{
			if (this.coupon != null)
			{
				this.redeemButton.setEnabled(true);

				if (this.coupon.status == 1)
				{
					if (this.coupon.userState == 1)
					{
						if (this.coupon.reservedMeansConfirmed)
						{
							this.redeemButton.setImageDrawable(this.activity.themeManager.getStateListDrawable(new StringBuilder("coupon_btn_redeem_").append(this.coupon.type).toString()));
						}
						else
						{
							this.redeemButton.setImageDrawable(this.activity.themeManager.getStateListDrawable(new StringBuilder("coupon_btn_reserve_").append(this.coupon.type).toString()));
						}
					}
					else if (this.coupon.userState == 2)
					{
						this.redeemButton.setImageDrawable(this.activity.themeManager.getStateListDrawable(new StringBuilder("coupon_btn_redeem_").append(this.coupon.type).toString()));
					}
					else if (this.coupon.userState == 3)
					{
						this.redeemButton.setImageDrawable(this.activity.themeManager.getStateListDrawable(new StringBuilder("coupon_img_redeemed_").append(this.coupon.type).toString()));
						this.redeemButton.setEnabled(false);
					}
				}
				else if (this.coupon.status == 2)
				{
					if (this.coupon.userState == 2)
					{
						this.redeemButton.setImageDrawable(this.activity.themeManager.getStateListDrawable(new StringBuilder("coupon_btn_redeem_").append(this.coupon.type).toString()));
					}
					else if (this.coupon.userState == 3)
					{
						this.redeemButton.setImageDrawable(this.activity.themeManager.getStateListDrawable(new StringBuilder("coupon_img_redeemed_").append(this.coupon.type).toString()));
						this.redeemButton.setEnabled(false);
					}
					else
					{
						this.redeemButton.setImageDrawable(this.activity.themeManager.getStateListDrawable(new StringBuilder("coupon_img_fullyreserved_").append(this.coupon.type).toString()));
						this.redeemButton.setEnabled(false);
					}
				}
				else if (this.coupon.status == 3)
				{
					this.redeemButton.setEnabled(false);

					if (this.coupon.userState == 3)
					{
						this.redeemButton.setImageDrawable(this.activity.themeManager.getStateListDrawable(new StringBuilder("coupon_img_redeemed_").append(this.coupon.type).toString()));
					}
					else
					{
						this.redeemButton.setImageDrawable(this.activity.themeManager.getStateListDrawable(new StringBuilder("coupon_img_fullyredeemed_").append(this.coupon.type).toString()));
					}
				}

				// INVISIBLE below keeps the button's layout space.
				this.redeemButton.setVisibility(View.VISIBLE);
			}
			else
			{
				this.redeemButton.setVisibility(View.INVISIBLE);
			}
		}

		// Terms can be clicked only when the shown coupon has a non-empty tosUrl.
		if (this.termsButton != null)
		{
			this.termsButton.setImageDrawable(this.activity.themeManager.getStateListDrawable("coupon_btn_terms"));

			if (this.coupon != null)
			{
				this.termsButton.setEnabled(!StringUtils.isEmpty(this.coupon.tosUrl));
			}
			else
			{
				this.termsButton.setEnabled(false);
			}
		}

		// Text styles are keyed by coupon type, so type 1 uses "coupon_txt_title.1".
		if (this.coupon != null)
		{
			this.activity.themeManager.applyToView(this.titleText, new StringBuilder("coupon_txt_title.").append(this.coupon.type).toString());
			this.activity.themeManager.applyToView(this.descText, new StringBuilder("coupon_txt_desc.").append(this.coupon.type).toString());
			this.activity.themeManager.applyToView(this.reservedText, new StringBuilder("coupon_txt_reserved.").append(this.coupon.type).toString());
			this.activity.themeManager.applyToView(this.redeemedText, new StringBuilder("coupon_txt_redeemed.").append(this.coupon.type).toString());
			this.activity.themeManager.applyToView(this.expiryText, new StringBuilder("coupon_txt_expiry.").append(this.coupon.type).toString());
			this.activity.themeManager.applyToView(this.updateText, new StringBuilder("coupon_txt_update.").append(this.coupon.type).toString());
		}
	}


	/**
	 * A modal alert that cannot be dismissed by back or outside taps. Its only button cancels it
	 * through CancelDialogListener.
	 */
	protected final void showMessage(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new CancelDialogListener(this));
		builder.create().show();
	}


	@Override
	public final void onEvent(String url, boolean failed)
	{
		super.onEvent(url, failed);
		// Only a file that arrived for the current banner URL redraws the banner.
		if ((!failed) && (this.coupon != null) && (url.equals(this.coupon.getBannerUrl())))
		{
			this.updateBanner();
		}
	}


	/**
	 * Null is ignored. The banner request is answered through onEvent, which redraws the banner
	 * when the file arrives.
	 */
	public final void setCoupon(Coupon coupon)
	{
		if (coupon != null)
		{
			this.coupon = coupon;
			this.activity.serviceClient.requestFile(this.coupon.getBannerUrl(), true);
			// A coupon with no initial units hides both bars instead of drawing against a maximum
			// of 0.
			if (this.coupon.initialUnits == 0)
			{
				if (this.redeemedBar != null)
				{
					this.redeemedBar.setVisibility(View.INVISIBLE);
				}

				if (this.reservedBar != null)
				{
					this.reservedBar.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				if (this.redeemedBar != null)
				{
					this.redeemedBar.setMax(this.coupon.initialUnits);
					this.redeemedBar.setProgress(this.coupon.consumedUnits);
					this.redeemedBar.setVisibility(View.VISIBLE);
				}

				if (this.reservedBar != null)
				{
					// When a reservation counts as confirmed, reserved counts are hidden, both the
					// bar here and the text below.
					if (this.coupon.reservedMeansConfirmed)
					{
						this.reservedBar.setVisibility(View.INVISIBLE);
					}
					else
					{
						this.reservedBar.setMax(this.coupon.maxReservedUnits);
						this.reservedBar.setProgress(this.coupon.reservedUnits);
						this.reservedBar.setVisibility(View.VISIBLE);
					}
				}
			}

			if (this.titleText != null)
			{
				this.titleText.setText(StringUtils.isEmpty(this.coupon.title) ? "" : this.coupon.title);
			}

			if (this.descText != null)
			{
				this.descText.setText(StringUtils.isEmpty(this.coupon.description) ? "" : this.coupon.description);
			}

			if (this.redeemedText != null)
			{
				this.redeemedText.setText(String.valueOf(this.coupon.consumedUnits));
			}

			if (this.reservedText != null)
			{
				if (this.coupon.reservedMeansConfirmed)
				{
					this.reservedText.setText("");
				}
				else
				{
					this.reservedText.setText(String.valueOf(this.coupon.reservedUnits));
				}
			}

			if (this.expiryText != null)
			{
				// The pattern gives month abbreviation, day, year, 12-hour time and an AM/PM
				// marker in the default locale, after the "Ex:" prefix.
				this.expiryText.setText(new StringBuilder("Ex:").append(new SimpleDateFormat("MMM dd, yyyy hh:mm aa").format(this.coupon.endDate)).toString());
			}

			if (this.updateText != null)
			{
				// The themed template's DATE placeholder is replaced with the time the coupon was
				// fetched.
				this.updateText.setText(this.activity.themeManager.getText("coupon_txt_update").replace("DATE", new SimpleDateFormat("MMM dd, yyyy hh:mm aa").format(this.coupon.fetchedAt)));
			}

			// Order matters. Styles are applied after the new texts are set, and applySkin
			// resets the banner, so updateBanner must come after it.
			this.applySkin();
			this.updateBanner();
			this.rootView.invalidate();
		}
	}


	/**
	 * Closes the registration page after a toast.
	 */
	@Override
	public final void onCancelled()
	{
		this.showToast("Registration cancelled");
		this.onBackPressed();
	}


	/**
	 * The container holds only the top page's view. Lower pages stay in pageStack until they are
	 * popped.
	 */
	public final void pushView(BaseViewController view)
	{
		this.pageStack.add(view);
		((ViewGroup) this.stackContainer).removeAllViewsInLayout();

		if (!this.pageStack.isEmpty())
		{
			BaseViewController top = (BaseViewController) this.pageStack.get(this.pageStack.size() - 1);
			((ViewGroup) this.stackContainer).addView(top.rootView);
			((ViewGroup) this.stackContainer).bringChildToFront(top.rootView);
		}
	}


	/**
	 * Branches on the shown coupon's userState. For userState 1, it redeems directly if a
	 * reservation counts as confirmed, else it reserves first. For userState 2 the coupon is
	 * already reserved, so it redeems. Other states do nothing. The registration form is closed
	 * first, so a page that reserving or redeeming opens stays on top.
	 */
	@Override
	public final void onRedeemed(Coupon coupon)
	{
		this.onBackPressed();
		if (this.coupon.userState == 1)
		{
			if (this.coupon.reservedMeansConfirmed)
			{
				this.redeemCoupon(coupon);
			}
			else
			{
				this.reserveCoupon(coupon);
			}
		}
		else if (this.coupon.userState == 2)
		{
			this.redeemCoupon(coupon);
		}
	}


	@Override
	public final void onFinished()
	{
		this.onBackPressed();
	}


	/**
	 * Back handling. If views are pushed, the top one is popped and its handleBack runs, the
	 * container shows the new top, if any, and true reports back as consumed. With an empty stack
	 * the superclass decides.
	 */
	@Override
	public final boolean onBackPressed()
	{
		boolean handled = false;

		if (this.pageStack.isEmpty())
		{
			handled = super.onBackPressed();
		}
		else
		{
			BaseViewController popped = (BaseViewController) this.pageStack.remove(this.pageStack.size() - 1);
			// The popped page is told of the back press only after it has left the stack.
			popped.handleBack();
			((ViewGroup) this.stackContainer).removeAllViews();
			if (!this.pageStack.isEmpty())
			{
				((ViewGroup) this.stackContainer).addView(((BaseViewController) this.pageStack.get(this.pageStack.size() - 1)).rootView);
			}
			handled = true;
		}

		return handled;
	}


	@Override
	public final void onClick(View view)
	{
		super.onClick(view);

		if (view == this.redeemButton)
		{
			Coupon shown = this.coupon;

			// 1 opens the registration form, 2 reserves and 4 redeems. Any other availability
			// value does nothing.
			switch (shown.getAvailability())
			{
				case 1:
					View registrationLayout = LayoutInflater.from(this.activity).inflate(LayoutIds.coupon_registration, null);
					CouponRegistrationView registrationView = new CouponRegistrationView(this.activity, registrationLayout, this, this.config, shown, this.couponCache);
					registrationView.setCallback(this);
					this.pushView(registrationView);
				break;

				case 2:
					this.reserveCoupon(shown);
				break;

				case 4:
					this.redeemCoupon(shown);
			}
		}
		else if (view == this.termsButton)
		{
			// Opens the coupon's terms URL on the page stack. applySkin enables this button only
			// when that URL is non-empty.
			this.pushView(new WebContentView(this.activity, this, this.coupon.tosUrl));
		}
	}
}
