/*
 * Holds a flat table of named int values, one public static field per name, so other code can read
 * a value by field name instead of writing the literal. There are no methods and no instance
 * state. Each field is assigned its literal once, when the class is first initialized, and nothing
 * in this class changes it later. The 354 fields are declared in rising numeric order, from
 * 2131952055 to 2131953182, with gaps between some groups. The fields are not final, so they are
 * not compile-time constants: callers read the current value at run time, and any code may
 * reassign it.
 */
package com.meituan.passport.oversea.library;

/**
 * Marking the class final only stops subclassing; every field stays writable. Because the fields
 * lack final, none of them can be a switch case label or an annotation element value, since Java
 * requires constant expressions in both places; code that branches on these values has to use if
 * statements. The fields are also not volatile, so a reassignment made on one thread is not
 * guaranteed to be visible on another without synchronization.
 */
public final class OverseaStringIds {
    /**
     * The 16 __picker_ fields run from 2131952055 to 2131952071. The value 2131952058 is skipped
     * between __picker_all_video (2131952057) and __picker_cancel (2131952059). Neighbouring names
     * therefore do not always differ by one, and one value cannot be reached by adding a position
     * offset to another.
     */
    public static int __picker_all_image = 2131952055;
    public static int __picker_all_image_and_video = 2131952056;
    public static int __picker_all_video = 2131952057;
    public static int __picker_cancel = 2131952059;
    public static int __picker_done = 2131952060;
    public static int __picker_done_with_count = 2131952061;
    public static int __picker_full_size = 2131952062;
    public static int __picker_image_count = 2131952063;
    public static int __picker_image_index = 2131952064;
    public static int __picker_need_camera_permission = 2131952065;
    public static int __picker_need_storage_permission = 2131952066;
    public static int __picker_over_max_count_tips = 2131952067;
    public static int __picker_title = 2131952068;
    public static int __picker_title_video = 2131952069;
    public static int __picker_unknown_error = 2131952070;
    public static int __picker_yes = 2131952071;
    /**
     * The 27 abc_ fields fill 2131952073 through 2131952099 with no gap, and 2131952072 is left
     * unused just before them. Within this run, abc_search_hint (2131952091) is exactly 18 above
     * abc_action_bar_home_description.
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
     * app_name and appbar_scrolling_view_behavior are consecutive (2131952102, 2131952103).
     * bottom_sheet_behavior then jumps to 2131952112, leaving the eight values from 2131952104 to
     * 2131952111 unused.
     */
    public static int app_name = 2131952102;
    public static int appbar_scrolling_view_behavior = 2131952103;
    public static int bottom_sheet_behavior = 2131952112;
    /**
     * cancel is 2131952188, which is 76 above bottom_sheet_behavior. Its value differs from
     * passport_cancel (2131952572), __picker_cancel and titans_cancel, so reading the wrong one of
     * these similarly named fields yields a different number.
     */
    public static int cancel = 2131952188;
    /**
     * character_counter_content_description and character_counter_pattern hold 2131952196 and
     * 2131952198. No field here uses the value 2131952197 between them.
     */
    public static int character_counter_content_description = 2131952196;
    public static int character_counter_pattern = 2131952198;
    public static int check_network_then_click_for_retry = 2131952199;
    /**
     * The 15 common_ fields from the enable button through the wear update text are contiguous,
     * 2131952205 to 2131952219, and the run continues into common_open_on_phone at 2131952220. The
     * two sign-in fields resume at 2131952225, skipping four values.
     */
    public static int common_google_play_services_enable_button = 2131952205;
    public static int common_google_play_services_enable_text = 2131952206;
    public static int common_google_play_services_enable_title = 2131952207;
    public static int common_google_play_services_install_button = 2131952208;
    public static int common_google_play_services_install_text = 2131952209;
    public static int common_google_play_services_install_title = 2131952210;
    public static int common_google_play_services_notification_channel_name = 2131952211;
    public static int common_google_play_services_notification_ticker = 2131952212;
    public static int common_google_play_services_unknown_issue = 2131952213;
    public static int common_google_play_services_unsupported_text = 2131952214;
    public static int common_google_play_services_update_button = 2131952215;
    public static int common_google_play_services_update_text = 2131952216;
    public static int common_google_play_services_update_title = 2131952217;
    public static int common_google_play_services_updating_text = 2131952218;
    public static int common_google_play_services_wear_update_text = 2131952219;
    public static int common_open_on_phone = 2131952220;
    public static int common_signin_button_text = 2131952225;
    public static int common_signin_button_text_long = 2131952226;
    /**
     * The 18 commonui_ fields (2131952228 to 2131952245), the 25 commonutil_ fields (2131952246 to
     * 2131952270) and complete (2131952271) form one unbroken run of 44 values.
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
     * The commonutil_ fields are ordered by name, not by calendar. For example, commonutil_friday
     * is 2131952251 and commonutil_monday is 2131952256, so a weekday index cannot be recovered by
     * subtracting one weekday value from another.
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
    public static int complete = 2131952271;
    /**
     * data_loading (2131952277) has its own value, separate from commonutil_data_loading
     * (2131952249), loading, passport_loading and titans_loading. Each similarly named field
     * carries a different number.
     */
    public static int data_loading = 2131952277;
    /**
     * The six download_ fields are contiguous, 2131952316 to 2131952321, so download_waiting_wifi
     * is five above download_downloading.
     */
    public static int download_downloading = 2131952316;
    public static int download_failed = 2131952317;
    public static int download_pause = 2131952318;
    public static int download_success = 2131952319;
    public static int download_waiting = 2131952320;
    public static int download_waiting_wifi = 2131952321;
    /**
     * From empty_info to ga_action_scan_deep the values rise with small gaps. 2131952327 and
     * 2131952328 are skipped before the fab_ pair, and 2131952335 is skipped before
     * fetch_data_failed. The fab_ pair, the four favorite_ fields and the three ga_ fields
     * otherwise follow one another directly.
     */
    public static int empty_info = 2131952326;
    public static int fab_transformation_scrim_behavior = 2131952329;
    public static int fab_transformation_sheet_behavior = 2131952330;
    public static int favorite_add_data_error = 2131952331;
    public static int favorite_add_failure = 2131952332;
    public static int favorite_delete_data_error = 2131952333;
    public static int favorite_delete_failure = 2131952334;
    public static int fetch_data_failed = 2131952336;
    public static int file_chooser = 2131952337;
    public static int ga_action_call_phone = 2131952338;
    public static int ga_action_saw = 2131952339;
    public static int ga_action_scan_deep = 2131952340;
    /**
     * hello_blank_fragment, hide_bottom_view_on_scroll_behavior and image_chooser are widely
     * spaced at 2131952348, 2131952419 and 2131952433. The first gap is 71 values and the second
     * is 14.
     */
    public static int hello_blank_fragment = 2131952348;
    public static int hide_bottom_view_on_scroll_behavior = 2131952419;
    public static int image_chooser = 2131952433;
    /**
     * The knb_ fields hold 2131952437 through 2131952440 and then 2131952442, so knb_sure is two
     * above knb_debug_title, not one.
     */
    public static int knb_accessibility_content_back = 2131952437;
    public static int knb_accessibility_content_close = 2131952438;
    public static int knb_copy_succeed = 2131952439;
    public static int knb_debug_title = 2131952440;
    public static int knb_sure = 2131952442;
    /**
     * load_fail_desc_type_illegal_argument, load_fail_desc_type_unknown, loading and
     * loading_fail_try_afterwhile take four consecutive values, 2131952450 to 2131952453.
     */
    public static int load_fail_desc_type_illegal_argument = 2131952450;
    public static int load_fail_desc_type_unknown = 2131952451;
    public static int loading = 2131952452;
    public static int loading_fail_try_afterwhile = 2131952453;
    /**
     * mtplayer_app_name (2131952509) and mtrl_chip_close_icon_content_description (2131952511) are
     * two apart. The five oauth_ fields that follow fill 2131952547 to 2131952551 without a gap.
     */
    public static int mtplayer_app_name = 2131952509;
    public static int mtrl_chip_close_icon_content_description = 2131952511;
    public static int oauth_login_exception_tip = 2131952547;
    public static int oauth_login_loading = 2131952548;
    public static int oauth_login_qq_login_failed = 2131952549;
    public static int oauth_not_install_qq = 2131952550;
    public static int oauth_not_install_weixin = 2131952551;
    /**
     * From page_footer_failed through path_password_strike_through, 120 fields take every value
     * from 2131952564 to 2131952683. This is the longest unbroken run in the class, and within it
     * the 113 passport_ fields span 2131952566 to 2131952678.
     */
    public static int page_footer_failed = 2131952564;
    public static int page_footer_loading = 2131952565;
    public static int passport_add_phone_number = 2131952566;
    public static int passport_add_phone_number_tip = 2131952567;
    public static int passport_agreement_joined_string = 2131952568;
    public static int passport_agreement_joined_symbol = 2131952569;
    public static int passport_agreement_prefix_description = 2131952570;
    public static int passport_agreement_promotion_description = 2131952571;
    public static int passport_cancel = 2131952572;
    public static int passport_check_email_empty = 2131952573;
    public static int passport_check_email_invalid = 2131952574;
    public static int passport_check_email_too_long = 2131952575;
    public static int passport_check_password_contain_invalid = 2131952576;
    public static int passport_check_password_empty = 2131952577;
    public static int passport_check_password_length = 2131952578;
    public static int passport_check_password_spaces = 2131952579;
    public static int passport_check_privacy_unchecked = 2131952580;
    public static int passport_check_username_empty = 2131952581;
    public static int passport_check_username_length = 2131952582;
    public static int passport_check_username_start_invalid = 2131952583;
    /**
     * The three url_path fields and the two domain fields are plain ints like the rest. This class
     * stores only the number for each, never any path or address text.
     */
    public static int passport_choose_country_code_url_path = 2131952584;
    public static int passport_confirm = 2131952585;
    public static int passport_continue = 2131952586;
    public static int passport_email_already_sign_up = 2131952587;
    public static int passport_email_hint = 2131952588;
    public static int passport_email_login_autofill_incorrect_password_tip = 2131952589;
    public static int passport_email_login_forgot_password = 2131952590;
    public static int passport_email_login_incorrect_password_tip = 2131952591;
    public static int passport_email_login_welcome_title = 2131952592;
    public static int passport_email_login_with_email = 2131952593;
    public static int passport_enter_email_desc = 2131952594;
    public static int passport_enter_email_subtitle = 2131952595;
    public static int passport_enter_email_title = 2131952596;
    public static int passport_enter_verification_code = 2131952597;
    public static int passport_facebook_btn = 2131952598;
    public static int passport_finish_signing_up = 2131952599;
    public static int passport_get_code_failed = 2131952600;
    public static int passport_google_btn = 2131952601;
    /**
     * passport_h5_online_domain and passport_h5_test_domain are adjacent values (2131952602 and
     * 2131952603). Nothing in this class chooses between them; the choice depends on which field a
     * caller reads.
     */
    public static int passport_h5_online_domain = 2131952602;
    public static int passport_h5_test_domain = 2131952603;
    public static int passport_help_default_from_key_btn_content = 2131952604;
    public static int passport_help_default_from_key_et_content = 2131952605;
    public static int passport_last_used = 2131952606;
    public static int passport_loading = 2131952607;
    public static int passport_log_in = 2131952608;
    public static int passport_logging_in = 2131952609;
    public static int passport_login_fail = 2131952610;
    public static int passport_login_label_bind_mobile_phone = 2131952611;
    public static int passport_login_label_business_pre_check = 2131952612;
    public static int passport_login_label_email_login = 2131952613;
    public static int passport_login_label_email_login_verify = 2131952614;
    public static int passport_login_label_email_register = 2131952615;
    public static int passport_login_label_email_register_verify = 2131952616;
    public static int passport_login_label_mobile_phone_verify = 2131952617;
    public static int passport_login_label_oauth_register = 2131952618;
    public static int passport_login_label_oauth_register_verify = 2131952619;
    public static int passport_login_label_pre_check = 2131952620;
    public static int passport_login_phone_empty_tip = 2131952621;
    public static int passport_login_success_tip = 2131952622;
    public static int passport_mobile_already_sign_up = 2131952623;
    public static int passport_network_error = 2131952624;
    public static int passport_network_timeout = 2131952625;
    public static int passport_or = 2131952626;
    public static int passport_passive_logout_alert_msg = 2131952627;
    public static int passport_passive_logout_alert_title = 2131952628;
    public static int passport_password_hint = 2131952629;
    public static int passport_phone_input_placeholder = 2131952630;
    public static int passport_phone_number_error_tip = 2131952631;
    public static int passport_phone_skip_now = 2131952632;
    public static int passport_privacy_agree_continue = 2131952633;
    public static int passport_privacy_dialog_title = 2131952634;
    public static int passport_privacy_dialog_with_placeholder = 2131952635;
    public static int passport_privacy_policy = 2131952636;
    public static int passport_privacy_with_placeholder = 2131952637;
    public static int passport_register_success_tip = 2131952638;
    public static int passport_register_term_agreed = 2131952639;
    public static int passport_reset_password_url_path = 2131952640;
    public static int passport_send_verification_code_again = 2131952641;
    public static int passport_sent_verification_code_prefix_desc = 2131952642;
    public static int passport_set_password_url_path = 2131952643;
    public static int passport_sign_up = 2131952644;
    public static int passport_sign_up_with_email = 2131952645;
    /**
     * The 27 passport_skyeye_ fields run contiguously from 2131952646 to 2131952672, so their
     * order here matches their numeric order one to one.
     */
    public static int passport_skyeye_anti_attack_verification_fail = 2131952646;
    public static int passport_skyeye_bind_mobile = 2131952647;
    public static int passport_skyeye_bind_mobile_apply = 2131952648;
    public static int passport_skyeye_change_mobile = 2131952649;
    public static int passport_skyeye_change_mobile_apply = 2131952650;
    public static int passport_skyeye_email_apply_login = 2131952651;
    public static int passport_skyeye_email_password_login = 2131952652;
    public static int passport_skyeye_email_signup_apply = 2131952653;
    public static int passport_skyeye_email_signup_login = 2131952654;
    public static int passport_skyeye_email_verify_login = 2131952655;
    public static int passport_skyeye_first_verification = 2131952656;
    public static int passport_skyeye_forgot_password_verify = 2131952657;
    public static int passport_skyeye_forgot_password_verify_first = 2131952658;
    public static int passport_skyeye_forgot_password_verify_second = 2131952659;
    public static int passport_skyeye_get_tx_risk_token = 2131952660;
    public static int passport_skyeye_negative_logout = 2131952661;
    public static int passport_skyeye_oauth_bind_apply_fail = 2131952662;
    public static int passport_skyeye_oauth_bind_email_fail = 2131952663;
    public static int passport_skyeye_oauth_bind_fail = 2131952664;
    public static int passport_skyeye_oauth_bind_oauth_fail = 2131952665;
    public static int passport_skyeye_oauth_cancel = 2131952666;
    public static int passport_skyeye_oauth_fail = 2131952667;
    public static int passport_skyeye_oauth_login_fail = 2131952668;
    public static int passport_skyeye_oauth_register_email_fail = 2131952669;
    public static int passport_skyeye_refresh_token = 2131952670;
    public static int passport_skyeye_second_verification = 2131952671;
    public static int passport_skyeye_user_risk_check = 2131952672;
    public static int passport_switch_log_in_confirm = 2131952673;
    public static int passport_terms_of_service = 2131952674;
    public static int passport_to_log_in = 2131952675;
    public static int passport_user_type_switch_btn_content = 2131952676;
    public static int passport_username_hint = 2131952677;
    public static int passport_verification_failed_desc = 2131952678;
    public static int password_toggle_content_description = 2131952679;
    public static int path_password_eye = 2131952680;
    public static int path_password_eye_mask_strike_through = 2131952681;
    public static int path_password_eye_mask_visible = 2131952682;
    public static int path_password_strike_through = 2131952683;
    /**
     * The 16 permissionner_ fields occupy 2131952691 to 2131952706 as pairs sorted by name. Each
     * _body value is one below its matching _title, for example permissionner_camera_body
     * 2131952695 and permissionner_camera_title 2131952696.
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
     * The six pull_to_refresh_ fields and the two qrcode_ fields run unbroken from 2131952709 to
     * 2131952716, with the from_bottom variants first because of name order.
     */
    public static int pull_to_refresh_from_bottom_pull_label = 2131952709;
    public static int pull_to_refresh_from_bottom_refreshing_label = 2131952710;
    public static int pull_to_refresh_from_bottom_release_label = 2131952711;
    public static int pull_to_refresh_pull_label = 2131952712;
    public static int pull_to_refresh_refreshing_label = 2131952713;
    public static int pull_to_refresh_release_label = 2131952714;
    public static int qrcode_decode_cancel = 2131952715;
    public static int qrcode_decode_fail = 2131952716;
    /**
     * search_menu_title (2131952737) is followed by the four settings_service_ fields (2131952739
     * to 2131952742), then status_bar_notification_info_overflow (2131952752) and telephone
     * (2131952756). These values differ from their neighbours by 2, 10 and 4.
     */
    public static int search_menu_title = 2131952737;
    public static int settings_service_nophone = 2131952739;
    public static int settings_service_telphone = 2131952740;
    public static int settings_service_telphone_only_num = 2131952741;
    public static int settings_service_time = 2131952742;
    public static int status_bar_notification_info_overflow = 2131952752;
    public static int telephone = 2131952756;
    /**
     * The 36 titans_ fields span 2131952758 to 2131952795 but skip two values: 2131952783 before
     * titans_please_ensure_permission and 2131952794 before titans_whether_access_location. A
     * titans_ value therefore cannot be computed from its position in the list.
     */
    public static int titans_allow = 2131952758;
    public static int titans_android_error_resource = 2131952759;
    public static int titans_android_errorcode = 2131952760;
    public static int titans_android_errorpage = 2131952761;
    public static int titans_android_save_picture_forbidden = 2131952762;
    public static int titans_cancel = 2131952763;
    public static int titans_container_error_back = 2131952764;
    public static int titans_container_error_msg = 2131952765;
    public static int titans_container_error_title = 2131952766;
    public static int titans_debug_save_to_clip = 2131952767;
    public static int titans_debug_save_to_clip_error = 2131952768;
    public static int titans_default_error_message = 2131952769;
    public static int titans_download_ensure = 2131952770;
    public static int titans_download_fail_text = 2131952771;
    public static int titans_download_file = 2131952772;
    public static int titans_download_forbidden = 2131952773;
    public static int titans_download_size = 2131952774;
    public static int titans_download_unknown = 2131952775;
    public static int titans_file_chooser = 2131952776;
    public static int titans_image_chooser = 2131952777;
    public static int titans_loading = 2131952778;
    public static int titans_mt_can_not_connect_network = 2131952779;
    public static int titans_mt_retry = 2131952780;
    public static int titans_mt_retry_network = 2131952781;
    public static int titans_not_allow = 2131952782;
    public static int titans_please_ensure_permission = 2131952784;
    public static int titans_reminder = 2131952785;
    public static int titans_save_failed = 2131952786;
    public static int titans_save_picture_to_album = 2131952787;
    public static int titans_save_success = 2131952788;
    public static int titans_service_unavailable = 2131952789;
    public static int titans_sure = 2131952790;
    public static int titans_video_chooser = 2131952791;
    public static int titans_web_error_msg = 2131952792;
    public static int titans_web_error_title = 2131952793;
    public static int titans_whether_access_location = 2131952795;
    /**
     * update_download_timeout and video_chooser stand alone at 2131952809 and 2131952833.
     * video_chooser is a different value from titans_video_chooser (2131952791), just as
     * image_chooser and file_chooser differ from their titans_ counterparts.
     */
    public static int update_download_timeout = 2131952809;
    public static int video_chooser = 2131952833;
    /**
     * The 15 yoda_ fields start at 2131953115, which is 282 above video_chooser. They are the
     * sparsest group, using 15 of the 68 values up to 2131953182; for example,
     * yoda_face_image_upload_error (2131953129) jumps to yoda_h5_bridge_error (2131953172).
     */
    public static int yoda_account_secure_tip = 2131953115;
    public static int yoda_context_error = 2131953120;
    public static int yoda_data_parse_error = 2131953121;
    public static int yoda_dialog_confirm = 2131953123;
    public static int yoda_error_net = 2131953124;
    public static int yoda_face_image_upload_error = 2131953129;
    public static int yoda_h5_bridge_error = 2131953172;
    public static int yoda_info_error_tips = 2131953173;
    public static int yoda_net_check_error_tips = 2131953174;
    public static int yoda_network_error = 2131953175;
    public static int yoda_quit_and_retry = 2131953176;
    public static int yoda_verify_common_back_button = 2131953179;
    public static int yoda_verify_common_text_loading = 2131953180;
    public static int yoda_verify_token_time_out_error = 2131953181;
    /**
     * At 2131953182 this is the largest value declared. Subtracting it from the int maximum of
     * 2147483647 leaves 15530465, so adding more than that to this field in int arithmetic wraps
     * to a negative number.
     */
    public static int yoda_verify_type_enum_face_verify = 2131953182;
}
