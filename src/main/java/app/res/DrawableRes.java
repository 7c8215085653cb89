/*
 * Holds int constants with literal values, inlined at compile time into every class that reads
 * them. Several names differ only by a suffix, such as the notification_bg variants, and each
 * suffix is a separate constant with its own value.
 */
package app.res;

public final class DrawableRes {

	public DrawableRes() {
	}

	public static final int common_load = 2131165387;
	/**
	 * Same name as IdRes.load_err but a different value (2131165507 against 2131231192), so the
	 * class qualifier decides which one a caller gets.
	 */
	public static final int load_err = 2131165507;
	public static final int notification_icon_background = 2131165563;
	
	public static final int navigationbar_back_selector = 2131165552;
	public static final int notification_action_background = 2131165556;

	public static final int ic_launcher = 2131165444;
	public static final int dialog_loading = 2131165410;
	public static final int icon_new = 2131165454;
	public static final int ic_friend_normal = 2131165443;
	
	public static final int notification_bg = 2131165557;
	public static final int notification_tile_bg = 2131165566;
	
	/**
	 * _low, _low_normal and _low_pressed are three distinct values (2131165558, 2131165559,
	 * 2131165560); choosing the wrong suffix still compiles.
	 */
	public static final int notification_bg_low_normal = 2131165559;
	public static final int notification_bg_low_pressed = 2131165560;
	public static final int notification_bg_low = 2131165558;
	public static final int notify_panel_notification_icon_bg = 2131165567;
	public static final int notification_bg_normal_pressed = 2131165562;
	public static final int notification_bg_normal = 2131165561;
	
	/**
	 * ic_wechat_normal and ic_wechat_high are separate constants one apart, 2131165448 and
	 * 2131165447.
	 */
	public static final int ic_wechat_normal = 2131165448;
	public static final int ic_wechat_high = 2131165447;
	public static final int ic_qqzone_normal = 2131165446;
	public static final int ic_qq_normal = 2131165445;
	
	public static final int jpush_icon_none_data = 2131165490;
	public static final int jpush_icon_clock = 2131165488;
	public static final int jpush_icon_new = 2131165489;
	public static final int icon_jpush_category_hot = 2131165451;
	public static final int bg_item_pop_share = 2131165286;
	public static final int progress_rotate = 2131165601;
	
	public static final int notification_template_icon_low_bg = 2131165565;
	
	public static final int xlistview_arrow = 2131165766;
	
	public static final int progress_white = 2131165602;
	public static final int qr_scan_line = 2131165609;
	public static final int icon_arrow = 2131165450;
	public static final int loading_background=2131165508;
	/**
	 * Names such as pubic_btn_back_normal must be used exactly as spelled; a corrected spelling
	 * would not compile against these fields.
	 */
	public static final int pubic_btn_back_normal=2131165606;
	public static final int pubic_btn_back_highlight=2131165605;
	
	public static final int notification_template_icon_bg = 2131165564;
	
	public static final int bg_dialog=2131165285;
}
