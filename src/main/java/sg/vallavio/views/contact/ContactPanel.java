/*
 * Builds a station contact screen inside a title-bar view: it binds a station's phone, SMS,
 * website, email, Facebook and Twitter addresses to buttons and labels found in the controller
 * view, and turns button taps into dial, SMS, mail or browser launches. The constructor resolves
 * every view by resource name through RadioactiveApp.instance, fills labels and hides buttons
 * whose address is empty, registers the buttons for clicks, then calls applySkin, which loads
 * theme images and decides the final visibility of the remaining buttons. When a launch helper
 * returns false, showContactDialog shows the address in an alert instead.
 */
package sg.vallavio.views.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import sg.vallavio.app.common.ItemListener;
import sg.vallavio.app.common.RadioactiveActivity;
import sg.vallavio.app.common.RadioactiveApp;
import sg.vallavio.app.common.SessionManager;
import sg.vallavio.audio.Station;
import sg.vallavio.core.StringUtils;
import sg.vallavio.core.IntentLauncher;
import sg.vallavio.views.titlebar.TitleBarConfig;
import sg.vallavio.views.titlebar.TitleBarView;

public final class ContactPanel extends TitleBarView {
    /**
     * The station whose addresses decide which buttons show and what each tap opens. The
     * constructor and applySkin read its fields without a null check, so a non-null station is
     * expected whenever RadioactiveApp.instance is set.
     */
    protected final Station info;
    /**
     * Null when the layout has no ImageView under contact__bg; setBackgroundImage then hands the
     * image to the parent class.
     */
    protected final ImageView backgroundView;
    protected final ImageView stationImage;
    /**
     * Each button field is null when the view under its id is not an ImageButton; each label field
     * is also null when the matching address is empty or its label view is not a TextView.
     */
    protected final ImageButton callButton;
    protected final TextView callLabel;
    protected final ImageButton smsButton;
    protected final TextView smsLabel;
    protected final ImageButton websiteButton;
    protected final TextView websiteLabel;
    protected final ImageButton emailButton;
    protected final TextView emailLabel;
    protected final ImageButton facebookButton;
    protected final TextView facebookLabel;
    protected final ImageButton twitterButton;
    protected final TextView twitterLabel;
    protected final TextView stationDescLabel;

    /**
     * Every final field must be assigned on each branch, which is why each failed lookup sets an
     * explicit null. Each channel ends in one of three states: no button (both fields null),
     * button hidden because the address is empty, or button kept with its label showing the
     * address.
     */
    private ContactPanel(RadioactiveActivity activity, View controllerView, ItemListener listener, TitleBarConfig titleBar, Station station) {
        super(activity, controllerView, listener, false, titleBar);
        this.info = station;
        // Without the application instance no view id can be resolved, so the else branch below
        // nulls every view field.
        if (RadioactiveApp.instance != null) {
            View background = this.findView(RadioactiveApp.instance.getViewId("contact__bg"));
            // The instanceof test is also false for null, so a missing view leaves the field null
            // instead of throwing.
            this.backgroundView = background instanceof ImageView ? (ImageView)background : null;
            View logoImage = this.findView(RadioactiveApp.instance.getViewId("contact__img_station"));
            this.stationImage = logoImage instanceof ImageView ? (ImageView)logoImage  : null;
            View callView = this.findView(RadioactiveApp.instance.getViewId("btn_contact_call"));
            if (callView instanceof ImageButton) {
                this.callButton = (ImageButton)callView ;
                // A non-empty phone leaves the button's visibility to applySkin; the label is
                // filled even if the button later goes GONE for lack of a theme image.
                if (!StringUtils.isEmpty(this.info.phone)) {
                    View callLabel = this.findView(RadioactiveApp.instance.getViewId("lbl_contact_call_desc"));
                    if (callLabel instanceof TextView) {
                        this.callLabel = (TextView)callLabel;
                        this.callLabel.setText(this.info.phone);
                        // A marquee TextView only scrolls while selected, so selecting it starts
                        // the scroll for long addresses.
                        if (this.callLabel.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                            this.callLabel.setSelected(true);
                        }
                    }
                    else {
                        this.callLabel =null;
                    }
                }
                else {
                    // applySkin checks the same empty address and skips this button, so it never
                    // shows it again.
                    this.callButton.setVisibility(View.GONE);
                    this.callLabel =null;
                }
            }
            else {
                this.callButton = null;
                this.callLabel = null;
            }
            // SMS, website, email, Facebook and Twitter repeat the call pattern, each reading its
            // own Station field and its own btn_contact_ and lbl_contact_ ids.
            View smsView = this.findView(RadioactiveApp.instance.getViewId("btn_contact_sms"));
            if (smsView instanceof ImageButton) {
                this.smsButton = (ImageButton)smsView ;
                if (!StringUtils.isEmpty(this.info.sms)) {
                    View smsLabel = this.findView(RadioactiveApp.instance.getViewId("lbl_contact_sms_desc"));
                    if (smsLabel instanceof TextView) {
                        this.smsLabel = (TextView)smsLabel;
                        this.smsLabel.setText(this.info.sms);
                        if (this.smsLabel.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                            this.smsLabel.setSelected(true);
                        }
                    }
                    else {
                        this.smsLabel = null;
                    }
                }
                else {
                    this.smsButton.setVisibility(View.GONE);
                    this.smsLabel = null;
                }
            }
            else {
                this.smsButton = null;
                this.smsLabel = null;
            }
            View websiteView = this.findView(RadioactiveApp.instance.getViewId("btn_contact_website"));
            if (websiteView instanceof ImageButton) {
                this.websiteButton = (ImageButton)websiteView ;
                if (!StringUtils.isEmpty(this.info.website)) {
                    View websiteLabel = this.findView(RadioactiveApp.instance.getViewId("lbl_contact_website_desc"));
                    if (websiteLabel instanceof TextView) {
                        this.websiteLabel = (TextView)websiteLabel ;
                        this.websiteLabel.setText(this.info.website);
                        if (this.websiteLabel.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                            this.websiteLabel.setSelected(true);
                        }
                    }
                    else {
                        this.websiteLabel = null;
                    }
                }
                else {
                    this.websiteButton.setVisibility(View.GONE);
                    this.websiteLabel = null;
                }
            }
            else {
                this.websiteButton = null;
                this.websiteLabel = null;
            }
            View emailView = this.findView(RadioactiveApp.instance.getViewId("btn_contact_email"));
            if (emailView instanceof ImageButton) {
                this.emailButton = (ImageButton)emailView;
                if (!StringUtils.isEmpty(this.info.email)) {
                    View emailLabel = this.findView(RadioactiveApp.instance.getViewId("lbl_contact_email_desc"));
                    if (emailLabel instanceof TextView) {
                        this.emailLabel = (TextView)emailLabel;
                        this.emailLabel.setText(this.info.email);
                        if (this.emailLabel.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                            this.emailLabel.setSelected(true);
                        }
                    }
                    else {
                        this.emailLabel = null;
                    }
                }
                else {
                    this.emailButton.setVisibility(View.GONE);
                    this.emailLabel =null;
                }
            }
            else {
                this.emailButton = null;
                this.emailLabel = null;
            }
            View facebookView = this.findView(RadioactiveApp.instance.getViewId("btn_contact_facebook"));
            if (facebookView instanceof ImageButton) {
                this.facebookButton = (ImageButton)facebookView;
                if (!StringUtils.isEmpty(this.info.facebook)) {
                    View facebookLabel = this.findView(RadioactiveApp.instance.getViewId("lbl_contact_facebook_desc"));
                    if (facebookLabel instanceof TextView) {
                        this.facebookLabel = (TextView)facebookLabel ;
                        this.facebookLabel.setText(this.info.facebook);
                        if (this.facebookLabel.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                            this.facebookLabel.setSelected(true);
                        }
                    }
                    else {
                        this.facebookLabel = null;
                    }
                }
                else {
                    this.facebookButton.setVisibility(View.GONE);
                    this.facebookLabel = null;
                }
            }
            else {
                this.facebookButton = null;
                this.facebookLabel = null;
            }
            View twitterView = this.findView(RadioactiveApp.instance.getViewId("btn_contact_twitter"));
            if (twitterView instanceof ImageButton) {
                this.twitterButton = (ImageButton)twitterView;
                if (!StringUtils.isEmpty(this.info.twitter)) {
                    View twitterLabel = this.findView(RadioactiveApp.instance.getViewId("lbl_contact_twitter_desc"));
                    if (twitterLabel instanceof TextView) {
                        this.twitterLabel = (TextView)twitterLabel ;
                        this.twitterLabel.setText(this.info.twitter);
                        if (this.twitterLabel.getEllipsize() == TextUtils.TruncateAt.MARQUEE)
                            this.twitterLabel.setSelected(true);
                    }
                    else {
                        this.twitterLabel = null;
                    }
                }
                else {
                    this.twitterButton.setVisibility(View.GONE);
                    this.twitterLabel =null;
                }
            }
            else {
                this.twitterButton = null;
                this.twitterLabel = null;
            }
            // trackTitle is inherited from the parent class; it gets the station name, and stays
            // null when the name is empty or the view is not a TextView.
            if (!StringUtils.isEmpty(this.info.name)) {
                View trackTitleView = this.findView(RadioactiveApp.instance.getViewId("lbl_contact_station_name"));
                if (trackTitleView instanceof TextView) {
                    this.trackTitle = (TextView)trackTitleView;
                    this.trackTitle.setText(this.info.name);
                    if (this.trackTitle.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                        this.trackTitle.setSelected(true);
                    }
                }
                else {
                    this.trackTitle = null;
                }
            }
            else {
                this.trackTitle = null;
            }
            // The description label follows the same rule: text and marquee only when the
            // description is non-empty and the view is a TextView.
            if (!StringUtils.isEmpty(this.info.description)) {
                View stationDescView = this.findView(RadioactiveApp.instance.getViewId("lbl_contact_station_desc"));
                if (stationDescView instanceof TextView) {
                    this.stationDescLabel = (TextView)stationDescView;
                    this.stationDescLabel.setText(this.info.description);
                    if (this.stationDescLabel.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                        this.stationDescLabel.setSelected(true);
                    }
                }
                else {
                    this.stationDescLabel =null;
                }
            }
            else {
                this.stationDescLabel = null;
            }
            // setClickListeners is given all six buttons, any of which may be null; onClick below
            // tells a tapped view apart by reference against these same fields.
            this.setClickListeners(new View[]{this.callButton,this.websiteButton,smsButton,emailButton,facebookButton,twitterButton});
        }
        else {
            // With every view field null, applySkin below finds nothing of this class to change
            // beyond its parent's work.
            this.backgroundView =null;
            this.stationImage = null;
            this.callButton =null;
            this.smsButton =null;
            this.emailButton =null;
            this.websiteButton =null;
            this.facebookButton =null;
            this.twitterButton =null;
            this.callLabel =null;
            this.smsLabel =null;
            this.websiteLabel =null;
            this.emailLabel =null;
            this.facebookLabel =null;
            this.twitterLabel =null;
            this.trackTitle =null;
            this.stationDescLabel =null;
        }
        // Runs after the address checks above. It then sets the visibility of each found button
        // with an address from whether its image loads; buttons without one stay hidden.
        this.applySkin();
    }

    /**
     * Unpacks the argument bag and forwards to the private constructor, so an args object whose
     * station entry was never filled passes null as the station.
     */
    public ContactPanel(ContactStationArgs params) {
        this(params.getActivity(), params.getController(), params.getListener(), params.getTitleBar(), params.getStation());
    }

    /**
     * Shows an alert naming the contact type and address. It reads the playing station from
     * SessionManager, not a panel's own station, and needs RadioactiveApp.instance for its string
     * and drawable lookups. For example, type "Call" and address "12345" fill {TYPE} and {ADDRESS}
     * in the message template.
     */
    public static void showContactDialog(String type, String address, Context context) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        // With nothing playing, the title's {STATION} becomes an empty string; String.replace
        // swaps every occurrence, not just the first.
        dlg.setTitle(context.getString(RadioactiveApp.instance.getStringId("Stations__contactDlg_title")).replace("{STATION}", SessionManager.getInstance().playingStation == null ? "" : SessionManager.getInstance().playingStation.name));
        // Unlike the title, the message substitutes "us" when nothing is playing. The replacements
        // run in a chain, so {STATION} goes first and a station name that itself contains {TYPE}
        // or {ADDRESS} would be replaced too.
        dlg.setMessage(context.getString(RadioactiveApp.instance.getStringId("Stations__contactDlg_msg")).replace("{STATION}", SessionManager.getInstance().playingStation == null ? "us" : SessionManager.getInstance().playingStation.name).replace("{TYPE}", type).replace("{ADDRESS}", address));
        dlg.setButton(context.getString(RadioactiveApp.instance.getStringId("Common__btn_ok")), new OkButtonListener());
        dlg.setIcon(RadioactiveApp.instance.getDrawable("common__icon"));
        dlg.show();
    }

    /**
     * Re-resolves theme images on each call, after the parent's skinning. The station image shows
     * only when the theme supplies contact__station. Each button is touched only if it exists and
     * its address is non-empty: it becomes VISIBLE with the theme image, or GONE when the theme
     * has none. Buttons hidden in the constructor for an empty address are never shown here.
     */
    @Override
    public final void applySkin() {
        super.applySkin();
        Drawable drawable;
        if (this.stationImage != null) {
            drawable = this.activity.themeManager.getDrawable("contact__station");
            if (drawable != null) {
                this.stationImage.setImageDrawable(drawable);
                this.stationImage.setVisibility(View.VISIBLE);
            }
            else
                this.stationImage.setVisibility(View.GONE);
        }
        // Example: an sms value of "12345" with a theme lacking contact__btn_sms leaves the SMS
        // button GONE while its label still shows the number.
        if (this.smsButton != null && !StringUtils.isEmpty(this.info.sms)) {
            drawable = this.activity.themeManager.getDrawable("contact__btn_sms");
            if (drawable != null) {
                this.smsButton.setImageDrawable(drawable);
                this.smsButton.setVisibility(View.VISIBLE);
            }
            else
                this.smsButton.setVisibility(View.GONE);
        }
        if (this.callButton != null && !StringUtils.isEmpty(this.info.phone)) {
            drawable = this.activity.themeManager.getDrawable("contact__btn_call");
            if (drawable != null) {
                this.callButton.setImageDrawable(drawable);
                this.callButton.setVisibility(View.VISIBLE);
            }
            else
                this.callButton.setVisibility(View.GONE);
        }
        if (this.websiteButton != null && !StringUtils.isEmpty(this.info.website)) {
            drawable = this.activity.themeManager.getDrawable("contact__btn_website");
            if (drawable != null) {
                this.websiteButton.setImageDrawable(drawable);
                this.websiteButton.setVisibility(View.VISIBLE);
            }
            else
                this.websiteButton.setVisibility(View.GONE);
        }
        if (this.facebookButton != null && !StringUtils.isEmpty(this.info.facebook)) {
            drawable = this.activity.themeManager.getDrawable("contact__btn_facebook");
            if (drawable != null) {
                this.facebookButton.setImageDrawable(drawable);
                this.facebookButton.setVisibility(View.VISIBLE);
            }
            else
                this.facebookButton.setVisibility(View.GONE);
        }
        if (this.twitterButton != null && !StringUtils.isEmpty(this.info.twitter)) {
            drawable = this.activity.themeManager.getDrawable("contact__btn_twitter");
            if (drawable != null) {
                this.twitterButton.setImageDrawable(drawable);
                this.twitterButton.setVisibility(View.VISIBLE);
            }
            else
                this.twitterButton.setVisibility(View.GONE);
        }
        if (this.emailButton != null && !StringUtils.isEmpty(this.info.email)) {
            drawable = this.activity.themeManager.getDrawable("contact__btn_email");
            if (drawable != null) {
                this.emailButton.setImageDrawable(drawable);
                this.emailButton.setVisibility(View.VISIBLE);
            }
            else
                this.emailButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the panel's own contact__bg view when the layout has one, and a null image hides it.
     * Only when that view is absent does the parent's handling apply.
     */
    @Override
    public final void setBackgroundImage(Drawable image) {
        if (this.backgroundView != null) {
            if (image != null) {
                this.backgroundView.setImageDrawable(image);
                this.backgroundView.setVisibility(View.VISIBLE);
            }
            else
                this.backgroundView.setVisibility(View.GONE);
        }
        else
            super.setBackgroundImage(image);
    }

    /**
     * Lets the parent handle the click first, then matches the view by reference against the
     * button fields. Call, email and SMS fall back to showContactDialog when their launcher
     * returns false; website, Facebook and Twitter go straight to openUrl with no fallback.
     */
    @Override
    public final void onClick(View view) {
        super.onClick(view);
        if (view == this.callButton) {
            // A false result from dialNumber shows the number in the dialog instead, under the
            // type "Call".
            if (!IntentLauncher.dialNumber(this.info.phone, this.activity)) {
                ContactPanel.showContactDialog("Call", this.info.phone, this.activity);
            }
        }
        else if (view == this.websiteButton)
            IntentLauncher.openUrl(this.info.website, this.activity);
        else if (view == this.emailButton) {
            if (!IntentLauncher.openMailTo(this.info.email, this.activity)) {
                ContactPanel.showContactDialog("Email", this.info.email, this.activity);
            }
        }
        else if (view == this.smsButton) {
            if (!IntentLauncher.openSms(this.info.sms, this.activity)) {
                ContactPanel.showContactDialog("SMS", this.info.sms, this.activity);
            }
        }
        else if (view == this.twitterButton)
            IntentLauncher.openUrl(this.info.twitter, this.activity);
        else if (view == this.facebookButton)
            IntentLauncher.openUrl(this.info.facebook, this.activity);
    }
}
