/*
 * Re-exports view ids from R.id under the same names, grouped by screen: title and navigation
 * bars, scanning, feedback, player, about page, the xlistview header and footer, and the push
 * message list. R.id names form a separate resource type, so a name here such as load_err is a
 * view id even though DrawableIds holds a drawable with the same name.
 */
package app.res2;

/**
 * 控件ID常量
 *
 */
public final class ViewIds {
	/**
	 * Ids for the title bar with its left, title and right parts, plus the container and the load
	 * error and message views.
	 */
	public static final int title_bar = R.id.title_bar;
	public static final int bar_left = R.id.bar_left;
	public static final int bar_title = R.id.bar_title;
	public static final int bar_right = R.id.bar_right;
	public static final int container = R.id.container;
	public static final int load_err = R.id.load_err;
	public static final int load_msg = R.id.load_msg;

	/**
	 * Ids named for scan states and results. Besides view lookup, R.id values can also serve as
	 * unique integer codes, because the build gives each one a distinct value.
	 */
	public static final int quit = R.id.quit;
	public static final int auto_focus = R.id.auto_focus;
	public static final int restart_preview = R.id.restart_preview;
	public static final int decode_succeeded = R.id.decode_succeeded;
	public static final int decode_failed = R.id.decode_failed;
	public static final int return_scan_result = R.id.return_scan_result;
	/**
	 * The navigation bar, its left, right and back buttons, and its title text.
	 */
	public static final int navigation_bar = R.id.navigation_bar;
	public static final int leftButton = R.id.leftButton;
	public static final int rightButton = R.id.rightButton;
	public static final int backButton = R.id.backButton;
	public static final int titleTextView = R.id.titleTextView;
	/**
	 * Feedback form: content field, contact field and commit button.
	 */
	public static final int feedback_content = R.id.feedback_content;
	public static final int feedback_contact = R.id.feedback_contact;
	public static final int feedback_btn_commit = R.id.feedback_btn_commit;
	/**
	 * Player controls for text size, previous, play, speed and next.
	 */
	public static final int player_txt_smaller = R.id.player_txt_smaller;
	public static final int player_txt_biger = R.id.player_txt_biger;
	public static final int previousButton = R.id.previousButton;
	public static final int playButton = R.id.playButton;
	public static final int speedButton = R.id.speedButton;
	public static final int nextButton = R.id.nextButton;
	public static final int icon = R.id.icon;
	public static final int progressBar = R.id.progressBar;
	public static final int notify_textView = R.id.notify_textView;
	public static final int notify_imageView = R.id.notify_imageView;
	public static final int notify_progressBar = R.id.notify_progressBar;
	public static final int showToolButton = R.id.showToolButton;
	public static final int grid = R.id.grid;
	public static final int name = R.id.name;
	/**
	 * Views on the about page: app icon, name, version and content.
	 */
	public static final int about_app_icon = R.id.about_app_icon;
	public static final int about_app_name = R.id.about_app_name;
	public static final int about_app_version = R.id.about_app_version;
	public static final int about_app_content = R.id.about_app_content;
	public static final int layerProgress = R.id.layerProgress;
	public static final int progressTextView = R.id.progressTextView;
	public static final int detail_view = R.id.detail_view;
	public static final int webview = R.id.webview;

	/**
	 * More ids named for scan, encode and search results, followed by ids for a top layout, a seek
	 * bar and a title bar text.
	 */
	public static final int search_book_contents_succeeded = R.id.search_book_contents_succeeded;
	public static final int search_book_contents_failed = R.id.search_book_contents_failed;
	public static final int launch_product_query = R.id.launch_product_query;
	public static final int encode_succeeded = R.id.encode_succeeded;
	public static final int encode_failed = R.id.encode_failed;
	public static final int decode = R.id.decode;
	public static final int top_layout = R.id.top_layout;
	public static final int trackSeekbar = R.id.trackSeekbar;
	public static final int titlebarTextView = R.id.titlebarTextView;

	/**********自定义上拉刷新控件***************/
	public static final int lv = R.id.lv;
	/**
	 * Parts of the xlistview header (arrow, text, progress, hint, time, content), with the
	 * footer's parts below.
	 */
	public static final int xlistview_header_arrow = R.id.xlistview_header_arrow;
	public static final int xlistview_header_text = R.id.xlistview_header_text;
	public static final int xlistview_header_progressbar = R.id.xlistview_header_progressbar;
	public static final int xlistview_header_hint_textview = R.id.xlistview_header_hint_textview;
	public static final int xlistview_header_time = R.id.xlistview_header_time;
	public static final int xlistview_header_content = R.id.xlistview_header_content;
	public static final int iv = R.id.iv;
	public static final int tv = R.id.tv;
	public static final int xlistview_footer_hint_textview = R.id.xlistview_footer_hint_textview;
	public static final int xlistview_footer_progressbar = R.id.xlistview_footer_progressbar;
	public static final int xlistview_footer_content = R.id.xlistview_footer_content;

	/*************极光推送**************/
	public static final int msg_textView = R.id.msg_textView;
	/**
	 * Unread marker, title and type label ids; MessageAdapter reads ids with these same names from
	 * IdRes to bind each row.
	 */
	public static final int jpush_msg_remind = R.id.jpush_msg_remind;
	public static final int jpush_msg_title = R.id.jpush_msg_title;
	public static final int jpush_msg_type = R.id.jpush_msg_type;
	public static final int jpush_msg_hot = R.id.jpush_msg_hot;
	public static final int ivPoint = R.id.ivPoint;

}
