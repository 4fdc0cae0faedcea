/*
 * Holds a flat table of named int values with one public static field per name and no methods or
 * logic. A caller reads a field such as ViewIds.title and gets its number straight from the field,
 * so the class keeps no state beyond the fields themselves. The fields are listed in ASCII name
 * order, with upper-case names before lower-case ones, and each value is larger than the one above
 * it, so no two names share a number. None of the fields is final, so any code can overwrite one,
 * and every later reader then sees the new value.
 */
package com.meituan.passport.oversea.library;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would hold no data because every member is static. The
 * fields are assigned when the class is initialised, which happens on the first read or write of
 * any of them. Because none is final, none is a constant expression: javac does not inline them
 * into callers, so a reassignment reaches every reader. They also cannot serve as case labels in a
 * switch, so code that tells them apart must compare with == in if chains.
 */
public final class ViewIds{

	/**
	 * The six upper-case names come first because upper-case letters sort before lower-case ones
	 * in ASCII. Their values rise with gaps: ALT holds 2131427329, CTRL holds 2131427333 (a step
	 * of 4), and FUNCTION holds 2131427335 (a step of 2).
	 */
	public static int ALT = 2131427329;

	public static int CTRL = 2131427333;

	public static int FUNCTION = 2131427335;

	public static int META = 2131427336;

	public static int SHIFT = 2131427338;

	public static int SYM = 2131427343;

	/**
	 * action0 holds 2131427388 and the next field, action_bar, holds 2131427392, so no name here
	 * uses the three numbers in between. A number taken from such a gap matches no field in this
	 * class. action0 sorts before action_bar because '0' comes before '_' in ASCII.
	 */
	public static int action0 = 2131427388;

	/**
	 * From action_bar at 2131427392 through action_text at 2131427408 the values run without a
	 * gap, 17 names in a row. actions follows at 2131427409, because at the seventh character '_'
	 * sorts before 's'.
	 */
	public static int action_bar = 2131427392;

	public static int action_bar_activity_content = 2131427393;

	public static int action_bar_container = 2131427394;

	public static int action_bar_root = 2131427395;

	public static int action_bar_spinner = 2131427396;

	public static int action_bar_subtitle = 2131427397;

	public static int action_bar_title = 2131427398;

	public static int action_container = 2131427399;

	public static int action_context_bar = 2131427400;

	public static int action_divider = 2131427401;

	public static int action_image = 2131427402;

	public static int action_menu_divider = 2131427403;

	public static int action_menu_presenter = 2131427404;

	public static int action_mode_bar = 2131427405;

	public static int action_mode_bar_stub = 2131427406;

	public static int action_mode_close_button = 2131427407;

	public static int action_text = 2131427408;

	public static int actions = 2131427409;

	public static int activity_chooser_view_content = 2131427411;

	public static int activity_root = 2131427412;

	public static int activity_toolbar = 2131427413;

	public static int add = 2131427414;

	public static int address = 2131427418;

	public static int adjust = 2131427419;

	public static int adjust_height = 2131427420;

	public static int adjust_width = 2131427421;

	public static int agree_tv = 2131427422;

	public static int alertTitle = 2131427424;

	public static int all = 2131427426;

	public static int all_guard_layout = 2131427428;

	public static int alpha_overlay = 2131427429;

	public static int alpha_title = 2131427430;

	public static int always = 2131427431;

	public static int anim_icon = 2131427432;

	public static int area = 2131427443;

	public static int async = 2131427447;

	public static int at_most = 2131427448;

	public static int auto = 2131427449;

	public static int auto_fix = 2131427453;

	public static int back = 2131427454;

	public static int basic = 2131427474;

	public static int basic_clear = 2131427475;

	public static int basic_title = 2131427476;

	public static int beginning = 2131427478;

	public static int bind_mobile_phone = 2131427482;

	public static int black = 2131427485;

	public static int blocking = 2131427489;

	public static int both = 2131427494;

	public static int bottom = 2131427495;

	public static int bottom_container = 2131427497;

	public static int bottom_layout = 2131427498;

	/**
	 * The seven bottom_sheets_ fields take the consecutive values 2131427501 to 2131427507, so
	 * their order by number matches their order by name.
	 */
	public static int bottom_sheets_image = 2131427501;

	public static int bottom_sheets_layout = 2131427502;

	public static int bottom_sheets_list_layout = 2131427503;

	public static int bottom_sheets_list_recycle = 2131427504;

	public static int bottom_sheets_name = 2131427505;

	public static int bottom_sheets_recycle = 2131427506;

	public static int bottom_sheets_title = 2131427507;

	public static int bt_bind_mobile_phone_confirm = 2131427516;

	public static int bt_email_login_confirm = 2131427517;

	public static int btn_passport_help_default_from_key = 2131427556;

	public static int bu_name_tv = 2131427569;

	public static int business_pre_check = 2131427570;

	/**
	 * buttonPanel (2131427576) sorts before button_container (2131427577) because 'P' comes before
	 * '_' in ASCII. The four button_ll to button_rr fields then fill 2131427580 to 2131427583
	 * without a gap.
	 */
	public static int button = 2131427571;

	public static int buttonPanel = 2131427576;

	public static int button_container = 2131427577;

	public static int button_ll = 2131427580;

	public static int button_lr = 2131427581;

	public static int button_rl = 2131427582;

	public static int button_rr = 2131427583;

	public static int cancel_action = 2131427597;

	public static int center = 2131427615;

	public static int center_horizontal = 2131427621;

	public static int center_vertical = 2131427625;

	/**
	 * check_box_0, check_box_1 and check_box_2 hold 2131427631, 2131427632 and 2131427633, so the
	 * digit suffix and the value rise together. checkbox, with no underscore, follows at
	 * 2131427635 because '_' sorts before 'b'.
	 */
	public static int check_box_0 = 2131427631;

	public static int check_box_1 = 2131427632;

	public static int check_box_2 = 2131427633;

	public static int checkbox = 2131427635;

	public static int choice = 2131427642;

	public static int chronometer = 2131427643;

	public static int clear_title = 2131427662;

	public static int clip_horizontal = 2131427664;

	public static int clip_vertical = 2131427665;

	public static int close = 2131427667;

	public static int close_button = 2131427668;

	public static int collapseActionView = 2131427670;

	public static int comment = 2131427671;

	public static int commit = 2131427672;

	/**
	 * The six commonui_list_item_ fields run from 2131427674 to 2131427679 with no gap. hint comes
	 * before hint2 because a name that is a prefix of a longer one sorts first.
	 */
	public static int commonui_list_item_hint = 2131427674;

	public static int commonui_list_item_hint2 = 2131427675;

	public static int commonui_list_item_image = 2131427676;

	public static int commonui_list_item_rightarrow = 2131427677;

	public static int commonui_list_item_tag = 2131427678;

	public static int commonui_list_item_title = 2131427679;

	public static int confirm = 2131427682;

	public static int container = 2131427688;

	public static int container_button = 2131427689;

	public static int container_main_message = 2131427690;

	public static int container_sub_message = 2131427691;

	public static int content = 2131427693;

	public static int contentPanel = 2131427695;

	public static int coordinator = 2131427704;

	public static int custom = 2131427713;

	public static int customPanel = 2131427716;

	public static int dark = 2131427719;

	public static int decor_content_parent = 2131427724;

	public static int default_activity_button = 2131427725;

	public static int design_bottom_sheet = 2131427728;

	public static int design_menu_item_action_area = 2131427729;

	public static int design_menu_item_action_area_stub = 2131427730;

	public static int design_menu_item_text = 2131427731;

	public static int design_navigation_view = 2131427732;

	public static int device = 2131427736;

	public static int disableHome = 2131427746;

	public static int disabled = 2131427750;

	public static int dismiss = 2131427752;

	public static int divider = 2131427753;

	public static int done = 2131427755;

	public static int down = 2131427757;

	public static int duration = 2131427773;

	public static int edit_query = 2131427780;

	/**
	 * The eight names from email to email_register_verify take the unbroken run 2131427786 to
	 * 2131427793.
	 */
	public static int email = 2131427786;

	public static int email_check_view = 2131427787;

	public static int email_hint_tv = 2131427788;

	public static int email_input = 2131427789;

	public static int email_login = 2131427790;

	public static int email_login_verify = 2131427791;

	public static int email_register = 2131427792;

	public static int email_register_verify = 2131427793;

	public static int empty_text = 2131427796;

	public static int end = 2131427797;

	public static int end_padder = 2131427799;

	public static int enterAlways = 2131427800;

	public static int enterAlwaysCollapsed = 2131427801;

	public static int error = 2131427803;

	public static int et_input = 2131427808;

	public static int et_passport_help_default_from_key = 2131427809;

	public static int exactily = 2131427810;

	public static int exitUntilCollapsed = 2131427811;

	public static int expand_activities_button = 2131427812;

	public static int expanded_menu = 2131427813;

	public static int facebook_marker = 2131427820;

	public static int fill = 2131427829;

	public static int fill_horizontal = 2131427833;

	public static int fill_vertical = 2131427834;

	public static int filled = 2131427835;

	public static int first_column = 2131427837;

	public static int first_input = 2131427838;

	public static int first_input_check_view = 2131427839;

	public static int fixed = 2131427849;

	public static int forever = 2131427876;

	public static int fragment_container = 2131427878;

	public static int fullSize = 2131427888;

	public static int gary = 2131427898;

	public static int ghost_view = 2131427900;

	public static int gone = 2131427905;

	public static int google_marker = 2131427907;

	public static int gridview = 2131427912;

	public static int group_divider = 2131427913;

	public static int help_button = 2131427956;

	public static int home = 2131427958;

	public static int homeAsUp = 2131427959;

	public static int icon = 2131427970;

	public static int icon_code_arrow = 2131427979;

	public static int icon_group = 2131427980;

	public static int icon_only = 2131427984;

	public static int ifRoom = 2131428003;

	public static int image = 2131428007;

	public static int image_title = 2131428012;

	public static int img_back = 2131428015;

	public static int info = 2131428050;

	public static int inside_right_warning = 2131428057;

	public static int invisible = 2131428063;

	public static int italic = 2131428066;

	public static int item_touch_helper_previous_elevation = 2131428068;

	public static int iv_address_icon = 2131428074;

	public static int iv_back = 2131428081;

	public static int iv_check_icon = 2131428090;

	public static int iv_location = 2131428115;

	public static int iv_pager = 2131428121;

	public static int iv_photo = 2131428122;

	public static int iv_search_icon = 2131428129;

	public static int iv_text_visible = 2131428136;

	public static int iv_titans_title_content = 2131428137;

	public static int keyboard_hot_area_ll = 2131428152;

	public static int labeled = 2131428154;

	public static int largetext = 2131428155;

	public static int lay_title_bar = 2131428157;

	public static int left = 2131428159;

	public static int light = 2131428167;

	/**
	 * line1 and line3 hold neighbouring values, 2131428169 and 2131428170, and no field sits
	 * between them.
	 */
	public static int line1 = 2131428169;

	public static int line3 = 2131428170;

	public static int listMode = 2131428172;

	public static int list_item = 2131428174;

	public static int ll_country_code_selector = 2131428188;

	/**
	 * The ten ll_passport_ fields fill 2131428213 to 2131428222 without a gap. ll_tab1 and ll_tab2
	 * follow at 2131428233 and 2131428234, and ll_tv_passport_privacy comes at 2131428236.
	 */
	public static int ll_passport_40x = 2131428213;

	public static int ll_passport_force_refresh_user_info = 2131428214;

	public static int ll_passport_get_user_info = 2131428215;

	public static int ll_passport_help_default_from_key = 2131428216;

	public static int ll_passport_login = 2131428217;

	public static int ll_passport_negative_logout = 2131428218;

	public static int ll_passport_positive_logout = 2131428219;

	public static int ll_passport_show_third = 2131428220;

	public static int ll_passport_third_switch = 2131428221;

	public static int ll_passport_user_type_switch = 2131428222;

	public static int ll_tab1 = 2131428233;

	public static int ll_tab2 = 2131428234;

	public static int ll_tv_passport_privacy = 2131428236;

	public static int load_image_flag = 2131428239;

	public static int loading_item_count = 2131428241;

	public static int loading_item_progress = 2131428242;

	public static int logo_img = 2131428248;

	public static int logo_iv = 2131428249;

	public static int mach_image_loader_trancaction_key = 2131428254;

	public static int main_layout = 2131428265;

	public static int main_message = 2131428266;

	public static int masked = 2131428272;

	public static int media_actions = 2131428299;

	public static int message = 2131428300;

	public static int middle = 2131428311;

	public static int mini = 2131428312;

	public static int mobile_phone_verify = 2131428314;

	public static int more = 2131428324;

	/**
	 * mteditext_relative_container sorts before the mtedittext_ names because at the seventh
	 * letter 'e' comes before 't'. Together the nine names fill 2131428333 to 2131428341 with no
	 * gap.
	 */
	public static int mteditext_relative_container = 2131428333;

	public static int mtedittext_inside_left_textview = 2131428334;

	public static int mtedittext_inside_right_button = 2131428335;

	public static int mtedittext_inside_right_textview = 2131428336;

	public static int mtedittext_main_content = 2131428337;

	public static int mtedittext_outside_right_textview = 2131428338;

	public static int mtedittext_right_container = 2131428339;

	public static int mtedittext_right_view = 2131428340;

	public static int mtedittext_title = 2131428341;

	public static int mtpicasso_view_target = 2131428342;

	public static int mtrl_child_content_container = 2131428353;

	public static int mtrl_internal_children_alpha_tag = 2131428354;

	public static int multiline = 2131428367;

	public static int multiline_all_hint = 2131428368;

	public static int multiline_comment = 2131428369;

	public static int multiline_hint = 2131428370;

	public static int multiline_hint_border = 2131428371;

	public static int multiply = 2131428372;

	public static int nav_controller_view_tag = 2131428375;

	public static int navigation_header_container = 2131428384;

	public static int negative_button = 2131428386;

	public static int never = 2131428388;

	public static int none = 2131428401;

	public static int normal = 2131428402;

	public static int notification_background = 2131428404;

	public static int notification_main_column = 2131428406;

	public static int notification_main_column_container = 2131428407;

	public static int oauth_page_progressbar = 2131428410;

	public static int oauth_register = 2131428411;

	public static int oauth_register_verify = 2131428412;

	public static int oneline = 2131428418;

	public static int outline = 2131428426;

	public static int outside_right_warning = 2131428428;

	public static int packed = 2131428432;

	public static int parallax = 2131428433;

	public static int parent = 2131428434;

	public static int parentPanel = 2131428437;

	public static int parent_layout = 2131428439;

	public static int parent_matrix = 2131428440;

	public static int passport_confirm_btn = 2131428441;

	public static int passport_loading_icon = 2131428442;

	public static int passport_loading_text = 2131428443;

	public static int passport_more_other = 2131428444;

	public static int passport_progress_text = 2131428445;

	public static int password = 2131428446;

	public static int password_null_check_view = 2131428447;

	public static int pay = 2131428451;

	public static int pb_progress = 2131428454;

	public static int percent = 2131428456;

	public static int permission_desc_tv = 2131428459;

	public static int permissionner_item_body = 2131428463;

	public static int permissionner_item_icon = 2131428464;

	public static int permissionner_item_title = 2131428465;

	public static int phone = 2131428466;

	/**
	 * pi_input_phone and pi_password sort before picv_mobile_phone_input because '_' comes before
	 * 'c'. These four names fill 2131428467 to 2131428470, and pin takes the next value,
	 * 2131428471.
	 */
	public static int pi_input_phone = 2131428467;

	public static int pi_password = 2131428468;

	public static int picv_mobile_phone_input = 2131428469;

	public static int picv_password = 2131428470;

	public static int pin = 2131428471;

	public static int pmpi_mobile_phone_input = 2131428478;

	public static int popable = 2131428479;

	/**
	 * The thirteen popup_menu_ fields hold 2131428480 through 2131428492, one value per step.
	 * popable, just above, holds 2131428479, which makes fourteen consecutive values.
	 */
	public static int popup_menu_bottom_arrow = 2131428480;

	public static int popup_menu_detail_list = 2131428481;

	public static int popup_menu_list_divider = 2131428482;

	public static int popup_menu_list_img = 2131428483;

	public static int popup_menu_list_item_layout = 2131428484;

	public static int popup_menu_list_name = 2131428485;

	public static int popup_menu_special_item = 2131428486;

	public static int popup_menu_special_layout = 2131428487;

	public static int popup_menu_top_arrow = 2131428488;

	public static int popup_menu_top_close = 2131428489;

	public static int popup_menu_top_layout = 2131428490;

	public static int popup_menu_top_title = 2131428491;

	public static int popup_menu_total_layout = 2131428492;

	public static int position = 2131428493;

	public static int positive_button = 2131428495;

	/**
	 * The eleven names from pre_check to pre_underline take the consecutive values 2131428497 to
	 * 2131428507. pre_check sorts before pre_check_confirm_btn because it is a prefix of that
	 * name.
	 */
	public static int pre_check = 2131428497;

	public static int pre_check_confirm_btn = 2131428498;

	public static int pre_confirm_btn = 2131428499;

	public static int pre_divider_text = 2131428500;

	public static int pre_email_input = 2131428501;

	public static int pre_email_input_tips = 2131428502;

	public static int pre_facebook_btn = 2131428503;

	public static int pre_google_btn = 2131428504;

	public static int pre_switch_btn = 2131428505;

	public static int pre_title = 2131428506;

	public static int pre_underline = 2131428507;

	public static int privacy_check_view = 2131428512;

	public static int privacy_lin = 2131428513;

	public static int privacy_promotion_img = 2131428514;

	public static int privacy_promotion_ll = 2131428515;

	public static int privacy_promotion_tv = 2131428516;

	public static int privacy_tv = 2131428517;

	public static int progress_circular = 2131428524;

	public static int progress_horizontal = 2131428526;

	public static int promotion_detail_text = 2131428527;

	public static int promotion_festival = 2131428528;

	public static int pullDownFromTop = 2131428529;

	public static int pullUpFromBottom = 2131428532;

	public static int pull_to_refresh_frame_image = 2131428534;

	public static int pull_to_refresh_image = 2131428535;

	public static int pull_to_refresh_sub_text = 2131428537;

	public static int pull_to_refresh_text = 2131428538;

	public static int question = 2131428539;

	public static int radio = 2131428544;

	public static int recycle_view = 2131428560;

	public static int red = 2131428562;

	public static int refreshing_image = 2131428565;

	public static int refuse_tv = 2131428566;

	public static int register_title_tv = 2131428567;

	public static int reset = 2131428575;

	public static int retry = 2131428582;

	public static int reveal = 2131428583;

	public static int right = 2131428592;

	public static int right_icon = 2131428596;

	public static int right_side = 2131428597;

	public static int rv_photos = 2131428629;

	public static int sales_promotion_container = 2131428644;

	public static int save_non_transition_alpha = 2131428646;

	public static int screen = 2131428658;

	public static int scroll = 2131428659;

	public static int scrollIndicatorDown = 2131428664;

	public static int scrollIndicatorUp = 2131428665;

	public static int scrollView = 2131428666;

	public static int scrollable = 2131428673;

	/**
	 * scrollView (2131428666) and scrollview (2131428675) are separate fields, because Java names
	 * are case-sensitive. scrollable (2131428673) sorts between them since 'V' comes before 'a',
	 * which comes before 'v'. Reading the wrong one of this pair still compiles but yields a
	 * different number.
	 */
	public static int scrollview = 2131428675;

	/**
	 * The fourteen search_ fields take 2131428686 to 2131428699 without a gap, and second_column
	 * follows at 2131428700.
	 */
	public static int search_badge = 2131428686;

	public static int search_bar = 2131428687;

	public static int search_button = 2131428688;

	public static int search_close_btn = 2131428689;

	public static int search_edit = 2131428690;

	public static int search_edit_frame = 2131428691;

	public static int search_go_btn = 2131428692;

	public static int search_icon = 2131428693;

	public static int search_input = 2131428694;

	public static int search_mag_icon = 2131428695;

	public static int search_plate = 2131428696;

	public static int search_src_text = 2131428697;

	public static int search_title = 2131428698;

	public static int search_voice_btn = 2131428699;

	public static int second_column = 2131428700;

	public static int second_input = 2131428701;

	public static int second_input_check_view = 2131428702;

	public static int select_dialog_listview = 2131428706;

	public static int select_iv = 2131428707;

	public static int select_layout = 2131428708;

	public static int selected = 2131428709;

	public static int send_again_code_tv = 2131428716;

	public static int send_email_tv = 2131428718;

	public static int shortcut = 2131428723;

	public static int showCustom = 2131428724;

	public static int showHome = 2131428725;

	public static int showTitle = 2131428727;

	public static int showmore = 2131428729;

	public static int side = 2131428731;

	public static int sign_up_with_email_tv = 2131428733;

	public static int small = 2131428739;

	public static int snackbar_action = 2131428747;

	public static int snackbar_text = 2131428748;

	public static int snap = 2131428749;

	public static int spacer = 2131428754;

	public static int split_action_bar = 2131428758;

	public static int spread = 2131428759;

	public static int spread_inside = 2131428760;

	public static int src_atop = 2131428763;

	public static int src_in = 2131428764;

	public static int src_over = 2131428765;

	public static int standard = 2131428766;

	public static int start = 2131428767;

	public static int status_bar_latest_event_content = 2131428775;

	public static int stretch = 2131428780;

	public static int stub_toolbar = 2131428786;

	public static int sub_message = 2131428789;

	public static int submenuarrow = 2131428790;

	public static int submit_area = 2131428791;

	public static int sw_test = 2131428793;

	public static int tabMode = 2131428797;

	public static int tag_transition_group = 2131428808;

	public static int tag_unhandled_key_event_manager = 2131428809;

	public static int tag_unhandled_key_listeners = 2131428810;

	public static int text = 2131428822;

	public static int text2 = 2131428823;

	public static int textSpacerNoButtons = 2131428825;

	public static int textSpacerNoTitle = 2131428826;

	public static int text_container = 2131428834;

	public static int textinput_counter = 2131428838;

	public static int textinput_error = 2131428839;

	public static int textinput_helper_text = 2131428840;

	public static int third_column = 2131428844;

	public static int threeline = 2131428845;

	public static int time = 2131428846;

	/**
	 * The seventeen titans_ fields fill 2131428853 to 2131428869 in a row. title follows at
	 * 2131428870, because at the fourth letter 'a' sorts before 'l'.
	 */
	public static int titans_badge_content = 2131428853;

	public static int titans_debug_bar = 2131428854;

	public static int titans_dynamic_style_tag = 2131428855;

	public static int titans_error_layout = 2131428856;

	public static int titans_loading_alert = 2131428857;

	public static int titans_loading_view_container = 2131428858;

	public static int titans_loading_view_container_fullscreen = 2131428859;

	public static int titans_main_layout = 2131428860;

	public static int titans_preview_loading = 2131428861;

	public static int titans_preview_pic_download = 2131428862;

	public static int titans_preview_video_close = 2131428863;

	public static int titans_preview_video_float_p_p = 2131428864;

	public static int titans_preview_video_float_sound = 2131428865;

	public static int titans_shadow_view = 2131428866;

	public static int titans_titlebar_container = 2131428867;

	public static int titans_video_layout = 2131428868;

	public static int titans_webview_container = 2131428869;

	public static int title = 2131428870;

	public static int titleDividerNoCustom = 2131428871;

	public static int title_bar_left_view_container = 2131428875;

	public static int title_bar_right_view_container = 2131428878;

	public static int title_template = 2131428881;

	public static int toolbar = 2131428884;

	public static int top = 2131428888;

	public static int topPanel = 2131428890;

	public static int touch_outside = 2131428895;

	public static int transition_current_scene = 2131428899;

	public static int transition_layout_save = 2131428900;

	public static int transition_position = 2131428901;

	public static int transition_scene_layoutid_cache = 2131428902;

	public static int transition_transform = 2131428903;

	public static int tv_address_text = 2131428911;

	public static int tv_bind_mobile_phone_subtitle = 2131428933;

	public static int tv_bind_mobile_phone_title = 2131428934;

	public static int tv_check_text = 2131428946;

	public static int tv_content = 2131428953;

	public static int tv_country_code = 2131428957;

	public static int tv_forgot_password = 2131428984;

	public static int tv_left = 2131429010;

	public static int tv_location = 2131429011;

	public static int tv_login_email = 2131429012;

	public static int tv_login_with_email = 2131429013;

	/**
	 * The twelve tv_passport_ fields fill 2131429037 to 2131429048. Their names do not line up
	 * one-to-one with the ll_passport_ run. Only ll_ has help_default_from_key, and only tv_ has
	 * the privacy and show_third_switch names. As a result, ll_passport_login is the fifth ll_
	 * name while tv_passport_login is the fourth tv_ name. The offsets differ too: tv_passport_40x
	 * minus ll_passport_40x is 824, but tv_passport_login minus ll_passport_login is 823. So no
	 * fixed offset maps one run onto the other.
	 */
	public static int tv_passport_40x = 2131429037;

	public static int tv_passport_force_refresh_user_info = 2131429038;

	public static int tv_passport_get_user_info = 2131429039;

	public static int tv_passport_login = 2131429040;

	public static int tv_passport_negative_logout = 2131429041;

	public static int tv_passport_positive_logout = 2131429042;

	public static int tv_passport_privacy = 2131429043;

	public static int tv_passport_privacy_switch = 2131429044;

	public static int tv_passport_show_third = 2131429045;

	public static int tv_passport_show_third_switch = 2131429046;

	public static int tv_passport_third_switch = 2131429047;

	public static int tv_passport_user_type_switch = 2131429048;

	public static int tv_right = 2131429076;

	public static int tv_search_text = 2131429084;

	public static int tv_skip = 2131429089;

	public static int tv_tab1_text = 2131429094;

	public static int tv_tab2_text = 2131429095;

	public static int tv_tip = 2131429097;

	public static int tv_titans_title_content = 2131429098;

	public static int tv_title = 2131429099;

	public static int twoline = 2131429116;

	public static int uniform = 2131429141;

	public static int unlabeled = 2131429142;

	public static int unspecific = 2131429143;

	public static int up = 2131429144;

	public static int url = 2131429155;

	public static int useLogo = 2131429156;

	public static int use_desc_tv = 2131429157;

	public static int username = 2131429159;

	public static int username_lin = 2131429160;

	public static int v_selected = 2131429162;

	public static int v_tab1_underline = 2131429164;

	public static int v_tab2_underline = 2131429165;

	public static int verification_check_view = 2131429166;

	public static int verification_code_tv = 2131429167;

	public static int verification_input_view = 2131429168;

	public static int view_offset_helper = 2131429195;

	public static int visible = 2131429209;

	public static int vp_hint = 2131429213;

	public static int vp_indicate = 2131429214;

	public static int vp_photos = 2131429215;

	public static int web_title_bar = 2131429219;

	public static int webview = 2131429221;

	public static int wide = 2131429223;

	public static int withText = 2131429224;

	public static int wrap = 2131429229;

	public static int wrap_content = 2131429230;

	/**
	 * The twelve yoda_ fields do not form one run. Six values, 2131429321 to 2131429326, come
	 * first, then a gap of four, then 2131429331 and 2131429332, then a gap of one, then
	 * 2131429334 to 2131429337.
	 */
	public static int yoda_activity_rootView = 2131429321;

	public static int yoda_change_verify = 2131429322;

	public static int yoda_error_choose_other_type = 2131429323;

	public static int yoda_error_img = 2131429324;

	public static int yoda_error_textView0 = 2131429325;

	public static int yoda_error_textView1 = 2131429326;

	public static int yoda_help = 2131429331;

	public static int yoda_mark_view = 2131429332;

	public static int yoda_statusBar_toolbar = 2131429334;

	public static int yoda_toolbar_title = 2131429335;

	public static int yoda_voice_choose_other_type = 2131429336;

	/**
	 * This is the largest value here. Integer.MAX_VALUE is 2147483647, so this field leaves
	 * 2147483647 - 2131429337 = 16054310 of headroom. Adding more than that in int arithmetic
	 * wraps to a negative number without any error.
	 */
	public static int yoda_webview_container = 2131429337;

}
