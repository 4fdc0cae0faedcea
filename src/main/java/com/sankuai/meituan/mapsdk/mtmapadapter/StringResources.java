/*
 * Maps string-entry names to int identifiers through public static fields of a final class that
 * declares no methods. The fields are not final, so they are not compile-time constants: each read
 * fetches the current value, any code can assign a new one, and none can appear as a switch case
 * label. Fields are grouped by name prefix, and within a group the values often fill a contiguous
 * run without being listed in numeric order, so an id can't be derived from a neighbour's
 * position.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

/**
 * string 资源类
 */
public final class StringResources {

    /**
     * These three top entries share no run: app_name is 2131952102, one below
     * appbar_scrolling_view_behavior further down, while the next two sit far from both.
     */
    public static int app_name = 2131952102;

    public static int update_download_timeout = 2131952809;

    public static int status_bar_notification_info_overflow = 2131952752;

    /**
     * The sixteen permissionner fields fill 2131952691 through 2131952706 with no gaps, and in
     * each pair the body id is exactly one below its title id, e.g. storage body 2131952705 and
     * title 2131952706.
     */
    public static int permissionner_activity_body = 2131952691;

    public static int permissionner_activity_title = 2131952692;

    public static int permissionner_storage_body = 2131952705;

    public static int permissionner_storage_title = 2131952706;

    public static int permissionner_microphone_body = 2131952701;

    public static int permissionner_microphone_title = 2131952702;

    public static int permissionner_location_body = 2131952699;

    public static int permissionner_location_title = 2131952700;

    public static int permissionner_camera_body = 2131952695;

    public static int permissionner_camera_title = 2131952696;

    public static int permissionner_phone_body = 2131952703;

    public static int permissionner_phone_title = 2131952704;

    public static int permissionner_contacts_body = 2131952697;

    public static int permissionner_contacts_title = 2131952698;

    public static int permissionner_calender_body = 2131952693;

    public static int permissionner_calender_title = 2131952694;

    /**
     * Scattered values; data_loading here (2131952277) is a different id from
     * commonutil_data_loading (2131952249).
     */
    public static int empty_info = 2131952326;

    public static int data_loading = 2131952277;

    public static int loading = 2131952452;

    public static int telephone = 2131952756;

    public static int check_network_then_click_for_retry = 2131952199;

    public static int loading_fail_try_afterwhile = 2131952453;

    public static int fetch_data_failed = 2131952336;

    /**
     * Its value 2131952245 sits right after the commonui_empty_page ids and right below the
     * commonutil run that starts at 2131952246.
     */
    public static int commonui_range_seek_bar_title = 2131952245;

    /**
     * This id, 2131952213, is the one gap in the later common_google_play_services run, which goes
     * from 2131952205 to 2131952219 around it.
     */
    public static int common_google_play_services_unknown_issue = 2131952213;

    public static int mtrl_chip_close_icon_content_description = 2131952511;

    public static int bottom_sheet_behavior = 2131952112;

    public static int character_counter_content_description = 2131952196;

    public static int character_counter_pattern = 2131952198;

    public static int fab_transformation_scrim_behavior = 2131952329;

    public static int fab_transformation_sheet_behavior = 2131952330;

    public static int password_toggle_content_description = 2131952679;

    /**
     * The four path_password_eye-family ids are split across the class: 2131952680 and 2131952683
     * here, with 2131952681 and 2131952682 declared near the end.
     */
    public static int path_password_eye = 2131952680;

    public static int path_password_strike_through = 2131952683;

    public static int search_menu_title = 2131952737;

    public static int appbar_scrolling_view_behavior = 2131952103;

    /**
     * The 27 abc fields rise by exactly one per field in declaration order, from 2131952073 to
     * 2131952099, with no gaps.
     */
    public static int abc_action_bar_home_description = 2131952073;

    public static int abc_action_bar_up_description = 2131952074;

    public static int abc_action_menu_overflow_description = 2131952075;

    public static int abc_action_mode_done = 2131952076;

    public static int abc_activity_chooser_view_see_all = 2131952077;

    public static int abc_activitychooserview_choose_application = 2131952078;

    public static int abc_capital_off = 2131952079;

    public static int abc_capital_on = 2131952080;

    public static int abc_menu_alt_shortcut_label = 2131952081;

    public static int abc_menu_ctrl_shortcut_label = 2131952082;

    public static int abc_menu_delete_shortcut_label = 2131952083;

    public static int abc_menu_enter_shortcut_label = 2131952084;

    public static int abc_menu_function_shortcut_label = 2131952085;

    public static int abc_menu_meta_shortcut_label = 2131952086;

    public static int abc_menu_shift_shortcut_label = 2131952087;

    public static int abc_menu_space_shortcut_label = 2131952088;

    public static int abc_menu_sym_shortcut_label = 2131952089;

    public static int abc_prepend_shortcut_label = 2131952090;

    public static int abc_search_hint = 2131952091;

    public static int abc_searchview_description_clear = 2131952092;

    public static int abc_searchview_description_query = 2131952093;

    public static int abc_searchview_description_search = 2131952094;

    public static int abc_searchview_description_submit = 2131952095;

    public static int abc_searchview_description_voice = 2131952096;

    public static int abc_shareactionprovider_share_with = 2131952097;

    public static int abc_shareactionprovider_share_with_application = 2131952098;

    public static int abc_toolbar_collapse_description = 2131952099;

    /**
     * These fourteen ids run from 2131952205 to 2131952219 and skip only 2131952213, which
     * common_google_play_services_unknown_issue above holds.
     */
    public static int common_google_play_services_enable_button = 2131952205;

    public static int common_google_play_services_enable_text = 2131952206;

    public static int common_google_play_services_enable_title = 2131952207;

    public static int common_google_play_services_install_button = 2131952208;

    public static int common_google_play_services_install_text = 2131952209;

    public static int common_google_play_services_install_title = 2131952210;

    public static int common_google_play_services_notification_channel_name = 2131952211;

    public static int common_google_play_services_notification_ticker = 2131952212;

    public static int common_google_play_services_unsupported_text = 2131952214;

    public static int common_google_play_services_update_button = 2131952215;

    public static int common_google_play_services_update_text = 2131952216;

    public static int common_google_play_services_update_title = 2131952217;

    public static int common_google_play_services_updating_text = 2131952218;

    public static int common_google_play_services_wear_update_text = 2131952219;

    /**
     * The common_open_on_phone and signin ids follow that run but not contiguously: 2131952220,
     * then 2131952225 and 2131952226.
     */
    public static int common_open_on_phone = 2131952220;

    public static int common_signin_button_text = 2131952225;

    public static int common_signin_button_text_long = 2131952226;

    public static int fcm_fallback_notification_channel_label = 2131952335;

    /**
     * The eleven commonui_editext ids occupy 2131952231 to 2131952241 exactly, but out of order:
     * title is 2131952240, while anonymous, listed later, is the lowest at 2131952231.
     */
    public static int commonui_editext_title = 2131952240;

    public static int commonui_editext_left_behind_hint = 2131952235;

    public static int commonui_editext_right_below_hint = 2131952239;

    public static int commonui_editext_hint = 2131952234;

    public static int commonui_editext_comment = 2131952233;

    public static int commonui_editext_warning = 2131952241;

    public static int commonui_editext_outside_warning = 2131952236;

    public static int commonui_editext_anonymous = 2131952231;

    public static int commonui_editext_anonymoused = 2131952232;

    public static int commonui_editext_pay_title = 2131952238;

    public static int commonui_editext_pay_hint = 2131952237;

    /**
     * Dialog ids 2131952228 to 2131952230 are listed as message, positive, negative, so the
     * negative button (2131952229) sits numerically between the other two.
     */
    public static int commonui_dialog_layout_message = 2131952228;

    public static int commonui_dialog_layout_positive_button = 2131952230;

    public static int commonui_dialog_layout_negative_button = 2131952229;

    /**
     * Empty-page ids cover 2131952242 to 2131952244, with the last-listed check-network entry
     * holding the lowest value.
     */
    public static int commonui_empty_page_network_error = 2131952243;

    public static int commonui_empty_page_retry = 2131952244;

    public static int commonui_empty_page_check_network_settings_please = 2131952242;

    /**
     * The 25 commonutil fields fill 2131952246 through 2131952270 exactly but out of declaration
     * order; aftertomorrow holds the lowest value and zhou the highest, and weekday ids are not
     * consecutive by day, e.g. monday 2131952256 but tuesday 2131952265.
     */
    public static int commonutil_hour = 2131952252;

    public static int commonutil_minute = 2131952255;

    public static int commonutil_second = 2131952260;

    public static int commonutil_yesterday = 2131952269;

    public static int commonutil_today = 2131952263;

    public static int commonutil_tomorrow = 2131952264;

    public static int commonutil_aftertomorrow = 2131952246;

    public static int commonutil_year = 2131952268;

    public static int commonutil_month = 2131952257;

    public static int commonutil_week = 2131952267;

    public static int commonutil_zhou = 2131952270;

    public static int commonutil_monday = 2131952256;

    public static int commonutil_tuesday = 2131952265;

    public static int commonutil_wednesday = 2131952266;

    public static int commonutil_thursday = 2131952262;

    public static int commonutil_friday = 2131952251;

    public static int commonutil_saturday = 2131952259;

    public static int commonutil_sunday = 2131952261;

    public static int commonutil_day = 2131952250;

    public static int commonutil_min = 2131952254;

    public static int commonutil_hr = 2131952253;

    public static int commonutil_noupdatelasttime = 2131952258;

    public static int commonutil_data_loading = 2131952249;

    public static int commonutil_complete = 2131952247;

    public static int commonutil_confirm = 2131952248;

    public static int path_password_eye_mask_strike_through = 2131952681;

    public static int path_password_eye_mask_visible = 2131952682;

    /**
     * complete (2131952271) directly follows the commonutil run and is a separate id from
     * commonutil_complete (2131952247).
     */
    public static int complete = 2131952271;

    /**
     * The ga ids descend in declaration order, from 2131952340 down to 2131952338.
     */
    public static int ga_action_scan_deep = 2131952340;

    public static int ga_action_saw = 2131952339;

    public static int ga_action_call_phone = 2131952338;

    public static int hide_bottom_view_on_scroll_behavior = 2131952419;

    /**
     * Scale unit ids are adjacent but reversed: meter 2131952508 is one above kilometer
     * 2131952507.
     */
    public static int mtmapsdk_scale_unit_meter = 2131952508;

    public static int mtmapsdk_scale_unit_kilometer = 2131952507;

    /**
     * Pull-to-refresh ids fill 2131952709 to 2131952714; the three plain labels listed first hold
     * the upper half and the from_bottom labels the lower half.
     */
    public static int pull_to_refresh_pull_label = 2131952712;

    public static int pull_to_refresh_refreshing_label = 2131952713;

    public static int pull_to_refresh_release_label = 2131952714;

    public static int pull_to_refresh_from_bottom_pull_label = 2131952709;

    public static int pull_to_refresh_from_bottom_refreshing_label = 2131952710;

    public static int pull_to_refresh_from_bottom_release_label = 2131952711;

    /**
     * page_footer_loading is one above page_footer_failed: 2131952565 versus 2131952564.
     */
    public static int page_footer_loading = 2131952565;

    public static int page_footer_failed = 2131952564;

    /**
     * Settings ids span 2131952739 to 2131952742, with nophone, listed third, holding the lowest.
     */
    public static int settings_service_telphone = 2131952740;

    public static int settings_service_telphone_only_num = 2131952741;

    public static int settings_service_nophone = 2131952739;

    public static int settings_service_time = 2131952742;

    /**
     * The five oauth ids rise by one in declaration order, from 2131952547 to 2131952551.
     */
    public static int oauth_login_exception_tip = 2131952547;

    public static int oauth_login_loading = 2131952548;

    public static int oauth_login_qq_login_failed = 2131952549;

    public static int oauth_not_install_qq = 2131952550;

    public static int oauth_not_install_weixin = 2131952551;

    /**
     * Favorite ids fill 2131952331 to 2131952334, each data_error entry one below its failure
     * entry, e.g. add data_error 2131952331 and add failure 2131952332.
     */
    public static int favorite_add_failure = 2131952332;

    public static int favorite_add_data_error = 2131952331;

    public static int favorite_delete_failure = 2131952334;

    public static int favorite_delete_data_error = 2131952333;

    /**
     * The qrcode ids 2131952715 and 2131952716 directly follow the pull-to-refresh run ending at
     * 2131952714.
     */
    public static int qrcode_decode_cancel = 2131952715;

    public static int qrcode_decode_fail = 2131952716;

}
