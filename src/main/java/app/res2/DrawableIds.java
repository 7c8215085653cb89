/*
 * Re-exports drawable resource ids from R.drawable under the same names, so other code can refer
 * to images through this class. Every field is a static final int copied from the matching R
 * field.
 */
package app.res2;

/**
 * 图片ID常量
 *
 */
public final class DrawableIds {
	/**
	 * General images: loading and progress indicators, back-button states, the launcher icon, an
	 * error image, and share-target icons with their popup background.
	 */
	public static final int common_load = R.drawable.common_load;
	public static final int progress_rotate = R.drawable.progress_rotate;
	public static final int loading_background = R.drawable.loading_background;
	public static final int progress_white = R.drawable.progress_white;
	public static final int message_bg = R.drawable.message_bg;
	public static final int dialog_loading = R.drawable.dialog_loading;
	public static final int qr_scan_line = R.drawable.qr_scan_line;
	public static final int pubic_btn_back_normal = R.drawable.pubic_btn_back_normal;
	public static final int pubic_btn_back_highlight = R.drawable.pubic_btn_back_highlight;
	public static final int navigationbar_back_selector = R.drawable.navigationbar_back_selector;
	public static final int icon_arrow = R.drawable.icon_arrow;
	public static final int ic_launcher = R.drawable.ic_launcher;
	public static final int list_into = R.drawable.list_into;
	public static final int load_err = R.drawable.load_err;
	public static final int title_new_message = R.drawable.title_new_message;
	public static final int ic_qq_normal = R.drawable.ic_qq_normal;
	public static final int ic_wechat_normal = R.drawable.ic_wechat_normal;
	public static final int ic_qqzone_normal = R.drawable.ic_qqzone_normal;
	public static final int ic_friend_normal = R.drawable.ic_friend_normal;
	public static final int ic_wechat_high = R.drawable.ic_wechat_high;
	public static final int bg_item_pop_share = R.drawable.bg_item_pop_share;

	/*************极光推送**************/
	public static final int icon_xtxx = R.drawable.icon_xtxx;
	/**
	 * Images for the push message screens, including the empty-list picture and several
	 * new-message badges.
	 */
	public static final int jpush_icon_none_data = R.drawable.jpush_icon_none_data;//推送无数据
	public static final int icon_jpush_category_hot = R.drawable.icon_jpush_category_hot;//推送hot
	public static final int icon_push_new = R.drawable.icon_push_new;
	public static final int icon_new = R.drawable.icon_new;
	public static final int jpush_icon_new = R.drawable.jpush_icon_new;
	public static final int jpush_icon_clock = R.drawable.jpush_icon_clock;
	/**
	 * A selector resource kept among the drawables and referenced like any image id.
	 */
	public static final int titleright_textcolor_selector = R.drawable.titleright_textcolor_selector;

	/**
	 * Arrow image for the xlistview, alongside the xlistview layouts in LayoutIds and the
	 * xlistview ids in ViewIds.
	 */
	public static final int xlistview_arrow = R.drawable.xlistview_arrow;
}
