/*
 * Gives names to integer IDs for string values as public static int fields, which other code reads
 * directly by name; there are no methods, and the only shared state is these fields. The class is
 * final, so it can't be subclassed, and its fields are set when the class is first loaded. The
 * fields are not final, so they are not constant expressions: javac reads them at runtime instead
 * of inlining them, they can't be used as switch case labels, and an assignment anywhere changes
 * the value every reader in the process sees afterwards.
 */
package com.sankuai.xm.video;

/**
 *
 * describe:这是string值ID对应的类
 */
public final class StringResIds {
    /**
     * Names run in alphabetical order and values rise strictly with them from here to the last
     * field, so no two fields share a value. For example, this one is 2131952073 and the next is
     * 2131952074. Placing a new entry by name and checking that the values still rise shows any
     * duplicate at once.
     */
    public static int abc_action_bar_home_description = 2131952073;
    public static int abc_action_bar_up_description = 2131952074;
    public static int abc_action_menu_overflow_description = 2131952075;
    public static int abc_action_mode_done = 2131952076;
    public static int abc_activity_chooser_view_see_all = 2131952077;
    public static int abc_activitychooserview_choose_application = 2131952078;
    public static int abc_capital_off = 2131952079;
    public static int abc_capital_on = 2131952080;
    /**
     * Values are not contiguous. abc_capital_on above is 2131952080 and this one is 2131952091, a
     * gap of 11, so an ID can't be worked out from a neighbour by adding an offset.
     */
    public static int abc_search_hint = 2131952091;
    public static int abc_searchview_description_clear = 2131952092;
    public static int abc_searchview_description_query = 2131952093;
    public static int abc_searchview_description_search = 2131952094;
    public static int abc_searchview_description_submit = 2131952095;
    public static int abc_searchview_description_voice = 2131952096;
    public static int abc_shareactionprovider_share_with = 2131952097;
    public static int abc_shareactionprovider_share_with_application = 2131952098;
    public static int abc_toolbar_collapse_description = 2131952099;
    public static int app_name = 2131952102;
    public static int appbar_scrolling_view_behavior = 2131952103;
    public static int bottom_sheet_behavior = 2131952112;
    /**
     * This is another jump: bottom_sheet_behavior is 2131952112 and this one is 2131952198, a gap
     * of 86.
     */
    public static int character_counter_pattern = 2131952198;
    public static int check_network_then_click_for_retry = 2131952199;
    /**
     * From here through commonui_range_seek_bar_title the 18 values run without a break, from
     * 2131952228 to 2131952245.
     */
    public static int commonui_dialog_layout_message = 2131952228;
    public static int commonui_dialog_layout_negative_button = 2131952229;
    public static int commonui_dialog_layout_positive_button = 2131952230;
    public static int commonui_editext_anonymous = 2131952231;
    public static int commonui_editext_anonymoused = 2131952232;
    public static int commonui_editext_comment = 2131952233;
    public static int commonui_editext_hint = 2131952234;
    public static int commonui_editext_left_behind_hint = 2131952235;
    public static int commonui_editext_outside_warning = 2131952236;
    public static int commonui_editext_pay_hint = 2131952237;
    public static int commonui_editext_pay_title = 2131952238;
    public static int commonui_editext_right_below_hint = 2131952239;
    public static int commonui_editext_title = 2131952240;
    public static int commonui_editext_warning = 2131952241;
    public static int commonui_empty_page_check_network_settings_please = 2131952242;
    public static int commonui_empty_page_network_error = 2131952243;
    public static int commonui_empty_page_retry = 2131952244;
    public static int commonui_range_seek_bar_title = 2131952245;
    /**
     * The 25 commonutil_ values continue straight on from the commonui_ run. They go from
     * 2131952246 here to 2131952270 at commonutil_zhou.
     */
    public static int commonutil_aftertomorrow = 2131952246;
    public static int commonutil_complete = 2131952247;
    public static int commonutil_confirm = 2131952248;
    public static int commonutil_data_loading = 2131952249;
    public static int commonutil_day = 2131952250;
    public static int commonutil_friday = 2131952251;
    public static int commonutil_hour = 2131952252;
    public static int commonutil_hr = 2131952253;
    public static int commonutil_min = 2131952254;
    public static int commonutil_minute = 2131952255;
    public static int commonutil_monday = 2131952256;
    public static int commonutil_month = 2131952257;
    public static int commonutil_noupdatelasttime = 2131952258;
    public static int commonutil_saturday = 2131952259;
    public static int commonutil_second = 2131952260;
    public static int commonutil_sunday = 2131952261;
    public static int commonutil_thursday = 2131952262;
    public static int commonutil_today = 2131952263;
    public static int commonutil_tomorrow = 2131952264;
    public static int commonutil_tuesday = 2131952265;
    public static int commonutil_wednesday = 2131952266;
    public static int commonutil_week = 2131952267;
    public static int commonutil_year = 2131952268;
    public static int commonutil_yesterday = 2131952269;
    public static int commonutil_zhou = 2131952270;
    /**
     * This field is separate from commonutil_complete: 2131952271 here and 2131952247 there.
     * Likewise, data_loading (2131952277) differs from commonutil_data_loading (2131952249), and
     * loading (2131952452) differs from both, so swapping one for another changes which value a
     * reader gets.
     */
    public static int complete = 2131952271;
    public static int data_loading = 2131952277;
    public static int empty_info = 2131952326;
    public static int favorite_add_data_error = 2131952331;
    public static int favorite_add_failure = 2131952332;
    public static int favorite_delete_data_error = 2131952333;
    public static int favorite_delete_failure = 2131952334;
    public static int fetch_data_failed = 2131952336;
    public static int ga_action_call_phone = 2131952338;
    public static int ga_action_saw = 2131952339;
    public static int ga_action_scan_deep = 2131952340;
    /**
     * The next value, 2131952453, follows directly, but there is a gap of more than 100 back to
     * fetch_data_failed's 2131952336.
     */
    public static int loading = 2131952452;
    public static int loading_fail_try_afterwhile = 2131952453;
    public static int oauth_login_exception_tip = 2131952547;
    public static int oauth_login_loading = 2131952548;
    public static int oauth_login_qq_login_failed = 2131952549;
    public static int oauth_not_install_qq = 2131952550;
    public static int oauth_not_install_weixin = 2131952551;
    public static int page_footer_failed = 2131952564;
    public static int page_footer_loading = 2131952565;
    public static int password_toggle_content_description = 2131952679;
    public static int path_password_eye = 2131952680;
    public static int path_password_eye_mask_strike_through = 2131952681;
    public static int path_password_eye_mask_visible = 2131952682;
    public static int path_password_strike_through = 2131952683;
    /**
     * The eight permissionner_ pairs list body before title, and in each pair the title is one
     * higher than its body. For example, the activity body is 2131952691 and its title is
     * 2131952692. The whole run is contiguous from 2131952691 to 2131952706.
     */
    public static int permissionner_activity_body = 2131952691;
    public static int permissionner_activity_title = 2131952692;
    public static int permissionner_calender_body = 2131952693;
    public static int permissionner_calender_title = 2131952694;
    public static int permissionner_camera_body = 2131952695;
    public static int permissionner_camera_title = 2131952696;
    public static int permissionner_contacts_body = 2131952697;
    public static int permissionner_contacts_title = 2131952698;
    public static int permissionner_location_body = 2131952699;
    public static int permissionner_location_title = 2131952700;
    public static int permissionner_microphone_body = 2131952701;
    public static int permissionner_microphone_title = 2131952702;
    public static int permissionner_phone_body = 2131952703;
    public static int permissionner_phone_title = 2131952704;
    public static int permissionner_storage_body = 2131952705;
    public static int permissionner_storage_title = 2131952706;
    /**
     * These six values run from 2131952709 to 2131952714 with no gap. The from_bottom_ names sort
     * first, so they take the three lower values.
     */
    public static int pull_to_refresh_from_bottom_pull_label = 2131952709;
    public static int pull_to_refresh_from_bottom_refreshing_label = 2131952710;
    public static int pull_to_refresh_from_bottom_release_label = 2131952711;
    public static int pull_to_refresh_pull_label = 2131952712;
    public static int pull_to_refresh_refreshing_label = 2131952713;
    public static int pull_to_refresh_release_label = 2131952714;
    /**
     * The two qrcode_ values, 2131952715 and 2131952716, follow the pull_to_refresh_ run with no
     * gap.
     */
    public static int qrcode_decode_cancel = 2131952715;
    public static int qrcode_decode_fail = 2131952716;
    public static int search_menu_title = 2131952737;
    public static int settings_service_nophone = 2131952739;
    public static int settings_service_telphone = 2131952740;
    public static int settings_service_telphone_only_num = 2131952741;
    public static int settings_service_time = 2131952742;
    public static int status_bar_notification_info_overflow = 2131952752;
    public static int telephone = 2131952756;
    public static int update_download_timeout = 2131952809;
    /**
     * xm_sdk_base_btn_cancel is 2131952953, about 140 above update_download_timeout's 2131952809.
     * The next entry jumps by 10 to 2131952963.
     */
    public static int xm_sdk_base_btn_cancel = 2131952953;
    public static int xm_sdk_cmcc = 2131952963;
    /**
     * Here 2131952964 is skipped: xm_sdk_cmcc above is 2131952963 and this is 2131952965, so even
     * neighbours sharing a prefix may differ by more than one.
     */
    public static int xm_sdk_ctcc = 2131952965;
    public static int xm_sdk_cucc = 2131952966;
    public static int xm_sdk_image_pick_no_service = 2131952977;
    public static int xm_sdk_image_preview_no_service = 2131952978;
    public static int xm_sdk_location_fail_text = 2131952981;
    public static int xm_sdk_location_locating_text = 2131952982;
    public static int xm_sdk_location_no_service = 2131952983;
    public static int xm_sdk_location_title_text_my_position = 2131952984;
    public static int xm_sdk_location_title_text_position = 2131952985;
    public static int xm_sdk_media_pick_no_service = 2131952987;
    public static int xm_sdk_message_save_video_failed = 2131952988;
    public static int xm_sdk_message_save_video_success = 2131952989;
    /**
     * This value, 2131953076, is 88 above xm_sdk_message_save_video_success's 2131952989 and 6
     * below the first video entry's 2131953082.
     */
    public static int xm_sdk_smiley_default_big_emotion_name = 2131953076;
    /**
     * The 23 xm_sdk_video_ values from here to the end are contiguous, running from 2131953082 to
     * 2131953104 in name order. Each _toggle_off field is one above the field it extends, as with
     * 2131953082 and 2131953083 here.
     */
    public static int xm_sdk_video_camera_init_error = 2131953082;
    public static int xm_sdk_video_camera_init_error_toggle_off = 2131953083;
    public static int xm_sdk_video_error_cant_not_load = 2131953084;
    public static int xm_sdk_video_error_record = 2131953085;
    public static int xm_sdk_video_load_error_try_again = 2131953086;
    public static int xm_sdk_video_menu_save = 2131953087;
    public static int xm_sdk_video_mic_init_error = 2131953088;
    public static int xm_sdk_video_mic_init_error_toggle_off = 2131953089;
    public static int xm_sdk_video_net_error_try_again = 2131953090;
    /**
     * The three play_ fields that follow take 2131953092 to 2131953094 in name order.
     * request_permission_cancel sorts before request_permission_ok, so it gets the lower of those
     * two.
     */
    public static int xm_sdk_video_play_allow_to_use_sdcard = 2131953091;
    public static int xm_sdk_video_play_request_permission_cancel = 2131953092;
    public static int xm_sdk_video_play_request_permission_ok = 2131953093;
    public static int xm_sdk_video_play_right_btn_text = 2131953094;
    public static int xm_sdk_video_play_touch_to_exit = 2131953095;
    public static int xm_sdk_video_record_do_not_release_finger = 2131953096;
    public static int xm_sdk_video_record_focus_lost = 2131953097;
    public static int xm_sdk_video_record_move_to_cancel = 2131953098;
    public static int xm_sdk_video_record_perm = 2131953099;
    public static int xm_sdk_video_record_player_init = 2131953100;
    public static int xm_sdk_video_record_pressed_to_record = 2131953101;
    public static int xm_sdk_video_record_release_to_cancel = 2131953102;
    public static int xm_sdk_video_record_return = 2131953103;
    /**
     * This is the last field and the largest value, 2131953104. The strict rise in values that
     * starts at the first field holds through this line.
     */
    public static int xm_sdk_video_record_short = 2131953104;


}
