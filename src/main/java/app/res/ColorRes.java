/*
 * Groups int constants with hand-written literal values. Because they are compile-time constants,
 * Java copies them into each class that reads them, so a changed value takes effect only after
 * those classes are recompiled. Nothing checks a value against the identifier it is meant to
 * match, so a wrong number shows up only when it is looked up at run time.
 */
package app.res;

public final class ColorRes {

	/**
	 * The public constructor allows instances, although every member is static.
	 */
	public ColorRes() {
	}

	public static final int black = 2131034147;
	public static final int transparent = 2131034284;
	public static final int white = 2131034302;

	public static final int possible_result_points = 2131034228;
	public static final int result_view = 2131034244;
	public static final int viewfinder_frame = 2131034299;

	public static final int help_view = 2131034193;
	public static final int navy = 2131034220;
	
	public static final int encode_view = 2131034185;
	public static final int sbc_header_text = 2131034248;
	public static final int status_text = 2131034261;
	public static final int result_points = 2131034242;
	
	public static final int odd_line = 2131034224;
	
	public static final int title_bar_bg_color = 2131034281;
	
	public static final int jpush_item_background = 2131034196;
	public static final int jpush_msg_title_color = 2131034198;
	public static final int jpush_msg_view_back = 2131034199;
	public static final int sbc_header_view = 2131034249;
	
	/**
	 * Declaration order does not follow value order: this run jumps from 2131034233 to 2131034246
	 * to 2131034255, so look values up by name.
	 */
	public static final int primary_text_default_material_dark = 2131034233;
	public static final int ripple_material_light=2131034246;
	public static final int secondary_text_default_material_light = 2131034255;
	public static final int notification_action_color_filter = 2131034221;
	public static final int jpush_msg_time_color = 2131034197;
	public static final int contents_text = 2131034176;
	public static final int secondary_text_default_material_dark = 2131034254;
	public static final int status_view = 2131034262;
	public static final int share_text = 2131034259;
	public static final int sbc_list_item = 2131034251;
	public static final int list_driver_color = 2131034202;
	public static final int sbc_page_number_text= 2131034252;
	public static final int notification_material_background_media_default_color = 2131034223;
	public static final int notification_icon_bg_color = 2131034222;
	public static final int viewfinder_mask = 2131034301;
	public static final int share_view = 2131034260;
	public static final int message_list_item_gray = 2131034219;
	public static final int result_text=2131034243;
	
	public static final int even_line = 2131034187;
	public static final int help_button_view = 2131034192;

	public static final int result_minor_text = 2131034241;
	public static final int result_image_border = 2131034240;
	public static final int viewfinder_laser = 2131034300;
	
	public static final int sbc_layout_view = 2131034250;
	public static final int sbc_snippet_text = 2131034253;
	
	/**
	 * message_list_item_black (2131034218) and message_list_item_gray (2131034219) are adjacent
	 * values declared far apart. As constant expressions, any two equal values would clash if used
	 * as case labels in one switch.
	 */
	public static final int message_list_item_black = 2131034218;
}
