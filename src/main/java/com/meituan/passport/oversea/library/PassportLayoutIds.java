/*
 * Holds a flat table of named integer values, one public static int per layout name, with no
 * methods and no logic. Callers read a field by name to get its number. The fields are ordinary
 * mutable statics shared by every user of the class in the process. Nothing here ties a number to
 * anything else; the value is only what the initializer assigns.
 */
package com.meituan.passport.oversea.library;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance carries no state because every member is static.
 */
public final class PassportLayoutIds {
    /**
     * The fields are not final, so they are not compile-time constants. Reads are therefore
     * resolved at run time rather than inlined into callers, and a field cannot serve as a case
     * label in a switch. Any code may also assign a new value, and every later reader sees it.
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
     * Steps of one run unbroken from the first field up to this one: 2131623936 through 2131623964
     * covers 29 consecutive values for the 29 fields from the top to this line.
     */
    public static int actionbar_button = 2131623964;
    /**
     * After 2131623964 the next value is 2131623977, a jump of 13, so the 12 numbers in between
     * belong to no field here. Code should never assume that neighbouring names hold adjacent
     * numbers.
     */
    public static int activity_oauth_webview = 2131623977;
    /**
     * One value is skipped here: 2131623978 lies between the previous field and this one.
     */
    public static int activity_permission_guard = 2131623979;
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
     * Skips 2131624061, the single value between commonui_selector_title_item at 2131624060 and
     * this field.
     */
    public static int default_permissionner_item_layout = 2131624062;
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
    /**
     * Jumps from 2131624075 to 2131624103, a difference of 28, so 27 values in between are
     * unassigned.
     */
    public static int empty_text = 2131624103;
    public static int error = 2131624104;
    public static int error_default = 2131624105;
    public static int info_empty_view = 2131624132;
    public static int knb_error_item = 2131624138;
    public static int knb_web_title_bar = 2131624139;
    public static int list_footer_more = 2131624151;
    public static int msi_action_sheet_dialog = 2131624179;
    public static int msi_connect_wifi_mongolian = 2131624180;
    public static int mtrl_layout_snackbar = 2131624206;
    public static int mtrl_layout_snackbar_include = 2131624207;
    /**
     * From this line down to notification_template_part_time, fields hold the contiguous block
     * 2131624220 to 2131624234, which is 15 values for 15 names.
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
     * The passport_ entries form another unbroken run, 2131624236 through 2131624253. That is 18
     * consecutive values for the 18 fields ending at passport_toolbar_customed.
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
     * Leaves 2131624254 and 2131624255 unused, between passport_toolbar_customed and this field.
     */
    public static int progress_layout = 2131624256;
    public static int pull_to_refresh_center_header = 2131624257;
    public static int pull_to_refresh_header = 2131624258;
    public static int select_dialog_item_material = 2131624305;
    public static int select_dialog_multichoice_material = 2131624306;
    public static int select_dialog_singlechoice_material = 2131624307;
    public static int snackbar_design_layout_include_mt = 2131624308;
    public static int snackbar_design_layout_mt = 2131624309;
    public static int support_simple_spinner_dropdown_item = 2131624310;
    /**
     * The titans_ group is not contiguous. 2131624330 and 2131624331 are skipped before
     * titans_loading_item, and 2131624343 is skipped before titans_title_bar.
     */
    public static int titans_activity = 2131624327;
    public static int titans_container_error_layout = 2131624328;
    public static int titans_fragment = 2131624329;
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
    public static int titans_title_bar = 2131624344;
    /**
     * Jumps by 111 from titans_title_bar at 2131624344. Within the yoda_ group, 2131624457 and
     * 2131624459 are also left unused.
     */
    public static int yoda_activity_confirm = 2131624455;
    public static int yoda_button_effective_other_confirm = 2131624456;
    public static int yoda_fragment_infoerror = 2131624458;
    public static int yoda_fragment_webview = 2131624460;
    public static int yoda_knb_activity_layout = 2131624461;
    /**
     * Holds the largest value in the table, 2131624462. A field added after it in name order would
     * keep the ascending pattern only with a value above this one.
     */
    public static int yoda_layout_progress = 2131624462;
}
