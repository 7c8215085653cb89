/*
 * Holds int constants with literal values, inlined at compile time into any class that reads them,
 * so a changed value needs those classes recompiled.
 */
package app.res;

public final class LayoutRes {

	public LayoutRes() {
	}

	public static final int activity_main = 2131361832;

	public static final int activity_capture = 2131361828;

	public static final int xlistview_header = 2131362061;
	
	/**
	 * systemnotice_item (2131362032), systemnotice_layout (2131362033) and
	 * systemnotice_detail_item (2131362031) are declared apart and out of value order.
	 */
	public static final int systemnotice_item = 2131362032;
	
	public static final int systemnotice_layout=2131362033;
	
	public static final int systemnotice_detail_item=2131362031;
	
	public static final int jpush_board_view = 2131361913;
	public static final int jpush_fragment_list = 2131361914;
	public static final int jpush_item_pop_share = 2131361915;
	public static final int jpush_msg_detail = 2131361916;
	public static final int jpush_msg_list = 2131361917;
	public static final int jpush_msg_list_item = 2131361918;
	/**
	 * Same name as IdRes.jpush_msg_title but a different value. If both classes' members are
	 * static-imported, the bare name becomes ambiguous wherever it is used.
	 */
	public static final int jpush_msg_title = 2131361919;
	public static final int jpush_title_bar = 2131361920;
	
	public static final int notification_action = 2131361955;
	public static final int notification_action_tombstone = 2131361956;
	/**
	 * The notification_template_ media layouts come in plain, _custom, big and narrow variants,
	 * each a separate value; notification_template_media is 2131361966 and its _custom form is
	 * 2131361967.
	 */
	public static final int notification_template_media = 2131361966;

	public static final int notification_template_media_custom = 2131361967;
	public static final int notification_media_action = 2131361957;
	public static final int notification_template_icon_group = 2131361964;
	public static final int notification_template_big_media= 2131361959;

	public static final int notification_template_big_media_custom = 2131361960;
	public static final int notification_template_big_media_narrow = 2131361961;
	public static final int notification_template_big_media_narrow_custom = 2131361962;
	public static final int notification_media_cancel_action = 2131361958;

	public static final int notification_template_lines_media = 2131361965;
	public static final int notifi_layout = 2131361954;
	
	public static final int notification_template_part_chronometer = 2131361968;
	public static final int notification_template_part_time = 2131361969;
	
	public static final int xlistview_footer = 2131362059;
	
	public static final int activity_camera = 2131361827;
	/**
	 * activity_dailog_layout is used as spelled, matching the activity_dailog_ prefix in IdRes.
	 */
	public static final int activity_dailog_layout = 2131361829;
	public static final int notification_template_custom_big = 2131361963;
}
