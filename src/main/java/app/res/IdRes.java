/*
 * Holds int constants, each a compile-time literal that Java inlines into every class that reads
 * it. Several names are near-duplicates that differ in case, separators or suffix. Each is a
 * separate field with its own value, so picking the wrong one compiles without error.
 */
package app.res;

public final class IdRes {
	/**
	 * Instances can be created through this public constructor, although all fields are static.
	 */
	public IdRes() {
	}

	/**
	 * action_settings also exists in StringRes with the value 2131492904; the two are unrelated
	 * fields.
	 */
	public static final int action_settings = 2131230778;

	/**
	 * webview (2131231739) and webView (2131231738) differ only in letter case. Java names are
	 * case-sensitive, so a capitalization slip silently selects the other value.
	 */
	public static final int webview = 2131231739;
	public static final int rightButton = 2131231502;
	
	public static final int viewfinderview = 2131231730;
	/**
	 * decode, decode_succeeded and decode_failed are three values, 2131230980, 2131230982 and
	 * 2131230981, and they are not declared in value order.
	 */
	public static final int decode = 2131230980;
	public static final int search_book_contents_failed = 2131231532;
	public static final int search_book_contents_succeeded = 2131231533;
	public static final int decode_succeeded = 2131230982;
	public static final int decode_failed = 2131230981;
	public static final int start = 2131231596;
	public static final int quit = 2131231447;
	public static final int restart_preview = 2131231499;
	public static final int return_scan_result = 2131231500;
	public static final int encode_failed = 2131231020;
	public static final int encode_succeeded = 2131231021;
	public static final int status_bar_latest_event_content = 2131231601;
	
	public static final int forever = 2131231050;
	public static final int action0 = 2131230757;

	public static final int notification_background = 2131231328;
	public static final int action_divider = 2131230770;
	public static final int media_actions = 2131231218;
	
	public static final int cancel_action = 2131230902;
	public static final int titleTextView = 2131231650;
	
	/**
	 * The activity_dailog_ prefix must be written as spelled here; activity_dailog_msg and
	 * activity_dailog_fill_re further down share it.
	 */
	public static final int activity_dailog_cancel = 2131230782;
	public static final int activity_dailog_download = 2131230783;
	public static final int grid = 2131231068;
	public static final int layerProgress = 2131231157;
	public static final int name = 2131231308;
	public static final int end_padder = 2131231024;
	public static final int chronometer = 2131230913;
	public static final int none = 2131231325;
	public static final int notification_main_column = 2131231329;
	public static final int notification_main_column_container = 2131231330;
	public static final int icon_group = 2131231087;
	public static final int trackSeekbar = 2131231673;
	public static final int tag_transition_group = 2131231619;
	
	public static final int right_icon = 2131231505;
	
	public static final int activity_dailog_msg = 2131230785;
	public static final int tv = 2131231676;
	public static final int text = 2131231629;
	public static final int left = 2131231167;
	public static final int titlebarTextView = 2131231656;
	public static final int line1 = 2131231174;
	public static final int info = 2131231113;
	public static final int playButton = 2131231383;
	public static final int nextButton = 2131231315;
	public static final int showToolButton = 2131231582;
	public static final int line3 = 2131231175;
	public static final int detail_view = 2131230998;
	public static final int progressBar = 2131231438;
	public static final int progressTextView = 2131231439;
	
	public static final int italic = 2131231119;
	public static final int activity_dailog_title = 2131230786;
	
	public static final int text2 = 2131231630;
	public static final int listView= 2131231178;
	
	/**
	 * The xlistview_ ids come in header and footer sets spread over several runs; header_time
	 * (2131231761) is declared before header_text (2131231760).
	 */
	public static final int xlistview_footer_content = 2131231752;
	public static final int xlistview_header_progressbar = 2131231759;
	
	public static final int xlistview_footer_hint_textview = 2131231753;
	
	public static final int xlistview_footer_progressbar = 2131231755;
	public static final int xlistview_header_content = 2131231757;
	public static final int xlistview_header_hint_textview = 2131231758;

	public static final int xlistview_header_time = 2131231761;
	public static final int xlistview_header_text = 2131231760;
	
	public static final int lv   = 2131231203;
	public static final int normal = 2131231327;
	/**
	 * feedback_btn_commit, feedback_content and feedback_contact hold 2131231038, 2131231040 and
	 * 2131231039, so their declaration order is not their value order.
	 */
	public static final int feedback_btn_commit = 2131231038;
	
	public static final int load_msg=2131231193;
	public static final int activity_dailog_fill_re=2131230784;
	public static final int notify_imageView=2131231331;
	public static final int notify_textView=2131231333;
	public static final int notify_progressBar=2131231332;
	public static final int speedButton=2131231590;
	public static final int previousButton=2131231434;
	public static final int feedback_content=2131231040;
	public static final int feedback_contact=2131231039;

	/**
	 * about_app_content (2131230752) has the lowest value of the four about_app_ ids, although it
	 * is declared last.
	 */
	public static final int about_app_icon = 2131230753;
	public static final int about_app_name = 2131230754;
	public static final int about_app_version = 2131230755;
	public static final int about_app_content = 2131230752;
	
	public static final int surfaceview = 2131231609;
	/**
	 * jpush_msg_title here (2131231145) and LayoutRes.jpush_msg_title (2131361919) are different
	 * values under one name.
	 */
	public static final int jpush_msg_title = 2131231145;
	public static final int jpush_msg_hot = 2131231143;
	public static final int jpush_msg_remind = 2131231144;
	public static final int jpush_msg_type = 2131231146;
	
	/**
	 * Shares its name with DrawableRes.load_err but not its value; which one a caller gets depends
	 * only on the class qualifier.
	 */
	public static final int load_err = 2131231192;
	public static final int time = 2131231637;
	
	public static final int launch_product_query = 2131231156;
	public static final int backButton=2131230839;
	
	/**
	 * title_bar, title, titleTextView, title_added and titlebarTextView are five separate values
	 * between 2131231648 and 2131231656.
	 */
	public static final int title_bar = 2131231652;
	public static final int title = 2131231648;
	public static final int leftButton=2131231168;
	
	/**
	 * player_txt_biger must be used as spelled; renaming either of these two fields breaks every
	 * class that names it.
	 */
	public static final int player_txt_smaller=2131231385;
	public static final int player_txt_biger=2131231384;
	
	public static final int right_side=2131231506;
	public static final int end = 2131231022;
	
	public static final int scan_help_txt=2131231522;
	public static final int container=2131230936;
	
	public static final int blocking = 2131230857;
	public static final int bottom = 2131230858;
	
	public static final int auto_focus = 2131230838;
	
	public static final int async=2131230837;
	
	public static final int xlistview_header_arrow = 2131231756;

	public static final int webView=2131231738;
	
	public static final int action_text = 2131230779;
	public static final int icon = 2131231086;
	public static final int msg_textView = 2131231271;
	
	public static final int action_container = 2131230768;
	
	public static final int action_image = 2131230771;
	public static final int actions = 2131230780;
	public static final int iv =2131231134;
	public static final int title_added=2131231651;
	public static final int top=2131231664;
	/**
	 * right (2131231501), rightButton (2131231502), right_icon (2131231505) and right_side
	 * (2131231506) are four distinct values declared in different places.
	 */
	public static final int right = 2131231501;
}
