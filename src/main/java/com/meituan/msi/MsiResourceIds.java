/*
 * Holds a table of int ids for layout resources, one public static field per layout, with no
 * methods and no required order of use; callers read a value by its field name. The fields are not
 * final, so they are not compile-time constants. Each read happens at run time, any code in the
 * program can reassign a value, and no field can serve as a switch case label.
 */
package com.meituan.msi;

/**
 * 布局资源 id
 */
public final class MsiResourceIds {
    /**
     * Values start at 0x7f0e0000 and rise strictly down the whole class to 0x7f0e020f, so no two
     * fields hold the same id. Every value is below Integer.MAX_VALUE (0x7fffffff), so each is a
     * positive int. Keeping new entries in numeric order lets that uniqueness be checked by eye.
     */
    public static int abc_action_bar_title_item = 0x7f0e0000;
    public static int abc_action_bar_up_container = 0x7f0e0001;
    public static int abc_action_menu_item_layout = 0x7f0e0002;
    public static int abc_action_menu_layout = 0x7f0e0003;
    public static int abc_action_mode_bar = 0x7f0e0004;
    public static int abc_action_mode_close_item_material = 0x7f0e0005;
    public static int abc_activity_chooser_view = 0x7f0e0006;
    public static int abc_activity_chooser_view_list_item = 0x7f0e0007;

    /**
     * From abc_action_bar_title_item through actionbar_button the ids run one apart, from
     * 0x7f0e0000 to 0x7f0e001c. That is 29 values for 29 fields, so this stretch has no skipped
     * number.
     */
    public static int abc_alert_dialog_button_bar_material = 0x7f0e0008;
    public static int abc_alert_dialog_material = 0x7f0e0009;
    public static int abc_alert_dialog_title_material = 0x7f0e000a;
    public static int abc_cascading_menu_item_layout = 0x7f0e000b;
    public static int abc_dialog_title_material = 0x7f0e000c;
    public static int abc_expanded_menu_layout = 0x7f0e000d;
    public static int abc_list_menu_item_checkbox = 0x7f0e000e;

    public static int abc_list_menu_item_icon = 0x7f0e000f;

    public static int abc_list_menu_item_layout = 0x7f0e0010;
    public static int abc_list_menu_item_radio = 0x7f0e0011;
    public static int abc_popup_menu_header_item_layout = 0x7f0e0012;
    public static int abc_popup_menu_item_layout = 0x7f0e0013;
    public static int abc_screen_content_include = 0x7f0e0014;
    public static int abc_screen_simple = 0x7f0e0015;
    public static int abc_screen_simple_overlay_action_mode = 0x7f0e0016;
    public static int abc_screen_toolbar = 0x7f0e0017;
    public static int abc_search_dropdown_item_icons_2line = 0x7f0e0018;
    public static int abc_search_view = 0x7f0e0019;
    public static int abc_select_dialog_material = 0x7f0e001a;
    public static int abc_tooltip = 0x7f0e001b;
    public static int actionbar_button = 0x7f0e001c;
    /**
     * After actionbar_button at 0x7f0e001c the next id is 0x7f0e0025, not 0x7f0e001d. Code must
     * not reach a layout by adding an offset to a neighbouring field; each id has to be read
     * through its own name.
     */
    public static int activity_main = 0x7f0e0025;
    public static int activity_oauth_webview = 0x7f0e0029;
    public static int activity_permission_guard = 0x7f0e002b;
    public static int activity_q_r_scan = 0x7f0e002c;
    /**
     * The commonui_ entries fill the unbroken run 0x7f0e0063 to 0x7f0e007c: 0x7c minus 0x63 is 25,
     * giving 26 ids for the 26 fields down to commonui_selector_title_item.
     */
    public static int commonui_action_bar_address_title = 0x7f0e0063;
    public static int commonui_action_bar_double_tab = 0x7f0e0064;
    public static int commonui_action_bar_location = 0x7f0e0065;
    public static int commonui_action_bar_search_box = 0x7f0e0066;
    public static int commonui_bottomsheets_grid_layout = 0x7f0e0067;
    public static int commonui_bottomsheets_griditem = 0x7f0e0068;
    public static int commonui_bottomsheets_list_layout = 0x7f0e0069;
    public static int commonui_bottomsheets_listitem = 0x7f0e006a;
    public static int commonui_count_loading_item = 0x7f0e006b;
    public static int commonui_dialog_list_textview = 0x7f0e006c;
    public static int commonui_dialog_list_view = 0x7f0e006d;
    public static int commonui_dialog_unified_layout = 0x7f0e006e;
    public static int commonui_editext = 0x7f0e006f;
    public static int commonui_empty_page = 0x7f0e0070;
    public static int commonui_layeredselector_container_footer = 0x7f0e0071;
    public static int commonui_list_item_address = 0x7f0e0072;
    public static int commonui_list_item_oneline = 0x7f0e0073;
    public static int commonui_list_item_question = 0x7f0e0074;
    public static int commonui_list_item_threeline = 0x7f0e0075;
    public static int commonui_list_item_twoline = 0x7f0e0076;
    public static int commonui_popup_menu_layout = 0x7f0e0077;
    public static int commonui_popup_menu_list_item = 0x7f0e0078;
    public static int commonui_sales_promotion_layout = 0x7f0e0079;
    public static int commonui_selector_item = 0x7f0e007a;
    public static int commonui_selector_layout = 0x7f0e007b;
    public static int commonui_selector_title_item = 0x7f0e007c;
    public static int default_permissionner_item_layout = 0x7f0e007e;
    /**
     * The design_ entries run one apart from 0x7f0e007f to 0x7f0e008b, 13 ids for 13 fields. They
     * directly follow default_permissionner_item_layout at 0x7f0e007e.
     */
    public static int design_bottom_navigation_item = 0x7f0e007f;
    public static int design_bottom_sheet_dialog = 0x7f0e0080;
    public static int design_layout_snackbar = 0x7f0e0081;
    public static int design_layout_snackbar_include = 0x7f0e0082;
    public static int design_layout_tab_icon = 0x7f0e0083;
    public static int design_layout_tab_text = 0x7f0e0084;
    public static int design_menu_item_action_area = 0x7f0e0085;
    public static int design_navigation_item = 0x7f0e0086;
    public static int design_navigation_item_header = 0x7f0e0087;
    public static int design_navigation_item_separator = 0x7f0e0088;
    public static int design_navigation_item_subheader = 0x7f0e0089;
    public static int design_navigation_menu = 0x7f0e008a;
    public static int design_navigation_menu_item = 0x7f0e008b;
    /**
     * empty_text, error and error_default hold three adjacent ids, 0x7f0e00a7 to 0x7f0e00a9. The
     * surrounding fields jump by larger steps, for example from 0x7f0e008b to 0x7f0e00a7 just
     * above.
     */
    public static int empty_text = 0x7f0e00a7;
    public static int error = 0x7f0e00a8;
    public static int error_default = 0x7f0e00a9;
    /**
     * The two fragment_face_detection_sub_fragment fields hold adjacent ids 0x7f0e00b8 and
     * 0x7f0e00b9. A caller choosing one of them by the trailing digit still has to name the
     * matching field, because nothing here maps 1 or 2 to an id.
     */
    public static int fragment_face_detection_sub_fragment1 = 0x7f0e00b8;
    public static int fragment_face_detection_sub_fragment2 = 0x7f0e00b9;
    public static int info_empty_view = 0x7f0e00c4;
    public static int knb_error_item = 0x7f0e00ca;
    public static int knb_web_title_bar = 0x7f0e00cb;
    public static int list_footer_more = 0x7f0e00d7;
    /**
     * mapsdk_info_window_box (0x7f0e00de) and mtmapsdk_info_window_box (0x7f0e00f9) are separate
     * fields with different values. Swapping one name for the other changes which layout id is
     * read.
     */
    public static int mapsdk_default_info_window_view = 0x7f0e00dd;
    public static int mapsdk_info_window_box = 0x7f0e00de;
    public static int mrn_common_base_toolbar = 0x7f0e00ed;
    public static int mrn_common_default_toolbar = 0x7f0e00ee;
    public static int mrn_common_error_layout = 0x7f0e00ef;
    public static int mrn_common_loading_layout = 0x7f0e00f0;
    public static int mrn_component_alert_prompt_layout = 0x7f0e00f1;
    public static int mrn_component_listview_pull_to_refresh_header = 0x7f0e00f2;
    /**
     * The msi_ run covers 0x7f0e00f3 to 0x7f0e00f7, five fields in a row.
     * msi_soft_keyboard_top_view at 0x7f0e00f7 is distinct from new_msi_soft_keyboard_top_view
     * further down at 0x7f0e011b.
     */
    public static int msi_action_sheet_dialog = 0x7f0e00f3;
    public static int msi_connect_wifi_mongolian = 0x7f0e00f4;
    public static int msi_message_dialog = 0x7f0e00f5;
    public static int msi_picker = 0x7f0e00f6;
    public static int msi_soft_keyboard_top_view = 0x7f0e00f7;
    public static int mtmapsdk_info_window_box = 0x7f0e00f9;
    public static int mtmapsdk_infowindow_content = 0x7f0e00fa;
    public static int mtmapsdk_mapview_internal = 0x7f0e00fb;
    public static int mtmapsdk_zoom_control = 0x7f0e00fc;
    /**
     * Here the _include variant is one above its partner: 0x7f0e010f against 0x7f0e010e. In the
     * snackbar_design_layout pair below it is one below: 0x7f0e0174 against 0x7f0e0175. Neither
     * order can be assumed from the name.
     */
    public static int mtrl_layout_snackbar = 0x7f0e010e;
    public static int mtrl_layout_snackbar_include = 0x7f0e010f;
    public static int new_msi_soft_keyboard_top_view = 0x7f0e011b;
    /**
     * The notification_ entries run one apart from 0x7f0e011c to 0x7f0e012a. That is 15 ids for 15
     * fields, ending at notification_template_part_time.
     */
    public static int notification_action = 0x7f0e011c;
    public static int notification_action_tombstone = 0x7f0e011d;
    public static int notification_media_action = 0x7f0e011e;
    public static int notification_media_cancel_action = 0x7f0e011f;
    public static int notification_template_big_media = 0x7f0e0120;
    public static int notification_template_big_media_custom = 0x7f0e0121;
    public static int notification_template_big_media_narrow = 0x7f0e0122;
    public static int notification_template_big_media_narrow_custom = 0x7f0e0123;
    public static int notification_template_custom_big = 0x7f0e0124;
    public static int notification_template_icon_group = 0x7f0e0125;
    public static int notification_template_lines_media = 0x7f0e0126;
    public static int notification_template_media = 0x7f0e0127;
    public static int notification_template_media_custom = 0x7f0e0128;
    public static int notification_template_part_chronometer = 0x7f0e0129;
    public static int notification_template_part_time = 0x7f0e012a;
    public static int passport_toolbar_customed = 0x7f0e013d;
    public static int progress_layout = 0x7f0e0140;
    public static int pull_to_refresh_center_header = 0x7f0e0141;
    public static int pull_to_refresh_header = 0x7f0e0142;
    /**
     * The roo_ entries fill 0x7f0e0143 to 0x7f0e014c, ten ids for ten fields. They follow directly
     * after pull_to_refresh_header at 0x7f0e0142.
     */
    public static int roo_alert_dialog = 0x7f0e0143;
    public static int roo_alert_dialog_button_bar = 0x7f0e0144;
    public static int roo_alert_dialog_title = 0x7f0e0145;
    public static int roo_bottomsheet_layout = 0x7f0e0146;
    public static int roo_bottomsheet_title = 0x7f0e0147;
    public static int roo_select_dialog = 0x7f0e0148;
    public static int roo_select_dialog_item = 0x7f0e0149;
    public static int roo_select_dialog_multichoice = 0x7f0e014a;
    public static int roo_select_dialog_singlechoice = 0x7f0e014b;
    public static int roo_stepper_layout = 0x7f0e014c;
    /**
     * scan_mask at 0x7f0e0170 opens a one-apart run through support_simple_spinner_dropdown_item
     * at 0x7f0e0176.
     */
    public static int scan_mask = 0x7f0e0170;
    public static int select_dialog_item_material = 0x7f0e0171;
    public static int select_dialog_multichoice_material = 0x7f0e0172;
    public static int select_dialog_singlechoice_material = 0x7f0e0173;
    public static int snackbar_design_layout_include_mt = 0x7f0e0174;
    public static int snackbar_design_layout_mt = 0x7f0e0175;
    public static int support_simple_spinner_dropdown_item = 0x7f0e0176;
    /**
     * The titans_ entries are not one apart throughout. titans_fragment is 0x7f0e0189 and the
     * next, titans_loading_item, is 0x7f0e018c.
     */
    public static int titans_activity = 0x7f0e0187;
    public static int titans_container_error_layout = 0x7f0e0188;
    public static int titans_fragment = 0x7f0e0189;
    public static int titans_loading_item = 0x7f0e018c;
    public static int titans_media_activity = 0x7f0e018d;
    public static int titans_network_error_layout = 0x7f0e018e;
    public static int titans_picker_fragment_photo_picker = 0x7f0e018f;
    public static int titans_picker_item_photo = 0x7f0e0190;
    public static int titans_picker_picker_fragment_image_pager = 0x7f0e0191;
    public static int titans_picker_picker_item_pager = 0x7f0e0192;
    public static int titans_picker_toolbar = 0x7f0e0193;
    public static int titans_preview_video_float = 0x7f0e0194;
    public static int titans_protocol_badge = 0x7f0e0195;
    public static int titans_protocol_title_content_default = 0x7f0e0196;
    public static int titans_search_layout = 0x7f0e0197;
    public static int titans_title_bar = 0x7f0e0198;
    /**
     * The three upgrade_dialog_ entries hold adjacent ids 0x7f0e019b, 0x7f0e019c and 0x7f0e019d.
     */
    public static int upgrade_dialog_downloaded = 0x7f0e019b;
    public static int upgrade_dialog_downloading = 0x7f0e019c;
    public static int upgrade_dialog_remind = 0x7f0e019d;
    /**
     * The xm_sdk_ entries span 0x7f0e01ba to 0x7f0e0206, which is 77 possible values for 61
     * fields. A field's position in this list therefore does not give its id; for example,
     * xm_sdk_chat_long_text_content is 0x7f0e01c0 and the next field is 0x7f0e01c6.
     */
    public static int xm_sdk_activity_session = 0x7f0e01ba;
    public static int xm_sdk_activity_video_play = 0x7f0e01bb;
    public static int xm_sdk_activity_video_record = 0x7f0e01bc;
    public static int xm_sdk_chat_event_msg = 0x7f0e01bd;
    public static int xm_sdk_chat_file_msg = 0x7f0e01be;
    public static int xm_sdk_chat_link_msg = 0x7f0e01bf;
    public static int xm_sdk_chat_long_text_content = 0x7f0e01c0;
    public static int xm_sdk_chat_msg_status_below = 0x7f0e01c6;
    public static int xm_sdk_chat_msg_time_layout = 0x7f0e01c7;
    public static int xm_sdk_chat_multi_link_msg = 0x7f0e01c8;
    public static int xm_sdk_chat_multi_link_msg_rich_card_head = 0x7f0e01c9;
    public static int xm_sdk_chat_multi_link_msg_rich_card_item = 0x7f0e01ca;
    public static int xm_sdk_chat_progress_bar = 0x7f0e01cb;
    public static int xm_sdk_chat_pub_link_msg = 0x7f0e01cc;
    public static int xm_sdk_chat_text_msg = 0x7f0e01cd;
    public static int xm_sdk_chatmsg_emotion_content = 0x7f0e01cf;
    public static int xm_sdk_chatmsg_voice_left = 0x7f0e01d0;
    public static int xm_sdk_chatmsg_voice_right = 0x7f0e01d1;
    public static int xm_sdk_custom_status_container_layout = 0x7f0e01d2;
    public static int xm_sdk_dialog_session = 0x7f0e01d3;
    public static int xm_sdk_empty = 0x7f0e01d7;
    public static int xm_sdk_fargment_session = 0x7f0e01d9;
    public static int xm_sdk_gif_view = 0x7f0e01da;
    public static int xm_sdk_img_view = 0x7f0e01db;
    public static int xm_sdk_imui_dialog_activity_profile_show_tips = 0x7f0e01dc;
    public static int xm_sdk_msg_default_inner_side_layout = 0x7f0e01dd;
    public static int xm_sdk_msg_default_top_side_layout = 0x7f0e01de;
    public static int xm_sdk_msg_forward_container_layout = 0x7f0e01df;
    public static int xm_sdk_msg_image_content = 0x7f0e01e0;
    public static int xm_sdk_msg_side_bottom_default = 0x7f0e01e1;
    public static int xm_sdk_msg_side_inner_default = 0x7f0e01e2;
    public static int xm_sdk_msg_side_top_default = 0x7f0e01e3;
    public static int xm_sdk_msg_status = 0x7f0e01e4;
    public static int xm_sdk_msg_status_layout = 0x7f0e01e5;
    public static int xm_sdk_msg_view_video = 0x7f0e01e6;
    public static int xm_sdk_pull_to_refresh_header_vertical = 0x7f0e01e8;
    public static int xm_sdk_send_panel = 0x7f0e01e9;
    public static int xm_sdk_send_panel_forbidden = 0x7f0e01ea;
    public static int xm_sdk_send_panel_input_bar_emotion = 0x7f0e01eb;
    public static int xm_sdk_send_panel_input_bar_empty = 0x7f0e01ec;
    public static int xm_sdk_send_panel_layout = 0x7f0e01ed;
    /**
     * The big and small option view items are two apart, 0x7f0e01ee and 0x7f0e01f0, so one cannot
     * be derived from the other by adding one.
     */
    public static int xm_sdk_send_panel_option_view_item_big = 0x7f0e01ee;
    public static int xm_sdk_send_panel_option_view_item_small = 0x7f0e01f0;
    public static int xm_sdk_send_panel_option_view_tab_item = 0x7f0e01f1;
    public static int xm_sdk_send_panel_plugin_editor = 0x7f0e01f3;
    public static int xm_sdk_send_panel_plugin_extra_item = 0x7f0e01f4;
    public static int xm_sdk_send_panel_plugin_icon = 0x7f0e01f5;
    public static int xm_sdk_send_panel_plugin_send_msg = 0x7f0e01f7;
    public static int xm_sdk_send_panel_plugin_voice = 0x7f0e01f8;
    public static int xm_sdk_title_bar_left = 0x7f0e01fa;
    public static int xm_sdk_title_bar_left_view = 0x7f0e01fb;
    public static int xm_sdk_title_bar_middle = 0x7f0e01fc;
    public static int xm_sdk_title_bar_middle_view = 0x7f0e01fd;
    public static int xm_sdk_title_bar_right = 0x7f0e01fe;
    public static int xm_sdk_title_bar_right_view = 0x7f0e01ff;
    public static int xm_sdk_titlebar_normal = 0x7f0e0200;
    /**
     * From here the ids again run one apart: 0x7f0e0202 through 0x7f0e0206 for the last five
     * xm_sdk_ fields, then straight on into the yoda_ entries.
     */
    public static int xm_sdk_view_adaptive_image = 0x7f0e0202;
    public static int xm_sdk_widget_at = 0x7f0e0203;
    public static int xm_sdk_widget_group_announcement = 0x7f0e0204;
    public static int xm_sdk_widget_unread_bottom = 0x7f0e0205;
    public static int xm_sdk_widget_unread_top = 0x7f0e0206;
    /**
     * The yoda_ entries fill 0x7f0e0207 to 0x7f0e020f, nine ids for nine fields, continuing
     * directly after xm_sdk_widget_unread_top at 0x7f0e0206.
     */
    public static int yoda_activity_confirm = 0x7f0e0207;
    public static int yoda_button_effective_other_confirm = 0x7f0e0208;
    public static int yoda_common_dialog_layout = 0x7f0e0209;
    public static int yoda_fragment_infoerror = 0x7f0e020a;
    public static int yoda_fragment_voiceprint = 0x7f0e020b;
    public static int yoda_fragment_webview = 0x7f0e020c;
    public static int yoda_knb_activity_layout = 0x7f0e020d;
    public static int yoda_layout_progress = 0x7f0e020e;
    /**
     * This is the highest id in the class, 0x7f0e020f. A field added after it, in keeping with the
     * ascending order, needs a larger value.
     */
    public static int yoda_waiting_dialog_layout = 0x7f0e020f;
}
