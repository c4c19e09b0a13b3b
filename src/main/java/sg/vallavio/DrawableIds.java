/*
 * Holds integer identifiers for drawable images as public static final constants that other
 * classes read directly; there are no methods or state. The 160 values run without gaps from
 * 2130837504 to 2130837663, each one above the line before, and the names are sorted, so names and
 * numbers share one order. A name's value is 2130837504 plus its position counted from zero:
 * bg_interface, third in the list, is 2130837504 + 2 = 2130837506.
 */
package sg.vallavio;

/**
 * Every member is a compile-time constant, so javac copies each literal into the classes that read
 * it; editing a number here changes nothing in already-compiled callers until they are rebuilt.
 */
public final class DrawableIds {
	// drawables
	public static final int bg_banner = 2130837504;
	public static final int bg_default = 2130837505;
	public static final int bg_interface = 2130837506;
	/**
	 * The common__ names take 2130837507 to 2130837509; the double underscore is part of each
	 * identifier and callers must spell it that way.
	 */
	public static final int common__albumart_border = 2130837507;
	public static final int common__icon = 2130837508;
	public static final int common__nocover = 2130837509;
	/**
	 * The coupon_ block is the longest run here, 2130837510 through 2130837584, which is 75
	 * constants in a row.
	 */
	public static final int coupon_banner_default = 2130837510;
	public static final int coupon_banner_loading_default = 2130837511;
	public static final int coupon_bg = 2130837512;
	/**
	 * Names ending in _h and _s sit directly after their base name, so coupon_btn_back,
	 * coupon_btn_back_h and coupon_btn_back_s are 2130837513, 2130837514 and 2130837515.
	 */
	public static final int coupon_btn_back = 2130837513;
	public static final int coupon_btn_back_h = 2130837514;
	public static final int coupon_btn_back_s = 2130837515;
	public static final int coupon_btn_completed = 2130837516;
	public static final int coupon_btn_completed_h = 2130837517;
	public static final int coupon_btn_completed_s = 2130837518;
	public static final int coupon_btn_faq = 2130837519;
	public static final int coupon_btn_faq_h = 2130837520;
	public static final int coupon_btn_faq_s = 2130837521;
	public static final int coupon_btn_maxout = 2130837522;
	public static final int coupon_btn_maxout_h = 2130837523;
	public static final int coupon_btn_maxout_s = 2130837524;
	/**
	 * Numbered names sort before the _h_ ones because digits precede letters in character order:
	 * redeem_1 to redeem_3 are 2130837525 to 2130837527, then redeem_h_1 is 2130837528.
	 */
	public static final int coupon_btn_redeem_1 = 2130837525;
	public static final int coupon_btn_redeem_2 = 2130837526;
	public static final int coupon_btn_redeem_3 = 2130837527;
	public static final int coupon_btn_redeem_h_1 = 2130837528;
	public static final int coupon_btn_redeem_h_2 = 2130837529;
	public static final int coupon_btn_redeem_h_3 = 2130837530;
	public static final int coupon_btn_refresh = 2130837531;
	public static final int coupon_btn_refresh_h = 2130837532;
	public static final int coupon_btn_refresh_s = 2130837533;
	/**
	 * The reserve group repeats the redeem layout nine places later: reserve_1 is 2130837534,
	 * which is redeem_1's 2130837525 plus 9.
	 */
	public static final int coupon_btn_reserve_1 = 2130837534;
	public static final int coupon_btn_reserve_2 = 2130837535;
	public static final int coupon_btn_reserve_3 = 2130837536;
	public static final int coupon_btn_reserve_h_1 = 2130837537;
	public static final int coupon_btn_reserve_h_2 = 2130837538;
	public static final int coupon_btn_reserve_h_3 = 2130837539;
	public static final int coupon_btn_terms = 2130837540;
	public static final int coupon_btn_terms_h = 2130837541;
	public static final int coupon_btn_terms_s = 2130837542;
	public static final int coupon_frame_bg = 2130837543;
	public static final int coupon_frame_bottom = 2130837544;
	public static final int coupon_frame_top = 2130837545;
	/**
	 * The fullyredeemed, fullyreserved and redeemed groups take three consecutive values each,
	 * nine in all from 2130837546 to 2130837554.
	 */
	public static final int coupon_img_fullyredeemed_1 = 2130837546;
	public static final int coupon_img_fullyredeemed_2 = 2130837547;
	public static final int coupon_img_fullyredeemed_3 = 2130837548;
	public static final int coupon_img_fullyreserved_1 = 2130837549;
	public static final int coupon_img_fullyreserved_2 = 2130837550;
	public static final int coupon_img_fullyreserved_3 = 2130837551;
	public static final int coupon_img_redeemed_1 = 2130837552;
	public static final int coupon_img_redeemed_2 = 2130837553;
	public static final int coupon_img_redeemed_3 = 2130837554;
	/**
	 * The coupon_ppup_ names run from 2130837555 to 2130837573, and their suffix sets differ:
	 * coupon_ppup_btn_cancel has an _h form but no _s form, and naming a form that is absent fails
	 * at compile time.
	 */
	public static final int coupon_ppup_btn_cancel = 2130837555;
	public static final int coupon_ppup_btn_cancel_h = 2130837556;
	public static final int coupon_ppup_btn_no = 2130837557;
	public static final int coupon_ppup_btn_no_h = 2130837558;
	public static final int coupon_ppup_btn_no_s = 2130837559;
	public static final int coupon_ppup_btn_submit = 2130837560;
	public static final int coupon_ppup_btn_submit_h = 2130837561;
	public static final int coupon_ppup_btn_yes = 2130837562;
	public static final int coupon_ppup_btn_yes_h = 2130837563;
	public static final int coupon_ppup_btn_yes_s = 2130837564;
	public static final int coupon_ppup_confirmation_img_bg = 2130837565;
	public static final int coupon_ppup_img_base_1a = 2130837566;
	public static final int coupon_ppup_img_base_1b = 2130837567;
	public static final int coupon_ppup_img_base_2a = 2130837568;
	public static final int coupon_ppup_img_base_2b = 2130837569;
	public static final int coupon_ppup_img_btm_scrollhdr = 2130837570;
	public static final int coupon_ppup_img_mandatory_ico = 2130837571;
	public static final int coupon_ppup_img_top_scrollhdr = 2130837572;
	public static final int coupon_ppup_information_img_bg = 2130837573;
	public static final int coupon_status_bar_full = 2130837574;
	public static final int coupon_thumbnail_default = 2130837575;
	public static final int coupon_thumbnail_loading_default = 2130837576;
	/**
	 * The overlay set ends with coupon_thumbnail_overlay_selector at 2130837584, the last coupon_
	 * value; custom_info_bar follows at 2130837585.
	 */
	public static final int coupon_thumbnail_overlay_new = 2130837577;
	public static final int coupon_thumbnail_overlay_redeemed_1 = 2130837578;
	public static final int coupon_thumbnail_overlay_redeemed_2 = 2130837579;
	public static final int coupon_thumbnail_overlay_redeemed_3 = 2130837580;
	public static final int coupon_thumbnail_overlay_reserved_1 = 2130837581;
	public static final int coupon_thumbnail_overlay_reserved_2 = 2130837582;
	public static final int coupon_thumbnail_overlay_reserved_3 = 2130837583;
	public static final int coupon_thumbnail_overlay_selector = 2130837584;
	public static final int custom_info_bar = 2130837585;
	/**
	 * The three default_scrn_ values, 2130837586 to 2130837588, end in bali, bandung and jakarta,
	 * the same endings used by station__btn_ and title__img_station_logo_ further down.
	 */
	public static final int default_scrn_bali = 2130837586;
	public static final int default_scrn_bandung = 2130837587;
	public static final int default_scrn_jakarta = 2130837588;
	public static final int facebook_icon = 2130837589;
	public static final int ico_poweredby = 2130837590;
	/**
	 * info__btn_share is 2130837591 here while ViewIds has its own info__btn_share at 2131230782,
	 * so the class name decides which number a reference gets.
	 */
	public static final int info__btn_share = 2130837591;
	public static final int info__btn_share_h = 2130837592;
	public static final int info__img_lyrics_bg = 2130837593;
	public static final int info__meta_panel = 2130837594;
	public static final int langit__btn_likefb = 2130837595;
	public static final int langit__btn_likefb_h = 2130837596;
	public static final int langit__btn_twitter = 2130837597;
	public static final int langit__btn_twitter_h = 2130837598;
	public static final int langit__img_default = 2130837599;
	/**
	 * loading__bg here is 2130837600, unrelated to ViewIds.loading__bg at 2131230730; a reference
	 * must name the class it means.
	 */
	public static final int loading__bg = 2130837600;
	public static final int maintitle_more = 2130837601;
	public static final int menu_main__quit = 2130837602;
	public static final int more__cont_bg = 2130837603;
	public static final int more__cont_ico_arrow = 2130837604;
	public static final int more__cont_ico_dot = 2130837605;
	public static final int nav__btn_menu = 2130837606;
	public static final int nav__btn_ok = 2130837607;
	public static final int nav__btn_ok_h = 2130837608;
	public static final int nav__btn_ok_selector = 2130837609;
	public static final int nav__menu_cover_content = 2130837610;
	public static final int nav__menu_cover_player = 2130837611;
	public static final int nav__rotary_menu = 2130837612;
	public static final int nav__rotary_menu_selected = 2130837613;
	/**
	 * The player__ names span 2130837614 to 2130837636, 23 values, with each base name ahead of
	 * its variants, e.g. player__btn_keep 2130837614 before player__btn_keep_d 2130837615.
	 */
	public static final int player__btn_keep = 2130837614;
	public static final int player__btn_keep_d = 2130837615;
	public static final int player__btn_keep_h = 2130837616;
	public static final int player__btn_keep_selector = 2130837617;
	public static final int player__btn_play = 2130837618;
	public static final int player__btn_play_h = 2130837619;
	public static final int player__btn_play_selector = 2130837620;
	public static final int player__btn_playstop_bg = 2130837621;
	public static final int player__btn_promos = 2130837622;
	public static final int player__btn_promos_h = 2130837623;
	public static final int player__btn_stop = 2130837624;
	public static final int player__btn_stop_h = 2130837625;
	public static final int player__btn_stop_selector = 2130837626;
	/**
	 * The vote_dwn group is 2130837627 to 2130837630 and the vote_up group 2130837631 to
	 * 2130837634, four values each.
	 */
	public static final int player__btn_vote_dwn = 2130837627;
	public static final int player__btn_vote_dwn_d = 2130837628;
	public static final int player__btn_vote_dwn_h = 2130837629;
	public static final int player__btn_vote_dwn_selector = 2130837630;
	public static final int player__btn_vote_up = 2130837631;
	public static final int player__btn_vote_up_d = 2130837632;
	public static final int player__btn_vote_up_h = 2130837633;
	public static final int player__btn_vote_up_selector = 2130837634;
	public static final int player__img_artist_panel = 2130837635;
	public static final int player__info_icon = 2130837636;
	/**
	 * popup__btn_close_h has no plain popup__btn_close counterpart in this class.
	 */
	public static final int popup__btn_close_h = 2130837637;
	public static final int program__img_default = 2130837638;
	public static final int program__img_loading = 2130837639;
	public static final int program__info_bg = 2130837640;
	public static final int service__icon_notify = 2130837641;
	/**
	 * share__bg is 2130837642 here and 2131230875 in ViewIds; as with loading__bg, one name holds
	 * different numbers in the two classes.
	 */
	public static final int share__bg = 2130837642;
	public static final int share__btn_email = 2130837643;
	public static final int share__btn_email_d = 2130837644;
	public static final int share__btn_email_h = 2130837645;
	public static final int share__btn_facebook = 2130837646;
	public static final int share__btn_facebook_d = 2130837647;
	public static final int share__btn_facebook_h = 2130837648;
	public static final int share__btn_twitter = 2130837649;
	public static final int share__btn_twitter_d = 2130837650;
	public static final int share__btn_twitter_h = 2130837651;
	/**
	 * The station buttons follow the sorted city endings: bali 2130837652, bandung 2130837653,
	 * jakarta 2130837654.
	 */
	public static final int station__btn_bali = 2130837652;
	public static final int station__btn_bandung = 2130837653;
	public static final int station__btn_jakarta = 2130837654;
	public static final int station__selector_h = 2130837655;
	public static final int title__btn_back = 2130837656;
	public static final int title__btn_back_h = 2130837657;
	public static final int title__btn_close = 2130837658;
	public static final int title__btn_close_h = 2130837659;
	public static final int title__img_bg = 2130837660;
	public static final int title__img_station_logo_bali = 2130837661;
	public static final int title__img_station_logo_bandung = 2130837662;
	/**
	 * The run closes at 2130837663, which is 2130837504 + 159, matching positions 0 to 159 for the
	 * 160 constants.
	 */
	public static final int title__img_station_logo_jakarta = 2130837663;

}
