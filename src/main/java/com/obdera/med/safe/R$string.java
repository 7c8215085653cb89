/*
 * Holds the integer IDs that Android's resource lookups, such as Resources.getString(int), take to
 * fetch localized text. Each ID packs three fields: the package byte 0x7f, the type byte 0x0c for
 * strings, and a 16-bit entry index, so entries differ only in their low bits. The indexes run
 * consecutively from 0, one per name, in the ASCII order of the names. Every field is a static
 * final int with a constant initializer, so Java copies each value into any class that reads it.
 * Those classes must therefore be recompiled whenever a value here changes.
 */
package com.obdera.med.safe;

/**
 * Serves only as a namespace of constants: it has no instance state or methods, and final keeps it
 * from being extended. Renaming a field breaks every reference to it at compile time. Renumbering
 * a field breaks nothing at compile time, but copies already inlined elsewhere keep pointing at
 * the old text until those classes are rebuilt.
 */
public final class R$string {
	/**
	 * Index 0 of the string type: 0x7f0c0000 splits into 0x7f (package), 0x0c (type) and 0x0000
	 * (entry). The XML resource with entry index 0 differs only in its type byte, 0x0f. The
	 * capitalized day names sort ahead of every lowercase name in ASCII, which is why they open
	 * the list rather than sitting near day and days.
	 */
	public static final int Fri = 0x7f0c0000;
	public static final int Mon = 0x7f0c0001;
	/**
	 * Java identifiers are case-sensitive, so this name must be written with its capital P. It is
	 * a different field from the lowercase privacy_ entries further down, and a reference to
	 * privacy_and_security would not compile.
	 */
	public static final int Privacy_and_security = 0x7f0c0002;
	public static final int Sat = 0x7f0c0003;
	public static final int Sun = 0x7f0c0004;
	public static final int Thu = 0x7f0c0005;
	public static final int Tue = 0x7f0c0006;
	public static final int Wed = 0x7f0c0007;
	/**
	 * Indexes 0x08 through 0x24 share the abc_ prefix. Their position follows only from name
	 * order: this block sits between the day names and about_error_not_found_file because "abc"
	 * sorts before "abo".
	 */
	public static final int abc_action_bar_home_description = 0x7f0c0008;
	public static final int abc_action_bar_up_description = 0x7f0c0009;
	public static final int abc_action_menu_overflow_description = 0x7f0c000a;
	public static final int abc_action_mode_done = 0x7f0c000b;
	public static final int abc_activity_chooser_view_see_all = 0x7f0c000c;
	public static final int abc_activitychooserview_choose_application = 0x7f0c000d;
	public static final int abc_capital_off = 0x7f0c000e;
	public static final int abc_capital_on = 0x7f0c000f;
	public static final int abc_font_family_body_1_material = 0x7f0c0010;
	public static final int abc_font_family_body_2_material = 0x7f0c0011;
	public static final int abc_font_family_button_material = 0x7f0c0012;
	public static final int abc_font_family_caption_material = 0x7f0c0013;
	public static final int abc_font_family_display_1_material = 0x7f0c0014;
	public static final int abc_font_family_display_2_material = 0x7f0c0015;
	public static final int abc_font_family_display_3_material = 0x7f0c0016;
	public static final int abc_font_family_display_4_material = 0x7f0c0017;
	public static final int abc_font_family_headline_material = 0x7f0c0018;
	public static final int abc_font_family_menu_material = 0x7f0c0019;
	public static final int abc_font_family_subhead_material = 0x7f0c001a;
	public static final int abc_font_family_title_material = 0x7f0c001b;
	public static final int abc_search_hint = 0x7f0c001c;
	public static final int abc_searchview_description_clear = 0x7f0c001d;
	public static final int abc_searchview_description_query = 0x7f0c001e;
	public static final int abc_searchview_description_search = 0x7f0c001f;
	public static final int abc_searchview_description_submit = 0x7f0c0020;
	public static final int abc_searchview_description_voice = 0x7f0c0021;
	public static final int abc_shareactionprovider_share_with = 0x7f0c0022;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0c0023;
	public static final int abc_toolbar_collapse_description = 0x7f0c0024;
	public static final int about_error_not_found_file = 0x7f0c0025;
	public static final int about_text = 0x7f0c0026;
	public static final int about_title = 0x7f0c0027;
	public static final int action_settings = 0x7f0c0028;
	public static final int agreement_name = 0x7f0c0029;
	public static final int agreement_title = 0x7f0c002a;
	public static final int agreement_warning = 0x7f0c002b;
	public static final int allow = 0x7f0c002c;
	/**
	 * Worked index: app_name is the 46th field, so its entry index is 45, which is 0x2d, giving
	 * 0x7f0c002d. The same arithmetic, position counted from zero and written in hex, locates any
	 * entry in this list.
	 */
	public static final int app_name = 0x7f0c002d;
	/**
	 * The bbs_Post_ names come before the bbs_backup_ names because uppercase P (0x50) sorts below
	 * lowercase b (0x62). This is the same ASCII rule that puts the day names first.
	 */
	public static final int bbs_Post_input_content = 0x7f0c002e;
	public static final int bbs_Post_input_title = 0x7f0c002f;
	public static final int bbs_Post_many_content = 0x7f0c0030;
	public static final int bbs_Post_many_title = 0x7f0c0031;
	public static final int bbs_Post_title = 0x7f0c0032;
	public static final int bbs_backup_input_code = 0x7f0c0033;
	public static final int bbs_backup_input_content = 0x7f0c0034;
	public static final int bbs_backup_input_content_min = 0x7f0c0035;
	public static final int bbs_backup_input_email = 0x7f0c0036;
	public static final int bbs_code_input = 0x7f0c0037;
	public static final int bbs_code_input_err = 0x7f0c0038;
	public static final int bbs_login_fail = 0x7f0c0039;
	public static final int bbs_login_loading = 0x7f0c003a;
	public static final int bbs_login_sucess = 0x7f0c003b;
	public static final int bbs_net_error = 0x7f0c003c;
	public static final int bbs_psw_error = 0x7f0c003d;
	public static final int bbs_pw_input = 0x7f0c003e;
	public static final int bbs_pw_input1 = 0x7f0c003f;
	public static final int bbs_pwensure_input = 0x7f0c0040;
	public static final int bbs_register = 0x7f0c0041;
	public static final int bbs_register_code = 0x7f0c0042;
	public static final int bbs_register_fail = 0x7f0c0043;
	public static final int bbs_register_loading = 0x7f0c0044;
	public static final int bbs_register_name = 0x7f0c0045;
	public static final int bbs_register_password = 0x7f0c0046;
	public static final int bbs_register_phone = 0x7f0c0047;
	public static final int bbs_register_pw_ensure = 0x7f0c0048;
	public static final int bbs_register_sucess = 0x7f0c0049;
	public static final int cancel = 0x7f0c004a;
	public static final int check_as_you_want_to_know = 0x7f0c004b;
	public static final int check_update = 0x7f0c004c;
	public static final int clear_dataall = 0x7f0c004d;
	public static final int click_back_button = 0x7f0c004e;
	public static final int collecttext = 0x7f0c004f;
	public static final int com_facebook_loading = 0x7f0c0050;
	public static final int copyright_content = 0x7f0c0051;
	public static final int danshen = 0x7f0c0052;
	public static final int date_calcutor_title = 0x7f0c0053;
	/**
	 * day and days are separate entries one index apart (0x54 and 0x55). day sorts first because a
	 * name that is a prefix of another comes before it.
	 */
	public static final int day = 0x7f0c0054;
	public static final int days = 0x7f0c0055;
	public static final int download_no_space = 0x7f0c0056;
	public static final int error_temperature_show = 0x7f0c0057;
	public static final int exit = 0x7f0c0058;
	public static final int expectedtext = 0x7f0c0059;
	public static final int expectedtime = 0x7f0c005a;
	public static final int feedback = 0x7f0c005b;
	public static final int feedback_error = 0x7f0c005c;
	public static final int feedback_success = 0x7f0c005d;
	public static final int feedback_title = 0x7f0c005e;
	public static final int file_notexists = 0x7f0c005f;
	public static final int floatview_permission_agree = 0x7f0c0060;
	public static final int floatview_permission_cancel = 0x7f0c0061;
	public static final int floatview_permission_content = 0x7f0c0062;
	public static final int follow_topic = 0x7f0c0063;
	public static final int frame_title_all_bbs = 0x7f0c0064;
	public static final int frame_title_my_bbs = 0x7f0c0065;
	public static final int frame_title_my_favorite = 0x7f0c0066;
	public static final int frame_title_my_setting = 0x7f0c0067;
	public static final int generic_error = 0x7f0c0068;
	public static final int generic_server_down = 0x7f0c0069;
	/**
	 * This camelCase name still takes its slot by plain ASCII order. It comes after
	 * generic_server_down ("gen" sorts before "get") and before global_error_params ("ge" sorts
	 * before "gl").
	 */
	public static final int getNetWorkWrong = 0x7f0c006a;
	public static final int global_error_params = 0x7f0c006b;
	public static final int global_no_space = 0x7f0c006c;
	public static final int global_please_insert_sdcard = 0x7f0c006d;
	public static final int global_please_use_wifi = 0x7f0c006e;
	public static final int global_uploading = 0x7f0c006f;
	public static final int gongzhu = 0x7f0c0070;
	public static final int hehu = 0x7f0c0071;
	public static final int hello_world = 0x7f0c0072;
	public static final int init_db_no_space = 0x7f0c0073;
	public static final int input_remind_content = 0x7f0c0074;
	public static final int jingqi = 0x7f0c0075;
	public static final int load_empty = 0x7f0c0076;
	public static final int load_error = 0x7f0c0077;
	public static final int load_full = 0x7f0c0078;
	public static final int load_ing = 0x7f0c0079;
	public static final int load_more = 0x7f0c007a;
	public static final int loading_message = 0x7f0c007b;
	public static final int login_or_regist = 0x7f0c007c;
	public static final int main_page_bottom_answer = 0x7f0c007d;
	public static final int main_page_bottom_calender = 0x7f0c007e;
	public static final int main_page_bottom_main = 0x7f0c007f;
	public static final int main_page_bottom_safe_protecter = 0x7f0c0080;
	public static final int main_page_bottom_setting = 0x7f0c0081;
	public static final int menu_settings = 0x7f0c0082;
	public static final int mp4file_notexists = 0x7f0c0083;
	public static final int mycollect = 0x7f0c0084;
	public static final int myquestion = 0x7f0c0085;
	public static final int new_data_toast_message = 0x7f0c0086;
	public static final int new_data_toast_none = 0x7f0c0087;
	public static final int niming = 0x7f0c0088;
	public static final int no_author = 0x7f0c0089;
	public static final int no_internet = 0x7f0c008a;
	public static final int no_qq = 0x7f0c008b;
	public static final int no_weixin = 0x7f0c008c;
	/**
	 * Short, common names such as ok and cancel are fields like any other. Their index comes only
	 * from sort position; here it is 0x8d, which is 141.
	 */
	public static final int ok = 0x7f0c008d;
	public static final int open_password = 0x7f0c008e;
	public static final int period = 0x7f0c008f;
	public static final int period_set_describe = 0x7f0c0090;
	public static final int periodstart = 0x7f0c0091;
	public static final int periodtext = 0x7f0c0092;
	/**
	 * Most permission_ entries come as _title and _content pairs sharing a stem. For example,
	 * permission_camera_content is 0x93 and permission_camera_title is 0x96. The content entry
	 * sorts first because "c" sorts before "t", and other stems can fall between the two halves of
	 * a pair.
	 */
	public static final int permission_camera_content = 0x7f0c0093;
	public static final int permission_camera_face_content = 0x7f0c0094;
	public static final int permission_camera_scan_content = 0x7f0c0095;
	public static final int permission_camera_title = 0x7f0c0096;
	public static final int permission_contact_content = 0x7f0c0097;
	public static final int permission_contact_location_content = 0x7f0c0098;
	public static final int permission_contact_location_title = 0x7f0c0099;
	public static final int permission_contact_title = 0x7f0c009a;
	public static final int permission_dialog_cancel = 0x7f0c009b;
	public static final int permission_dialog_setting = 0x7f0c009c;
	public static final int permission_phone_state_content = 0x7f0c009d;
	public static final int permission_phone_state_title = 0x7f0c009e;
	public static final int permission_record_content = 0x7f0c009f;
	public static final int permission_record_title = 0x7f0c00a0;
	public static final int permission_sms_content = 0x7f0c00a1;
	public static final int permission_sms_title = 0x7f0c00a2;
	public static final int permission_storeage_content = 0x7f0c00a3;
	public static final int permission_storeage_title = 0x7f0c00a4;
	public static final int permissions_login_or_register = 0x7f0c00a5;
	public static final int permissions_qx = 0x7f0c00a6;
	public static final int permissions_service = 0x7f0c00a7;
	public static final int permissions_ys = 0x7f0c00a8;
	/**
	 * The perset_ prefix here and the preset_ prefix below are distinct identifiers that sort
	 * apart. "pers" lands after the permission_ entries, while "pres" lands after prency_, so a
	 * search for one prefix will not find the other.
	 */
	public static final int perset_inputMenstuation = 0x7f0c00a9;
	public static final int post_description = 0x7f0c00aa;
	public static final int pregnancy = 0x7f0c00ab;
	public static final int pregnancy_over = 0x7f0c00ac;
	public static final int pregnancy_text = 0x7f0c00ad;
	public static final int prency_chose_prencyday = 0x7f0c00ae;
	public static final int prency_remind = 0x7f0c00af;
	public static final int prency_remind_tips = 0x7f0c00b0;
	public static final int prency_tips = 0x7f0c00b1;
	public static final int preset_inputLastMenstruation = 0x7f0c00b2;
	public static final int preset_inputMenstruationNumber = 0x7f0c00b3;
	public static final int preset_menstruationChoose = 0x7f0c00b4;
	public static final int preset_menstruationPeriodTips = 0x7f0c00b5;
	public static final int preset_repeatMenstruationNumber = 0x7f0c00b6;
	public static final int privacy_not_agree_tips = 0x7f0c00b7;
	public static final int privacy_policy_agree = 0x7f0c00b8;
	public static final int privacy_policy_deny_hint = 0x7f0c00b9;
	public static final int privacy_privileges_allow = 0x7f0c00ba;
	public static final int privacy_privileges_dialog_btn = 0x7f0c00bb;
	public static final int privacy_privileges_dialog_content = 0x7f0c00bc;
	public static final int privacy_privileges_dialog_title = 0x7f0c00bd;
	public static final int privacy_privileges_refuse = 0x7f0c00be;
	public static final int privacy_privileges_title = 0x7f0c00bf;
	public static final int privacy_tourist_mode_no_use = 0x7f0c00c0;
	public static final int prompt = 0x7f0c00c1;
	public static final int public_inputWrongType = 0x7f0c00c2;
	/**
	 * The pull_to_ entries sit together because they share a prefix. pull_to_searching_label falls
	 * after pull_to_refresh_update because "r" sorts before "s".
	 */
	public static final int pull_to_refresh_pull_label = 0x7f0c00c3;
	public static final int pull_to_refresh_refreshing_label = 0x7f0c00c4;
	public static final int pull_to_refresh_release_label = 0x7f0c00c5;
	public static final int pull_to_refresh_tap_label = 0x7f0c00c6;
	public static final int pull_to_refresh_update = 0x7f0c00c7;
	public static final int pull_to_searching_label = 0x7f0c00c8;
	public static final int push_shake_record = 0x7f0c00c9;
	public static final int push_voice_record = 0x7f0c00ca;
	public static final int pwd_close = 0x7f0c00cb;
	public static final int quick = 0x7f0c00cc;
	public static final int read_agreement = 0x7f0c00cd;
	public static final int read_error = 0x7f0c00ce;
	public static final int receive_myquestion = 0x7f0c00cf;
	public static final int recommand_title = 0x7f0c00d0;
	public static final int recommend_use = 0x7f0c00d1;
	public static final int recommend_use_360 = 0x7f0c00d2;
	public static final int recommend_use_name = 0x7f0c00d3;
	public static final int register_privacy_tips = 0x7f0c00d4;
	public static final int relian = 0x7f0c00d5;
	public static final int remind_added_success = 0x7f0c00d6;
	public static final int remind_delete_success = 0x7f0c00d7;
	public static final int remind_modify_success = 0x7f0c00d8;
	public static final int reminddate = 0x7f0c00d9;
	public static final int replyme = 0x7f0c00da;
	public static final int rule = 0x7f0c00db;
	public static final int safetext = 0x7f0c00dc;
	public static final int sdcard_warning = 0x7f0c00dd;
	public static final int search_menu_title = 0x7f0c00de;
	public static final int secret_protect = 0x7f0c00df;
	public static final int setting_about = 0x7f0c00e0;
	public static final int setting_about_explain = 0x7f0c00e1;
	public static final int setting_about_text = 0x7f0c00e2;
	public static final int setting_alramclock = 0x7f0c00e3;
	public static final int setting_backup = 0x7f0c00e4;
	public static final int setting_clock = 0x7f0c00e5;
	public static final int setting_clockring = 0x7f0c00e6;
	public static final int setting_clocktime = 0x7f0c00e7;
	public static final int setting_current_model = 0x7f0c00e8;
	public static final int setting_feedback = 0x7f0c00e9;
	public static final int setting_latestMenstruation = 0x7f0c00ea;
	public static final int setting_menstruation = 0x7f0c00eb;
	public static final int setting_menstruationNumber = 0x7f0c00ec;
	public static final int setting_menstruationPeriod = 0x7f0c00ed;
	public static final int setting_menstruation_text = 0x7f0c00ee;
	public static final int setting_menstruationstop = 0x7f0c00ef;
	public static final int setting_modifydefault_text = 0x7f0c00f0;
	public static final int setting_nickname = 0x7f0c00f1;
	public static final int setting_no_picture = 0x7f0c00f2;
	public static final int setting_password = 0x7f0c00f3;
	public static final int setting_permission = 0x7f0c00f4;
	public static final int setting_pregnancy = 0x7f0c00f5;
	public static final int setting_push = 0x7f0c00f6;
	public static final int setting_push_time = 0x7f0c00f7;
	public static final int setting_update = 0x7f0c00f8;
	public static final int setting_update_error = 0x7f0c00f9;
	public static final int setting_wifi_picture = 0x7f0c00fa;
	public static final int setting_ys = 0x7f0c00fb;
	public static final int sex_man = 0x7f0c00fc;
	public static final int sex_woman = 0x7f0c00fd;
	public static final int share = 0x7f0c00fe;
	public static final int share_content = 0x7f0c00ff;
	/**
	 * Index 256 (0x100) is the first to need a third hex digit. The entry field is 16 bits wide,
	 * so indexes up to 0xffff fit without touching the type byte 0x0c.
	 */
	public static final int share_error = 0x7f0c0100;
	public static final int share_net_error = 0x7f0c0101;
	public static final int share_sucess = 0x7f0c0102;
	public static final int share_title = 0x7f0c0103;
	public static final int shuangquan = 0x7f0c0104;
	public static final int start_calucator = 0x7f0c0105;
	public static final int status_bar_notification_info_overflow = 0x7f0c0106;
	public static final int switch_topic = 0x7f0c0107;
	public static final int switch_topic_msg = 0x7f0c0108;
	public static final int temperatur_record = 0x7f0c0109;
	public static final int title_activity_main = 0x7f0c010a;
	public static final int touch = 0x7f0c010b;
	/**
	 * Indexes 0x10c through 0x141 share one long prefix. The names ending in _key among them are
	 * int resource IDs like every other field, so none of these fields holds a key value itself.
	 */
	public static final int umeng_example_home_btn_plus = 0x7f0c010c;
	public static final int umeng_socialize_back = 0x7f0c010d;
	public static final int umeng_socialize_cancel_btn_str = 0x7f0c010e;
	public static final int umeng_socialize_comment = 0x7f0c010f;
	public static final int umeng_socialize_comment_detail = 0x7f0c0110;
	public static final int umeng_socialize_content_hint = 0x7f0c0111;
	public static final int umeng_socialize_friends = 0x7f0c0112;
	public static final int umeng_socialize_img_des = 0x7f0c0113;
	public static final int umeng_socialize_login = 0x7f0c0114;
	public static final int umeng_socialize_login_qq = 0x7f0c0115;
	public static final int umeng_socialize_msg_hor = 0x7f0c0116;
	public static final int umeng_socialize_msg_min = 0x7f0c0117;
	public static final int umeng_socialize_msg_sec = 0x7f0c0118;
	public static final int umeng_socialize_near_At = 0x7f0c0119;
	public static final int umeng_socialize_network_break_alert = 0x7f0c011a;
	public static final int umeng_socialize_send = 0x7f0c011b;
	public static final int umeng_socialize_send_btn_str = 0x7f0c011c;
	public static final int umeng_socialize_share = 0x7f0c011d;
	public static final int umeng_socialize_share_content = 0x7f0c011e;
	public static final int umeng_socialize_text_add_custom_platform = 0x7f0c011f;
	public static final int umeng_socialize_text_authorize = 0x7f0c0120;
	public static final int umeng_socialize_text_choose_account = 0x7f0c0121;
	public static final int umeng_socialize_text_comment_hint = 0x7f0c0122;
	public static final int umeng_socialize_text_douban_key = 0x7f0c0123;
	public static final int umeng_socialize_text_friend_list = 0x7f0c0124;
	public static final int umeng_socialize_text_loading_message = 0x7f0c0125;
	public static final int umeng_socialize_text_login_fail = 0x7f0c0126;
	public static final int umeng_socialize_text_qq_key = 0x7f0c0127;
	public static final int umeng_socialize_text_qq_zone_key = 0x7f0c0128;
	public static final int umeng_socialize_text_renren_key = 0x7f0c0129;
	public static final int umeng_socialize_text_sina_key = 0x7f0c012a;
	public static final int umeng_socialize_text_tencent_key = 0x7f0c012b;
	public static final int umeng_socialize_text_tencent_no_connection = 0x7f0c012c;
	public static final int umeng_socialize_text_tencent_no_install = 0x7f0c012d;
	public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0c012e;
	public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0c012f;
	public static final int umeng_socialize_text_ucenter = 0x7f0c0130;
	public static final int umeng_socialize_text_unauthorize = 0x7f0c0131;
	public static final int umeng_socialize_text_visitor = 0x7f0c0132;
	public static final int umeng_socialize_text_waitting = 0x7f0c0133;
	public static final int umeng_socialize_text_waitting_message = 0x7f0c0134;
	public static final int umeng_socialize_text_waitting_qq = 0x7f0c0135;
	public static final int umeng_socialize_text_waitting_redirect = 0x7f0c0136;
	public static final int umeng_socialize_text_waitting_share = 0x7f0c0137;
	public static final int umeng_socialize_text_waitting_weixin = 0x7f0c0138;
	public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0c0139;
	public static final int umeng_socialize_text_waitting_yixin = 0x7f0c013a;
	public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0c013b;
	public static final int umeng_socialize_text_weixin_circle_key = 0x7f0c013c;
	public static final int umeng_socialize_text_weixin_key = 0x7f0c013d;
	public static final int umeng_socialize_tip_blacklist = 0x7f0c013e;
	public static final int umeng_socialize_tip_loginfailed = 0x7f0c013f;
	public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0c0140;
	public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0c0141;
	/**
	 * update, update_force, update_message and update_title are four separate entries. update
	 * sorts first because a name that is a prefix of another comes before it in ASCII order.
	 */
	public static final int update = 0x7f0c0142;
	public static final int update_force = 0x7f0c0143;
	public static final int update_message = 0x7f0c0144;
	public static final int update_title = 0x7f0c0145;
	public static final int url_error_tip = 0x7f0c0146;
	public static final int user_birthday = 0x7f0c0147;
	public static final int user_email = 0x7f0c0148;
	public static final int user_email_hint = 0x7f0c0149;
	public static final int user_img_name = 0x7f0c014a;
	public static final int user_login_name = 0x7f0c014b;
	public static final int user_nickname = 0x7f0c014c;
	public static final int user_sex = 0x7f0c014d;
	public static final int user_state = 0x7f0c014e;
	public static final int version = 0x7f0c014f;
	public static final int wangzi = 0x7f0c0150;
	public static final int welcome_msg = 0x7f0c0151;
	/**
	 * The xlistview_ footer entries come before the header ones because "f" sorts before "h".
	 * Likewise, xlistview_updated_at comes before xlistview_updated_just_now because "a" sorts
	 * before "j".
	 */
	public static final int xlistview_footer_hint_normal = 0x7f0c0152;
	public static final int xlistview_footer_hint_ready = 0x7f0c0153;
	public static final int xlistview_header_hint_loading = 0x7f0c0154;
	public static final int xlistview_header_hint_normal = 0x7f0c0155;
	public static final int xlistview_header_hint_ready = 0x7f0c0156;
	public static final int xlistview_header_last_time = 0x7f0c0157;
	public static final int xlistview_not_updated_yet = 0x7f0c0158;
	public static final int xlistview_time_error = 0x7f0c0159;
	public static final int xlistview_updated_at = 0x7f0c015a;
	public static final int xlistview_updated_just_now = 0x7f0c015b;
	public static final int yihun = 0x7f0c015c;
	/**
	 * Last entry, at index 0x15d, which is 349. The table therefore holds 350 strings, with
	 * indexes 0 through 349 and no gaps.
	 */
	public static final int yuce_text = 0x7f0c015d;
}
