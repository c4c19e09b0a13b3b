/*
 * Holds integer identifiers for individual views as compile-time constants. The names are sorted,
 * with uppercase before lowercase, but the numbers are not: the 167 values lie between 2131230720
 * and 2131230886 in an order unrelated to the names, and numeric neighbours often share a prefix.
 * Because every field is a plain int, passing the wrong one still compiles, so each choice needs
 * checking by name.
 */
package sg.vallavio;

/**
 * As constant variables these can label switch cases, and javac rejects a switch holding two
 * labels of equal value.
 */
public final class ViewIds {
	// ids
	public static final int LinearLayout = 2131230790;
	/**
	 * RelativeLayout is the int 2131230734 and LinearLayout the int 2131230790; they share only
	 * their names with the Android layout classes.
	 */
	public static final int RelativeLayout = 2131230734;
	/**
	 * btn_close (2131230728) and titlebar__btn_close (2131230735) are separate ids.
	 */
	public static final int btn_close = 2131230728;
	public static final int btn_keep = 2131230814;
	public static final int btn_layout = 2131230876;
	public static final int btn_menu = 2131230815;
	public static final int btn_ok = 2131230813;
	/**
	 * The share buttons are not numbered in name order: facebook is 2131230877, email 2131230878
	 * and twitter 2131230879, with btn_layout just before at 2131230876.
	 */
	public static final int btn_share_email = 2131230878;
	public static final int btn_share_facebook = 2131230877;
	public static final int btn_share_twitter = 2131230879;
	public static final int btn_stations = 2131230816;
	/**
	 * common_view_web (2131230736) is one below common_view_loading (2131230737), the reverse of
	 * their listed order.
	 */
	public static final int common_view_loading = 2131230737;
	public static final int common_view_web = 2131230736;
	public static final int coupon_item_overlay = 2131230739;
	public static final int coupon_item_selected_overlay = 2131230740;
	public static final int coupon_item_thumbnail = 2131230738;
	/**
	 * coupon_registration__scroll sorts ahead of coupon_registration_bg, yet its value 2131230743
	 * is one above the bg's 2131230742.
	 */
	public static final int coupon_registration__scroll = 2131230743;
	public static final int coupon_registration_bg = 2131230742;
	public static final int coupon_registration_btn_cancel = 2131230745;
	public static final int coupon_registration_btn_submit = 2131230746;
	public static final int coupon_registration_content_layout = 2131230744;
	public static final int coupon_registration_edit_password = 2131230860;
	public static final int coupon_registration_layout = 2131230741;
	public static final int coupon_stack = 2131230775;
	public static final int coupons__bar_redeemed = 2131230774;
	public static final int coupons__bar_reserved = 2131230770;
	public static final int coupons__btn_back = 2131230760;
	public static final int coupons__btn_faq = 2131230761;
	public static final int coupons__btn_redeem = 2131230765;
	public static final int coupons__btn_refresh = 2131230762;
	public static final int coupons__btn_terms = 2131230763;
	/**
	 * The coupons__ values fall within 2131230747 to 2131230776, a range that also holds
	 * coupon_stack at 2131230775 and coupons_redeem_layout at 2131230764.
	 */
	public static final int coupons__gallery = 2131230749;
	public static final int coupons__img_banner = 2131230750;
	public static final int coupons__img_bg = 2131230748;
	public static final int coupons__img_frame = 2131230757;
	public static final int coupons__img_frame_btm = 2131230758;
	public static final int coupons__info_layout = 2131230752;
	public static final int coupons__infobar_layout = 2131230753;
	public static final int coupons__layout = 2131230747;
	public static final int coupons__lbl_redeemedTitle = 2131230772;
	public static final int coupons__lbl_reservedTitle = 2131230768;
	public static final int coupons__loading = 2131230776;
	public static final int coupons__menu_layout = 2131230751;
	public static final int coupons__redeemedBar_layout = 2131230771;
	public static final int coupons__reservedBar_layout = 2131230767;
	public static final int coupons__scroll_desc = 2131230755;
	public static final int coupons__txt_desc = 2131230756;
	public static final int coupons__txt_expiry = 2131230766;
	public static final int coupons__txt_redeemed = 2131230773;
	public static final int coupons__txt_reserved = 2131230769;
	public static final int coupons__txt_title = 2131230754;
	public static final int coupons__txt_update = 2131230759;
	public static final int coupons_redeem_layout = 2131230764;
	public static final int grid__content = 2131230857;
	public static final int grid__img = 2131230859;
	/**
	 * image (2131230827) and img (2131230725) are unrelated values despite the similar names.
	 */
	public static final int image = 2131230827;
	public static final int img = 2131230725;
	public static final int img_voteDown = 2131230811;
	public static final int img_voteUp = 2131230812;
	public static final int info__btn_share = 2131230782;
	public static final int info__img_albumBorder = 2131230781;
	public static final int info__img_albumCover = 2131230780;
	public static final int info__img_artist_panel = 2131230783;
	public static final int info__layout = 2131230777;
	/**
	 * The info__ labels match the unprefixed lbl_ names further down but carry other values:
	 * info__lbl_metaArtistName is 2131230787, lbl_metaArtistName 2131230844.
	 */
	public static final int info__lbl_metaArtistName = 2131230787;
	public static final int info__lbl_metaTrackTitle = 2131230784;
	public static final int info__lbl_sub_title_lyrics = 2131230788;
	public static final int info__lbl_title_metaArtistName = 2131230786;
	public static final int info__lbl_title_metaTrackTitle = 2131230785;
	public static final int info__lyrics_layout = 2131230789;
	public static final int info__txt_metaLyrics = 2131230791;
	public static final int langit_musik__btn_likefb = 2131230796;
	public static final int langit_musik__btn_twitter = 2131230795;
	public static final int langit_musik__grid_content = 2131230797;
	public static final int langit_musik__img_bg = 2131230793;
	public static final int langit_musik__lbl_empty = 2131230798;
	public static final int langit_musik__main = 2131230792;
	public static final int langit_musik__socialBtns_layout = 2131230794;
	public static final int langit_musik_item__img = 2131230800;
	public static final int langit_musik_item_layout = 2131230799;
	public static final int lbl_audioStatus = 2131230832;
	public static final int lbl_loading = 2131230731;
	public static final int lbl_message = 2131230727;
	public static final int lbl_metaArtistName = 2131230844;
	public static final int lbl_metaTrackTitle = 2131230841;
	public static final int lbl_title = 2131230726;
	public static final int lbl_title_metaArtistName = 2131230843;
	public static final int lbl_title_metaTrackTitle = 2131230842;
	/**
	 * loading__bg here is 2131230730, not DrawableIds.loading__bg's 2130837600.
	 */
	public static final int loading__bg = 2131230730;
	/**
	 * main___layout has three underscores and is 2131230801, distinct from main__placeholder
	 * 2131230803 and main__main 2131230805.
	 */
	public static final int main___layout = 2131230801;
	public static final int main__img_bg = 2131230802;
	/**
	 * main__lbl_loading holds the lowest value in the class, 2131230720; the next four go to
	 * main__view_main, videoview, splashAdView and main__view_message.
	 */
	public static final int main__lbl_loading = 2131230720;
	public static final int main__main = 2131230805;
	public static final int main__navigation_layout = 2131230807;
	public static final int main__placeholder = 2131230803;
	public static final int main__popup = 2131230806;
	public static final int main__view_main = 2131230721;
	public static final int main__view_message = 2131230724;
	public static final int meta_layout = 2131230779;
	public static final int more__banner = 2131230818;
	public static final int more__img_arrow = 2131230826;
	public static final int more__img_bg = 2131230823;
	public static final int more__img_dot = 2131230824;
	public static final int more__img_title = 2131230819;
	public static final int more__layout = 2131230817;
	public static final int more__lbl_title = 2131230825;
	public static final int more__loading = 2131230822;
	public static final int more__menu_layout = 2131230820;
	public static final int more__menu_options = 2131230821;
	public static final int nav__img_cover = 2131230810;
	public static final int nav__img_selected = 2131230809;
	public static final int nav__img_wheel = 2131230808;
	/**
	 * navigation_layout (2131230804) and main__navigation_layout (2131230807) are two different
	 * ids.
	 */
	public static final int navigation_layout = 2131230804;
	/**
	 * The player__ ids span 2131230828 (player__main) to 2131230840 (player__img_artist_panel),
	 * with lbl_audioStatus taking 2131230832 inside that span.
	 */
	public static final int player__ad_gallery = 2131230830;
	public static final int player__btn_play = 2131230837;
	public static final int player__btn_promos = 2131230838;
	public static final int player__img_albumBorder = 2131230834;
	public static final int player__img_albumCover = 2131230833;
	public static final int player__img_albumInfo = 2131230835;
	public static final int player__img_artist_panel = 2131230840;
	public static final int player__img_banner = 2131230829;
	public static final int player__img_bg = 2131230831;
	public static final int player__img_playstop_bg = 2131230836;
	public static final int player__img_poweredby = 2131230839;
	public static final int player__main = 2131230828;
	/**
	 * The program__ values are 2131230845 to 2131230853; scr_description, without the prefix, is
	 * 2131230854 and differs from program__scr_description at 2131230848.
	 */
	public static final int program__flipper_showframe = 2131230846;
	public static final int program__img_banner = 2131230847;
	public static final int program__img_bg = 2131230850;
	public static final int program__lbl_subtitle = 2131230851;
	public static final int program__main = 2131230845;
	public static final int program__scr_description = 2131230848;
	public static final int program__scr_extra_info = 2131230852;
	public static final int program__txt_description = 2131230849;
	public static final int program__txt_extra_info = 2131230853;
	public static final int program_gallery__img_bg = 2131230856;
	public static final int program_gallery__lbl_empty = 2131230858;
	public static final int program_gallery_layout = 2131230855;
	public static final int progress_bar = 2131230732;
	public static final int progress_spinner = 2131230733;
	public static final int quit = 2131230886;
	/**
	 * The registration_ ids run from 2131230861 to registration_text_txt at 2131230874, and
	 * coupon_registration_edit_password sits just below at 2131230860.
	 */
	public static final int registration_bg = 2131230861;
	public static final int registration_boolean_btn_no = 2131230866;
	public static final int registration_boolean_btn_yes = 2131230865;
	public static final int registration_boolean_buttons_layout = 2131230864;
	public static final int registration_boolean_label = 2131230863;
	public static final int registration_date_label = 2131230867;
	public static final int registration_date_picker = 2131230868;
	public static final int registration_img_mandatory = 2131230862;
	public static final int registration_list_label = 2131230869;
	public static final int registration_list_spinner = 2131230870;
	public static final int registration_string_label = 2131230871;
	public static final int registration_string_txt = 2131230872;
	public static final int registration_text_label = 2131230873;
	public static final int registration_text_txt = 2131230874;
	public static final int scr_description = 2131230854;
	public static final int share__bg = 2131230875;
	public static final int splashAdView = 2131230723;
	public static final int stations__img_select = 2131230884;
	public static final int stations__item_layout = 2131230883;
	public static final int stations__layout = 2131230880;
	public static final int stations__list = 2131230881;
	public static final int stations__loading = 2131230882;
	/**
	 * title (2131230729), title_bar (2131230778) and titlebar__btn_close (2131230735) are three
	 * separate ids.
	 */
	public static final int title = 2131230729;
	public static final int title_bar = 2131230778;
	public static final int titlebar__btn_close = 2131230735;
	public static final int videoview = 2131230722;
	/**
	 * view_item ends the list by name at 2131230885; the highest value, 2131230886, belongs to
	 * quit, listed earlier.
	 */
	public static final int view_item = 2131230885;

}
