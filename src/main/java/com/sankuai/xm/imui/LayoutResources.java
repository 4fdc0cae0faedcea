/*
 * Holds a flat table of named integer identifiers, one public static int per layout name, with no
 * methods and no logic. Callers read a field by name and pass the number on to whatever code
 * resolves it; nothing here checks or resolves a value. All fields are static, so their values are
 * class-wide state shared by every reader in the process. The 177 values rise strictly in
 * declaration order, so no two fields share a number.
 */
package com.sankuai.xm.imui;

/**
 * The class is final and declares no constructor or instance members, so every use goes through
 * the static fields. Because the fields are not final, they are not compile-time constants. The
 * Java compiler reads them from this class at each use instead of copying the number into the
 * calling code. They also cannot be case labels in a switch statement, so callers that branch on
 * one of these values must compare with if checks.
 */
public final class LayoutResources {
    /**
     * The lowest value in the table. The run that starts here climbs by one per field up to
     * 2131623946 two fields below.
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

    /**
     * The sequence skips one number here: the field above holds 2131623946 and this one holds
     * 2131623948. No field in the table holds 2131623947, so looking up that value against these
     * fields finds no match.
     */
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
     * Ends the first contiguous run at 2131623964. The next field jumps to 2131623977, a gap of 13
     * with no field in between.
     */
    public static int actionbar_button = 2131623964;

    public static int activity_oauth_webview = 2131623977;

    public static int activity_permission_guard = 2131623979;

    /**
     * Starts a run that climbs by one per field from 2131624035 to 2131624060 at
     * commonui_selector_title_item. The field after that run skips 2131624061.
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
     * Resumes at 2131624062 and climbs by one through fourteen fields, ending at
     * design_navigation_menu_item with 2131624075.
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
     * These three fields hold 2131624103, 2131624104 and 2131624105. Their neighbours are far off,
     * with 2131624075 above and 2131624132 below.
     */
    public static int empty_text = 2131624103;

    public static int error = 2131624104;

    public static int error_default = 2131624105;

    /**
     * Stands alone at 2131624132, and the next field is 19 higher at 2131624151.
     */
    public static int info_empty_view = 2131624132;

    public static int list_footer_more = 2131624151;

    /**
     * Sits isolated between 2131624151 above and 2131624220 below, so neither neighbouring number
     * is adjacent to it.
     */
    public static int mt_vod_debug_view = 2131624184;

    /**
     * Opens a run of fifteen fields numbered 2131624220 through 2131624234 with no gaps.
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
     * Three consecutive values, 2131624256 to 2131624258, sit between the notification run above
     * and the dialog run below.
     */
    public static int progress_layout = 2131624256;

    public static int pull_to_refresh_center_header = 2131624257;

    public static int pull_to_refresh_header = 2131624258;

    /**
     * Six consecutive values, 2131624305 to 2131624310, close this part of the table before the
     * jump to 2131624378.
     */
    public static int select_dialog_item_material = 2131624305;

    public static int select_dialog_multichoice_material = 2131624306;

    public static int select_dialog_singlechoice_material = 2131624307;

    public static int snackbar_design_layout_include_mt = 2131624308;

    public static int snackbar_design_layout_mt = 2131624309;

    public static int support_simple_spinner_dropdown_item = 2131624310;

    /**
     * Begins the longest contiguous run: 77 fields from 2131624378 here to 2131624454 at the end,
     * each one above the field before it. In this run a field's value equals 2131624378 plus its
     * position counted from zero. For example, xm_sdk_chat_text_msg is at position 19 and holds
     * 2131624397.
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

    /**
     * The seventeen send_panel fields from here down to the voice recording window hold 2131624425
     * through 2131624441 in order, so the last one is this value plus 16.
     */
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

    /**
     * None of these fields is final, so code anywhere can assign a new number to one of them. That
     * breaks the one-step pattern for every later reader, and this class raises no error.
     */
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

    /**
     * The highest value in the table. It is 518 above the lowest field, well within int range, so
     * every number here is positive and none overflows.
     */
    public static int xm_sdk_widget_unread_top = 2131624454;
}
