/*
 * Re-exports layout resource ids from R.layout under the same names, grouped into shared layouts
 * and push message screens.
 */
package app.res2;

/**
 * 页面ID常量
 *
 */
public final class LayoutIds {
	/**
	 * navigation_bar here is a layout id, distinct from ViewIds.navigation_bar, which is a view id
	 * with the same name.
	 */
	public static final int navigation_bar = R.layout.navigation_bar;
	public static final int notifi_layout = R.layout.notifi_layout;
	public static final int xlistview_header = R.layout.xlistview_header;
	public static final int xlistview_footer = R.layout.xlistview_footer;

	/***************推送*************/
	public static final int jpush_board_view = R.layout.jpush_board_view;
	public static final int jpush_fragment_list = R.layout.jpush_fragment_list;//消息表列
	public static final int jpush_item_pop_share = R.layout.jpush_item_pop_share;//消息表列分享
	public static final int jpush_msg_detail = R.layout.jpush_msg_detail;//消息详情
	public static final int jpush_msg_list = R.layout.jpush_msg_list;//消息表列
	public static final int jpush_msg_list_item = R.layout.jpush_msg_list_item;//消息表列
	public static final int jpush_msg_title = R.layout.jpush_msg_title;
	public static final int jpush_title_bar = R.layout.jpush_title_bar;
}
