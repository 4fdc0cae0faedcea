/*
 * Gives each of 408 layout names a fixed int value, one public static field per name and no
 * methods, so callers read a field such as LayoutIds.activity_main directly with no setup or call
 * order. The names are sorted by character code, and the values rise strictly with them, most
 * groups by exactly one per field, with some values skipped between groups. Because the fields are
 * static but not final, Java does not fold them into callers as compile-time constants: each read
 * fetches the field at run time, and an assignment anywhere changes the value every later reader
 * sees.
 */
package com.sankuai.sailor.oversea.im;

/**
 * Final, so it cannot be subclassed; with no constructor written, Java supplies a public
 * no-argument one, though every member is static and an instance holds no state of its own.
 * Because no field is a constant expression, none of them can serve as a case label in a switch
 * statement; callers that branch on these values must compare them with if and equals tests
 * instead.
 */
public final class LayoutIds {
    /**
     * Holds the lowest value in the class. The 28 abc_ fields run from here to abc_tooltip at
     * 2131623963, one apart each: 2131623963 minus 2131623936 is 27, plus one gives the 28 names,
     * so no value inside that span is skipped. Since every later value is larger, no two names in
     * the class share a value, and a lookup from value back to name finds at most one field.
     */
    public static int abc_action_bar_title_item = 2131623936;
    public static int abc_action_bar_up_container = 2131623937;
    public static int abc_action_menu_item_layout = 2131623938;
    public static int abc_action_menu_layout = 2131623939;
    public static int abc_action_mode_bar = 2131623940;
    public static int abc_action_mode_close_item_material = 2131623941;
    public static int abc_activity_chooser_view = 2131623942;
    public static int abc_activity_chooser_view_list_item = 2131623943;
    public static int abc_alert_dialog_button_bar_material = 2131623944;
    public static int abc_alert_dialog_material = 2131623945;
    public static int abc_alert_dialog_title_material = 2131623946;
    public static int abc_cascading_menu_item_layout = 2131623947;
    public static int abc_dialog_title_material = 2131623948;
    public static int abc_expanded_menu_layout = 2131623949;
    public static int abc_list_menu_item_checkbox = 2131623950;
    public static int abc_list_menu_item_icon = 2131623951;
    public static int abc_list_menu_item_layout = 2131623952;
    public static int abc_list_menu_item_radio = 2131623953;
    public static int abc_popup_menu_header_item_layout = 2131623954;
    public static int abc_popup_menu_item_layout = 2131623955;
    public static int abc_screen_content_include = 2131623956;
    public static int abc_screen_simple = 2131623957;
    public static int abc_screen_simple_overlay_action_mode = 2131623958;
    public static int abc_screen_toolbar = 2131623959;
    public static int abc_search_dropdown_item_icons_2line = 2131623960;
    public static int abc_search_view = 2131623961;
    public static int abc_select_dialog_material = 2131623962;
    public static int abc_tooltip = 2131623963;
    /**
     * Takes 2131623964, right after abc_tooltip, but the next field jumps to 2131623972, so the
     * seven values 2131623965 through 2131623971 belong to no field in this class.
     */
    public static int actionbar_button = 2131623964;
    public static int activity_k_n_b_web_view_t = 2131623972;
    /**
     * After activity_main at 2131623973 the values skip three (2131623974 to 2131623976) before
     * activity_oauth_webview and one more (2131623978) before activity_permission_guard; only the
     * last three activity_ fields sit one apart.
     */
    public static int activity_main = 2131623973;
    public static int activity_oauth_webview = 2131623977;
    public static int activity_permission_guard = 2131623979;
    public static int activity_q_r_scan = 2131623980;
    public static int activity_secure_mode = 2131623981;
    /**
     * The 22 callkit_ fields run from 2131623999 to 2131624020 with no skipped value, found as
     * 2131624020 minus 2131623999 plus one. Before them, the 17 values from 2131623982 to
     * 2131623998 belong to no field here.
     */
    public static int callkit_activity_call_kit = 2131623999;
    public static int callkit_activity_group_user = 2131624000;
    public static int callkit_float_call_view = 2131624001;
    public static int callkit_function_view_audio = 2131624002;
    public static int callkit_function_view_invited_waiting = 2131624003;
    public static int callkit_function_view_video = 2131624004;
    public static int callkit_function_view_video_inviting = 2131624005;
    public static int callkit_function_view_video_item = 2131624006;
    public static int callkit_incoming_float_view = 2131624007;
    public static int callkit_incoming_notification_view = 2131624008;
    public static int callkit_item_head_view = 2131624009;
    public static int callkit_join_call_view = 2131624010;
    public static int callkit_layout_call_list_item = 2131624011;
    public static int callkit_layout_call_list_item_sub = 2131624012;
    public static int callkit_list_item_group_user = 2131624013;
    public static int callkit_record_dialog = 2131624014;
    public static int callkit_record_fragment_main = 2131624015;
    public static int callkit_root_view_group = 2131624016;
    public static int callkit_root_view_single = 2131624017;
    public static int callkit_video_layout_group = 2131624018;
    public static int callkit_video_layout_single = 2131624019;
    public static int callkit_video_view = 2131624020;
    /**
     * Five cb_ fields take 2131624021 to 2131624025 in a row.
     * cb_sailor_im_pop_send_panel_input_bar and sailor_im_pop_send_panel_input_bar further down
     * share a suffix but are separate fields, with 2131624025 and 2131624302, so reading one never
     * yields the other's value.
     */
    public static int cb_im_item_missing_product = 2131624021;
    public static int cb_im_item_notification_action_button = 2131624022;
    public static int cb_sailor_im_pop_chat_after_sale_card_msg = 2131624023;
    public static int cb_sailor_im_pop_chat_notification_card_msg = 2131624024;
    public static int cb_sailor_im_pop_send_panel_input_bar = 2131624025;
    /**
     * The five common_ fields through common_ptr_layout_header_new are consecutive, then
     * 2131624031 and 2131624032 are skipped before common_view_progress_round takes 2131624033.
     */
    public static int common_confirm_dialog = 2131624026;
    public static int common_permission_activity_layout = 2131624027;
    public static int common_permission_tip_layout = 2131624028;
    /**
     * The shorter name sorts before a longer name that starts with it, so the base header gets
     * 2131624029 and the _new variant 2131624030; the same rule places each _new, _land, _custom,
     * _read and _sent name right after its base name throughout the class.
     */
    public static int common_ptr_layout_header = 2131624029;
    public static int common_ptr_layout_header_new = 2131624030;
    public static int common_view_progress_round = 2131624033;
    public static int common_view_progress_round_new = 2131624034;
    /**
     * The 26 commonui_ fields run from 2131624035 to 2131624060 without a skip. They follow every
     * common_ field because the underscore (code 95) sorts before the letter u (code 117) at the
     * seventh character.
     */
    public static int commonui_action_bar_address_title = 2131624035;
    public static int commonui_action_bar_double_tab = 2131624036;
    public static int commonui_action_bar_location = 2131624037;
    public static int commonui_action_bar_search_box = 2131624038;
    public static int commonui_bottomsheets_grid_layout = 2131624039;
    public static int commonui_bottomsheets_griditem = 2131624040;
    public static int commonui_bottomsheets_list_layout = 2131624041;
    public static int commonui_bottomsheets_listitem = 2131624042;
    public static int commonui_count_loading_item = 2131624043;
    public static int commonui_dialog_list_textview = 2131624044;
    public static int commonui_dialog_list_view = 2131624045;
    public static int commonui_dialog_unified_layout = 2131624046;
    public static int commonui_editext = 2131624047;
    public static int commonui_empty_page = 2131624048;
    public static int commonui_layeredselector_container_footer = 2131624049;
    public static int commonui_list_item_address = 2131624050;
    public static int commonui_list_item_oneline = 2131624051;
    public static int commonui_list_item_question = 2131624052;
    public static int commonui_list_item_threeline = 2131624053;
    public static int commonui_list_item_twoline = 2131624054;
    public static int commonui_popup_menu_layout = 2131624055;
    public static int commonui_popup_menu_list_item = 2131624056;
    public static int commonui_sales_promotion_layout = 2131624057;
    public static int commonui_selector_item = 2131624058;
    public static int commonui_selector_layout = 2131624059;
    public static int commonui_selector_title_item = 2131624060;
    /**
     * custom_dialog and default_permissionner_item_layout take 2131624061 and 2131624062, filling
     * the step between the commonui_ and design_ runs.
     */
    public static int custom_dialog = 2131624061;
    public static int default_permissionner_item_layout = 2131624062;
    /**
     * The 15 design_ fields take 2131624063 through 2131624077, one apart each, and the four
     * diagnostic_ fields that follow continue the same run to 2131624081.
     */
    public static int design_bottom_navigation_item = 2131624063;
    public static int design_bottom_sheet_dialog = 2131624064;
    public static int design_layout_snackbar = 2131624065;
    public static int design_layout_snackbar_include = 2131624066;
    public static int design_layout_tab_icon = 2131624067;
    public static int design_layout_tab_text = 2131624068;
    public static int design_menu_item_action_area = 2131624069;
    public static int design_navigation_item = 2131624070;
    public static int design_navigation_item_header = 2131624071;
    public static int design_navigation_item_separator = 2131624072;
    public static int design_navigation_item_subheader = 2131624073;
    public static int design_navigation_menu = 2131624074;
    public static int design_navigation_menu_item = 2131624075;
    public static int design_text_input_end_icon = 2131624076;
    public static int design_text_input_start_icon = 2131624077;
    public static int diagnostic_activity_abstract = 2131624078;
    public static int diagnostic_activity_test_i18n = 2131624079;
    public static int diagnostic_adapter_item = 2131624080;
    public static int diagnostic_argview = 2131624081;
    /**
     * The three dialog_ fields are not adjacent: 2131624083, 2131624099 and 2131624102. The 15
     * values from 2131624084 to 2131624098, and 2131624100 and 2131624101, belong to no field
     * here, so a dialog_ value cannot be found by adding an offset to another.
     */
    public static int dialog_bottom_picker = 2131624083;
    public static int dialog_sailor_im_alert = 2131624099;
    public static int dialog_upgrade_remind = 2131624102;
    /**
     * empty_text, error and error_default take 2131624103 to 2131624105; the 14 values up to
     * 2131624119 are then skipped before the fragment_ pair.
     */
    public static int empty_text = 2131624103;
    public static int error = 2131624104;
    public static int error_default = 2131624105;
    /**
     * The pair takes 2131624120 and 2131624121; their names differ only in a final digit, compared
     * as a character, so the one ending in 1 sorts first.
     */
    public static int fragment_face_detection_sub_fragment1 = 2131624120;
    public static int fragment_face_detection_sub_fragment2 = 2131624121;
    /**
     * From here to list_footer_more and mach_pro_list_loadmore_view the fields stand alone with
     * 2131624132, 2131624138, 2131624139, 2131624143, 2131624151 and 2131624156, so neighbouring
     * fields differ by more than one and a value cannot be worked out from its place in the list.
     */
    public static int info_empty_view = 2131624132;
    public static int knb_error_item = 2131624138;
    public static int knb_web_title_bar = 2131624139;
    public static int layout_dynamic_container = 2131624143;
    public static int list_footer_more = 2131624151;
    public static int mach_pro_list_loadmore_view = 2131624156;
    /**
     * mapsdk_info_window_box here (2131624158) and mtmapsdk_info_window_box below (2131624185)
     * share a suffix but are distinct fields with distinct values.
     */
    public static int mapsdk_default_info_window_view = 2131624157;
    public static int mapsdk_info_window_box = 2131624158;
    /**
     * The 14 material_ fields run from 2131624159 to 2131624172, one apart each, with
     * material_clock_period_toggle_land placed right after its base name.
     */
    public static int material_chip_input_combo = 2131624159;
    public static int material_clock_display = 2131624160;
    public static int material_clock_display_divider = 2131624161;
    public static int material_clock_period_toggle = 2131624162;
    public static int material_clock_period_toggle_land = 2131624163;
    public static int material_clockface_textview = 2131624164;
    public static int material_clockface_view = 2131624165;
    public static int material_radial_view_group = 2131624166;
    public static int material_textinput_timepicker = 2131624167;
    public static int material_time_chip = 2131624168;
    public static int material_time_input = 2131624169;
    public static int material_timepicker = 2131624170;
    public static int material_timepicker_dialog = 2131624171;
    public static int material_timepicker_textinput_display = 2131624172;
    /**
     * Six mrn_ fields take 2131624173 to 2131624178 and two msi_ fields take 2131624179 and
     * 2131624180; the three values 2131624181 to 2131624183 are then skipped before
     * mt_vod_debug_view at 2131624184.
     */
    public static int mrn_common_base_toolbar = 2131624173;
    public static int mrn_common_default_toolbar = 2131624174;
    public static int mrn_common_error_layout = 2131624175;
    public static int mrn_common_loading_layout = 2131624176;
    public static int mrn_component_alert_prompt_layout = 2131624177;
    public static int mrn_component_listview_pull_to_refresh_header = 2131624178;
    public static int msi_action_sheet_dialog = 2131624179;
    public static int msi_connect_wifi_mongolian = 2131624180;
    public static int mt_vod_debug_view = 2131624184;
    /**
     * The four mtmapsdk_ fields take 2131624185 to 2131624188. They sort after mt_vod_debug_view
     * because the third character, an underscore, comes before the letter m.
     */
    public static int mtmapsdk_info_window_box = 2131624185;
    public static int mtmapsdk_infowindow_content = 2131624186;
    public static int mtmapsdk_mapview_internal = 2131624187;
    public static int mtmapsdk_zoom_control = 2131624188;
    /**
     * Six mtrl_alert fields take 2131624189 to 2131624194, after which 2131624195 is skipped
     * before the calendar fields.
     */
    public static int mtrl_alert_dialog = 2131624189;
    public static int mtrl_alert_dialog_actions = 2131624190;
    public static int mtrl_alert_dialog_title = 2131624191;
    public static int mtrl_alert_select_dialog_item = 2131624192;
    public static int mtrl_alert_select_dialog_multichoice = 2131624193;
    public static int mtrl_alert_select_dialog_singlechoice = 2131624194;
    /**
     * The 23 mtrl_ fields from mtrl_calendar_day to mtrl_picker_text_input_date_range run from
     * 2131624196 to 2131624218 without a skip.
     */
    public static int mtrl_calendar_day = 2131624196;
    public static int mtrl_calendar_day_of_week = 2131624197;
    public static int mtrl_calendar_days_of_week = 2131624198;
    public static int mtrl_calendar_horizontal = 2131624199;
    public static int mtrl_calendar_month = 2131624200;
    public static int mtrl_calendar_month_labeled = 2131624201;
    public static int mtrl_calendar_month_navigation = 2131624202;
    public static int mtrl_calendar_months = 2131624203;
    public static int mtrl_calendar_vertical = 2131624204;
    public static int mtrl_calendar_year = 2131624205;
    public static int mtrl_layout_snackbar = 2131624206;
    public static int mtrl_layout_snackbar_include = 2131624207;
    public static int mtrl_navigation_rail_item = 2131624208;
    public static int mtrl_picker_actions = 2131624209;
    public static int mtrl_picker_dialog = 2131624210;
    public static int mtrl_picker_fullscreen = 2131624211;
    public static int mtrl_picker_header_dialog = 2131624212;
    public static int mtrl_picker_header_fullscreen = 2131624213;
    public static int mtrl_picker_header_selection_text = 2131624214;
    public static int mtrl_picker_header_title_text = 2131624215;
    public static int mtrl_picker_header_toggle = 2131624216;
    public static int mtrl_picker_text_input_date = 2131624217;
    public static int mtrl_picker_text_input_date_range = 2131624218;
    /**
     * The 15 notification_ fields take 2131624220 to 2131624234; 2131624219, just before them,
     * belongs to no field here.
     */
    public static int notification_action = 2131624220;
    public static int notification_action_tombstone = 2131624221;
    public static int notification_media_action = 2131624222;
    public static int notification_media_cancel_action = 2131624223;
    public static int notification_template_big_media = 2131624224;
    public static int notification_template_big_media_custom = 2131624225;
    public static int notification_template_big_media_narrow = 2131624226;
    public static int notification_template_big_media_narrow_custom = 2131624227;
    public static int notification_template_custom_big = 2131624228;
    public static int notification_template_icon_group = 2131624229;
    public static int notification_template_lines_media = 2131624230;
    public static int notification_template_media = 2131624231;
    public static int notification_template_media_custom = 2131624232;
    public static int notification_template_part_chronometer = 2131624233;
    public static int notification_template_part_time = 2131624234;
    /**
     * Takes 2131624235, bridging the notification_ and passport_ runs with no skipped value on
     * either side.
     */
    public static int offline_debug_view = 2131624235;
    /**
     * The 18 passport_ fields run from 2131624236 to 2131624253, one apart each.
     */
    public static int passport_activity_test_tool = 2131624236;
    public static int passport_check_dialog = 2131624237;
    public static int passport_dialog_base_bottom = 2131624238;
    public static int passport_input = 2131624239;
    public static int passport_input_check_view_item = 2131624240;
    public static int passport_loading_dialog = 2131624241;
    public static int passport_login_activity_main = 2131624242;
    public static int passport_login_activity_navigation = 2131624243;
    public static int passport_login_fragment_agency = 2131624244;
    public static int passport_login_fragment_base_verify_code = 2131624245;
    public static int passport_login_fragment_bind_mobile_phone = 2131624246;
    public static int passport_login_fragment_business_precheck = 2131624247;
    public static int passport_login_fragment_email_login = 2131624248;
    public static int passport_login_fragment_email_register = 2131624249;
    public static int passport_login_fragment_precheck = 2131624250;
    public static int passport_mobile_phone_input = 2131624251;
    public static int passport_privacy_dialog = 2131624252;
    public static int passport_toolbar_customed = 2131624253;
    /**
     * permission_activity_layout and common_permission_activity_layout above are separate fields
     * with 2131624254 and 2131624027. The five fields from here through pull_to_refresh_header are
     * consecutive.
     */
    public static int permission_activity_layout = 2131624254;
    public static int permission_tip_layout = 2131624255;
    public static int progress_layout = 2131624256;
    public static int pull_to_refresh_center_header = 2131624257;
    public static int pull_to_refresh_header = 2131624258;
    /**
     * The ten roo_ fields take 2131624259 to 2131624268 without a skip.
     */
    public static int roo_alert_dialog = 2131624259;
    public static int roo_alert_dialog_button_bar = 2131624260;
    public static int roo_alert_dialog_title = 2131624261;
    public static int roo_bottomsheet_layout = 2131624262;
    public static int roo_bottomsheet_title = 2131624263;
    public static int roo_select_dialog = 2131624264;
    public static int roo_select_dialog_item = 2131624265;
    public static int roo_select_dialog_multichoice = 2131624266;
    public static int roo_select_dialog_singlechoice = 2131624267;
    public static int roo_stepper_layout = 2131624268;
    /**
     * The 34 sailor_ fields run from 2131624269 to 2131624302, the longest unbroken run in the
     * class after the xm_sdk_ group.
     */
    public static int sailor_activity_camera = 2131624269;
    public static int sailor_dialog_content_layout = 2131624270;
    public static int sailor_im_cb_pop_msg_bottom_right = 2131624271;
    public static int sailor_im_cb_pop_msg_side_bottom_left = 2131624272;
    public static int sailor_im_cb_pop_msg_side_bottom_right = 2131624273;
    public static int sailor_im_cb_title_bar_left = 2131624274;
    public static int sailor_im_cb_title_bar_left_view = 2131624275;
    public static int sailor_im_cb_title_bar_middle = 2131624276;
    public static int sailor_im_cb_title_bar_middle_view = 2131624277;
    public static int sailor_im_cb_title_bar_right = 2131624278;
    public static int sailor_im_cb_title_bar_right_view = 2131624279;
    public static int sailor_im_cb_titlebar_normal = 2131624280;
    public static int sailor_im_list_top_tips = 2131624281;
    public static int sailor_im_notification_view = 2131624282;
    public static int sailor_im_notification_view_above_adr12 = 2131624283;
    public static int sailor_im_notification_view_shop = 2131624284;
    public static int sailor_im_pop_banner = 2131624285;
    public static int sailor_im_pop_chat_general_user_address_guide_msg = 2131624286;
    public static int sailor_im_pop_chat_general_user_delivery_type_note_msg = 2131624287;
    public static int sailor_im_pop_chat_own_voice_call_msg = 2131624288;
    public static int sailor_im_pop_chat_text_msg = 2131624289;
    public static int sailor_im_pop_chat_text_msg_with_translation = 2131624290;
    public static int sailor_im_pop_chat_voice_call_msg = 2131624291;
    public static int sailor_im_pop_msg_bottom_left = 2131624292;
    public static int sailor_im_pop_msg_bottom_right = 2131624293;
    /**
     * The _read and _sent variants take 2131624294 and 2131624295, right after
     * sailor_im_pop_msg_bottom_right at 2131624293, as the shorter base name sorts first.
     */
    public static int sailor_im_pop_msg_bottom_right_read = 2131624294;
    public static int sailor_im_pop_msg_bottom_right_sent = 2131624295;
    public static int sailor_im_pop_msg_gps = 2131624296;
    public static int sailor_im_pop_msg_side_bottom_left = 2131624297;
    public static int sailor_im_pop_msg_side_bottom_right = 2131624298;
    public static int sailor_im_pop_quick_action_plugin_item = 2131624299;
    public static int sailor_im_pop_quick_reply_item = 2131624300;
    public static int sailor_im_pop_quick_reply_plugin_option_view = 2131624301;
    public static int sailor_im_pop_send_panel_input_bar = 2131624302;
    /**
     * scan_, select_dialog_, snackbar_ and support_ fields take 2131624303 to 2131624310 in one
     * unbroken run.
     */
    public static int scan_layout = 2131624303;
    public static int scan_mask = 2131624304;
    public static int select_dialog_item_material = 2131624305;
    public static int select_dialog_multichoice_material = 2131624306;
    public static int select_dialog_singlechoice_material = 2131624307;
    public static int snackbar_design_layout_include_mt = 2131624308;
    public static int snackbar_design_layout_mt = 2131624309;
    public static int support_simple_spinner_dropdown_item = 2131624310;
    /**
     * Four test_ fields take 2131624311 to 2131624314; 2131624315 is skipped before
     * test_navigation_bar_item_layout, and the rest of the test_ fields continue to 2131624321.
     */
    public static int test_action_chip = 2131624311;
    public static int test_chip_zero_corner_radius = 2131624312;
    public static int test_design_checkbox = 2131624313;
    public static int test_design_radiobutton = 2131624314;
    public static int test_navigation_bar_item_layout = 2131624316;
    public static int test_reflow_chipgroup = 2131624317;
    public static int test_toolbar = 2131624318;
    public static int test_toolbar_custom_background = 2131624319;
    public static int test_toolbar_elevation = 2131624320;
    public static int test_toolbar_surface = 2131624321;
    /**
     * The five text_view_ fields take 2131624322 to 2131624326. text_view_with_theme_line_height
     * sorts before text_view_without_line_height because the underscore comes before the letter o.
     */
    public static int text_view_with_line_height_from_appearance = 2131624322;
    public static int text_view_with_line_height_from_layout = 2131624323;
    public static int text_view_with_line_height_from_style = 2131624324;
    public static int text_view_with_theme_line_height = 2131624325;
    public static int text_view_without_line_height = 2131624326;
    /**
     * The 20 titans_ fields run from 2131624327 to 2131624346, one apart each.
     */
    public static int titans_activity = 2131624327;
    public static int titans_container_error_layout = 2131624328;
    public static int titans_fragment = 2131624329;
    public static int titans_item_debug_offline = 2131624330;
    public static int titans_item_debug_offline_global = 2131624331;
    public static int titans_loading_item = 2131624332;
    public static int titans_media_activity = 2131624333;
    public static int titans_network_error_layout = 2131624334;
    public static int titans_picker_fragment_photo_picker = 2131624335;
    public static int titans_picker_item_photo = 2131624336;
    public static int titans_picker_picker_fragment_image_pager = 2131624337;
    public static int titans_picker_picker_item_pager = 2131624338;
    public static int titans_picker_toolbar = 2131624339;
    public static int titans_preview_video_float = 2131624340;
    public static int titans_protocol_badge = 2131624341;
    public static int titans_protocol_title_content_default = 2131624342;
    public static int titans_search_layout = 2131624343;
    public static int titans_title_bar = 2131624344;
    public static int titans_view_debug_offline = 2131624345;
    public static int titans_view_debug_offline_global = 2131624346;
    /**
     * Three upgrade_dialog_ fields and three video_frame_ fields take 2131624347 to 2131624352;
     * 2131624353 and 2131624354 are then skipped before view_feedback_floating.
     */
    public static int upgrade_dialog_downloaded = 2131624347;
    public static int upgrade_dialog_downloading = 2131624348;
    public static int upgrade_dialog_remind = 2131624349;
    public static int video_frame_list_select_frame = 2131624350;
    public static int video_frame_list_select_segment = 2131624351;
    public static int video_frame_list_view = 2131624352;
    public static int view_feedback_floating = 2131624355;
    /**
     * Takes 2131624376 after the 20 values from 2131624356 to 2131624375 are skipped, the widest
     * such span in the class.
     */
    public static int wm_tmatrix_dynamic_dialog_skeleton_fully_dynamic_content_layout_new = 2131624376;
    public static int wm_tmatrix_dynamic_dialog_skeleton_single_module_layout = 2131624377;
    /**
     * The 77 xm_sdk_ fields run from 2131624378 to 2131624454 without a skip: 2131624454 minus
     * 2131624378 is 76, plus one.
     */
    public static int xm_sdk_activity_session = 2131624378;
    public static int xm_sdk_activity_video_play = 2131624379;
    public static int xm_sdk_activity_video_record = 2131624380;
    public static int xm_sdk_chat_event_msg = 2131624381;
    public static int xm_sdk_chat_file_msg = 2131624382;
    public static int xm_sdk_chat_link_msg = 2131624383;
    public static int xm_sdk_chat_long_text_content = 2131624384;
    public static int xm_sdk_chat_msg_avatar_default = 2131624385;
    public static int xm_sdk_chat_msg_avatar_view = 2131624386;
    public static int xm_sdk_chat_msg_bubble_left = 2131624387;
    public static int xm_sdk_chat_msg_bubble_right = 2131624388;
    public static int xm_sdk_chat_msg_frame = 2131624389;
    public static int xm_sdk_chat_msg_status_below = 2131624390;
    public static int xm_sdk_chat_msg_time_layout = 2131624391;
    public static int xm_sdk_chat_multi_link_msg = 2131624392;
    public static int xm_sdk_chat_multi_link_msg_rich_card_head = 2131624393;
    public static int xm_sdk_chat_multi_link_msg_rich_card_item = 2131624394;
    public static int xm_sdk_chat_progress_bar = 2131624395;
    public static int xm_sdk_chat_pub_link_msg = 2131624396;
    public static int xm_sdk_chat_text_msg = 2131624397;
    public static int xm_sdk_chat_unknown_msg = 2131624398;
    /**
     * Follows xm_sdk_chat_unknown_msg because the underscore after chat sorts before the letter m,
     * so chatmsg names come after every chat_ name.
     */
    public static int xm_sdk_chatmsg_emotion_content = 2131624399;
    public static int xm_sdk_chatmsg_voice_left = 2131624400;
    public static int xm_sdk_chatmsg_voice_right = 2131624401;
    public static int xm_sdk_custom_status_container_layout = 2131624402;
    public static int xm_sdk_dialog_session = 2131624403;
    public static int xm_sdk_emotion_option_view = 2131624404;
    public static int xm_sdk_emotion_panel = 2131624405;
    public static int xm_sdk_emotion_popup_panel = 2131624406;
    public static int xm_sdk_empty = 2131624407;
    public static int xm_sdk_extra_panel = 2131624408;
    public static int xm_sdk_fargment_session = 2131624409;
    public static int xm_sdk_gif_view = 2131624410;
    public static int xm_sdk_img_view = 2131624411;
    public static int xm_sdk_imui_dialog_activity_profile_show_tips = 2131624412;
    public static int xm_sdk_msg_default_inner_side_layout = 2131624413;
    public static int xm_sdk_msg_default_top_side_layout = 2131624414;
    public static int xm_sdk_msg_forward_container_layout = 2131624415;
    public static int xm_sdk_msg_image_content = 2131624416;
    public static int xm_sdk_msg_side_bottom_default = 2131624417;
    public static int xm_sdk_msg_side_inner_default = 2131624418;
    public static int xm_sdk_msg_side_top_default = 2131624419;
    public static int xm_sdk_msg_status = 2131624420;
    public static int xm_sdk_msg_status_layout = 2131624421;
    public static int xm_sdk_msg_view_video = 2131624422;
    public static int xm_sdk_pager_view = 2131624423;
    public static int xm_sdk_pull_to_refresh_header_vertical = 2131624424;
    public static int xm_sdk_send_panel = 2131624425;
    public static int xm_sdk_send_panel_forbidden = 2131624426;
    public static int xm_sdk_send_panel_input_bar_emotion = 2131624427;
    public static int xm_sdk_send_panel_input_bar_empty = 2131624428;
    public static int xm_sdk_send_panel_layout = 2131624429;
    public static int xm_sdk_send_panel_option_view_item_big = 2131624430;
    public static int xm_sdk_send_panel_option_view_item_label = 2131624431;
    public static int xm_sdk_send_panel_option_view_item_small = 2131624432;
    public static int xm_sdk_send_panel_option_view_tab_item = 2131624433;
    public static int xm_sdk_send_panel_plugin_corner_mark = 2131624434;
    public static int xm_sdk_send_panel_plugin_editor = 2131624435;
    public static int xm_sdk_send_panel_plugin_extra_item = 2131624436;
    public static int xm_sdk_send_panel_plugin_icon = 2131624437;
    public static int xm_sdk_send_panel_plugin_icon_with_corner = 2131624438;
    public static int xm_sdk_send_panel_plugin_send_msg = 2131624439;
    public static int xm_sdk_send_panel_plugin_voice = 2131624440;
    public static int xm_sdk_send_panel_plugin_voice_recording_window = 2131624441;
    public static int xm_sdk_title_bar_left = 2131624442;
    public static int xm_sdk_title_bar_left_view = 2131624443;
    public static int xm_sdk_title_bar_middle = 2131624444;
    public static int xm_sdk_title_bar_middle_view = 2131624445;
    public static int xm_sdk_title_bar_right = 2131624446;
    public static int xm_sdk_title_bar_right_view = 2131624447;
    public static int xm_sdk_titlebar_normal = 2131624448;
    public static int xm_sdk_toast_icon_view = 2131624449;
    public static int xm_sdk_view_adaptive_image = 2131624450;
    public static int xm_sdk_widget_at = 2131624451;
    public static int xm_sdk_widget_group_announcement = 2131624452;
    public static int xm_sdk_widget_unread_bottom = 2131624453;
    public static int xm_sdk_widget_unread_top = 2131624454;
    /**
     * The eight yoda_ fields end the class at 2131624462, its highest value. From the lowest
     * value, 2131623936, the span covers 527 values; 408 fields take one each, leaving 119 that no
     * field holds.
     */
    public static int yoda_activity_confirm = 2131624455;
    public static int yoda_button_effective_other_confirm = 2131624456;
    public static int yoda_common_dialog_layout = 2131624457;
    public static int yoda_fragment_infoerror = 2131624458;
    public static int yoda_fragment_voiceprint = 2131624459;
    public static int yoda_fragment_webview = 2131624460;
    public static int yoda_knb_activity_layout = 2131624461;
    public static int yoda_layout_progress = 2131624462;
}
