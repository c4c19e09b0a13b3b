/*
 * Holds integer identifiers for screen layouts as compile-time constants for other classes to
 * reference. The 33 values run from 2130903040 to 2130903072 in steps of one, in the sorted order
 * of their names, so app at position 0 is 2130903040 and web_content at position 32 is 2130903072.
 */
package sg.vallavio;

public final class LayoutIds {


	// layout
	public static final int app = 2130903040;
	public static final int common_list_header = 2130903041;
	public static final int common_loading = 2130903042;
	public static final int common_titlebar = 2130903043;
	public static final int common_webview = 2130903044;
	public static final int coupon_list_item = 2130903045;
	public static final int coupon_registration = 2130903046;
	/**
	 * coupons (2130903047) is its own constant, separate from coupon_list_item and
	 * coupon_registration; it sorts after them because the underscore comes before lowercase
	 * letters.
	 */
	public static final int coupons = 2130903047;
	public static final int info = 2130903048;
	public static final int langit_musik = 2130903049;
	public static final int langit_musik_item = 2130903050;
	public static final int main = 2130903051;
	public static final int more = 2130903052;
	public static final int more_menu_item = 2130903053;
	public static final int more_section_header = 2130903054;
	public static final int photos_item = 2130903055;
	public static final int player = 2130903056;
	public static final int program = 2130903057;
	public static final int program_gallery = 2130903058;
	public static final int program_gallery_item = 2130903059;
	public static final int program_item = 2130903060;
	public static final int redeem = 2130903061;
	public static final int registration_boolean = 2130903062;
	public static final int registration_date = 2130903063;
	public static final int registration_list = 2130903064;
	public static final int registration_string = 2130903065;
	public static final int registration_text = 2130903066;
	public static final int share = 2130903067;
	public static final int share_titlebar = 2130903068;
	public static final int station_titlebar = 2130903069;
	public static final int stations = 2130903070;
	public static final int stations_item = 2130903071;
	public static final int web_content = 2130903072;

}
