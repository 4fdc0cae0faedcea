package com.meituan.banma.smarthelmet;

import androidx.annotation.StringRes;

/**
 * Resource constants, which map resource names to their integer IDs.
 */
public final class R2 {

    /**
     * Holds one int per string resource, named exactly as the resource it points to. Each field is
     * public static final with a literal value, so it is a compile-time constant: it can be used
     * in switch case labels and annotation arguments. javac copies the value into every class that
     * reads it, so a changed value only reaches those classes after they are recompiled.
     */
    public static final class string {
        @StringRes
        public static final int passport_retrieve_login_password = 0x7f150375;
        /**
         * Entry indices run consecutively with no gaps, one per field: 0x0375, 0x0376, 0x0377 and
         * so on. Each value has to equal the ID the resource table assigns to the same name. If it
         * drifts, getString returns another entry's text, or throws Resources.NotFoundException
         * when no entry has that ID. Adding or removing a string whose name sorts inside this
         * range moves every later ID by one, so all later fields must be renumbered together.
         */
        @StringRes
        public static final int passport_retrieve_password = 0x7f150376;
        @StringRes
        public static final int passport_retrieve_save_new_password = 0x7f150377;
        @StringRes
        public static final int passport_retrieve_set_new_password = 0x7f150378;
        @StringRes
        public static final int passport_retrieve_set_new_password_hint = 0x7f150379;
        @StringRes
        public static final int passport_retrieve_verify_code = 0x7f15037a;
        @StringRes
        public static final int passport_retry_after_certain_seconds = 0x7f15037b;
        @StringRes
        public static final int passport_retry_delay_certain_seconds = 0x7f15037c;
        @StringRes
        public static final int passport_retry_retrieve_code = 0x7f15037d;
        @StringRes
        public static final int passport_retry_retrieve_code_countdown_tip = 0x7f15037e;
        @StringRes
        public static final int passport_retry_retrieve_code_tip = 0x7f15037f;
        @StringRes
        public static final int passport_risk_params_failed = 0x7f150380;
        @StringRes
        public static final int passport_safety_verify_click_change_image = 0x7f150381;
        @StringRes
        public static final int passport_seconds = 0x7f150382;
        @StringRes
        public static final int passport_send_dynamic_code = 0x7f150383;
        @StringRes
        public static final int passport_send_sms_by_one_click_with_this_phone = 0x7f150384;
        @StringRes
        public static final int passport_send_sms_manual_tip_format = 0x7f150385;
        @StringRes
        public static final int passport_send_verification_code_again = 0x7f150386;
        @StringRes
        public static final int passport_sent_verification_code_prefix_desc = 0x7f150387;
        @StringRes
        public static final int passport_server_donot_receive_sms = 0x7f150388;
        @StringRes
        public static final int passport_server_donot_receive_sms_tip = 0x7f150389;
        @StringRes
        public static final int passport_service_phone_time = 0x7f15038a;
        @StringRes
        public static final int passport_service_phone_uri = 0x7f15038b;
        @StringRes
        public static final int passport_set_password = 0x7f15038c;
        @StringRes
        public static final int passport_set_password_url_path = 0x7f15038d;
        @StringRes
        public static final int passport_sign_up = 0x7f15038e;
        @StringRes
        public static final int passport_sign_up_with_email = 0x7f15038f;
        /**
         * Order is by raw character code, not by word: passport_sign_up (0x038e) and
         * passport_sign_up_with_email (0x038f) come before passport_signup_failed_please_retry
         * (0x0390). This is because '_' (0x5F) sorts before 'u' (0x75). A new name has to be
         * placed by that rule, or every ID after the wrong slot is off by one.
         */
        @StringRes
        public static final int passport_signup_failed_please_retry = 0x7f150390;
        @StringRes
        public static final int passport_signup_loading = 0x7f150391;
        @StringRes
        public static final int passport_signup_right_now = 0x7f150392;
        @StringRes
        public static final int passport_signup_tips_mobile_already_registered = 0x7f150393;
        @StringRes
        public static final int passport_skyeye_anti_attack_verification_fail = 0x7f150394;
        @StringRes
        public static final int passport_skyeye_bind_mobile = 0x7f150395;
        @StringRes
        public static final int passport_skyeye_bind_mobile_apply = 0x7f150396;
        @StringRes
        public static final int passport_skyeye_change_mobile = 0x7f150397;
        @StringRes
        public static final int passport_skyeye_change_mobile_apply = 0x7f150398;
        @StringRes
        public static final int passport_skyeye_email_apply_login = 0x7f150399;
        @StringRes
        public static final int passport_skyeye_email_password_login = 0x7f15039a;
        @StringRes
        public static final int passport_skyeye_email_signup_apply = 0x7f15039b;
        @StringRes
        public static final int passport_skyeye_email_signup_login = 0x7f15039c;
        @StringRes
        public static final int passport_skyeye_email_verify_login = 0x7f15039d;
        @StringRes
        public static final int passport_skyeye_first_verification = 0x7f15039e;
        @StringRes
        public static final int passport_skyeye_forgot_password_verify = 0x7f15039f;
        @StringRes
        public static final int passport_skyeye_forgot_password_verify_first = 0x7f1503a0;
        @StringRes
        public static final int passport_skyeye_forgot_password_verify_second = 0x7f1503a1;
        @StringRes
        public static final int passport_skyeye_get_tx_risk_token = 0x7f1503a2;
        @StringRes
        public static final int passport_skyeye_negative_logout = 0x7f1503a3;
        @StringRes
        public static final int passport_skyeye_oauth_bind_apply_fail = 0x7f1503a4;
        @StringRes
        public static final int passport_skyeye_oauth_bind_email_fail = 0x7f1503a5;
        @StringRes
        public static final int passport_skyeye_oauth_bind_fail = 0x7f1503a6;
        @StringRes
        public static final int passport_skyeye_oauth_bind_oauth_fail = 0x7f1503a7;
        @StringRes
        public static final int passport_skyeye_oauth_cancel = 0x7f1503a8;
        @StringRes
        public static final int passport_skyeye_oauth_fail = 0x7f1503a9;
        @StringRes
        public static final int passport_skyeye_oauth_login_fail = 0x7f1503aa;
        @StringRes
        public static final int passport_skyeye_oauth_register_email_fail = 0x7f1503ab;
        @StringRes
        public static final int passport_skyeye_refresh_token = 0x7f1503ac;
        @StringRes
        public static final int passport_skyeye_second_verification = 0x7f1503ad;
        @StringRes
        public static final int passport_skyeye_user_risk_check = 0x7f1503ae;
        @StringRes
        public static final int passport_sms_app_not_found = 0x7f1503af;
        @StringRes
        public static final int passport_sms_code_error = 0x7f1503b0;
        @StringRes
        public static final int passport_sms_code_timeout = 0x7f1503b1;
        @StringRes
        public static final int passport_sms_content_error = 0x7f1503b2;
        @StringRes
        public static final int passport_sms_content_error_tip_format = 0x7f1503b3;
        @StringRes
        public static final int passport_sms_login = 0x7f1503b4;
        @StringRes
        public static final int passport_sms_send_failue = 0x7f1503b5;
        @StringRes
        public static final int passport_sms_send_too_frequently = 0x7f1503b6;
        @StringRes
        public static final int passport_sms_sent_then_check_result = 0x7f1503b7;
        @StringRes
        public static final int passport_sms_will_send_to_mobile = 0x7f1503b8;
        @StringRes
        public static final int passport_sso_account = 0x7f1503b9;
        @StringRes
        public static final int passport_sso_quick_login = 0x7f1503ba;
        @StringRes
        public static final int passport_support_phone = 0x7f1503bb;
        @StringRes
        public static final int passport_switch_log_in_confirm = 0x7f1503bc;
        @StringRes
        public static final int passport_terms_of_service = 0x7f1503bd;
        @StringRes
        public static final int passport_thirdAuth_error = 0x7f1503be;
        @StringRes
        public static final int passport_tip = 0x7f1503bf;
        @StringRes
        public static final int passport_tips_io_error = 0x7f1503c0;
        @StringRes
        public static final int passport_tips_io_sso_error = 0x7f1503c1;
        @StringRes
        public static final int passport_tips_password_exceed_length = 0x7f1503c2;
        @StringRes
        public static final int passport_tips_password_length_improper = 0x7f1503c3;
        @StringRes
        public static final int passport_tips_passwords_not_equal = 0x7f1503c4;
        @StringRes
        public static final int passport_tips_prase_error = 0x7f1503c5;
        @StringRes
        public static final int passport_title_identify_confirm = 0x7f1503c6;
        @StringRes
        public static final int passport_title_second_confirm = 0x7f1503c7;
        @StringRes
        public static final int passport_to_log_in = 0x7f1503c8;
        @StringRes
        public static final int passport_token_invalid_please_relogin = 0x7f1503c9;
        @StringRes
        public static final int passport_twice_identify_exception_tip = 0x7f1503ca;
        @StringRes
        public static final int passport_two_check_phone = 0x7f1503cb;
        @StringRes
        public static final int passport_unbind_account = 0x7f1503cc;
        @StringRes
        public static final int passport_unbind_cancel = 0x7f1503cd;
        @StringRes
        public static final int passport_unbind_confirm = 0x7f1503ce;
        @StringRes
        public static final int passport_unbind_finish = 0x7f1503cf;
        @StringRes
        public static final int passport_unbind_not_used = 0x7f1503d0;
        @StringRes
        public static final int passport_unbind_phone = 0x7f1503d1;
        @StringRes
        public static final int passport_union_sso_login_tips = 0x7f1503d2;
        @StringRes
        public static final int passport_unlock_phone = 0x7f1503d3;
        @StringRes
        public static final int passport_use_meituan_corp_app_login_tip = 0x7f1503d4;
        @StringRes
        public static final int passport_user_info_modify_set_success = 0x7f1503d5;
        @StringRes
        public static final int passport_user_info_modify_success = 0x7f1503d6;
        @StringRes
        public static final int passport_user_info_modify_update_success = 0x7f1503d7;
        @StringRes
        public static final int passport_user_password = 0x7f1503d8;
        @StringRes
        public static final int passport_user_password_current_is_empty = 0x7f1503d9;
        @StringRes
        public static final int passport_user_password_dynamic_tips = 0x7f1503da;
        @StringRes
        public static final int passport_user_password_modify_title = 0x7f1503db;
        @StringRes
        public static final int passport_user_password_new = 0x7f1503dc;
        @StringRes
        public static final int passport_user_password_new_again = 0x7f1503dd;
        @StringRes
        public static final int passport_user_password_new_again_is_empty = 0x7f1503de;
        @StringRes
        public static final int passport_user_password_new_format_error = 0x7f1503df;
        @StringRes
        public static final int passport_user_password_new_is_empty = 0x7f1503e0;
        @StringRes
        public static final int passport_user_password_new_not_equal = 0x7f1503e1;
        @StringRes
        public static final int passport_user_password_old = 0x7f1503e2;
        @StringRes
        public static final int passport_user_password_set_title = 0x7f1503e3;
        @StringRes
        public static final int passport_user_password_tips = 0x7f1503e4;
        @StringRes
        public static final int passport_user_register = 0x7f1503e5;
        @StringRes
        public static final int passport_user_submit_progress = 0x7f1503e6;
        @StringRes
        public static final int passport_user_type_switch_btn_content = 0x7f1503e7;
        @StringRes
        public static final int passport_user_unlock = 0x7f1503e8;
        @StringRes
        public static final int passport_user_unlock_tip_back = 0x7f1503e9;
        @StringRes
        public static final int passport_user_unlock_tip_continue = 0x7f1503ea;
        @StringRes
        public static final int passport_user_unlock_tip_message = 0x7f1503eb;
        @StringRes
        public static final int passport_user_unlock_tip_title = 0x7f1503ec;
        @StringRes
        public static final int passport_username_hint = 0x7f1503ed;
        @StringRes
        public static final int passport_verification_failed_desc = 0x7f1503ee;
        @StringRes
        public static final int passport_voice_call_phone_now = 0x7f1503ef;
        @StringRes
        public static final int passport_voice_code_has_send = 0x7f1503f0;
        /**
         * A name that is a prefix of another sorts first, so passport_voice_code_has_send takes
         * 0x03f0 and passport_voice_code_has_send1 takes the next index, 0x03f1.
         */
        @StringRes
        public static final int passport_voice_code_has_send1 = 0x7f1503f1;
        @StringRes
        public static final int passport_voice_code_send_failue = 0x7f1503f2;
        @StringRes
        public static final int passport_voice_get_confirm_code = 0x7f1503f3;
        @StringRes
        public static final int passport_voice_tips = 0x7f1503f4;
        @StringRes
        public static final int passport_wait_another_60s = 0x7f1503f5;
        @StringRes
        public static final int passport_webview_download_confirm = 0x7f1503f6;
        @StringRes
        public static final int passport_webview_download_confirmed = 0x7f1503f7;
        @StringRes
        public static final int passport_webview_download_failed = 0x7f1503f8;
        @StringRes
        public static final int passport_welcome_login = 0x7f1503f9;
        @StringRes
        public static final int passport_yoda_confirm = 0x7f1503fa;
        /**
         * The passport_ run ends here because "passp" and "passw" first differ at the fifth
         * character, and 'p' sorts before 'w'. The entry index keeps counting across the change of
         * prefix: 0x03fa is followed by 0x03fb.
         */
        @StringRes
        public static final int password = 0x7f1503fb;
        @StringRes
        public static final int password_toggle_content_description = 0x7f1503fc;
        @StringRes
        public static final int path_password_eye = 0x7f1503fd;
        @StringRes
        public static final int path_password_eye_mask_strike_through = 0x7f1503fe;
        @StringRes
        public static final int path_password_eye_mask_visible = 0x7f1503ff;
        /**
         * The entry index carries from 0x03ff (1023) to 0x0400 (1024) while the type byte stays
         * 0x15. The carry is still part of the 16-bit entry index and does not start a new type.
         * That index allows up to 0xffff, so this range is far from running out.
         */
        @StringRes
        public static final int path_password_strike_through = 0x7f150400;
        @StringRes
        public static final int permission_cancel = 0x7f150401;
        @StringRes
        public static final int permission_message_permission_failed = 0x7f150402;
        @StringRes
        public static final int permission_message_permission_rationale = 0x7f150403;
        @StringRes
        public static final int permission_resume = 0x7f150404;
        @StringRes
        public static final int permission_setting = 0x7f150405;
        @StringRes
        public static final int permission_title_permission_failed = 0x7f150406;
        @StringRes
        public static final int permission_title_permission_rationale = 0x7f150407;
        @StringRes
        public static final int permissionner_activity_body = 0x7f150408;
        @StringRes
        public static final int permissionner_activity_title = 0x7f150409;
        @StringRes
        public static final int permissionner_calender_body = 0x7f15040a;
        @StringRes
        public static final int permissionner_calender_title = 0x7f15040b;
        @StringRes
        public static final int permissionner_camera_body = 0x7f15040c;
        @StringRes
        public static final int permissionner_camera_title = 0x7f15040d;
        @StringRes
        public static final int permissionner_contacts_body = 0x7f15040e;
        @StringRes
        public static final int permissionner_contacts_title = 0x7f15040f;
        @StringRes
        public static final int permissionner_location_body = 0x7f150410;
        @StringRes
        public static final int permissionner_location_title = 0x7f150411;
        @StringRes
        public static final int permissionner_microphone_body = 0x7f150412;
        @StringRes
        public static final int permissionner_microphone_title = 0x7f150413;
        @StringRes
        public static final int permissionner_phone_body = 0x7f150414;
        @StringRes
        public static final int permissionner_phone_title = 0x7f150415;
        @StringRes
        public static final int permissionner_storage_body = 0x7f150416;
        @StringRes
        public static final int permissionner_storage_title = 0x7f150417;
        @StringRes
        public static final int phone_call = 0x7f150418;
        @StringRes
        public static final int please_input_phone_number = 0x7f150419;
        @StringRes
        public static final int please_input_verify_code = 0x7f15041a;
        @StringRes
        public static final int progressbar_description = 0x7f15041b;
        @StringRes
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f15041c;
        @StringRes
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f15041d;
        @StringRes
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f15041e;
        @StringRes
        public static final int pull_to_refresh_pull_label = 0x7f15041f;
        @StringRes
        public static final int pull_to_refresh_refreshing_label = 0x7f150420;
        @StringRes
        public static final int pull_to_refresh_release_label = 0x7f150421;
        @StringRes
        public static final int qrcode_decode_cancel = 0x7f150422;
        @StringRes
        public static final int qrcode_decode_fail = 0x7f150423;
        @StringRes
        public static final int radiogroup_description = 0x7f150424;
        @StringRes
        public static final int resend_sms = 0x7f150425;
        @StringRes
        public static final int reset_password = 0x7f150426;
        @StringRes
        public static final int reset_password_success = 0x7f150427;
        @StringRes
        public static final int retrieve_again = 0x7f150428;
        @StringRes
        public static final int retrieve_password = 0x7f150429;
        @StringRes
        public static final int retrieve_verify_code = 0x7f15042a;
        @StringRes
        public static final int retry_button = 0x7f15042b;
        @StringRes
        public static final int rn_tab_description = 0x7f15042c;
        @StringRes
        public static final int roo_badge_numberless_content_description = 0x7f15042d;
        @StringRes
        public static final int roo_bottomsheet_cancel = 0x7f15042e;
        @StringRes
        public static final int roo_bottomsheet_done = 0x7f15042f;
        @StringRes
        public static final int roo_exceed_max_badge_number_suffix = 0x7f150430;
        @StringRes
        public static final int roo_stepper_desc_decrease = 0x7f150431;
        @StringRes
        public static final int roo_stepper_desc_increase = 0x7f150432;
        @StringRes
        public static final int s1 = 0x7f150433;
        @StringRes
        public static final int s2 = 0x7f150434;
        @StringRes
        public static final int s3 = 0x7f150435;
        @StringRes
        public static final int s4 = 0x7f150436;
        @StringRes
        public static final int s5 = 0x7f150437;
        @StringRes
        public static final int s6 = 0x7f150438;
        @StringRes
        public static final int s7 = 0x7f150439;
        @StringRes
        public static final int save_picture_to_album = 0x7f15043a;
        @StringRes
        public static final int scan_qrcode_failed = 0x7f15043b;
        @StringRes
        public static final int scan_qrcode_time = 0x7f15043c;
        @StringRes
        public static final int scanner_tip = 0x7f15043d;
        @StringRes
        public static final int scrollbar_description = 0x7f15043e;
        @StringRes
        public static final int sdkmanager_app_name = 0x7f15043f;
        @StringRes
        public static final int search_description = 0x7f150440;
        @StringRes
        public static final int search_menu_title = 0x7f150441;
        @StringRes
        public static final int seconds = 0x7f150442;
        /**
         * This field and passport_send_sms_by_one_click_with_this_phone (0x0384) have different
         * IDs, so they name two separate resource entries. Changing the text behind one leaves the
         * other as it was. The same holds for every unprefixed name here that also appears with
         * the passport_ prefix, such as server_donot_receive_sms and token_invalid_please_relogin.
         */
        @StringRes
        public static final int send_sms_by_one_click_with_this_phone = 0x7f150443;
        @StringRes
        public static final int send_sms_manual_tip_format = 0x7f150444;
        @StringRes
        public static final int server_donot_receive_sms = 0x7f150445;
        @StringRes
        public static final int server_donot_receive_sms_tip = 0x7f150446;
        @StringRes
        public static final int service_phone_time = 0x7f150447;
        @StringRes
        public static final int service_phone_uri = 0x7f150448;
        @StringRes
        public static final int service_unavailable = 0x7f150449;
        @StringRes
        public static final int set_password = 0x7f15044a;
        @StringRes
        public static final int setting_page_error = 0x7f15044b;
        @StringRes
        public static final int settings_service_nophone = 0x7f15044c;
        @StringRes
        public static final int settings_service_telphone = 0x7f15044d;
        @StringRes
        public static final int settings_service_telphone_only_num = 0x7f15044e;
        @StringRes
        public static final int settings_service_time = 0x7f15044f;
        @StringRes
        public static final int show_detail = 0x7f150450;
        @StringRes
        public static final int signup = 0x7f150451;
        @StringRes
        public static final int signup_right_now = 0x7f150452;
        @StringRes
        public static final int signup_step1_enter_mobile = 0x7f150453;
        @StringRes
        public static final int signup_step2_enter_verifycode = 0x7f150454;
        @StringRes
        public static final int signup_step3_set_password = 0x7f150455;
        @StringRes
        public static final int signup_tips_mobile_already_registered = 0x7f150456;
        @StringRes
        public static final int signup_tips_password_length_improper = 0x7f150457;
        @StringRes
        public static final int signup_tips_passwords_not_equal = 0x7f150458;
        @StringRes
        public static final int sms_app_not_found = 0x7f150459;
        @StringRes
        public static final int sms_content_error = 0x7f15045a;
        @StringRes
        public static final int sms_content_error_tip_format = 0x7f15045b;
        @StringRes
        public static final int sms_sent_then_check_result = 0x7f15045c;
        @StringRes
        public static final int spinbutton_description = 0x7f15045d;
        @StringRes
        public static final int start_diagnostic = 0x7f15045e;
        @StringRes
        public static final int state_busy_description = 0x7f15045f;
        @StringRes
        public static final int state_collapsed_description = 0x7f150460;
        @StringRes
        public static final int state_expanded_description = 0x7f150461;
        @StringRes
        public static final int state_mixed_description = 0x7f150462;
        @StringRes
        public static final int state_off_description = 0x7f150463;
        @StringRes
        public static final int state_on_description = 0x7f150464;
        @StringRes
        public static final int status_bar_notification_info_overflow = 0x7f150465;
        @StringRes
        public static final int submit_verify_code = 0x7f150466;
        @StringRes
        public static final int summary_description = 0x7f150467;
        @StringRes
        public static final int tablist_description = 0x7f150468;
        @StringRes
        public static final int telephone = 0x7f150469;
        @StringRes
        public static final int term_agreed = 0x7f15046a;
        @StringRes
        public static final int timer_description = 0x7f15046b;
        @StringRes
        public static final int tip = 0x7f15046c;
        @StringRes
        public static final int tips = 0x7f15046d;
        @StringRes
        public static final int tips_io_error = 0x7f15046e;
        @StringRes
        public static final int titans_allow = 0x7f15046f;
        @StringRes
        public static final int titans_android_error_resource = 0x7f150470;
        @StringRes
        public static final int titans_android_errorcode = 0x7f150471;
        @StringRes
        public static final int titans_android_errorpage = 0x7f150472;
        @StringRes
        public static final int titans_android_save_picture_forbidden = 0x7f150473;
        @StringRes
        public static final int titans_cancel = 0x7f150474;
        @StringRes
        public static final int titans_container_error_back = 0x7f150475;
        @StringRes
        public static final int titans_container_error_msg = 0x7f150476;
        @StringRes
        public static final int titans_container_error_title = 0x7f150477;
        @StringRes
        public static final int titans_debug_save_to_clip = 0x7f150478;
        @StringRes
        public static final int titans_debug_save_to_clip_error = 0x7f150479;
        @StringRes
        public static final int titans_default_error_message = 0x7f15047a;
        @StringRes
        public static final int titans_dialog_title_tips = 0x7f15047b;
        @StringRes
        public static final int titans_download_ensure = 0x7f15047c;
        @StringRes
        public static final int titans_download_fail_text = 0x7f15047d;
        @StringRes
        public static final int titans_download_file = 0x7f15047e;
        @StringRes
        public static final int titans_download_forbidden = 0x7f15047f;
        @StringRes
        public static final int titans_download_size = 0x7f150480;
        @StringRes
        public static final int titans_download_unknown = 0x7f150481;
        @StringRes
        public static final int titans_file_chooser = 0x7f150482;
        @StringRes
        public static final int titans_image_chooser = 0x7f150483;
        @StringRes
        public static final int titans_loading = 0x7f150484;
        @StringRes
        public static final int titans_mt_can_not_connect_network = 0x7f150485;
        @StringRes
        public static final int titans_mt_retry = 0x7f150486;
        @StringRes
        public static final int titans_mt_retry_network = 0x7f150487;
        @StringRes
        public static final int titans_not_allow = 0x7f150488;
        @StringRes
        public static final int titans_not_install_meituan = 0x7f150489;
        @StringRes
        public static final int titans_please_ensure_permission = 0x7f15048a;
        @StringRes
        public static final int titans_reminder = 0x7f15048b;
        @StringRes
        public static final int titans_save_failed = 0x7f15048c;
        @StringRes
        public static final int titans_save_picture_to_album = 0x7f15048d;
        @StringRes
        public static final int titans_save_success = 0x7f15048e;
        @StringRes
        public static final int titans_service_unavailable = 0x7f15048f;
        @StringRes
        public static final int titans_sure = 0x7f150490;
        @StringRes
        public static final int titans_video_chooser = 0x7f150491;
        @StringRes
        public static final int titans_web_error_msg = 0x7f150492;
        @StringRes
        public static final int titans_web_error_title = 0x7f150493;
        @StringRes
        public static final int titans_webview_search_hint = 0x7f150494;
        @StringRes
        public static final int titans_whether_access_location = 0x7f150495;
        @StringRes
        public static final int token_invalid_please_relogin = 0x7f150496;
        @StringRes
        public static final int toolbar_description = 0x7f150497;
        @StringRes
        public static final int update_download_error_net = 0x7f150498;
        @StringRes
        public static final int update_download_error_no_space = 0x7f150499;
        @StringRes
        public static final int update_download_error_server = 0x7f15049a;
        @StringRes
        public static final int update_download_error_store = 0x7f15049b;
        @StringRes
        public static final int update_download_fail_btn_cancel = 0x7f15049c;
        @StringRes
        public static final int update_download_fail_btn_ok = 0x7f15049d;
        @StringRes
        public static final int update_download_fail_tips = 0x7f15049e;
        @StringRes
        public static final int update_download_fail_title = 0x7f15049f;
        @StringRes
        public static final int update_download_failed = 0x7f1504a0;
        /**
         * This is the highest index in the class: 0x04a1 is 1185. With the first at 885, the range
         * covers 301 consecutive entries, one per field above. A string whose name sorts after
         * this one gets the next index, 0x7f1504a2, and leaves all existing values unchanged.
         */
        @StringRes
        public static final int update_download_success_btn_cancel = 0x7f1504a1;
    }
}
