/*
 * Maps resource names to the int identifiers that Android lookups take. The identifiers sit in
 * nested holder classes for strings, integers, view ids, drawables, dimensions and colors, and
 * there are no methods and no mutable state. Every field is a static final int with a literal
 * initializer. Javac therefore copies each value into every class that reads it, so the fields can
 * serve as switch labels or annotation arguments, and a changed value reaches other classes only
 * once they are recompiled. Each value has the 0xPPTTEEEE layout: package byte 0x7f, a type byte
 * shared by every field in one holder class, and a 16-bit entry index. The androidx resource
 * annotations let lint flag a constant passed to a parameter that expects another resource kind.
 */
package com.meituan.banma.smarthelmet;

import androidx.annotation.StringRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.DimenRes;
import androidx.annotation.ColorRes;

/**
 * Resource constants, which map resource names to their integer IDs.
 */
public final class R2 {
    /**
     * String resource IDs, all with prefix 0x7f15, for Context.getString, Resources.getText or
     * TextView.setText(int). The field is only the key; the text lives in the packaged resource
     * table, and getString throws Resources.NotFoundException when that table has no string under
     * the given ID. In the values shown here, IDs rise with the character-code order of the names,
     * so declaration order matches entry order.
     */
    public static final class string {
        /**
         * Example split: 0x7f150375 is package 0x7f, type 0x15 and entry 0x0375, which is 885. As
         * a decimal int it is 2132082688 + 885 = 2132083573. In this class each following field
         * adds one to the entry.
         */
        @StringRes
        public static final int passport_retrieve_login_password = 0x7f150375;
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
        /**
         * An unprefixed twin, send_sms_by_one_click_with_this_phone, has the value 0x7f150443. The
         * two IDs differ, so each names its own string entry, and editing the text behind one
         * leaves the other unchanged. The same holds for the other passport_ and plain pairs here,
         * such as passport_wait_another_60s and wait_another_60s.
         */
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
        @StringRes
        public static final int passport_signup_failed_please_retry = 0x7f150390;
        @StringRes
        public static final int passport_signup_loading = 0x7f150391;
        @StringRes
        public static final int passport_signup_right_now = 0x7f150392;
        @StringRes
        public static final int passport_signup_tips_mobile_already_registered = 0x7f150393;
        /**
         * The passport_skyeye_ names occupy one unbroken run from entry 0x0394 to 0x03ae, 27 IDs
         * in all, because names that are adjacent in sort order get adjacent entries here.
         */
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
        /**
         * passport_thirdAuth_error (0x7f1503be) comes before passport_tip (0x7f1503bf). Ordering
         * is by character code and h sorts before i, so a mixed-case name does not break the
         * ascending run.
         */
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
         * The digit suffix makes a separate name and therefore a separate ID, 0x7f1503f1, one
         * above passport_voice_code_has_send. Neither value is derived from the other, so code
         * must name the exact constant it wants.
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
        /**
         * permission_ names sort before permissionner_ because _ (95) is lower than n (110). The
         * permissionner_ fields come as _body and _title pairs and fill entries 0x0408 through
         * 0x0417, sixteen IDs.
         */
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
        /**
         * The titans_ fields run from 0x7f15046f to 0x7f150495, 39 consecutive entries. The
         * titans_android_ names come before titans_cancel because a sorts before c.
         */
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
        @StringRes
        public static final int update_download_success_btn_cancel = 0x7f1504a1;
        /**
         * From here on the values are written in decimal, but the sequence is unbroken. 2132083874
         * is 0x7f150000 (2132082688) plus 0x04a2 (1186), one entry after
         * update_download_success_btn_cancel at 0x7f1504a1. Java treats both literal forms as the
         * same int, so nothing else about these fields differs.
         */
        @StringRes
        public static final int update_download_success_btn_ok = 2132083874;
        @StringRes
        public static final int update_download_success_title = 2132083875;
        @StringRes
        public static final int update_download_timeout = 2132083876;
        @StringRes
        public static final int update_downloading_btn_background = 2132083877;
        @StringRes
        public static final int update_downloading_btn_cancel = 2132083878;
        @StringRes
        public static final int update_downloading_title = 2132083879;
        @StringRes
        public static final int update_install_btn_cancel = 2132083880;
        @StringRes
        public static final int update_install_btn_ok = 2132083881;
        @StringRes
        public static final int update_install_failed = 2132083882;
        @StringRes
        public static final int update_no_install_file = 2132083883;
        @StringRes
        public static final int update_no_sdcard = 2132083884;
        @StringRes
        public static final int update_remind_btn_fresh = 2132083885;
        @StringRes
        public static final int update_remind_btn_install = 2132083886;
        @StringRes
        public static final int update_remind_btn_market = 2132083887;
        @StringRes
        public static final int update_remind_btn_upgrade = 2132083888;
        @StringRes
        public static final int update_remind_content = 2132083889;
        @StringRes
        public static final int update_remind_install_tip = 2132083890;
        @StringRes
        public static final int update_remind_mobile_tip = 2132083891;
        @StringRes
        public static final int update_remind_title_gray = 2132083892;
        @StringRes
        public static final int update_remind_title_release = 2132083893;
        @StringRes
        public static final int update_start = 2132083894;
        @StringRes
        public static final int update_success = 2132083895;
        @StringRes
        public static final int update_toast_download_change_to_background = 2132083896;
        @StringRes
        public static final int update_toast_downloading_background = 2132083897;
        @StringRes
        public static final int update_toast_signature_not_match = 2132083898;
        @StringRes
        public static final int user_contact = 2132083899;
        @StringRes
        public static final int user_rating_guide_feedback = 2132083900;
        @StringRes
        public static final int user_rating_guide_good = 2132083901;
        @StringRes
        public static final int user_unlock = 2132083902;
        @StringRes
        public static final int video_chooser = 2132083903;
        @StringRes
        public static final int wait_another_60s = 2132083904;
        @StringRes
        public static final int webview_search_hint = 2132083905;
        @StringRes
        public static final int what_do_you_think_about_meituan = 2132083906;
        /**
         * The wm_platform_ fields span 2132083907 to 2132083930, which are entries 0x04c3 to
         * 0x04da: 24 consecutive IDs, one per field in the group.
         */
        @StringRes
        public static final int wm_platform_login_cancel = 2132083907;
        @StringRes
        public static final int wm_platform_login_failed = 2132083908;
        @StringRes
        public static final int wm_platform_passed_time_day = 2132083909;
        @StringRes
        public static final int wm_platform_passed_time_hour = 2132083910;
        @StringRes
        public static final int wm_platform_passed_time_just_now = 2132083911;
        @StringRes
        public static final int wm_platform_passed_time_minute = 2132083912;
        @StringRes
        public static final int wm_platform_router_nonsupport_url = 2132083913;
        @StringRes
        public static final int wm_platform_router_parse_failed = 2132083914;
        @StringRes
        public static final int wm_platform_system_album_not_available = 2132083915;
        @StringRes
        public static final int wm_platform_system_camera_not_available = 2132083916;
        @StringRes
        public static final int wm_platform_system_cannot_call = 2132083917;
        @StringRes
        public static final int wm_platform_system_error_read_file = 2132083918;
        @StringRes
        public static final int wm_platform_system_error_read_sdcard = 2132083919;
        @StringRes
        public static final int wm_platform_system_no_available_phone = 2132083920;
        @StringRes
        public static final int wm_platform_system_phone_not_connected = 2132083921;
        @StringRes
        public static final int wm_platform_system_sdcard_unreadable = 2132083922;
        @StringRes
        public static final int wm_platform_system_waimai_access_camera = 2132083923;
        @StringRes
        public static final int wm_platform_system_waimai_access_gallery = 2132083924;
        @StringRes
        public static final int wm_platform_time_display_no_update = 2132083925;
        @StringRes
        public static final int wm_platform_time_display_today = 2132083926;
        @StringRes
        public static final int wm_platform_time_display_yestoday = 2132083927;
        @StringRes
        public static final int wm_platform_time_minute = 2132083928;
        @StringRes
        public static final int wm_platform_time_minute_seconds = 2132083929;
        @StringRes
        public static final int wm_platform_time_second = 2132083930;
        @StringRes
        public static final int write_permission_body = 2132083931;
        @StringRes
        public static final int write_permission_title = 2132083932;
        /**
         * yoda_account_secure_tip is 2132083933, entry 0x04dd (1245). The same type test works for
         * hex and decimal fields alike: (value >>> 16) & 0xff gives 0x15 for every string constant
         * here.
         */
        @StringRes
        public static final int yoda_account_secure_tip = 2132083933;
        @StringRes
        public static final int yoda_business_time_out_error = 2132083934;
        @StringRes
        public static final int yoda_captcha_dialog_confirm_button = 2132083935;
        @StringRes
        public static final int yoda_captcha_dialog_negative_button = 2132083936;
        @StringRes
        public static final int yoda_captcha_is_null = 2132083937;
        @StringRes
        public static final int yoda_captcha_tip = 2132083938;
        @StringRes
        public static final int yoda_choose_another_verify = 2132083939;
        @StringRes
        public static final int yoda_common_dialog_confirm_button = 2132083940;
        @StringRes
        public static final int yoda_common_dialog_content = 2132083941;
        @StringRes
        public static final int yoda_common_dialog_negative_button = 2132083942;
        @StringRes
        public static final int yoda_compact_data_tips1 = 2132083943;
        @StringRes
        public static final int yoda_complete_bank_card_tips = 2132083944;
        @StringRes
        public static final int yoda_complete_birthday_input_hint = 2132083945;
        @StringRes
        public static final int yoda_complete_birthday_title1 = 2132083946;
        @StringRes
        public static final int yoda_complete_birthday_title2 = 2132083947;
        @StringRes
        public static final int yoda_complete_history_address_change_button = 2132083948;
        @StringRes
        public static final int yoda_complete_history_address_tips1 = 2132083949;
        @StringRes
        public static final int yoda_complete_id_verify_tips = 2132083950;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_another_group = 2132083951;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_complete_number = 2132083952;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_left_group = 2132083953;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_merchant_number = 2132083954;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_pay_time = 2132083955;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_tips1 = 2132083956;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_tips2 = 2132083957;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_use_wechat = 2132083958;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_use_zhifubao = 2132083959;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_via_order_info = 2132083960;
        @StringRes
        public static final int yoda_complete_merchant_trade_number_way_to_search = 2132083961;
        @StringRes
        public static final int yoda_complete_name_info_error = 2132083962;
        @StringRes
        public static final int yoda_complete_name_title1 = 2132083963;
        @StringRes
        public static final int yoda_complete_name_title2 = 2132083964;
        @StringRes
        public static final int yoda_complete_phone_tip1 = 2132083965;
        @StringRes
        public static final int yoda_complete_phone_title = 2132083966;
        @StringRes
        public static final int yoda_completephone_tip1 = 2132083967;
        @StringRes
        public static final int yoda_confirmlist_tips1 = 2132083968;
        @StringRes
        public static final int yoda_confirmlist_tips2 = 2132083969;
        @StringRes
        public static final int yoda_contact_customer_services = 2132083970;
        @StringRes
        public static final int yoda_context_error = 2132083971;
        @StringRes
        public static final int yoda_contry_code_choose_region_tips = 2132083972;
        @StringRes
        public static final int yoda_data_parse_error = 2132083973;
        @StringRes
        public static final int yoda_description_content = 2132083974;
        @StringRes
        public static final int yoda_dialog_cancel = 2132083975;
        @StringRes
        public static final int yoda_dialog_confirm = 2132083976;
        @StringRes
        public static final int yoda_error_net = 2132083977;
        @StringRes
        public static final int yoda_error_parse = 2132083978;
        @StringRes
        public static final int yoda_face_detection_result_param_error = 2132083979;
        @StringRes
        public static final int yoda_face_faq_title = 2132083980;
        @StringRes
        public static final int yoda_face_image_upload_error = 2132083981;
        @StringRes
        public static final int yoda_face_protocol = 2132083982;
        @StringRes
        public static final int yoda_face_verify_blink_tip = 2132083983;
        @StringRes
        public static final int yoda_face_verify_face_not_detect = 2132083984;
        @StringRes
        public static final int yoda_face_verify_face_too_big = 2132083985;
        @StringRes
        public static final int yoda_face_verify_face_too_small = 2132083986;
        @StringRes
        public static final int yoda_face_verify_open_mouth_tip = 2132083987;
        @StringRes
        public static final int yoda_face_verify_over_time_cancel = 2132083988;
        @StringRes
        public static final int yoda_face_verify_over_time_message = 2132083989;
        @StringRes
        public static final int yoda_face_verify_over_time_retry = 2132083990;
        @StringRes
        public static final int yoda_face_verify_over_time_title = 2132083991;
        @StringRes
        public static final int yoda_face_verify_permission_request_message = 2132083992;
        @StringRes
        public static final int yoda_face_verify_permission_request_negative_text = 2132083993;
        @StringRes
        public static final int yoda_face_verify_permission_request_positive_text = 2132083994;
        @StringRes
        public static final int yoda_face_verify_permission_request_title = 2132083995;
        @StringRes
        public static final int yoda_face_verify_retry = 2132083996;
        @StringRes
        public static final int yoda_face_verify_start = 2132083997;
        @StringRes
        public static final int yoda_face_verify_swivel_head_tip = 2132083998;
        @StringRes
        public static final int yoda_face_verify_tips1 = 2132083999;
        @StringRes
        public static final int yoda_face_verify_tips2 = 2132084000;
        @StringRes
        public static final int yoda_face_verify_unknown_error = 2132084001;
        @StringRes
        public static final int yoda_face_verify_up_head_tip = 2132084002;
        @StringRes
        public static final int yoda_get_bitmap_failed = 2132084003;
        @StringRes
        public static final int yoda_h5_bridge_error = 2132084004;
        @StringRes
        public static final int yoda_history_address_error_dialog_content = 2132084005;
        @StringRes
        public static final int yoda_history_address_error_dialog_negative_button = 2132084006;
        @StringRes
        public static final int yoda_history_address_error_dialog_retry_button = 2132084007;
        @StringRes
        public static final int yoda_history_address_info_parse_error = 2132084008;
        @StringRes
        public static final int yoda_history_bought_info_error_dialog_content = 2132084009;
        @StringRes
        public static final int yoda_history_bought_info_error_negative_button = 2132084010;
        @StringRes
        public static final int yoda_history_bought_info_error_retry_button = 2132084011;
        @StringRes
        public static final int yoda_history_bought_info_error_tips = 2132084012;
        @StringRes
        public static final int yoda_info_error_tips = 2132084013;
        @StringRes
        public static final int yoda_navigation_bar_more_button = 2132084014;
        @StringRes
        public static final int yoda_net_check_error_tips = 2132084015;
        @StringRes
        public static final int yoda_net_check_error_tips2 = 2132084016;
        @StringRes
        public static final int yoda_network_error = 2132084017;
        @StringRes
        public static final int yoda_next_step = 2132084018;
        @StringRes
        public static final int yoda_ninediagram_pease_moveslow = 2132084019;
        @StringRes
        public static final int yoda_ninediagram_please_movefast = 2132084020;
        @StringRes
        public static final int yoda_ninediagram_verify_button = 2132084021;
        @StringRes
        public static final int yoda_ninediagram_verify_overtime = 2132084022;
        @StringRes
        public static final int yoda_ninediagram_verify_success = 2132084023;
        @StringRes
        public static final int yoda_ninediagram_verify_tips = 2132084024;
        @StringRes
        public static final int yoda_page_data_tips1 = 2132084025;
        @StringRes
        public static final int yoda_phone_number_verify_capcha_code = 2132084026;
        @StringRes
        public static final int yoda_phone_number_verify_get_capcha_button = 2132084027;
        @StringRes
        public static final int yoda_phone_number_verify_input_capcha_tip = 2132084028;
        @StringRes
        public static final int yoda_phone_number_verify_input_tips = 2132084029;
        @StringRes
        public static final int yoda_phone_number_verify_phone_region = 2132084030;
        @StringRes
        public static final int yoda_phone_number_verify_tips1 = 2132084031;
        @StringRes
        public static final int yoda_pop_menu_change_verify_list = 2132084032;
        @StringRes
        public static final int yoda_pop_menu_faq = 2132084033;
        @StringRes
        public static final int yoda_pwd_verify_tips1 = 2132084034;
        @StringRes
        public static final int yoda_pwd_verify_tips2 = 2132084035;
        @StringRes
        public static final int yoda_quit_and_retry = 2132084036;
        @StringRes
        public static final int yoda_slider_confirm = 2132084037;
        @StringRes
        public static final int yoda_slider_failed = 2132084038;
        @StringRes
        public static final int yoda_slider_verify_tips = 2132084039;
        @StringRes
        public static final int yoda_sms_cant_receive_code = 2132084040;
        @StringRes
        public static final int yoda_sms_confirm_code = 2132084041;
        @StringRes
        public static final int yoda_sms_confirm_phone_tip = 2132084042;
        @StringRes
        public static final int yoda_sms_confirm_tip = 2132084043;
        @StringRes
        public static final int yoda_sms_dialog_negative_button = 2132084044;
        @StringRes
        public static final int yoda_sms_get_confirm_code = 2132084045;
        @StringRes
        public static final int yoda_sms_input_confirm_code = 2132084046;
        @StringRes
        public static final int yoda_sms_phone = 2132084047;
        @StringRes
        public static final int yoda_sms_phone_num_is_deprecated = 2132084048;
        @StringRes
        public static final int yoda_sms_phone_num_is_in_use = 2132084049;
        @StringRes
        public static final int yoda_sms_send_confirm_complete_tip = 2132084050;
        @StringRes
        public static final int yoda_third_party_verify_app_not_installed = 2132084051;
        @StringRes
        public static final int yoda_third_party_verify_content = 2132084052;
        @StringRes
        public static final int yoda_third_party_verify_title = 2132084053;
        @StringRes
        public static final int yoda_tool_bar_more_menu_voice_tips = 2132084054;
        @StringRes
        public static final int yoda_tradeNumber_headTip1 = 2132084055;
        @StringRes
        public static final int yoda_tradeNumber_inputHint = 2132084056;
        @StringRes
        public static final int yoda_tradeNumber_tips = 2132084057;
        @StringRes
        public static final int yoda_tradeNumber_tips2 = 2132084058;
        @StringRes
        public static final int yoda_verify = 2132084059;
        @StringRes
        public static final int yoda_verify_common_back_button = 2132084060;
        @StringRes
        public static final int yoda_verify_common_text1 = 2132084061;
        @StringRes
        public static final int yoda_verify_common_text_loading = 2132084062;
        @StringRes
        public static final int yoda_verify_common_text_request_timeout = 2132084063;
        @StringRes
        public static final int yoda_verify_failed_string = 2132084064;
        @StringRes
        public static final int yoda_verify_pass = 2132084065;
        @StringRes
        public static final int yoda_verify_success_string = 2132084066;
        @StringRes
        public static final int yoda_verify_token_time_out_error = 2132084067;
        @StringRes
        public static final int yoda_verify_type_enum_birthday = 2132084068;
        @StringRes
        public static final int yoda_verify_type_enum_capcha = 2132084069;
        @StringRes
        public static final int yoda_verify_type_enum_certification_face = 2132084070;
        @StringRes
        public static final int yoda_verify_type_enum_certification_operator = 2132084071;
        @StringRes
        public static final int yoda_verify_type_enum_certification_simplify = 2132084072;
        @StringRes
        public static final int yoda_verify_type_enum_certification_sms = 2132084073;
        @StringRes
        public static final int yoda_verify_type_enum_face_verify = 2132084074;
        @StringRes
        public static final int yoda_verify_type_enum_history_bought = 2132084075;
        @StringRes
        public static final int yoda_verify_type_enum_history_location = 2132084076;
        @StringRes
        public static final int yoda_verify_type_enum_message = 2132084077;
        @StringRes
        public static final int yoda_verify_type_enum_name = 2132084078;
        @StringRes
        public static final int yoda_verify_type_enum_nine_diagram = 2132084079;
        @StringRes
        public static final int yoda_verify_type_enum_pay_code = 2132084080;
        @StringRes
        public static final int yoda_verify_type_enum_pay_pwd = 2132084081;
        @StringRes
        public static final int yoda_verify_type_enum_phone_number = 2132084082;
        @StringRes
        public static final int yoda_verify_type_enum_slide = 2132084083;
        @StringRes
        public static final int yoda_verify_type_enum_third_party_verify = 2132084084;
        @StringRes
        public static final int yoda_verify_type_enum_verify_bank_card = 2132084085;
        @StringRes
        public static final int yoda_verify_type_enum_verify_idcard = 2132084086;
        @StringRes
        public static final int yoda_verify_type_enum_verify_liveness = 2132084087;
        @StringRes
        public static final int yoda_verify_type_enum_verify_tip = 2132084088;
        @StringRes
        public static final int yoda_verify_type_enum_voice = 2132084089;
        @StringRes
        public static final int yoda_verify_type_enum_voice_verify = 2132084090;
        @StringRes
        public static final int yoda_voice_query_code = 2132084091;
        @StringRes
        public static final int yoda_voice_send_tip = 2132084092;
        @StringRes
        public static final int yoda_voice_user_tips1 = 2132084093;
        @StringRes
        public static final int yoda_voice_user_tips2_convenient = 2132084094;
        @StringRes
        public static final int yoda_voice_user_tips3_inconvenient = 2132084095;
        @StringRes
        public static final int yoda_voice_verify_error_tip = 2132084096;
        @StringRes
        public static final int yoda_voice_verify_permission_request_message = 2132084097;
        @StringRes
        public static final int yoda_voice_verify_permission_require_tips = 2132084098;
        @StringRes
        public static final int yoda_voice_verify_press_hold_button = 2132084099;
        @StringRes
        public static final int yoda_voice_verify_record_over_time = 2132084100;
        @StringRes
        public static final int yoda_voice_verify_record_short_time = 2132084101;
        @StringRes
        public static final int yoda_voice_verify_start = 2132084102;
        @StringRes
        public static final int yoda_voice_verify_tips1 = 2132084103;
        @StringRes
        public static final int yoda_voice_verify_user_guide = 2132084104;
        /**
         * yodas_ sorts after every yoda_ name because s (115) is greater than _ (95). That is why
         * this field follows yoda_voice_verify_user_guide and does not sit among the
         * yoda_complete_ entries.
         */
        @StringRes
        public static final int yodas_complete_phone_tips2 = 2132084105;
        @StringRes
        public static final int zxing_request_camera_permission_cancel = 2132084106;
        @StringRes
        public static final int zxing_request_camera_permission_desc = 2132084107;
        /**
         * Last string entry: 2132084108 is 0x7f15058c, entry 1420. The class therefore spans
         * entries 885 through 1420, 536 consecutive IDs for its 536 fields.
         */
        @StringRes
        public static final int zxing_request_camera_permission_ok = 2132084108;
    }


    /**
     * Integer resource IDs with prefix 0x7f0d (base 2131558400). Each field is the key for
     * Resources.getInteger, never the number itself. Code that needs a duration, count or port
     * must read it through Resources at runtime rather than use the constant.
     */
    public static final class integer {
        /**
         * 2131558401 - 2131558400 = 1, so abc_config_activityDefaultDur is entry 0x0001. The
         * fields below run consecutively up to entry 0x001d.
         */
        @IntegerRes
        public static final int abc_config_activityDefaultDur = 2131558401;
        @IntegerRes
        public static final int abc_config_activityShortDur = 2131558402;
        @IntegerRes
        public static final int abc_max_action_buttons = 2131558403;
        @IntegerRes
        public static final int app_bar_elevation_anim_duration = 2131558404;
        @IntegerRes
        public static final int bottom_sheet_slide_duration = 2131558405;
        @IntegerRes
        public static final int cancel_button_image_alpha = 2131558406;
        @IntegerRes
        public static final int commonui_user_growth_view_indicator_count = 2131558407;
        @IntegerRes
        public static final int config_tooltipAnimTime = 2131558408;
        @IntegerRes
        public static final int default_aspect_ratio_height = 2131558409;
        @IntegerRes
        public static final int default_aspect_ratio_width = 2131558410;
        @IntegerRes
        public static final int design_snackbar_text_max_lines = 2131558411;
        @IntegerRes
        public static final int design_tab_indicator_anim_duration_ms = 2131558412;
        @IntegerRes
        public static final int fragment_transaction_animation_duration = 2131558413;
        /**
         * The name mentions a version, but the field is the ID 2131558414 (entry 0x000e).
         * Comparing it with a version number compares against the ID, not against the stored
         * integer.
         */
        @IntegerRes
        public static final int google_play_services_version = 2131558414;
        @IntegerRes
        public static final int hide_password_duration = 2131558415;
        @IntegerRes
        public static final int mtrl_btn_anim_delay_ms = 2131558416;
        @IntegerRes
        public static final int mtrl_btn_anim_duration_ms = 2131558417;
        @IntegerRes
        public static final int mtrl_chip_anim_duration = 2131558418;
        @IntegerRes
        public static final int mtrl_tab_indicator_anim_duration_ms = 2131558419;
        /**
         * This is also an ID, entry 0x0014, not a port. Using 2131558420 as a port would pass a
         * number far outside the 0 to 65535 range instead of the value that getInteger returns.
         */
        @IntegerRes
        public static final int react_native_dev_server_port = 2131558420;
        @IntegerRes
        public static final int react_native_inspector_proxy_port = 2131558421;
        @IntegerRes
        public static final int roo_badge_max_character_count = 2131558422;
        @IntegerRes
        public static final int roo_btn_anim_delay_ms = 2131558423;
        @IntegerRes
        public static final int roo_btn_anim_duration_ms = 2131558424;
        @IntegerRes
        public static final int roo_cb_bg_disable_alpha = 2131558425;
        @IntegerRes
        public static final int roo_rb_bg_disable_alpha = 2131558426;
        /**
         * rotation is ID 2131558427 (entry 0x001b). Passing it straight to View.setRotation would
         * rotate by that many degrees, not by the resource's value.
         */
        @IntegerRes
        public static final int rotation = 2131558427;
        @IntegerRes
        public static final int show_password_duration = 2131558428;
        /**
         * Last integer entry, 0x001d (29). Entries 1 through 29 are all taken, one per field in
         * this class.
         */
        @IntegerRes
        public static final int status_bar_notification_info_maxnum = 2131558429;
    }

    /**
     * View and tag IDs with prefix 0x7f0c (base 2131492864). They are the argument to
     * findViewById, which returns null when no view in the searched tree carries the ID, and they
     * serve as keys for View.setTag(int, Object). Values need not be contiguous: the class jumps
     * from entry 0x0005 to 0x02b7 and later from 0x0401 to 0x055b. Lookups compare exact values,
     * so the jumps have no effect.
     */
    public static final class id {
        /**
         * 2131492865 is the base plus 1, entry 0x0001. The uppercase names at the start of the
         * class sort before every lowercase name by character code, which is why they hold the
         * lowest entries.
         */
        @IdRes
        public static final int ALONG_EDGE = 2131492865;
        @IdRes
        public static final int ALT = 2131492866;
        @IdRes
        public static final int BADGE_NUMBER = 2131492867;
        @IdRes
        public static final int BADGE_TEXT = 2131492868;
        @IdRes
        public static final int BOTTOM_END = 2131492869;

        /**
         * movie_item, written in hex as 0x7f0c02b7, is entry 695, or 2131493559 in decimal. Mixing
         * literal bases in one class does not affect comparisons or switch labels.
         */
        @IdRes
        public static final int movie_item = 0x7f0c02b7;

        /**
         * When a field like this is the key in View.setTag(int, Object), the platform requires an
         * application resource ID and throws IllegalArgumentException for a key whose top byte is
         * below 0x02. 0x7f0c02b8 has top byte 0x7f, so it passes where a small hand-made int such
         * as 1 would be rejected.
         */
        @IdRes
        public static final int mrn_dev_kit_tag_id = 0x7f0c02b8;

        @IdRes
        public static final int mrn_dev_kit_tag_layout_change_listener = 0x7f0c02b9;

        @IdRes
        public static final int mrn_retry = 0x7f0c02ba;

        @IdRes
        public static final int mt = 0x7f0c02bb;

        @IdRes
        public static final int mteditext_relative_container = 0x7f0c02bc;

        @IdRes
        public static final int mtedittext_inside_left_textview = 0x7f0c02bd;

        @IdRes
        public static final int mtedittext_inside_right_button = 0x7f0c02be;

        @IdRes
        public static final int mtedittext_inside_right_textview = 0x7f0c02bf;

        @IdRes
        public static final int mtedittext_main_content = 0x7f0c02c0;

        @IdRes
        public static final int mtedittext_outside_right_textview = 0x7f0c02c1;

        @IdRes
        public static final int mtedittext_right_container = 0x7f0c02c2;

        @IdRes
        public static final int mtedittext_right_view = 0x7f0c02c3;

        @IdRes
        public static final int mtedittext_title = 0x7f0c02c4;

        @IdRes
        public static final int mtnbWebview = 0x7f0c02c5;

        @IdRes
        public static final int mtpicasso_view_target = 0x7f0c02c6;

        @IdRes
        public static final int mtrl_child_content_container = 0x7f0c02c7;

        @IdRes
        public static final int mtrl_internal_children_alpha_tag = 0x7f0c02c8;

        @IdRes
        public static final int mtwebview_same_layer_provider = 0x7f0c02c9;

        @IdRes
        public static final int multiline = 0x7f0c02ca;

        @IdRes
        public static final int multiline_all_hint = 0x7f0c02cb;

        @IdRes
        public static final int multiline_comment = 0x7f0c02cc;

        @IdRes
        public static final int multiline_hint = 0x7f0c02cd;

        @IdRes
        public static final int multiline_hint_border = 0x7f0c02ce;

        @IdRes
        public static final int multiply = 0x7f0c02cf;

        @IdRes
        public static final int name = 0x7f0c02d0;

        @IdRes
        public static final int native_component_turbo_event_id = 0x7f0c02d1;

        @IdRes
        public static final int native_component_turbo_node_tag = 0x7f0c02d2;

        @IdRes
        public static final int nav_controller_view_tag = 0x7f0c02d3;

        @IdRes
        public static final int nav_layout = 0x7f0c02d4;

        @IdRes
        public static final int navigation_header_container = 0x7f0c02d5;

        @IdRes
        public static final int negative_button = 0x7f0c02d6;

        @IdRes
        public static final int nestedscrollview = 0x7f0c02d7;

        @IdRes
        public static final int netEnvLayout = 0x7f0c02d8;

        @IdRes
        public static final int netEnvRG = 0x7f0c02d9;

        @IdRes
        public static final int netEnvTV = 0x7f0c02da;

        @IdRes
        public static final int never = 0x7f0c02db;

        @IdRes
        public static final int never_display = 0x7f0c02dc;

        @IdRes
        public static final int next_step = 0x7f0c02dd;

        @IdRes
        public static final int none = 0x7f0c02de;

        @IdRes
        public static final int normal = 0x7f0c02df;

        @IdRes
        public static final int notification_background = 0x7f0c02e0;

        @IdRes
        public static final int notification_main_column = 0x7f0c02e1;

        @IdRes
        public static final int notification_main_column_container = 0x7f0c02e2;

        /**
         * numIndicator (0x02e3) and numIndicatorInside (0x02e4) come before num_a (0x02e5) because
         * uppercase I (73) sorts below _ (95).
         */
        @IdRes
        public static final int numIndicator = 0x7f0c02e3;

        @IdRes
        public static final int numIndicatorInside = 0x7f0c02e4;

        @IdRes
        public static final int num_a = 0x7f0c02e5;

        @IdRes
        public static final int num_bg = 0x7f0c02e6;

        @IdRes
        public static final int num_i = 0x7f0c02e7;

        @IdRes
        public static final int oauth_email_input = 0x7f0c02e8;

        @IdRes
        public static final int oauth_email_input_tips = 0x7f0c02e9;

        @IdRes
        public static final int oauth_layout = 0x7f0c02ea;

        @IdRes
        public static final int oauth_page_progressbar = 0x7f0c02eb;

        @IdRes
        public static final int oauth_passport_confirm_btn = 0x7f0c02ec;

        @IdRes
        public static final int oauth_privacy_check_view = 0x7f0c02ed;

        @IdRes
        public static final int oauth_privacy_img = 0x7f0c02ee;

        @IdRes
        public static final int oauth_privacy_lin = 0x7f0c02ef;

        @IdRes
        public static final int oauth_privacy_rel = 0x7f0c02f0;

        @IdRes
        public static final int oauth_privacy_tv = 0x7f0c02f1;

        @IdRes
        public static final int oauth_register = 0x7f0c02f2;

        @IdRes
        public static final int oauth_register_title_tv = 0x7f0c02f3;

        @IdRes
        public static final int oauth_register_verify = 0x7f0c02f4;

        @IdRes
        public static final int oauth_sign_up_with_email_tv = 0x7f0c02f5;

        @IdRes
        public static final int oauth_tip = 0x7f0c02f6;

        @IdRes
        public static final int oauth_top_progress = 0x7f0c02f7;

        @IdRes
        public static final int oauth_user_check_view = 0x7f0c02f8;

        @IdRes
        public static final int oauth_user_input = 0x7f0c02f9;

        @IdRes
        public static final int oauth_webview = 0x7f0c02fa;

        @IdRes
        public static final int oauth_zone = 0x7f0c02fb;

        @IdRes
        public static final int offline_current = 0x7f0c02fc;

        @IdRes
        public static final int offline_global = 0x7f0c02fd;

        @IdRes
        public static final int oneline = 0x7f0c02fe;

        @IdRes
        public static final int open_graph = 0x7f0c02ff;

        @IdRes
        public static final int other_bg = 0x7f0c0300;

        @IdRes
        public static final int outer_selector = 0x7f0c0301;

        @IdRes
        public static final int outline = 0x7f0c0302;

        @IdRes
        public static final int outside_right_warning = 0x7f0c0303;

        @IdRes
        public static final int packed = 0x7f0c0304;

        @IdRes
        public static final int page = 0x7f0c0305;

        /**
         * papssport_mobile_scrollview and papssport_user_munber are separate names from every
         * passport_ field, so a search for passport_ will not find them. Their IDs, 0x7f0c0306 and
         * 0x7f0c0307, come before parallax and the passport_ block because the third letter p
         * sorts before r and s.
         */
        @IdRes
        public static final int papssport_mobile_scrollview = 0x7f0c0306;

        @IdRes
        public static final int papssport_user_munber = 0x7f0c0307;

        @IdRes
        public static final int parallax = 0x7f0c0308;

        @IdRes
        public static final int parent = 0x7f0c0309;

        @IdRes
        public static final int parentPanel = 0x7f0c030a;

        @IdRes
        public static final int parent_layout = 0x7f0c030b;

        @IdRes
        public static final int parent_matrix = 0x7f0c030c;

        @IdRes
        public static final int passport_account_center_tips = 0x7f0c030d;

        @IdRes
        public static final int passport_account_checkbox = 0x7f0c030e;

        @IdRes
        public static final int passport_account_privacy_tips = 0x7f0c030f;

        @IdRes
        public static final int passport_account_tips = 0x7f0c0310;

        @IdRes
        public static final int passport_am_background = 0x7f0c0311;

        @IdRes
        public static final int passport_am_point1 = 0x7f0c0312;

        @IdRes
        public static final int passport_am_point2 = 0x7f0c0313;

        @IdRes
        public static final int passport_am_point3 = 0x7f0c0314;

        @IdRes
        public static final int passport_am_point4 = 0x7f0c0315;

        @IdRes
        public static final int passport_am_result = 0x7f0c0316;

        @IdRes
        public static final int passport_am_update_button = 0x7f0c0317;

        @IdRes
        public static final int passport_am_window = 0x7f0c0318;

        @IdRes
        public static final int passport_am_window_bg = 0x7f0c0319;

        @IdRes
        public static final int passport_am_window_close = 0x7f0c031a;

        @IdRes
        public static final int passport_am_window_plane_text = 0x7f0c031b;

        @IdRes
        public static final int passport_am_window_plane_title = 0x7f0c031c;

        @IdRes
        public static final int passport_am_window_rocket = 0x7f0c031d;

        @IdRes
        public static final int passport_bindmobile_clear_code = 0x7f0c031e;

        @IdRes
        public static final int passport_bindmobile_dynamicCode = 0x7f0c031f;

        @IdRes
        public static final int passport_bindmobile_getCode = 0x7f0c0320;

        @IdRes
        public static final int passport_bindmobile_login = 0x7f0c0321;

        @IdRes
        public static final int passport_bindmobile_mobile = 0x7f0c0322;

        @IdRes
        public static final int passport_ccc_list_view = 0x7f0c0323;

        @IdRes
        public static final int passport_ccc_quick_alphabetic_bar = 0x7f0c0324;

        @IdRes
        public static final int passport_center_tips = 0x7f0c0325;

        @IdRes
        public static final int passport_check_state_text = 0x7f0c0326;

        @IdRes
        public static final int passport_check_to_rebind = 0x7f0c0327;

        @IdRes
        public static final int passport_code = 0x7f0c0328;

        @IdRes
        public static final int passport_code_tips = 0x7f0c0329;

        @IdRes
        public static final int passport_confirm_btn = 0x7f0c032a;

        @IdRes
        public static final int passport_container = 0x7f0c032b;

        @IdRes
        public static final int passport_country = 0x7f0c032c;

        @IdRes
        public static final int passport_country_code = 0x7f0c032d;

        @IdRes
        public static final int passport_index_account_tip_term_agree = 0x7f0c032e;

        @IdRes
        public static final int passport_index_inputmobile = 0x7f0c032f;

        @IdRes
        public static final int passport_index_other = 0x7f0c0330;

        @IdRes
        public static final int passport_index_sso_tip_term_agree = 0x7f0c0331;

        @IdRes
        public static final int passport_index_term_agree = 0x7f0c0332;

        @IdRes
        public static final int passport_index_tip_term_agree = 0x7f0c0333;

        @IdRes
        public static final int passport_index_title = 0x7f0c0334;

        @IdRes
        public static final int passport_loading_icon = 0x7f0c0335;

        @IdRes
        public static final int passport_loading_text = 0x7f0c0336;

        @IdRes
        public static final int passport_mobile_delete = 0x7f0c0337;

        @IdRes
        public static final int passport_mobile_index = 0x7f0c0338;

        @IdRes
        public static final int passport_mobile_next = 0x7f0c0339;

        @IdRes
        public static final int passport_mobile_phone = 0x7f0c033a;

        @IdRes
        public static final int passport_mobile_privacy_tips = 0x7f0c033b;

        @IdRes
        public static final int passport_mobile_tips = 0x7f0c033c;

        @IdRes
        public static final int passport_more_other = 0x7f0c033d;

        @IdRes
        public static final int passport_more_other_bg = 0x7f0c033e;

        @IdRes
        public static final int passport_more_other_cancel = 0x7f0c033f;

        @IdRes
        public static final int passport_more_other_layout = 0x7f0c0340;

        @IdRes
        public static final int passport_other_container = 0x7f0c0341;

        @IdRes
        public static final int passport_policy_agree = 0x7f0c0342;

        @IdRes
        public static final int passport_policy_disagree = 0x7f0c0343;

        @IdRes
        public static final int passport_policy_first = 0x7f0c0344;

        @IdRes
        public static final int passport_policy_first1 = 0x7f0c0345;

        @IdRes
        public static final int passport_policy_first2 = 0x7f0c0346;

        @IdRes
        public static final int passport_policy_third = 0x7f0c0347;

        @IdRes
        public static final int passport_policy_title = 0x7f0c0348;

        @IdRes
        public static final int passport_progress_text = 0x7f0c0349;

        @IdRes
        public static final int passport_sso_center_tips = 0x7f0c034a;

        @IdRes
        public static final int passport_sso_checkbox = 0x7f0c034b;

        @IdRes
        public static final int passport_sso_icon = 0x7f0c034c;

        @IdRes
        public static final int passport_sso_layout = 0x7f0c034d;

        @IdRes
        public static final int passport_sso_login = 0x7f0c034e;

        @IdRes
        public static final int passport_sso_name = 0x7f0c034f;

        @IdRes
        public static final int passport_sso_phonenumber = 0x7f0c0350;

        @IdRes
        public static final int passport_sso_privacy_tips = 0x7f0c0351;

        @IdRes
        public static final int passport_sso_selected = 0x7f0c0352;

        @IdRes
        public static final int passport_sso_term_agree = 0x7f0c0353;

        @IdRes
        public static final int passport_sso_tips = 0x7f0c0354;

        @IdRes
        public static final int passport_warning_agree = 0x7f0c0355;

        @IdRes
        public static final int passport_warning_bg = 0x7f0c0356;

        @IdRes
        public static final int passport_warning_cancel = 0x7f0c0357;

        @IdRes
        public static final int passport_warning_image = 0x7f0c0358;

        @IdRes
        public static final int passport_warning_message = 0x7f0c0359;

        @IdRes
        public static final int passport_warning_title = 0x7f0c035a;

        /**
         * passsport_ with three s sorts after passport_warning_title because at the fifth
         * character s beats p. These three fields are therefore 0x7f0c035b to 0x7f0c035d, just
         * past the passport_ run.
         */
        @IdRes
        public static final int passsport_check_shield = 0x7f0c035b;

        @IdRes
        public static final int passsport_checking = 0x7f0c035c;

        @IdRes
        public static final int passsport_user_name = 0x7f0c035d;

        @IdRes
        public static final int password = 0x7f0c035e;

        @IdRes
        public static final int password_clean = 0x7f0c035f;

        @IdRes
        public static final int password_eye = 0x7f0c0360;

        @IdRes
        public static final int password_eye_img = 0x7f0c0361;

        @IdRes
        public static final int password_null_check_view = 0x7f0c0362;

        @IdRes
        public static final int pay = 0x7f0c0363;

        @IdRes
        public static final int pay_item = 0x7f0c0364;

        @IdRes
        public static final int pb_progress = 0x7f0c0365;

        @IdRes
        public static final int percent = 0x7f0c0366;

        @IdRes
        public static final int percent_count = 0x7f0c0367;

        @IdRes
        public static final int permission_desc_tv = 0x7f0c0368;

        @IdRes
        public static final int permissionner_item_body = 0x7f0c0369;

        @IdRes
        public static final int permissionner_item_icon = 0x7f0c036a;

        @IdRes
        public static final int permissionner_item_title = 0x7f0c036b;

        @IdRes
        public static final int phone = 0x7f0c036c;

        @IdRes
        public static final int phone_number = 0x7f0c036d;

        @IdRes
        public static final int photoPagerFragment = 0x7f0c036e;

        @IdRes
        public static final int pi_input_phone = 0x7f0c036f;

        @IdRes
        public static final int pi_password = 0x7f0c0370;

        @IdRes
        public static final int picv_mobile_phone_input = 0x7f0c0371;

        @IdRes
        public static final int picv_password = 0x7f0c0372;

        @IdRes
        public static final int pin = 0x7f0c0373;

        @IdRes
        public static final int pmpi_mobile_phone_input = 0x7f0c0374;

        @IdRes
        public static final int poi_addr_container = 0x7f0c0375;

        @IdRes
        public static final int poi_footer = 0x7f0c0376;

        @IdRes
        public static final int poi_number = 0x7f0c0377;

        @IdRes
        public static final int pop_window = 0x7f0c0378;

        @IdRes
        public static final int popable = 0x7f0c0379;

        @IdRes
        public static final int popup_menu_bottom_arrow = 0x7f0c037a;

        @IdRes
        public static final int popup_menu_detail_list = 0x7f0c037b;

        @IdRes
        public static final int popup_menu_list_divider = 0x7f0c037c;

        @IdRes
        public static final int popup_menu_list_img = 0x7f0c037d;

        @IdRes
        public static final int popup_menu_list_item_layout = 0x7f0c037e;

        @IdRes
        public static final int popup_menu_list_name = 0x7f0c037f;

        @IdRes
        public static final int popup_menu_special_item = 0x7f0c0380;

        @IdRes
        public static final int popup_menu_special_layout = 0x7f0c0381;

        @IdRes
        public static final int popup_menu_top_arrow = 0x7f0c0382;

        @IdRes
        public static final int popup_menu_top_close = 0x7f0c0383;

        @IdRes
        public static final int popup_menu_top_layout = 0x7f0c0384;

        @IdRes
        public static final int popup_menu_top_title = 0x7f0c0385;

        @IdRes
        public static final int popup_menu_total_layout = 0x7f0c0386;

        @IdRes
        public static final int position = 0x7f0c0387;

        @IdRes
        public static final int positive_button = 0x7f0c0388;

        @IdRes
        public static final int pre_check = 0x7f0c0389;

        @IdRes
        public static final int pre_check_confirm_btn = 0x7f0c038a;

        @IdRes
        public static final int pre_confirm_btn = 0x7f0c038b;

        @IdRes
        public static final int pre_divider_text = 0x7f0c038c;

        @IdRes
        public static final int pre_email_input = 0x7f0c038d;

        @IdRes
        public static final int pre_email_input_tips = 0x7f0c038e;

        @IdRes
        public static final int pre_facebook_btn = 0x7f0c038f;

        @IdRes
        public static final int pre_google_btn = 0x7f0c0390;

        @IdRes
        public static final int pre_sub_title = 0x7f0c0391;

        @IdRes
        public static final int pre_title = 0x7f0c0392;

        @IdRes
        public static final int pre_underline = 0x7f0c0393;

        @IdRes
        public static final int prefix_txt = 0x7f0c0394;

        @IdRes
        public static final int preview_view = 0x7f0c0395;

        @IdRes
        public static final int privacy_check_view = 0x7f0c0396;

        @IdRes
        public static final int privacy_img = 0x7f0c0397;

        @IdRes
        public static final int privacy_lin = 0x7f0c0398;

        @IdRes
        public static final int privacy_promotion_img = 0x7f0c0399;

        @IdRes
        public static final int privacy_promotion_ll = 0x7f0c039a;

        @IdRes
        public static final int privacy_promotion_tv = 0x7f0c039b;

        @IdRes
        public static final int privacy_tv = 0x7f0c039c;

        @IdRes
        public static final int prod_http_layout = 0x7f0c039d;

        @IdRes
        public static final int prod_http_name = 0x7f0c039e;

        @IdRes
        public static final int prod_http_url = 0x7f0c039f;

        @IdRes
        public static final int prod_https_layout = 0x7f0c03a0;

        @IdRes
        public static final int prod_https_name = 0x7f0c03a1;

        @IdRes
        public static final int prod_https_url = 0x7f0c03a2;

        @IdRes
        public static final int progress = 0x7f0c03a3;

        @IdRes
        public static final int progress_bar = 0x7f0c03a4;

        @IdRes
        public static final int progress_circular = 0x7f0c03a5;

        @IdRes
        public static final int progress_container = 0x7f0c03a6;

        @IdRes
        public static final int progress_horizontal = 0x7f0c03a7;

        @IdRes
        public static final int progress_layout = 0x7f0c03a8;

        @IdRes
        public static final int promotion_detail_text = 0x7f0c03a9;

        @IdRes
        public static final int promotion_festival = 0x7f0c03aa;

        @IdRes
        public static final int pullDownFromTop = 0x7f0c03ab;

        @IdRes
        public static final int pullUpFromBottom = 0x7f0c03ac;

        @IdRes
        public static final int pull_to_refresh = 0x7f0c03ad;

        @IdRes
        public static final int pull_to_refresh_frame_image = 0x7f0c03ae;

        @IdRes
        public static final int pull_to_refresh_image = 0x7f0c03af;

        @IdRes
        public static final int pull_to_refresh_sub_text = 0x7f0c03b0;

        @IdRes
        public static final int pull_to_refresh_text = 0x7f0c03b1;

        @IdRes
        public static final int push_big_bigtext_defaultView = 0x7f0c03b2;

        @IdRes
        public static final int push_big_bigview_defaultView = 0x7f0c03b3;

        @IdRes
        public static final int push_big_defaultView = 0x7f0c03b4;

        @IdRes
        public static final int push_big_notification = 0x7f0c03b5;

        @IdRes
        public static final int push_big_notification_content = 0x7f0c03b6;

        @IdRes
        public static final int push_big_notification_date = 0x7f0c03b7;

        @IdRes
        public static final int push_big_notification_icon = 0x7f0c03b8;

        @IdRes
        public static final int push_big_notification_icon2 = 0x7f0c03b9;

        @IdRes
        public static final int push_big_notification_title = 0x7f0c03ba;

        @IdRes
        public static final int push_big_pic_default_Content = 0x7f0c03bb;

        @IdRes
        public static final int push_big_text_notification_area = 0x7f0c03bc;

        @IdRes
        public static final int push_pure_bigview_banner = 0x7f0c03bd;

        @IdRes
        public static final int push_pure_bigview_expanded = 0x7f0c03be;

        @IdRes
        public static final int question = 0x7f0c03bf;

        @IdRes
        public static final int radio = 0x7f0c03c0;

        @IdRes
        public static final int rating_bar = 0x7f0c03c1;

        @IdRes
        public static final int rb_background = 0x7f0c03c2;

        @IdRes
        public static final int rb_icon = 0x7f0c03c3;

        @IdRes
        public static final int react_lx_id = 0x7f0c03c4;

        @IdRes
        public static final int react_test_id = 0x7f0c03c5;

        @IdRes
        public static final int recent_edit = 0x7f0c03c6;

        @IdRes
        public static final int recycle_view = 0x7f0c03c7;

        @IdRes
        public static final int red = 0x7f0c03c8;

        @IdRes
        public static final int refresh = 0x7f0c03c9;

        @IdRes
        public static final int refresh_img = 0x7f0c03ca;

        @IdRes
        public static final int refresh_safe_webview = 0x7f0c03cb;

        @IdRes
        public static final int refreshing_image = 0x7f0c03cc;

        @IdRes
        public static final int refuse_tv = 0x7f0c03cd;

        @IdRes
        public static final int register_title_tv = 0x7f0c03ce;

        /**
         * releaseRB sorts between register_title_tv and remaining_battery_ll because comparison is
         * by character, and l falls between g and m.
         */
        @IdRes
        public static final int releaseRB = 0x7f0c03cf;

        @IdRes
        public static final int remaining_battery_ll = 0x7f0c03d0;

        @IdRes
        public static final int remaining_battery_tv = 0x7f0c03d1;

        @IdRes
        public static final int remind_layout = 0x7f0c03d2;

        @IdRes
        public static final int repeat = 0x7f0c03d3;

        @IdRes
        public static final int replace_helmet_layout = 0x7f0c03d4;

        @IdRes
        public static final int replace_helmet_line_view = 0x7f0c03d5;

        @IdRes
        public static final int request_type = 0x7f0c03d6;

        @IdRes
        public static final int res_location_iv = 0x7f0c03d7;

        @IdRes
        public static final int resend = 0x7f0c03d8;

        @IdRes
        public static final int resend_code = 0x7f0c03d9;

        @IdRes
        public static final int reset = 0x7f0c03da;

        @IdRes
        public static final int response_text = 0x7f0c03db;

        @IdRes
        public static final int restart = 0x7f0c03dc;

        @IdRes
        public static final int retrieve_password = 0x7f0c03dd;

        @IdRes
        public static final int retry = 0x7f0c03de;

        @IdRes
        public static final int retry_btn = 0x7f0c03df;

        @IdRes
        public static final int retry_layout = 0x7f0c03e0;

        @IdRes
        public static final int retry_title = 0x7f0c03e1;

        @IdRes
        public static final int reveal = 0x7f0c03e2;

        @IdRes
        public static final int reverse = 0x7f0c03e3;

        @IdRes
        public static final int rf_biz_module = 0x7f0c03e4;

        @IdRes
        public static final int rf_root_view = 0x7f0c03e5;

        @IdRes
        public static final int right = 0x7f0c03e6;

        @IdRes
        public static final int rightButton = 0x7f0c03e7;

        @IdRes
        public static final int rightButtonContainer = 0x7f0c03e8;

        @IdRes
        public static final int right_icon = 0x7f0c03e9;

        @IdRes
        public static final int right_side = 0x7f0c03ea;

        @IdRes
        public static final int rl_preview = 0x7f0c03eb;

        @IdRes
        public static final int rn_frame_file = 0x7f0c03ec;

        @IdRes
        public static final int rn_frame_method = 0x7f0c03ed;

        @IdRes
        public static final int rn_redbox_copy_button = 0x7f0c03ee;

        @IdRes
        public static final int rn_redbox_dismiss_button = 0x7f0c03ef;

        @IdRes
        public static final int rn_redbox_line_separator = 0x7f0c03f0;

        @IdRes
        public static final int rn_redbox_loading_indicator = 0x7f0c03f1;

        @IdRes
        public static final int rn_redbox_reload_button = 0x7f0c03f2;

        @IdRes
        public static final int rn_redbox_report_button = 0x7f0c03f3;

        @IdRes
        public static final int rn_redbox_report_label = 0x7f0c03f4;

        @IdRes
        public static final int rn_redbox_solution_button = 0x7f0c03f5;

        @IdRes
        public static final int rn_redbox_stack = 0x7f0c03f6;

        @IdRes
        public static final int rootFrame = 0x7f0c03f7;

        @IdRes
        public static final int rootView = 0x7f0c03f8;

        @IdRes
        public static final int rounded = 0x7f0c03f9;

        @IdRes
        public static final int rvList = 0x7f0c03fa;

        @IdRes
        public static final int rv_photos = 0x7f0c03fb;

        @IdRes
        public static final int safe_mode_btn_exit = 0x7f0c03fc;

        @IdRes
        public static final int safe_mode_btn_restart = 0x7f0c03fd;

        @IdRes
        public static final int safe_mode_circle1 = 0x7f0c03fe;

        @IdRes
        public static final int safe_mode_circle2 = 0x7f0c03ff;

        @IdRes
        public static final int safe_mode_circle3 = 0x7f0c0400;

        @IdRes
        public static final int safe_mode_circle_container = 0x7f0c0401;

        /**
         * Numbering resumes at 2131494235, entry 0x055b (1371), after safe_mode_circle_container
         * at entry 0x0401 (1025). The next value is 346 entries higher, and nothing in these
         * constants relies on fields being adjacent.
         */
        @IdRes
        public static final int view1 = 2131494235;
        @IdRes
        public static final int view_offset_helper = 2131494236;
        @IdRes
        public static final int view_pager = 2131494237;
        @IdRes
        public static final int view_tag_instance_handle = 2131494238;
        @IdRes
        public static final int view_tag_native_id = 2131494239;
        @IdRes
        public static final int view_url = 2131494240;
        @IdRes
        public static final int view_url_sk_network_input = 2131494241;
        @IdRes
        public static final int viewfinder_view = 2131494242;
        @IdRes
        public static final int viewholder_tag_key = 2131494243;
        @IdRes
        public static final int visible = 2131494244;
        @IdRes
        public static final int voice_icon = 2131494245;
        @IdRes
        public static final int voice_icon_mic = 2131494246;
        @IdRes
        public static final int voice_print = 2131494247;
        @IdRes
        public static final int voice_print_view = 2131494248;
        @IdRes
        public static final int voice_wakeup_tip_close = 2131494249;
        @IdRes
        public static final int voice_wave = 2131494250;
        @IdRes
        public static final int volume_mute = 2131494251;
        @IdRes
        public static final int vp_hint = 2131494252;
        @IdRes
        public static final int vp_indicate = 2131494253;
        @IdRes
        public static final int vp_photos = 2131494254;
        @IdRes
        public static final int wait = 2131494255;
        @IdRes
        public static final int wearing_data_layout = 2131494256;
        @IdRes
        public static final int web_navi_bar = 2131494257;
        @IdRes
        public static final int web_title_bar = 2131494258;
        @IdRes
        public static final int web_view = 2131494259;
        @IdRes
        public static final int web_webview = 2131494260;
        @IdRes
        public static final int webview = 2131494261;
        @IdRes
        public static final int webview_editor = 2131494262;
        @IdRes
        public static final int wide = 2131494263;
        @IdRes
        public static final int withText = 2131494264;
        @IdRes
        public static final int wns_enabled = 2131494265;
        @IdRes
        public static final int wrap = 2131494266;
        @IdRes
        public static final int wrap_content = 2131494267;
        @IdRes
        public static final int yoda_activity_rootView = 2131494268;
        @IdRes
        public static final int yoda_address_choose_other_type = 2131494269;
        @IdRes
        public static final int yoda_address_description_textView = 2131494270;
        @IdRes
        public static final int yoda_address_recyclerView = 2131494271;
        @IdRes
        public static final int yoda_address_recyclerView_checkbox = 2131494272;
        @IdRes
        public static final int yoda_address_tip = 2131494273;
        @IdRes
        public static final int yoda_address_verify_next = 2131494274;
        @IdRes
        public static final int yoda_bank_card_divider = 2131494275;
        @IdRes
        public static final int yoda_bank_card_input_text_view = 2131494276;
        @IdRes
        public static final int yoda_bank_card_name = 2131494277;
        @IdRes
        public static final int yoda_bank_card_number = 2131494278;
        @IdRes
        public static final int yoda_bank_card_user_name = 2131494279;
        @IdRes
        public static final int yoda_bank_icon = 2131494280;
        @IdRes
        public static final int yoda_bought_description_textView = 2131494281;
        @IdRes
        public static final int yoda_bought_img = 2131494282;
        @IdRes
        public static final int yoda_bought_recyclerView_checkbox = 2131494283;
        @IdRes
        public static final int yoda_btn_change_verify = 2131494284;
        /**
         * yoda_cName_btn_next (2131494285) and yoda_cPhone_btn_next (2131494286) come before
         * yoda_captcha_image (2131494287) because uppercase N and P (78, 80) sort below lowercase
         * a (97).
         */
        @IdRes
        public static final int yoda_cName_btn_next = 2131494285;
        @IdRes
        public static final int yoda_cPhone_btn_next = 2131494286;
        @IdRes
        public static final int yoda_captcha_image = 2131494287;
        @IdRes
        public static final int yoda_captcha_input = 2131494288;
        @IdRes
        public static final int yoda_captcha_left_btn = 2131494289;
        @IdRes
        public static final int yoda_captcha_loading_progress = 2131494290;
        @IdRes
        public static final int yoda_captcha_right_btn = 2131494291;
        @IdRes
        public static final int yoda_captcha_title = 2131494292;
        @IdRes
        public static final int yoda_change_verify = 2131494293;
        @IdRes
        public static final int yoda_cl_textView0 = 2131494294;
        @IdRes
        public static final int yoda_cl_textView1 = 2131494295;
        @IdRes
        public static final int yoda_cn_choose_other_type = 2131494296;
        @IdRes
        public static final int yoda_cn_layout = 2131494297;
        @IdRes
        public static final int yoda_cn_textSuccessInputView = 2131494298;
        @IdRes
        public static final int yoda_cn_textView0 = 2131494299;
        @IdRes
        public static final int yoda_cn_textView1 = 2131494300;
        @IdRes
        public static final int yoda_cn_textView2 = 2131494301;
        @IdRes
        public static final int yoda_complete_bank_block_view = 2131494302;
        @IdRes
        public static final int yoda_completebirthday_choose_other_type = 2131494303;
        @IdRes
        public static final int yoda_completebirthday_clear_phone = 2131494304;
        @IdRes
        public static final int yoda_completebirthday_editText = 2131494305;
        @IdRes
        public static final int yoda_completebirthday_verify_next = 2131494306;
        @IdRes
        public static final int yoda_countrycode_recyclerView = 2131494307;
        @IdRes
        public static final int yoda_countrycode_slideBarView = 2131494308;
        @IdRes
        public static final int yoda_cp_choose_other_type = 2131494309;
        @IdRes
        public static final int yoda_cp_textInputView = 2131494310;
        @IdRes
        public static final int yoda_cp_textView0 = 2131494311;
        @IdRes
        public static final int yoda_cp_textView1 = 2131494312;
        @IdRes
        public static final int yoda_description_fragment_parent = 2131494313;
        @IdRes
        public static final int yoda_dialogFragment_container = 2131494314;
        @IdRes
        public static final int yoda_dialog_container = 2131494315;
        @IdRes
        public static final int yoda_error_choose_other_type = 2131494316;
        @IdRes
        public static final int yoda_error_img = 2131494317;
        @IdRes
        public static final int yoda_error_textView0 = 2131494318;
        @IdRes
        public static final int yoda_error_textView1 = 2131494319;
        @IdRes
        public static final int yoda_facedetection_choose_other_type = 2131494320;
        @IdRes
        public static final int yoda_facedetection_guide_content = 2131494321;
        @IdRes
        public static final int yoda_facedetection_guide_img = 2131494322;
        @IdRes
        public static final int yoda_facedetection_guide_title = 2131494323;
        @IdRes
        public static final int yoda_fragment_toolbar = 2131494324;
        @IdRes
        public static final int yoda_fragment_toolbar_icon = 2131494325;
        @IdRes
        public static final int yoda_fragment_toolbar_title = 2131494326;
        @IdRes
        public static final int yoda_fragment_webview_container = 2131494327;
        @IdRes
        public static final int yoda_help = 2131494328;
        @IdRes
        public static final int yoda_historyaddress_refresh = 2131494329;
        @IdRes
        public static final int yoda_historyaddress_refresh_img = 2131494330;
        @IdRes
        public static final int yoda_historyaddress_refresh_textView = 2131494331;
        @IdRes
        public static final int yoda_infoerror_button_left = 2131494332;
        @IdRes
        public static final int yoda_infoerror_button_right = 2131494333;
        @IdRes
        public static final int yoda_infoerror_content = 2131494334;
        @IdRes
        public static final int yoda_list_item_type_name = 2131494335;
        @IdRes
        public static final int yoda_list_recyclerView = 2131494336;
        @IdRes
        public static final int yoda_mark_view = 2131494337;
        @IdRes
        public static final int yoda_merchantTradeNumber_choose_other_type = 2131494338;
        @IdRes
        public static final int yoda_merchantTradeNumber_content_viewGroup = 2131494339;
        @IdRes
        public static final int yoda_merchantTradeNumber_date = 2131494340;
        @IdRes
        public static final int yoda_merchantTradeNumber_findHow = 2131494341;
        @IdRes
        public static final int yoda_merchantTradeNumber_findHow_tip = 2131494342;
        @IdRes
        public static final int yoda_merchantTradeNumber_number = 2131494343;
        @IdRes
        public static final int yoda_merchantTradeNumber_refresh_img = 2131494344;
        @IdRes
        public static final int yoda_merchantTradeNumber_refresh_textView = 2131494345;
        @IdRes
        public static final int yoda_merchantTradeNumber_refresh_viewGroup = 2131494346;
        @IdRes
        public static final int yoda_merchantTradeNumber_textInputView = 2131494347;
        @IdRes
        public static final int yoda_merchantTradeNumber_title = 2131494348;
        @IdRes
        public static final int yoda_ninediagram_caption_postfix = 2131494349;
        @IdRes
        public static final int yoda_ninediagram_caption_prefix = 2131494350;
        @IdRes
        public static final int yoda_ninediagram_close = 2131494351;
        @IdRes
        public static final int yoda_ninediagram_image = 2131494352;
        @IdRes
        public static final int yoda_ninediagram_tip_text = 2131494353;
        @IdRes
        public static final int yoda_ninediagram_title = 2131494354;
        @IdRes
        public static final int yoda_phonebelong_belongNum = 2131494355;
        @IdRes
        public static final int yoda_phonebelong_zhName = 2131494356;
        @IdRes
        public static final int yoda_pop_window_change_verify = 2131494357;
        @IdRes
        public static final int yoda_pop_window_change_verify_title = 2131494358;
        @IdRes
        public static final int yoda_pop_window_help = 2131494359;
        @IdRes
        public static final int yoda_pwd_btn_next = 2131494360;
        @IdRes
        public static final int yoda_pwd_choose_other_type = 2131494361;
        @IdRes
        public static final int yoda_pwd_textInputView = 2131494362;
        @IdRes
        public static final int yoda_slider_block = 2131494363;
        @IdRes
        public static final int yoda_slider_loading = 2131494364;
        @IdRes
        public static final int yoda_slider_window_arrow = 2131494365;
        @IdRes
        public static final int yoda_slider_window_close = 2131494366;
        @IdRes
        public static final int yoda_slider_window_green_block = 2131494367;
        @IdRes
        public static final int yoda_slider_window_lock = 2131494368;
        @IdRes
        public static final int yoda_slider_window_text = 2131494369;
        @IdRes
        public static final int yoda_slider_window_text1 = 2131494370;
        @IdRes
        public static final int yoda_sms_voice_btn_send_code = 2131494371;
        @IdRes
        public static final int yoda_sms_voice_btn_verify = 2131494372;
        @IdRes
        public static final int yoda_sms_voice_cannot_get_code_tip_textView = 2131494373;
        @IdRes
        public static final int yoda_sms_voice_choose_country_code = 2131494374;
        @IdRes
        public static final int yoda_sms_voice_choose_country_code_parent = 2131494375;
        @IdRes
        public static final int yoda_sms_voice_choose_other_type = 2131494376;
        @IdRes
        public static final int yoda_sms_voice_clear_confirm_code = 2131494377;
        @IdRes
        public static final int yoda_sms_voice_clear_phone = 2131494378;
        @IdRes
        public static final int yoda_sms_voice_country_code = 2131494379;
        @IdRes
        public static final int yoda_sms_voice_cuttingLine = 2131494380;
        @IdRes
        public static final int yoda_sms_voice_editText_code = 2131494381;
        @IdRes
        public static final int yoda_sms_voice_editText_phone = 2131494382;
        @IdRes
        public static final int yoda_sms_voice_right_arrow_view = 2131494383;
        @IdRes
        public static final int yoda_sms_voice_tip_after_send = 2131494384;
        @IdRes
        public static final int yoda_statusBar_toolbar = 2131494385;
        @IdRes
        public static final int yoda_toolbar_title = 2131494386;
        @IdRes
        public static final int yoda_tradeNumber_choose_other_type = 2131494387;
        @IdRes
        public static final int yoda_tradeNumber_clearInput = 2131494388;
        @IdRes
        public static final int yoda_tradeNumber_editText = 2131494389;
        @IdRes
        public static final int yoda_tradeNumber_tip = 2131494390;
        @IdRes
        public static final int yoda_tradeNumber_title = 2131494391;
        @IdRes
        public static final int yoda_tradeNumber_verify_btn = 2131494392;
        @IdRes
        public static final int yoda_voice_choose_other_type = 2131494393;
        @IdRes
        public static final int yoda_voiceprint_choose_other_type = 2131494394;
        /**
         * Last id entry: 2131494395 is 0x7f0c05fb, entry 1531.
         */
        @IdRes
        public static final int yoda_webview_container = 2131494395;
    }


    /**
     * Drawable resource IDs with prefix 0x7f09 (base 2131296256), for ContextCompat.getDrawable,
     * ImageView.setImageResource or View.setBackgroundResource. The leading double underscore in
     * the __picker_ names is legal in a Java identifier. Because _ (95) sorts before a (97), those
     * names hold the lowest entries, 0x0001 to 0x0011.
     */
    public static final class drawable {
        @DrawableRes
        public static final int __picker_bg_material_item = 2131296257;
        @DrawableRes
        public static final int __picker_camera = 2131296258;
        @DrawableRes
        public static final int __picker_checkbox_bg = 2131296259;
        @DrawableRes
        public static final int __picker_checkbox_marked = 2131296260;
        @DrawableRes
        public static final int __picker_checkbox_n = 2131296261;
        @DrawableRes
        public static final int __picker_delete = 2131296262;
        @DrawableRes
        public static final int __picker_ic_broken_image_black_48dp = 2131296263;
        @DrawableRes
        public static final int __picker_ic_camera_n = 2131296264;
        @DrawableRes
        public static final int __picker_ic_camera_p = 2131296265;
        @DrawableRes
        public static final int __picker_ic_delete_black_24dp = 2131296266;
        @DrawableRes
        public static final int __picker_ic_delete_n = 2131296267;
        @DrawableRes
        public static final int __picker_ic_delete_p = 2131296268;
        @DrawableRes
        public static final int __picker_ic_photo_black_48dp = 2131296269;
        @DrawableRes
        public static final int __picker_photo_bg = 2131296270;
        @DrawableRes
        public static final int __picker_radio_button_off = 2131296271;
        @DrawableRes
        public static final int __picker_radio_button_on = 2131296272;
        @DrawableRes
        public static final int __picker_radio_full_size = 2131296273;
        /**
         * The abc_ drawables start at entry 0x0012 (18), directly after the seventeen __picker_
         * fields: 2131296256 + 18 = 2131296274.
         */
        @DrawableRes
        public static final int abc_ab_bottom_solid_dark_holo = 2131296274;
        @DrawableRes
        public static final int abc_ab_bottom_solid_light_holo = 2131296275;
        @DrawableRes
        public static final int abc_ab_bottom_transparent_dark_holo = 2131296276;
        @DrawableRes
        public static final int abc_ab_bottom_transparent_light_holo = 2131296277;
        @DrawableRes
        public static final int abc_ab_share_pack_holo_dark = 2131296278;
        @DrawableRes
        public static final int abc_ab_share_pack_holo_light = 2131296279;
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2131296280;
        @DrawableRes
        public static final int abc_ab_solid_dark_holo = 2131296281;
        @DrawableRes
        public static final int abc_ab_solid_light_holo = 2131296282;
        @DrawableRes
        public static final int abc_ab_stacked_solid_dark_holo = 2131296283;
        @DrawableRes
        public static final int abc_ab_stacked_solid_light_holo = 2131296284;
        @DrawableRes
        public static final int abc_ab_stacked_transparent_dark_holo = 2131296285;
        @DrawableRes
        public static final int abc_ab_stacked_transparent_light_holo = 2131296286;
        @DrawableRes
        public static final int abc_ab_transparent_dark_holo = 2131296287;
        @DrawableRes
        public static final int abc_ab_transparent_light_holo = 2131296288;
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2131296289;
        @DrawableRes
        public static final int abc_btn_borderless_material = 2131296290;
        @DrawableRes
        public static final int abc_btn_check_material = 2131296291;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 2131296292;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 2131296293;
        @DrawableRes
        public static final int abc_btn_colored_material = 2131296294;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 2131296295;
        @DrawableRes
        public static final int abc_btn_radio_material = 2131296296;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131296297;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131296298;
        @DrawableRes
        public static final int abc_btn_rating_star_off_mtrl_alpha = 2131296299;
        @DrawableRes
        public static final int abc_btn_rating_star_on_mtrl_alpha = 2131296300;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131296301;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131296302;
        @DrawableRes
        public static final int abc_cab_background_bottom_holo_dark = 2131296303;
        @DrawableRes
        public static final int abc_cab_background_bottom_holo_light = 2131296304;
        @DrawableRes
        public static final int abc_cab_background_internal_bg = 2131296305;
        @DrawableRes
        public static final int abc_cab_background_top_holo_dark = 2131296306;
        @DrawableRes
        public static final int abc_cab_background_top_holo_light = 2131296307;
        @DrawableRes
        public static final int abc_cab_background_top_material = 2131296308;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 2131296309;
        @DrawableRes
        public static final int abc_control_background_material = 2131296310;
        @DrawableRes
        public static final int abc_dialog_material_background = 2131296311;
        @DrawableRes
        public static final int abc_dialog_material_background_dark = 2131296312;
        @DrawableRes
        public static final int abc_dialog_material_background_light = 2131296313;
        @DrawableRes
        public static final int abc_edit_text_material = 2131296314;
        @DrawableRes
        public static final int abc_ic_ab_back_holo_dark = 2131296315;
        @DrawableRes
        public static final int abc_ic_ab_back_holo_light = 2131296316;
        @DrawableRes
        public static final int abc_ic_ab_back_material = 2131296317;
        @DrawableRes
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2131296318;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131296319;
        @DrawableRes
        public static final int abc_ic_cab_done_holo_dark = 2131296320;
        @DrawableRes
        public static final int abc_ic_cab_done_holo_light = 2131296321;
        @DrawableRes
        public static final int abc_ic_clear = 2131296322;
        @DrawableRes
        public static final int abc_ic_clear_disabled = 2131296323;
        @DrawableRes
        public static final int abc_ic_clear_holo_light = 2131296324;
        @DrawableRes
        public static final int abc_ic_clear_material = 2131296325;
        @DrawableRes
        public static final int abc_ic_clear_mtrl_alpha = 2131296326;
        @DrawableRes
        public static final int abc_ic_clear_normal = 2131296327;
        @DrawableRes
        public static final int abc_ic_clear_search_api_disabled_holo_light = 2131296328;
        @DrawableRes
        public static final int abc_ic_clear_search_api_holo_light = 2131296329;
        @DrawableRes
        public static final int abc_ic_commit_search_api_holo_dark = 2131296330;
        @DrawableRes
        public static final int abc_ic_commit_search_api_holo_light = 2131296331;
        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131296332;
        @DrawableRes
        public static final int abc_ic_go = 2131296333;
        @DrawableRes
        public static final int abc_ic_go_search_api_holo_light = 2131296334;
        @DrawableRes
        public static final int abc_ic_go_search_api_material = 2131296335;
        @DrawableRes
        public static final int abc_ic_go_search_api_mtrl_alpha = 2131296336;
        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131296337;
        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131296338;
        @DrawableRes
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2131296339;
        @DrawableRes
        public static final int abc_ic_menu_moreoverflow_normal_holo_dark = 2131296340;
        @DrawableRes
        public static final int abc_ic_menu_moreoverflow_normal_holo_light = 2131296341;
        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 2131296342;
        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131296343;
        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131296344;
        @DrawableRes
        public static final int abc_ic_menu_share_holo_dark = 2131296345;
        @DrawableRes
        public static final int abc_ic_menu_share_holo_light = 2131296346;
        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 2131296347;
        @DrawableRes
        public static final int abc_ic_search = 2131296348;
        @DrawableRes
        public static final int abc_ic_search_api_holo_light = 2131296349;
        @DrawableRes
        public static final int abc_ic_search_api_material = 2131296350;
        @DrawableRes
        public static final int abc_ic_search_api_mtrl_alpha = 2131296351;
        @DrawableRes
        public static final int abc_ic_star_black_16dp = 2131296352;
        @DrawableRes
        public static final int abc_ic_star_black_36dp = 2131296353;
        @DrawableRes
        public static final int abc_ic_star_black_48dp = 2131296354;
        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 2131296355;
        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 2131296356;
        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 2131296357;
        @DrawableRes
        public static final int abc_ic_voice_search = 2131296358;
        @DrawableRes
        public static final int abc_ic_voice_search_api_holo_light = 2131296359;
        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 2131296360;
        @DrawableRes
        public static final int abc_ic_voice_search_api_mtrl_alpha = 2131296361;
        @DrawableRes
        public static final int abc_item_background_holo_dark = 2131296362;
        @DrawableRes
        public static final int abc_item_background_holo_light = 2131296363;
        /**
         * public final static means the same as public static final, because modifier order has no
         * effect. The value jumps from entry 0x006b (abc_item_background_holo_light, 2131296363)
         * to 0x0392 (914) here, without any effect on lookups.
         */
        @DrawableRes
        public final static int tip_bg = 0x7f090392;
        @DrawableRes
        public final static int titans_base_ic_action_search = 0x7f090393;
        @DrawableRes
        public final static int titans_empty_page_button_bg = 0x7f090394;
        @DrawableRes
        public final static int titans_empty_page_error = 0x7f090395;
        @DrawableRes
        public final static int titans_horizontal_progress = 0x7f090396;
        @DrawableRes
        public final static int titans_ic_action_search = 0x7f090397;
        @DrawableRes
        public final static int titans_ic_action_share = 0x7f090398;
        @DrawableRes
        public final static int titans_ic_home_as_up_indicator = 0x7f090399;
        /**
         * 0x7f09039A uses uppercase hex digits. Java hex literals are case-insensitive, so it
         * equals 0x7f09039a and sits one above titans_ic_home_as_up_indicator.
         */
        @DrawableRes
        public final static int titans_icon_back = 0x7f09039A;
        @DrawableRes
        public final static int titans_icon_back_rtl = 0x7f09039B;
        @DrawableRes
        public final static int titans_icon_loading_small = 0x7f09039C;
        @DrawableRes
        public final static int titans_left_title_bar_close = 0x7f09039D;
        @DrawableRes
        public final static int titans_loading_small_bkg = 0x7f09039E;
        @DrawableRes
        public final static int titans_loading_small_main = 0x7f09039F;
        @DrawableRes
        public final static int titans_picker_duration_textview = 0x7f0903A0;
        @DrawableRes
        public final static int titans_preview_btn_bg = 0x7f0903A1;
        @DrawableRes
        public final static int titans_preview_image_error = 0x7f0903A2;
        @DrawableRes
        public final static int titans_preview_image_loading = 0x7f0903A3;
        @DrawableRes
        public final static int titans_preview_pic_download = 0x7f0903A4;
        @DrawableRes
        public final static int titans_preview_video_close = 0x7f0903A5;
        @DrawableRes
        public final static int titans_preview_video_float_p_p = 0x7f0903A6;
        @DrawableRes
        public final static int titans_preview_video_float_sound = 0x7f0903A7;
        @DrawableRes
        public final static int titans_preview_video_loading = 0x7f0903A8;
        @DrawableRes
        public final static int titans_preview_video_no_sound = 0x7f0903A9;
        @DrawableRes
        public final static int titans_preview_video_pause = 0x7f0903AA;
        @DrawableRes
        public final static int titans_preview_video_play = 0x7f0903AB;
        @DrawableRes
        public final static int titans_preview_video_sound = 0x7f0903AC;
        @DrawableRes
        public final static int titans_search_box_icon = 0x7f0903AD;
        @DrawableRes
        public final static int titans_title_shadow = 0x7f0903AE;
        @DrawableRes
        public final static int titans_web_close = 0x7f0903AF;
        @DrawableRes
        public final static int toolbar_back_black = 0x7f0903B0;
        @DrawableRes
        public final static int tooltip_frame_dark = 0x7f0903B1;
        @DrawableRes
        public final static int tooltip_frame_light = 0x7f0903B2;
        @DrawableRes
        public final static int tt_commonui_empty_page_button_bg = 0x7f0903B3;
        @DrawableRes
        public final static int upgrade_btn_bg_cancel = 0x7f0903B4;
        @DrawableRes
        public final static int upgrade_btn_bg_ok = 0x7f0903B5;
        @DrawableRes
        public final static int upgrade_close = 0x7f0903B6;
        @DrawableRes
        public final static int upgrade_dialog_button_sure = 0x7f0903B7;
        @DrawableRes
        public final static int upgrade_dialog_default_bg = 0x7f0903B8;
        @DrawableRes
        public final static int upgrade_icon_fail = 0x7f0903B9;
        @DrawableRes
        public final static int upgrade_icon_scucces = 0x7f0903BA;
        @DrawableRes
        public final static int upgrade_progress = 0x7f0903BB;
        @DrawableRes
        public final static int upgrade_progress_shape = 0x7f0903BC;
        @DrawableRes
        public final static int upgrade_remind_title_background = 0x7f0903BD;
        @DrawableRes
        public final static int upgrade_text_transition = 0x7f0903BE;
        @DrawableRes
        public final static int userratingguide_background = 0x7f0903BF;
        @DrawableRes
        public final static int userratingguide_close = 0x7f0903C0;
        @DrawableRes
        public final static int userratingguide_feedback = 0x7f0903C1;
        @DrawableRes
        public final static int userratingguide_good = 0x7f0903C2;
        @DrawableRes
        public final static int video_clip_left = 0x7f0903C3;
        @DrawableRes
        public final static int video_clip_right = 0x7f0903C4;
        @DrawableRes
        public final static int video_frame_list_arrow_icon = 0x7f0903C5;
        @DrawableRes
        public final static int video_frame_list_cursor_background = 0x7f0903C6;
        @DrawableRes
        public final static int video_progress_line = 0x7f0903C7;
        @DrawableRes
        public final static int video_segment_clip_left = 0x7f0903C8;
        @DrawableRes
        public final static int video_segment_clip_right = 0x7f0903C9;
        @DrawableRes
        public final static int video_segment_cursor_background = 0x7f0903CA;
        @DrawableRes
        public final static int video_segment_cursor_padding_background = 0x7f0903CB;
        @DrawableRes
        public final static int webview_progress_bg = 0x7f0903CC;
        @DrawableRes
        public final static int webview_search_background = 0x7f0903CD;
        @DrawableRes
        public final static int wechat_ic_normal = 0x7f0903CE;
        @DrawableRes
        public final static int weibosdk_common_shadow_top = 0x7f0903CF;
        @DrawableRes
        public final static int weibosdk_empty_failed = 0x7f0903D0;
        @DrawableRes
        public final static int yoda_activity_popup_window_bg = 0x7f0903D1;
        @DrawableRes
        public final static int yoda_activity_popup_window_item_bg_selector = 0x7f0903D2;
        @DrawableRes
        public final static int yoda_activity_popup_window_item_normal = 0x7f0903D3;
        @DrawableRes
        public final static int yoda_activity_popup_window_item_pressed = 0x7f0903D4;
        @DrawableRes
        public final static int yoda_btn_close = 0x7f0903D5;
        @DrawableRes
        public final static int yoda_btn_send_background = 0x7f0903D6;
        @DrawableRes
        public final static int yoda_btn_send_disable_background = 0x7f0903D7;
        @DrawableRes
        public final static int yoda_btn_send_enable_background = 0x7f0903D8;
        @DrawableRes
        public final static int yoda_btn_veify_mt_enable_background = 0x7f0903D9;
        @DrawableRes
        public final static int yoda_btn_verify_mt_background = 0x7f0903DA;
        @DrawableRes
        public final static int yoda_btn_verify_mt_disable_background = 0x7f0903DB;
        @DrawableRes
        public final static int yoda_btn_verify_mt_enable_active_background = 0x7f0903DC;
        @DrawableRes
        public final static int yoda_bubble_bg = 0x7f0903DD;
        @DrawableRes
        public final static int yoda_confirm_change_verify = 0x7f0903DE;
        @DrawableRes
        public final static int yoda_confirm_help = 0x7f0903DF;
        @DrawableRes
        public final static int yoda_confirm_menu = 0x7f0903E0;
        @DrawableRes
        public final static int yoda_dialog_ios_anim_rotation = 0x7f0903E1;
        @DrawableRes
        public final static int yoda_dialog_ios_bg = 0x7f0903E2;
        @DrawableRes
        public final static int yoda_drawable_roundcheckbox_bg_checked = 0x7f0903E3;
        @DrawableRes
        public final static int yoda_edit_text_view_focused = 0x7f0903E4;
        @DrawableRes
        public final static int yoda_edit_text_view_normal = 0x7f0903E5;
        @DrawableRes
        public final static int yoda_edit_text_view_selector = 0x7f0903E6;
        @DrawableRes
        public final static int yoda_edittext_background = 0x7f0903E7;
        @DrawableRes
        public final static int yoda_face_liveness_detection = 0x7f0903E8;
        @DrawableRes
        public final static int yoda_face_login_verify_success = 0x7f0903E9;
        @DrawableRes
        public final static int yoda_face_protocol_checkbox_checked = 0x7f0903EA;
        @DrawableRes
        public final static int yoda_face_user_protocol_bubble_tip = 0x7f0903EB;
        /**
         * yoda_faec_protocol_checkbox_unchecked sorts after yoda_face_user_protocol_bubble_tip
         * because at the eighth character e beats c. A search for yoda_face_ will not match it.
         */
        @DrawableRes
        public final static int yoda_faec_protocol_checkbox_unchecked = 0x7f0903EC;
        @DrawableRes
        public final static int yoda_gray_background = 0x7f0903ED;
        @DrawableRes
        public final static int yoda_gray_background2 = 0x7f0903EE;
        @DrawableRes
        public final static int yoda_icon_alipay = 0x7f0903EF;
        @DrawableRes
        public final static int yoda_icon_delete = 0x7f0903F0;
        @DrawableRes
        public final static int yoda_icon_error = 0x7f0903F1;
        @DrawableRes
        public final static int yoda_icon_ios_loading = 0x7f0903F2;
        @DrawableRes
        public final static int yoda_icon_wechat = 0x7f0903F3;
        @DrawableRes
        public final static int yoda_item_third_party_verify_badge_background = 0x7f0903F4;
        @DrawableRes
        public final static int yoda_item_third_party_verify_item_background = 0x7f0903F5;
        @DrawableRes
        public final static int yoda_merchanttradenumber_content_background = 0x7f0903F6;
        @DrawableRes
        public final static int yoda_popup_verify_bg = 0x7f0903F7;
        @DrawableRes
        public final static int yoda_pwd_star = 0x7f0903F8;
        @DrawableRes
        public final static int yoda_roundcheckbox_bg_normal = 0x7f0903F9;
        @DrawableRes
        public final static int yoda_silder_locked = 0x7f0903FA;
        @DrawableRes
        public final static int yoda_slider_arrow = 0x7f0903FB;
        @DrawableRes
        public final static int yoda_slider_bg_gray = 0x7f0903FC;
        @DrawableRes
        public final static int yoda_slider_bg_green = 0x7f0903FD;
        @DrawableRes
        public final static int yoda_slider_bg_white = 0x7f0903FE;
        @DrawableRes
        public final static int yoda_slider_failed = 0x7f0903FF;
        @DrawableRes
        public final static int yoda_slider_key = 0x7f090400;
        @DrawableRes
        public final static int yoda_slider_success = 0x7f090401;
        @DrawableRes
        public final static int yoda_slider_window = 0x7f090402;
        @DrawableRes
        public final static int yoda_text_button_background = 0x7f090403;
        @DrawableRes
        public final static int yoda_user_protocol_check_box_bg = 0x7f090404;
        @DrawableRes
        public final static int yoda_voice_button_mic_normal = 0x7f090405;
        @DrawableRes
        public final static int yoda_voice_button_mic_pressed = 0x7f090406;
        @DrawableRes
        public final static int yoda_voice_button_normal = 0x7f090407;
        @DrawableRes
        public final static int yoda_voice_button_pressed = 0x7f090408;
        @DrawableRes
        public final static int yoda_voice_wave_drawable = 0x7f090409;
        @DrawableRes
        public final static int yoda_voiceprint_bubble = 0x7f09040A;
        @DrawableRes
        public final static int zeus_tab_left_normal = 0x7f09040B;
        @DrawableRes
        public final static int zeus_tab_left_press = 0x7f09040C;
        @DrawableRes
        public final static int zeus_tab_mid_normal = 0x7f09040D;
        @DrawableRes
        public final static int zeus_tab_mid_press = 0x7f09040E;
        @DrawableRes
        public final static int zeus_tab_right_normal = 0x7f09040F;
        /**
         * Last drawable entry: 0x7f090410, entry 1040.
         */
        @DrawableRes
        public final static int zeus_tab_right_press = 0x7f090410;
    }

/**
 * Resource id constants for drawables and dimensions.
 */

    public static final class dimen {
        /**
         * Dimension resource IDs with prefix 0x7f08 (base 2131230720). Resolve them with
         * Resources.getDimension (float pixels), getDimensionPixelOffset (truncated to int) or
         * getDimensionPixelSize (rounded, and at least 1 pixel for a non-zero size). Using the
         * constant itself as a size would lay out views with more than two billion pixels.
         */
        @DimenRes
        public final static int action_sheet_item_lr_padding = 0x7f08005E;
        @DimenRes
        public final static int action_sheet_item_tb_padding = 0x7f08005F;
        @DimenRes
        public final static int action_sheet_item_text_size = 0x7f080060;
        @DimenRes
        public final static int activity_horizontal_margin = 0x7f080061;
        @DimenRes
        public final static int activity_vertical_margin = 0x7f080062;
        @DimenRes
        public final static int base_tool_bar_top_padding = 0x7f080063;
        @DimenRes
        public final static int browser_actions_context_menu_max_width = 0x7f080064;
        @DimenRes
        public final static int browser_actions_context_menu_min_padding = 0x7f080065;
        @DimenRes
        public final static int cardview_compat_inset_shadow = 0x7f080066;
        @DimenRes
        public final static int cardview_default_elevation = 0x7f080067;
        @DimenRes
        public final static int cardview_default_radius = 0x7f080068;
        @DimenRes
        public final static int com_facebook_auth_dialog_corner_radius = 0x7f080069;
        @DimenRes
        public final static int com_facebook_auth_dialog_corner_radius_oversized = 0x7f08006A;
        @DimenRes
        public final static int com_facebook_button_corner_radius = 0x7f08006B;
        @DimenRes
        public final static int com_facebook_button_login_corner_radius = 0x7f08006C;
        @DimenRes
        public final static int com_facebook_likeboxcountview_border_radius = 0x7f08006D;
        @DimenRes
        public final static int com_facebook_likeboxcountview_border_width = 0x7f08006E;
        @DimenRes
        public final static int com_facebook_likeboxcountview_caret_height = 0x7f08006F;
        @DimenRes
        public final static int com_facebook_likeboxcountview_caret_width = 0x7f080070;
        @DimenRes
        public final static int com_facebook_likeboxcountview_text_padding = 0x7f080071;
        @DimenRes
        public final static int com_facebook_likeboxcountview_text_size = 0x7f080072;
        @DimenRes
        public final static int com_facebook_likeview_edge_padding = 0x7f080073;
        @DimenRes
        public final static int com_facebook_likeview_internal_padding = 0x7f080074;
        @DimenRes
        public final static int com_facebook_likeview_text_size = 0x7f080075;
        @DimenRes
        public final static int com_facebook_profilepictureview_preset_size_large = 0x7f080076;
        @DimenRes
        public final static int com_facebook_profilepictureview_preset_size_normal = 0x7f080077;
        @DimenRes
        public final static int com_facebook_profilepictureview_preset_size_small = 0x7f080078;
        @DimenRes
        public final static int common_progress_round_height = 0x7f080079;
        @DimenRes
        public final static int common_progress_round_width = 0x7f08007A;
        @DimenRes
        public final static int commonui_action_bar_ll_search_box_h = 0x7f08007B;
        @DimenRes
        public final static int commonui_action_bar_size = 0x7f08007C;
        @DimenRes
        public final static int commonui_alphabet_view_alphabet_padding = 0x7f08007D;
        @DimenRes
        public final static int commonui_alphabet_view_path_radius = 0x7f08007E;
        @DimenRes
        public final static int commonui_alphabet_view_text_size = 0x7f08007F;
        @DimenRes
        public final static int commonui_bottomsheets_image_margin_top = 0x7f080080;
        @DimenRes
        public final static int commonui_bottomsheets_image_width = 0x7f080081;
        @DimenRes
        public final static int commonui_bottomsheets_listitem_image_height = 0x7f080082;
        @DimenRes
        public final static int commonui_bottomsheets_listitem_text_size = 0x7f080083;
        @DimenRes
        public final static int commonui_bottomsheets_listitem_title_paddingleft = 0x7f080084;
        @DimenRes
        public final static int commonui_bottomsheets_listitem_title_size = 0x7f080085;
        @DimenRes
        public final static int commonui_bottomsheets_recycleview_marginbottom = 0x7f080086;
        @DimenRes
        public final static int commonui_bottomsheets_recycleview_verticalspacing = 0x7f080087;
        @DimenRes
        public final static int commonui_bottomsheets_text_padding_top = 0x7f080088;
        /**
         * __picker_item_camera_size is entry 0x0001, lower than every field above it, so
         * declarations here are not in value order. The values still follow character-code order
         * of the names: _ sorts before a and c, and action_sheet_ (0x005e) follows abc_ (up to
         * 0x005d) because b comes before c.
         */
        @DimenRes
        public final static int __picker_item_camera_size = 0x7f080001;
        @DimenRes
        public final static int __picker_item_directory_height = 0x7f080002;
        @DimenRes
        public final static int __picker_item_photo_size = 0x7f080003;
        @DimenRes
        public final static int __picker_iwf_actionBarSize = 0x7f080004;
        @DimenRes
        public final static int __picker_radio_drawable_left = 0x7f080005;
        @DimenRes
        public final static int __picker_radio_drawable_left_margin = 0x7f080006;
        @DimenRes
        public final static int abc_action_bar_content_inset_material = 0x7f080007;
        @DimenRes
        public final static int abc_action_bar_content_inset_with_nav = 0x7f080008;
        @DimenRes
        public final static int abc_action_bar_default_height = 0x7f080009;
        @DimenRes
        public final static int abc_action_bar_default_height_material = 0x7f08000A;
        @DimenRes
        public final static int abc_action_bar_default_padding_end_material = 0x7f08000B;
        @DimenRes
        public final static int abc_action_bar_default_padding_material = 0x7f08000C;
        @DimenRes
        public final static int abc_action_bar_default_padding_start_material = 0x7f08000D;
        @DimenRes
        public final static int abc_action_bar_elevation_material = 0x7f08000E;
        @DimenRes
        public final static int abc_action_bar_icon_vertical_padding = 0x7f08000F;
        @DimenRes
        public final static int abc_action_bar_icon_vertical_padding_material = 0x7f080010;
        @DimenRes
        public final static int abc_action_bar_navigation_padding_start_material = 0x7f080011;
        @DimenRes
        public final static int abc_action_bar_overflow_padding_end_material = 0x7f080012;
        @DimenRes
        public final static int abc_action_bar_overflow_padding_start_material = 0x7f080013;
        @DimenRes
        public final static int abc_action_bar_progress_bar_size = 0x7f080014;
        @DimenRes
        public final static int abc_action_bar_stacked_max_height = 0x7f080015;
        @DimenRes
        public final static int abc_action_bar_stacked_tab_max_width = 0x7f080016;
        @DimenRes
        public final static int abc_action_bar_subtitle_bottom_margin = 0x7f080017;
        @DimenRes
        public final static int abc_action_bar_subtitle_bottom_margin_material = 0x7f080018;
        @DimenRes
        public final static int abc_action_bar_subtitle_text_size = 0x7f080019;
        @DimenRes
        public final static int abc_action_bar_subtitle_top_margin = 0x7f08001A;
        @DimenRes
        public final static int abc_action_bar_subtitle_top_margin_material = 0x7f08001B;
        @DimenRes
        public final static int abc_action_bar_title_text_size = 0x7f08001C;
        @DimenRes
        public final static int abc_action_button_min_height_material = 0x7f08001D;
        @DimenRes
        public final static int abc_action_button_min_width = 0x7f08001E;
        @DimenRes
        public final static int abc_action_button_min_width_material = 0x7f08001F;
        @DimenRes
        public final static int abc_action_button_min_width_overflow_material = 0x7f080020;
        @DimenRes
        public final static int abc_alert_dialog_button_bar_height = 0x7f080021;
        @DimenRes
        public final static int abc_alert_dialog_button_dimen = 0x7f080022;
        @DimenRes
        public final static int abc_button_inset_horizontal_material = 0x7f080023;
        @DimenRes
        public final static int abc_button_inset_vertical_material = 0x7f080024;
        @DimenRes
        public final static int abc_button_padding_horizontal_material = 0x7f080025;
        @DimenRes
        public final static int abc_button_padding_vertical_material = 0x7f080026;
        @DimenRes
        public final static int abc_cascading_menus_min_smallest_width = 0x7f080027;
        @DimenRes
        public final static int abc_config_prefDialogWidth = 0x7f080028;
        @DimenRes
        public final static int abc_control_corner_material = 0x7f080029;
        @DimenRes
        public final static int abc_control_inset_material = 0x7f08002A;
        @DimenRes
        public final static int abc_control_padding_material = 0x7f08002B;
        @DimenRes
        public final static int abc_dialog_corner_radius_material = 0x7f08002C;
        @DimenRes
        public final static int abc_dialog_fixed_height_major = 0x7f08002D;
        @DimenRes
        public final static int abc_dialog_fixed_height_minor = 0x7f08002E;
        @DimenRes
        public final static int abc_dialog_fixed_width_major = 0x7f08002F;
        @DimenRes
        public final static int abc_dialog_fixed_width_minor = 0x7f080030;
        @DimenRes
        public final static int abc_dialog_list_padding_bottom_no_buttons = 0x7f080031;
        @DimenRes
        public final static int abc_dialog_list_padding_top_no_title = 0x7f080032;
        @DimenRes
        public final static int abc_dialog_list_padding_vertical_material = 0x7f080033;
        @DimenRes
        public final static int abc_dialog_min_width_major = 0x7f080034;
        @DimenRes
        public final static int abc_dialog_min_width_minor = 0x7f080035;
        @DimenRes
        public final static int abc_dialog_padding_material = 0x7f080036;
        @DimenRes
        public final static int abc_dialog_padding_top_material = 0x7f080037;
        @DimenRes
        public final static int abc_dialog_title_divider_material = 0x7f080038;
        @DimenRes
        public final static int abc_disabled_alpha_material_dark = 0x7f080039;
        @DimenRes
        public final static int abc_disabled_alpha_material_light = 0x7f08003A;
        @DimenRes
        public final static int abc_dropdownitem_icon_width = 0x7f08003B;
        @DimenRes
        public final static int abc_dropdownitem_text_padding_left = 0x7f08003C;
        @DimenRes
        public final static int abc_dropdownitem_text_padding_right = 0x7f08003D;
        @DimenRes
        public final static int abc_edit_text_inset_bottom_material = 0x7f08003E;
        @DimenRes
        public final static int abc_edit_text_inset_horizontal_material = 0x7f08003F;
        @DimenRes
        public final static int abc_edit_text_inset_top_material = 0x7f080040;
        @DimenRes
        public final static int abc_floating_window_z = 0x7f080041;
        @DimenRes
        public final static int abc_list_item_padding_horizontal_material = 0x7f080042;
        @DimenRes
        public final static int abc_panel_menu_list_width = 0x7f080043;
        @DimenRes
        public final static int abc_progress_bar_height_material = 0x7f080044;
        @DimenRes
        public final static int abc_search_view_preferred_height = 0x7f080045;
        @DimenRes
        public final static int abc_search_view_preferred_width = 0x7f080046;
        @DimenRes
        public final static int abc_search_view_text_min_width = 0x7f080047;
        @DimenRes
        public final static int abc_seekbar_track_background_height_material = 0x7f080048;
        @DimenRes
        public final static int abc_seekbar_track_progress_height_material = 0x7f080049;
        @DimenRes
        public final static int abc_select_dialog_padding_start_material = 0x7f08004A;
        @DimenRes
        public final static int abc_switch_padding = 0x7f08004B;
        @DimenRes
        public final static int abc_text_size_body_1_material = 0x7f08004C;
        @DimenRes
        public final static int abc_text_size_body_2_material = 0x7f08004D;
        @DimenRes
        public final static int abc_text_size_button_material = 0x7f08004E;
        @DimenRes
        public final static int abc_text_size_caption_material = 0x7f08004F;
        @DimenRes
        public final static int abc_text_size_display_1_material = 0x7f080050;
        @DimenRes
        public final static int abc_text_size_display_2_material = 0x7f080051;
        @DimenRes
        public final static int abc_text_size_display_3_material = 0x7f080052;
        @DimenRes
        public final static int abc_text_size_display_4_material = 0x7f080053;
        @DimenRes
        public final static int abc_text_size_headline_material = 0x7f080054;
        @DimenRes
        public final static int abc_text_size_large_material = 0x7f080055;
        @DimenRes
        public final static int abc_text_size_medium_material = 0x7f080056;
        @DimenRes
        public final static int abc_text_size_menu_header_material = 0x7f080057;
        @DimenRes
        public final static int abc_text_size_menu_material = 0x7f080058;
        @DimenRes
        public final static int abc_text_size_small_material = 0x7f080059;
        @DimenRes
        public final static int abc_text_size_subhead_material = 0x7f08005A;
        @DimenRes
        public final static int abc_text_size_subtitle_material_toolbar = 0x7f08005B;
        @DimenRes
        public final static int abc_text_size_title_material = 0x7f08005C;
        @DimenRes
        public final static int abc_text_size_title_material_toolbar = 0x7f08005D;
    /**
     * commonui_bottomsheets_text_size, 0x7f080089, follows directly after
     * commonui_bottomsheets_text_padding_top at 0x7f080088 further up. The shallower indentation
     * changes nothing: no closing brace comes before it, so this field and the ones after it
     * remain members of the dimen class.
     */
    @DimenRes
    public static final int commonui_bottomsheets_text_size = 0x7f080089;

    @DimenRes
    public static final int commonui_bottomsheets_title_height = 0x7f08008a;

    @DimenRes
    public static final int commonui_bottomsheets_title_text_size = 0x7f08008b;

    @DimenRes
    public static final int commonui_edittext_anonymous_margin = 0x7f08008c;

    @DimenRes
    public static final int commonui_edittext_clear_icon_size = 0x7f08008d;

    @DimenRes
    public static final int commonui_edittext_height = 0x7f08008e;

    @DimenRes
    public static final int commonui_edittext_outside_padding_right = 0x7f08008f;

    @DimenRes
    public static final int commonui_edittext_outside_padding_top = 0x7f080090;

    @DimenRes
    public static final int commonui_edittext_padding_left = 0x7f080091;

    @DimenRes
    public static final int commonui_edittext_padding_right = 0x7f080092;

    @DimenRes
    public static final int commonui_edittext_pay_hint_padding_top = 0x7f080093;

    @DimenRes
    public static final int commonui_edittext_pay_hint_text_size = 0x7f080094;

    @DimenRes
    public static final int commonui_edittext_pay_padding_right = 0x7f080095;

    @DimenRes
    public static final int commonui_edittext_pay_padding_top = 0x7f080096;

    @DimenRes
    public static final int commonui_edittext_pay_text_size = 0x7f080097;

    @DimenRes
    public static final int commonui_edittext_right_hint_textsize = 0x7f080098;

    @DimenRes
    public static final int commonui_edittext_right_textsize = 0x7f080099;

    @DimenRes
    public static final int commonui_edittext_textsize = 0x7f08009a;

    @DimenRes
    public static final int commonui_edittext_width = 0x7f08009b;

    @DimenRes
    public static final int commonui_listselector_item_height = 0x7f08009c;

    @DimenRes
    public static final int commonui_menu_view_content_padding = 0x7f08009d;

    @DimenRes
    public static final int commonui_menu_view_line_spacing = 0x7f08009e;

    @DimenRes
    public static final int commonui_menu_view_price_padding = 0x7f08009f;

    @DimenRes
    public static final int commonui_menu_view_sep_padding = 0x7f0800a0;

    @DimenRes
    public static final int commonui_menu_view_text_size = 0x7f0800a1;

    @DimenRes
    public static final int commonui_menu_view_title_padding = 0x7f0800a2;

    @DimenRes
    public static final int commonui_popup_menu_listview_divider_margin = 0x7f0800a3;

    @DimenRes
    public static final int commonui_popup_menu_listview_max_height1 = 0x7f0800a4;

    @DimenRes
    public static final int commonui_popup_menu_listview_max_height2 = 0x7f0800a5;

    @DimenRes
    public static final int commonui_popup_menu_listview_max_height3 = 0x7f0800a6;

    @DimenRes
    public static final int commonui_popup_menu_top_arrow_margin_left = 0x7f0800a7;

    @DimenRes
    public static final int commonui_popup_menu_view_arrow_min_margin = 0x7f0800a8;

    @DimenRes
    public static final int commonui_popup_menu_view_arrow_width = 0x7f0800a9;

    @DimenRes
    public static final int commonui_popup_menu_width_type1 = 0x7f0800aa;

    @DimenRes
    public static final int commonui_popup_menu_width_type2 = 0x7f0800ab;

    @DimenRes
    public static final int commonui_range_seek_bar_title_text_size = 0x7f0800ac;

    @DimenRes
    public static final int commonui_range_seek_bar_title_top_padding = 0x7f0800ad;

    @DimenRes
    public static final int commonui_tab_height = 0x7f0800ae;

    @DimenRes
    public static final int commonui_tab_indicator_height = 0x7f0800af;

    @DimenRes
    public static final int commonui_tab_text_size = 0x7f0800b0;

    @DimenRes
    public static final int commonui_tab_tips_bg_corner = 0x7f0800b1;

    @DimenRes
    public static final int commonui_tab_tips_text_size = 0x7f0800b2;

    @DimenRes
    public static final int commonui_tab_width = 0x7f0800b3;

    @DimenRes
    public static final int commonui_text_size_h1 = 0x7f0800b4;

    @DimenRes
    public static final int commonui_text_size_h10 = 0x7f0800b5;

    @DimenRes
    public static final int commonui_text_size_h11 = 0x7f0800b6;

    @DimenRes
    public static final int commonui_text_size_h12 = 0x7f0800b7;

    @DimenRes
    public static final int commonui_text_size_h2 = 0x7f0800b8;

    @DimenRes
    public static final int commonui_text_size_h3 = 0x7f0800b9;

    @DimenRes
    public static final int commonui_text_size_h4 = 0x7f0800ba;

    @DimenRes
    public static final int commonui_text_size_h5 = 0x7f0800bb;

    @DimenRes
    public static final int commonui_text_size_h6 = 0x7f0800bc;

    @DimenRes
    public static final int commonui_text_size_h7 = 0x7f0800bd;

    @DimenRes
    public static final int commonui_text_size_h8 = 0x7f0800be;

    @DimenRes
    public static final int commonui_text_size_h9 = 0x7f0800bf;

    @DimenRes
    public static final int commonui_user_growth_view_drawable_padding = 0x7f0800c0;

    @DimenRes
    public static final int commonui_user_growth_view_indicator_padding = 0x7f0800c1;

    @DimenRes
    public static final int commonui_user_growth_view_progress_drawable_padding = 0x7f0800c2;

    @DimenRes
    public static final int commonui_user_growth_view_text_size = 0x7f0800c3;

    @DimenRes
    public static final int compat_button_inset_horizontal_material = 0x7f0800c4;

    @DimenRes
    public static final int compat_button_inset_vertical_material = 0x7f0800c5;

    @DimenRes
    public static final int compat_button_padding_horizontal_material = 0x7f0800c6;

    @DimenRes
    public static final int compat_button_padding_vertical_material = 0x7f0800c7;

    @DimenRes
    public static final int compat_control_corner_material = 0x7f0800c8;

    @DimenRes
    public static final int compat_notification_large_icon_max_height = 0x7f0800c9;

    @DimenRes
    public static final int compat_notification_large_icon_max_width = 0x7f0800ca;

    @DimenRes
    public static final int crop_default_crop_frame_stoke_width = 0x7f0800cb;

    @DimenRes
    public static final int crop_default_crop_grid_stoke_width = 0x7f0800cc;

    @DimenRes
    public static final int crop_default_crop_logo_size = 0x7f0800cd;

    @DimenRes
    public static final int crop_default_crop_rect_corner_touch_area_line_length = 0x7f0800ce;

    @DimenRes
    public static final int crop_default_crop_rect_corner_touch_threshold = 0x7f0800cf;

    @DimenRes
    public static final int crop_inner_dashed_line = 0x7f0800d0;

    @DimenRes
    public static final int default_column_padding = 0x7f0800d1;

    @DimenRes
    public static final int default_gap = 0x7f0800d2;

    @DimenRes
    public static final int default_rangeseekbar_line_height = 0x7f0800d3;

    @DimenRes
    public static final int default_rangeseekbar_text_size = 0x7f0800d4;

    @DimenRes
    public static final int default_row_padding = 0x7f0800d5;

    @DimenRes
    public static final int design_appbar_elevation = 0x7f0800d6;

    @DimenRes
    public static final int design_bottom_navigation_active_item_max_width = 0x7f0800d7;

    @DimenRes
    public static final int design_bottom_navigation_active_item_min_width = 0x7f0800d8;

    @DimenRes
    public static final int design_bottom_navigation_active_text_size = 0x7f0800d9;

    @DimenRes
    public static final int design_bottom_navigation_elevation = 0x7f0800da;

    @DimenRes
    public static final int design_bottom_navigation_height = 0x7f0800db;

    @DimenRes
    public static final int design_bottom_navigation_icon_size = 0x7f0800dc;

    @DimenRes
    public static final int design_bottom_navigation_item_max_width = 0x7f0800dd;

    @DimenRes
    public static final int design_bottom_navigation_item_min_width = 0x7f0800de;

    @DimenRes
    public static final int design_bottom_navigation_margin = 0x7f0800df;

    @DimenRes
    public static final int design_bottom_navigation_shadow_height = 0x7f0800e0;

    @DimenRes
    public static final int design_bottom_navigation_text_size = 0x7f0800e1;

    @DimenRes
    public static final int design_bottom_sheet_modal_elevation = 0x7f0800e2;

    @DimenRes
    public static final int design_bottom_sheet_peek_height_min = 0x7f0800e3;

    @DimenRes
    public static final int design_fab_border_width = 0x7f0800e4;

    @DimenRes
    public static final int design_fab_elevation = 0x7f0800e5;

    @DimenRes
    public static final int design_fab_image_size = 0x7f0800e6;

    @DimenRes
    public static final int design_fab_size_mini = 0x7f0800e7;

    @DimenRes
    public static final int design_fab_size_normal = 0x7f0800e8;

    @DimenRes
    public static final int design_fab_translation_z_hovered_focused = 0x7f0800e9;

    @DimenRes
    public static final int design_fab_translation_z_pressed = 0x7f0800ea;

    @DimenRes
    public static final int design_navigation_elevation = 0x7f0800eb;

    @DimenRes
    public static final int design_navigation_icon_padding = 0x7f0800ec;

    @DimenRes
    public static final int design_navigation_icon_size = 0x7f0800ed;

    @DimenRes
    public static final int design_navigation_item_horizontal_padding = 0x7f0800ee;

    @DimenRes
    public static final int design_navigation_item_icon_padding = 0x7f0800ef;

    @DimenRes
    public static final int design_navigation_max_width = 0x7f0800f0;

    @DimenRes
    public static final int design_navigation_padding_bottom = 0x7f0800f1;

    @DimenRes
    public static final int design_navigation_separator_vertical_padding = 0x7f0800f2;

    @DimenRes
    public static final int design_snackbar_action_inline_max_width = 0x7f0800f3;

    @DimenRes
    public static final int design_snackbar_background_corner_radius = 0x7f0800f4;

    @DimenRes
    public static final int design_snackbar_elevation = 0x7f0800f5;

    @DimenRes
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0800f6;

    @DimenRes
    public static final int design_snackbar_max_width = 0x7f0800f7;

    @DimenRes
    public static final int design_snackbar_min_width = 0x7f0800f8;

    @DimenRes
    public static final int design_snackbar_padding_horizontal = 0x7f0800f9;

    @DimenRes
    public static final int design_snackbar_padding_vertical = 0x7f0800fa;

    @DimenRes
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0800fb;

    @DimenRes
    public static final int design_snackbar_text_size = 0x7f0800fc;

    @DimenRes
    public static final int design_tab_max_width = 0x7f0800fd;

    @DimenRes
    public static final int design_tab_scrollable_min_width = 0x7f0800fe;

    @DimenRes
    public static final int design_tab_text_size = 0x7f0800ff;

    @DimenRes
    public static final int design_tab_text_size_2line = 0x7f080100;

    @DimenRes
    public static final int design_textinput_caption_translate_y = 0x7f080101;

    @DimenRes
    public static final int diagnostic_button_height = 0x7f080102;

    @DimenRes
    public static final int diagnostic_button_text_size = 0x7f080103;

    @DimenRes
    public static final int diagnostic_contact_text_size = 0x7f080104;

    @DimenRes
    public static final int diagnostic_left_back_padding_left = 0x7f080105;

    @DimenRes
    public static final int diagnostic_left_back_padding_top_bottom = 0x7f080106;

    @DimenRes
    public static final int diagnostic_margin_height = 0x7f080107;

    @DimenRes
    public static final int diagnostic_title_height = 0x7f080108;

    @DimenRes
    public static final int dialog_button_height = 0x7f080109;

    @DimenRes
    public static final int dialog_button_right_padding = 0x7f08010a;

    @DimenRes
    public static final int dialog_fixed_height_major = 0x7f08010b;

    @DimenRes
    public static final int dialog_fixed_height_minor = 0x7f08010c;

    @DimenRes
    public static final int dialog_fixed_width_major = 0x7f08010d;

    @DimenRes
    public static final int dialog_fixed_width_minor = 0x7f08010e;

    @DimenRes
    public static final int dialog_left_right_padding = 0x7f08010f;

    @DimenRes
    public static final int dialog_message_bottom_padding = 0x7f080110;

    @DimenRes
    public static final int dialog_message_top_padding = 0x7f080111;

    @DimenRes
    public static final int dialog_min_width_minor = 0x7f080112;

    /**
     * The 25dp in the name is not the value. The field is the ID 0x7f080113 (2131230995), and the
     * actual size is whatever the resource defines, read at runtime through the getDimension
     * family. The same applies to margin_10, text_size_14 and the other names that carry numbers.
     */
    @DimenRes
    public static final int dimen_25dp = 0x7f080113;

    @DimenRes
    public static final int disabled_alpha_material_dark = 0x7f080114;

    @DimenRes
    public static final int disabled_alpha_material_light = 0x7f080115;

    @DimenRes
    public static final int fastscroll_default_thickness = 0x7f080116;

    @DimenRes
    public static final int fastscroll_margin = 0x7f080117;

    @DimenRes
    public static final int fastscroll_minimum_range = 0x7f080118;

    @DimenRes
    public static final int favorite_list_viewpager_indicator_thickness = 0x7f080119;

    @DimenRes
    public static final int favorite_text_size_h5 = 0x7f08011a;

    @DimenRes
    public static final int favorite_text_size_h6 = 0x7f08011b;

    @DimenRes
    public static final int favorite_text_size_h8 = 0x7f08011c;

    @DimenRes
    public static final int favorite_text_size_h9 = 0x7f08011d;

    @DimenRes
    public static final int helmet_bind_res_location_horizontal_margin = 0x7f08011e;

    @DimenRes
    public static final int helmet_bind_res_location_img_height = 0x7f08011f;

    @DimenRes
    public static final int helmet_func_icon_img_width = 0x7f080120;

    @DimenRes
    public static final int helmet_wear_state_img_width = 0x7f080121;

    @DimenRes
    public static final int helmet_wear_state_loading_img_width = 0x7f080122;

    @DimenRes
    public static final int high_60 = 0x7f080123;

    @DimenRes
    public static final int highlight_alpha_material_colored = 0x7f080124;

    @DimenRes
    public static final int highlight_alpha_material_dark = 0x7f080125;

    @DimenRes
    public static final int highlight_alpha_material_light = 0x7f080126;

    @DimenRes
    public static final int hint_alpha_material_dark = 0x7f080127;

    @DimenRes
    public static final int hint_alpha_material_light = 0x7f080128;

    @DimenRes
    public static final int hint_pressed_alpha_material_dark = 0x7f080129;

    @DimenRes
    public static final int hint_pressed_alpha_material_light = 0x7f08012a;

    @DimenRes
    public static final int im_common_dimen_10dp = 0x7f08012b;

    @DimenRes
    public static final int im_common_dimen_12dp = 0x7f08012c;

    @DimenRes
    public static final int im_common_dimen_15dp = 0x7f08012d;

    @DimenRes
    public static final int im_common_dimen_1dp = 0x7f08012e;

    @DimenRes
    public static final int im_common_dimen_2dp = 0x7f08012f;

    @DimenRes
    public static final int im_common_dimen_4dp = 0x7f080130;

    @DimenRes
    public static final int im_common_dimen_5dp = 0x7f080131;

    @DimenRes
    public static final int im_common_dimen_6dp = 0x7f080132;

    @DimenRes
    public static final int im_common_dimen_7dp = 0x7f080133;

    @DimenRes
    public static final int im_common_dimen_8dp = 0x7f080134;

    @DimenRes
    public static final int im_comon_text_size_12sp = 0x7f080135;

    @DimenRes
    public static final int im_comon_text_size_14sp = 0x7f080136;

    @DimenRes
    public static final int im_comon_text_size_16sp = 0x7f080137;

    @DimenRes
    public static final int im_msg_icon_size = 0x7f080138;

    @DimenRes
    public static final int im_notification_btn_h = 0x7f080139;

    @DimenRes
    public static final int im_notification_btn_w = 0x7f08013a;

    @DimenRes
    public static final int im_notification_iv_avatar = 0x7f08013b;

    @DimenRes
    public static final int indicator_corner_radius = 0x7f08013c;

    @DimenRes
    public static final int indicator_internal_padding = 0x7f08013d;

    @DimenRes
    public static final int indicator_right_padding = 0x7f08013e;

    @DimenRes
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f08013f;

    @DimenRes
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f080140;

    @DimenRes
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f080141;

    @DimenRes
    public static final int left_back_title_width = 0x7f080142;

    @DimenRes
    public static final int margin_10 = 0x7f080143;

    @DimenRes
    public static final int margin_100 = 0x7f080144;

    @DimenRes
    public static final int margin_12 = 0x7f080145;

    @DimenRes
    public static final int margin_15 = 0x7f080146;

    @DimenRes
    public static final int margin_18 = 0x7f080147;

    @DimenRes
    public static final int margin_24 = 0x7f080148;

    @DimenRes
    public static final int margin_62 = 0x7f080149;

    @DimenRes
    public static final int mtmapsdk_defaultMultiTapMovementThreshold = 0x7f08014a;

    @DimenRes
    public static final int mtmapsdk_defaultMutliFingerSpanThreshold = 0x7f08014b;

    @DimenRes
    public static final int mtmapsdk_defaultScaleSpanSinceStartThreshold = 0x7f08014c;

    @DimenRes
    public static final int mtmapsdk_defaultShovePixelThreshold = 0x7f08014d;

    @DimenRes
    public static final int mtmapsdk_internalScaleMinSpan23 = 0x7f08014e;

    @DimenRes
    public static final int mtmapsdk_internalScaleMinSpan24 = 0x7f08014f;

    @DimenRes
    public static final int mtmapsdk_l_size = 0x7f080150;

    @DimenRes
    public static final int mtmapsdk_m_siez = 0x7f080151;

    @DimenRes
    public static final int mtmapsdk_slot_margin = 0x7f080152;

    @DimenRes
    public static final int mtmapsdk_x_size = 0x7f080153;

    @DimenRes
    public static final int mtmapsdk_xx_size = 0x7f080154;

    @DimenRes
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f080155;

    @DimenRes
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f080156;

    @DimenRes
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f080157;

    @DimenRes
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f080158;

    @DimenRes
    public static final int mtrl_bottomappbar_height = 0x7f080159;

    @DimenRes
    public static final int mtrl_btn_corner_radius = 0x7f08015a;

    @DimenRes
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f08015b;

    @DimenRes
    public static final int mtrl_btn_disabled_elevation = 0x7f08015c;

    @DimenRes
    public static final int mtrl_btn_disabled_z = 0x7f08015d;

    @DimenRes
    public static final int mtrl_btn_elevation = 0x7f08015e;

    @DimenRes
    public static final int mtrl_btn_focused_z = 0x7f08015f;

    @DimenRes
    public static final int mtrl_btn_hovered_z = 0x7f080160;

    @DimenRes
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f080161;

    @DimenRes
    public static final int mtrl_btn_icon_padding = 0x7f080162;

    @DimenRes
    public static final int mtrl_btn_inset = 0x7f080163;

    @DimenRes
    public static final int mtrl_btn_letter_spacing = 0x7f080164;

    @DimenRes
    public static final int mtrl_btn_padding_bottom = 0x7f080165;

    @DimenRes
    public static final int mtrl_btn_padding_left = 0x7f080166;

    @DimenRes
    public static final int mtrl_btn_padding_right = 0x7f080167;

    @DimenRes
    public static final int mtrl_btn_padding_top = 0x7f080168;

    @DimenRes
    public static final int mtrl_btn_pressed_z = 0x7f080169;

    @DimenRes
    public static final int mtrl_btn_stroke_size = 0x7f08016a;

    @DimenRes
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f08016b;

    @DimenRes
    public static final int mtrl_btn_text_btn_padding_left = 0x7f08016c;

    @DimenRes
    public static final int mtrl_btn_text_btn_padding_right = 0x7f08016d;

    @DimenRes
    public static final int mtrl_btn_text_size = 0x7f08016e;

    @DimenRes
    public static final int mtrl_btn_z = 0x7f08016f;

    @DimenRes
    public static final int mtrl_card_elevation = 0x7f080170;

    @DimenRes
    public static final int mtrl_card_spacing = 0x7f080171;

    @DimenRes
    public static final int mtrl_chip_pressed_translation_z = 0x7f080172;

    @DimenRes
    public static final int mtrl_chip_text_size = 0x7f080173;

    @DimenRes
    public static final int mtrl_fab_elevation = 0x7f080174;

    @DimenRes
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f080175;

    @DimenRes
    public static final int mtrl_fab_translation_z_pressed = 0x7f080176;

    @DimenRes
    public static final int mtrl_navigation_elevation = 0x7f080177;

    @DimenRes
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f080178;

    @DimenRes
    public static final int mtrl_navigation_item_icon_padding = 0x7f080179;

    @DimenRes
    public static final int mtrl_shape_corner_size_large_component = 0x7f08017a;

    @DimenRes
    public static final int mtrl_shape_corner_size_medium_component = 0x7f08017b;

    @DimenRes
    public static final int mtrl_shape_corner_size_small_component = 0x7f08017c;

    @DimenRes
    public static final int mtrl_snackbar_background_corner_radius = 0x7f08017d;

    @DimenRes
    public static final int mtrl_snackbar_margin = 0x7f08017e;

    @DimenRes
    public static final int mtrl_textinput_box_bottom_offset = 0x7f08017f;

    @DimenRes
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f080180;

    @DimenRes
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f080181;

    @DimenRes
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f080182;

    @DimenRes
    public static final int mtrl_textinput_box_padding_end = 0x7f080183;

    @DimenRes
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f080184;

    @DimenRes
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f080185;

    @DimenRes
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f080186;

    @DimenRes
    public static final int mtrl_toolbar_default_height = 0x7f080187;

    @DimenRes
    public static final int notification_action_icon_size = 0x7f080188;

    @DimenRes
    public static final int notification_action_text_size = 0x7f080189;

    @DimenRes
    public static final int notification_big_circle_margin = 0x7f08018a;

    @DimenRes
    public static final int notification_content_margin_start = 0x7f08018b;

    @DimenRes
    public static final int notification_large_icon_height = 0x7f08018c;

    @DimenRes
    public static final int notification_large_icon_width = 0x7f08018d;

    @DimenRes
    public static final int notification_main_column_padding_top = 0x7f08018e;

    @DimenRes
    public static final int notification_media_narrow_margin = 0x7f08018f;

    @DimenRes
    public static final int notification_right_icon_size = 0x7f080190;

    @DimenRes
    public static final int notification_right_side_padding_top = 0x7f080191;

    /**
     * Last dimen written in hex: entry 0x0192 (402).
     */
    @DimenRes
    public static final int notification_small_icon_background_padding = 0x7f080192;
        /**
         * 2131231123 is 2131230720 + 403, entry 0x0193, one after
         * notification_small_icon_background_padding. Putting the annotation and declaration on
         * one line is only formatting.
         */
        @DimenRes public static final int notification_small_icon_size_as_large = 2131231123;
        @DimenRes public static final int notification_subtext_size = 2131231124;
        @DimenRes public static final int notification_top_pad = 2131231125;
        @DimenRes public static final int notification_top_pad_large_text = 2131231126;
        @DimenRes public static final int passport_action_bar_size = 2131231127;
        @DimenRes public static final int passport_activity_horizontal_margin = 2131231128;
        @DimenRes public static final int passport_activity_vertical_margin = 2131231129;
        @DimenRes public static final int passport_dialog_button_height = 2131231130;
        @DimenRes public static final int passport_dialog_button_right_padding = 2131231131;
        @DimenRes public static final int passport_dialog_left_right_padding = 2131231132;
        @DimenRes public static final int passport_dialog_message_bottom_padding = 2131231133;
        @DimenRes public static final int passport_dialog_message_top_padding = 2131231134;
        @DimenRes public static final int passport_dialog_min_width_minor = 2131231135;
        @DimenRes public static final int passport_oauth_left_right_margin = 2131231136;
        @DimenRes public static final int passport_oauth_padding = 2131231137;
        @DimenRes public static final int passport_oauth_size = 2131231138;
        @DimenRes public static final int passport_tab_line_height = 2131231139;
        @DimenRes public static final int passport_text_size_h12 = 2131231140;
        @DimenRes public static final int passport_text_size_h13 = 2131231141;
        @DimenRes public static final int passport_text_size_h14 = 2131231142;
        @DimenRes public static final int passport_text_size_h15 = 2131231143;
        @DimenRes public static final int passport_text_size_h16 = 2131231144;
        @DimenRes public static final int passport_text_size_h18 = 2131231145;
        @DimenRes public static final int passport_text_size_h20 = 2131231146;
        @DimenRes public static final int passport_web_dialog_min_width_minor = 2131231147;
        @DimenRes public static final int roo_badge_horizontal_edge_offset = 2131231148;
        @DimenRes public static final int roo_badge_long_text_horizontal_padding = 2131231149;
        @DimenRes public static final int roo_badge_radius = 2131231150;
        @DimenRes public static final int roo_badge_text_horizontal_edge_offset = 2131231151;
        @DimenRes public static final int roo_badge_text_size = 2131231152;
        @DimenRes public static final int roo_badge_with_text_radius = 2131231153;
        @DimenRes public static final int roo_bottomsheet_button_height = 2131231154;
        @DimenRes public static final int roo_bottomsheet_button_width = 2131231155;
        @DimenRes public static final int roo_bottomsheet_icon_button_margin = 2131231156;
        @DimenRes public static final int roo_bottomsheet_text_button_margin = 2131231157;
        @DimenRes public static final int roo_bottomsheet_titlebar_height = 2131231158;
        @DimenRes public static final int roo_bottomsheet_titlebar_icon_height = 2131231159;
        @DimenRes public static final int roo_bottomsheet_titlebar_icon_width = 2131231160;
        @DimenRes public static final int roo_btn_corner_radius = 2131231161;
        @DimenRes public static final int roo_btn_dialog_btn_min_width = 2131231162;
        @DimenRes public static final int roo_btn_icon_btn_padding_left = 2131231163;
        @DimenRes public static final int roo_btn_icon_padding = 2131231164;
        @DimenRes public static final int roo_btn_inset = 2131231165;
        @DimenRes public static final int roo_btn_letter_spacing = 2131231166;
        @DimenRes public static final int roo_btn_padding_bottom = 2131231167;
        @DimenRes public static final int roo_btn_padding_left = 2131231168;
        @DimenRes public static final int roo_btn_padding_right = 2131231169;
        @DimenRes public static final int roo_btn_padding_top = 2131231170;
        @DimenRes public static final int roo_btn_stroke_size = 2131231171;
        @DimenRes public static final int roo_btn_text_btn_icon_padding = 2131231172;
        @DimenRes public static final int roo_btn_text_btn_padding_left = 2131231173;
        @DimenRes public static final int roo_btn_text_btn_padding_right = 2131231174;
        @DimenRes public static final int roo_cb_bg_height_default = 2131231175;
        @DimenRes public static final int roo_cb_bg_width_default = 2131231176;
        @DimenRes public static final int roo_cb_icon_stroke_width = 2131231177;
        @DimenRes public static final int roo_dialog_body_padding = 2131231178;
        @DimenRes public static final int roo_dialog_fixed_height_major = 2131231179;
        @DimenRes public static final int roo_dialog_fixed_height_minor = 2131231180;
        @DimenRes public static final int roo_dialog_fixed_width_major = 2131231181;
        @DimenRes public static final int roo_dialog_fixed_width_minor = 2131231182;
        @DimenRes public static final int roo_dialog_padding = 2131231183;
        @DimenRes public static final int roo_dialog_padding_bottom = 2131231184;
        @DimenRes public static final int roo_dialog_title_padding = 2131231185;
        @DimenRes public static final int roo_high_ripple_default_alpha = 2131231186;
        @DimenRes public static final int roo_high_ripple_focused_alpha = 2131231187;
        @DimenRes public static final int roo_high_ripple_hovered_alpha = 2131231188;
        @DimenRes public static final int roo_high_ripple_pressed_alpha = 2131231189;
        @DimenRes public static final int roo_label_corner_radius = 2131231190;
        @DimenRes public static final int roo_label_icon_padding = 2131231191;
        @DimenRes public static final int roo_label_icon_size = 2131231192;
        @DimenRes public static final int roo_label_padding_bottom = 2131231193;
        @DimenRes public static final int roo_label_padding_left = 2131231194;
        @DimenRes public static final int roo_label_padding_right = 2131231195;
        @DimenRes public static final int roo_label_padding_top = 2131231196;
        @DimenRes public static final int roo_li_description_view_height = 2131231197;
        @DimenRes public static final int roo_li_image_corner_radius = 2131231198;
        @DimenRes public static final int roo_li_label_corner_margin = 2131231199;
        @DimenRes public static final int roo_li_label_corner_radius = 2131231200;
        @DimenRes public static final int roo_li_label_horizontal_margin = 2131231201;
        @DimenRes public static final int roo_li_label_vertical_margin = 2131231202;
        @DimenRes public static final int roo_low_ripple_default_alpha = 2131231203;
        @DimenRes public static final int roo_low_ripple_focused_alpha = 2131231204;
        @DimenRes public static final int roo_low_ripple_hovered_alpha = 2131231205;
        @DimenRes public static final int roo_low_ripple_pressed_alpha = 2131231206;
        @DimenRes public static final int roo_min_touch_target_size = 2131231207;
        @DimenRes public static final int roo_product_card_vertical_caption_padding_top = 2131231208;
        @DimenRes public static final int roo_product_card_vertical_content_offset = 2131231209;
        @DimenRes public static final int roo_product_card_vertical_content_padding_bottom = 2131231210;
        @DimenRes public static final int roo_product_card_vertical_corner_radius = 2131231211;
        @DimenRes public static final int roo_product_card_vertical_price_padding_top = 2131231212;
        @DimenRes public static final int roo_product_card_vertical_title_padding_top = 2131231213;
        @DimenRes public static final int roo_rb_bg_height_default = 2131231214;
        @DimenRes public static final int roo_rb_bg_stroke_width = 2131231215;
        @DimenRes public static final int roo_rb_bg_width_default = 2131231216;
        @DimenRes public static final int roo_rb_icon_height_default = 2131231217;
        @DimenRes public static final int roo_rb_icon_width_default = 2131231218;
        @DimenRes public static final int section_height = 2131231219;
        @DimenRes public static final int section_height_with_text = 2131231220;
        @DimenRes public static final int single_line_height = 2131231221;
        @DimenRes public static final int single_line_height_meduim = 2131231222;
        @DimenRes public static final int snackbar_design_action_inline_max_width = 2131231223;
        @DimenRes public static final int snackbar_design_background_corner_radius = 2131231224;
        @DimenRes public static final int snackbar_design_background_corner_radius_mt = 2131231225;
        @DimenRes public static final int snackbar_design_elevation = 2131231226;
        @DimenRes public static final int snackbar_design_extra_spacing_horizontal = 2131231227;
        @DimenRes public static final int snackbar_design_extra_spacing_horizontal_mt = 2131231228;
        @DimenRes public static final int snackbar_design_icon_message_margin = 2131231229;
        @DimenRes public static final int snackbar_design_icon_message_margin_mt = 2131231230;
        @DimenRes public static final int snackbar_design_icon_minwidth = 2131231231;
        @DimenRes public static final int snackbar_design_icon_minwidth_mt = 2131231232;
        @DimenRes public static final int snackbar_design_icon_padding_vertical = 2131231233;
        @DimenRes public static final int snackbar_design_icon_padding_vertical_mt = 2131231234;
        @DimenRes public static final int snackbar_design_max_width = 2131231235;
        @DimenRes public static final int snackbar_design_max_width_mt = 2131231236;
        @DimenRes public static final int snackbar_design_message_icon_padding = 2131231237;
        @DimenRes public static final int snackbar_design_message_icon_padding_mt = 2131231238;
        @DimenRes public static final int snackbar_design_min_width = 2131231239;
        @DimenRes public static final int snackbar_design_min_width_mt = 2131231240;
        @DimenRes public static final int snackbar_design_padding_horizontal = 2131231241;
        @DimenRes public static final int snackbar_design_padding_horizontal_mt = 2131231242;
        @DimenRes public static final int snackbar_design_padding_vertical = 2131231243;
        @DimenRes public static final int snackbar_design_padding_vertical_2lines = 2131231244;
        @DimenRes public static final int snackbar_design_padding_vertical_2lines_mt = 2131231245;
        @DimenRes public static final int snackbar_design_padding_vertical_mt = 2131231246;
        @DimenRes public static final int subtitle_corner_radius = 2131231247;
        @DimenRes public static final int subtitle_outline_width = 2131231248;
        @DimenRes public static final int subtitle_shadow_offset = 2131231249;
        @DimenRes public static final int subtitle_shadow_radius = 2131231250;
        @DimenRes public static final int table_item_padding = 2131231251;
        @DimenRes public static final int text_medium_1 = 2131231252;
        @DimenRes public static final int text_size_14 = 2131231253;
        @DimenRes public static final int text_size_15 = 2131231254;
        @DimenRes public static final int text_size_16 = 2131231255;
        @DimenRes public static final int text_size_18 = 2131231256;
        @DimenRes public static final int text_size_20 = 2131231257;
        @DimenRes public static final int text_size_30 = 2131231258;
        @DimenRes public static final int text_size_h12 = 2131231259;
        @DimenRes public static final int text_size_h13 = 2131231260;
        @DimenRes public static final int text_size_h14 = 2131231261;
        @DimenRes public static final int text_size_h15 = 2131231262;
        @DimenRes public static final int text_size_h16 = 2131231263;
        @DimenRes public static final int text_size_h18 = 2131231264;
        @DimenRes public static final int text_size_h20 = 2131231265;
        @DimenRes public static final int titans_text_size_14 = 2131231266;
        @DimenRes public static final int titans_text_size_15 = 2131231267;
        @DimenRes public static final int titans_text_size_16 = 2131231268;
        @DimenRes public static final int titans_text_size_18 = 2131231269;
        @DimenRes public static final int titans_titlebar_height = 2131231270;
        @DimenRes public static final int titlebar_height = 2131231271;
        @DimenRes public static final int tooltip_corner_radius = 2131231272;
        @DimenRes public static final int tooltip_horizontal_padding = 2131231273;
        @DimenRes public static final int tooltip_margin = 2131231274;
        @DimenRes public static final int tooltip_precise_anchor_extra_offset = 2131231275;
        @DimenRes public static final int tooltip_precise_anchor_threshold = 2131231276;
        @DimenRes public static final int tooltip_vertical_padding = 2131231277;
        @DimenRes public static final int tooltip_y_offset_non_touch = 2131231278;
        @DimenRes public static final int tooltip_y_offset_touch = 2131231279;
        @DimenRes public static final int upgrade_remind_content_max_height = 2131231280;
        @DimenRes public static final int yoda_slider_height = 2131231281;
        @DimenRes public static final int yoda_slider_length = 2131231282;
        /**
         * Last dimen entry: 2131231283 is 0x7f080233, entry 563.
         */
        @DimenRes public static final int yoda_slip_length = 2131231283;
    }


    public static final class color {
        /**
         * WHITE is 2131099649. Read as ARGB that is 0x7f060001: alpha 0x7f (about half opaque)
         * over nearly black, far from white. It shows what happens when an ID is used directly as
         * a color.
         */
        @ColorRes public static final int WHITE = 2131099649;
        @ColorRes public static final int __picker_black_40 = 2131099650;
        @ColorRes public static final int __picker_common_primary = 2131099651;
        @ColorRes public static final int __picker_item_photo_border_n = 2131099652;
        @ColorRes public static final int __picker_item_photo_border_selected = 2131099653;
        @ColorRes public static final int __picker_pager_bg = 2131099654;
        @ColorRes public static final int __picker_selected_bg = 2131099655;
        @ColorRes public static final int __picker_text_120 = 2131099656;
        @ColorRes public static final int __picker_text_40 = 2131099657;
        @ColorRes public static final int __picker_text_80 = 2131099658;
        @ColorRes public static final int abc_background_cache_hint_selector_material_dark = 2131099659;
        @ColorRes public static final int abc_background_cache_hint_selector_material_light = 2131099660;
        @ColorRes public static final int abc_btn_colored_borderless_text_material = 2131099661;
        @ColorRes public static final int abc_btn_colored_text_material = 2131099662;
        @ColorRes public static final int abc_color_highlight_material = 2131099663;
        @ColorRes public static final int abc_hint_foreground_material_dark = 2131099664;
        @ColorRes public static final int abc_hint_foreground_material_light = 2131099665;
        @ColorRes public static final int abc_input_method_navigation_guard = 2131099666;
        @ColorRes public static final int abc_primary_text_disable_only_material_dark = 2131099667;
        @ColorRes public static final int abc_primary_text_disable_only_material_light = 2131099668;
        @ColorRes public static final int abc_primary_text_material_dark = 2131099669;
        @ColorRes public static final int abc_primary_text_material_light = 2131099670;
        @ColorRes public static final int abc_search_url_text = 2131099671;
        @ColorRes public static final int abc_search_url_text_holo = 2131099672;
        @ColorRes public static final int abc_search_url_text_normal = 2131099673;
        @ColorRes public static final int abc_search_url_text_pressed = 2131099674;
        @ColorRes public static final int abc_search_url_text_selected = 2131099675;
        @ColorRes public static final int abc_secondary_text_material_dark = 2131099676;
        @ColorRes public static final int abc_secondary_text_material_light = 2131099677;
        @ColorRes public static final int abc_tint_btn_checkable = 2131099678;
        @ColorRes public static final int abc_tint_default = 2131099679;
        @ColorRes public static final int abc_tint_edittext = 2131099680;
        @ColorRes public static final int abc_tint_seek_thumb = 2131099681;
        @ColorRes public static final int abc_tint_spinner = 2131099682;
        @ColorRes public static final int abc_tint_switch_thumb = 2131099683;
        @ColorRes public static final int abc_tint_switch_track = 2131099684;
        @ColorRes public static final int accent_material_dark = 2131099685;
        @ColorRes public static final int accent_material_light = 2131099686;
        @ColorRes public static final int action_bar_disable = 2131099687;
        @ColorRes public static final int actionbar_bg_color = 2131099688;
        @ColorRes public static final int actionbar_light_gray = 2131099689;
        @ColorRes public static final int actionbar_title = 2131099690;
        @ColorRes public static final int alpha_home_listview_black = 2131099691;
        @ColorRes public static final int alpha_home_listview_white = 2131099692;
        @ColorRes public static final int background_color = 2131099693;
        @ColorRes public static final int background_floating_material_dark = 2131099694;
        @ColorRes public static final int background_floating_material_light = 2131099695;
        @ColorRes public static final int background_material_dark = 2131099696;
        @ColorRes public static final int background_material_light = 2131099697;
        @ColorRes public static final int bargain_text_enable_color = 2131099698;
        @ColorRes public static final int base_actionbar_bg_pop_defaut = 2131099699;
        @ColorRes public static final int base_background_gray = 2131099700;
        @ColorRes public static final int base_background_light_gray = 2131099701;
        @ColorRes public static final int base_black_heavy = 2131099702;
        @ColorRes public static final int base_black_intense = 2131099703;
        @ColorRes public static final int base_black_primary = 2131099704;
        @ColorRes public static final int base_black_tab_text_color_selector = 2131099705;
        @ColorRes public static final int base_black_tinge = 2131099706;
        @ColorRes public static final int base_blue_light = 2131099707;
        @ColorRes public static final int base_button_light_gray = 2131099708;
        /**
         * The digits in the name are not the value: the field is the ID 2131099709, which is
         * 0x7f06003d, entry 61.
         */
        @ColorRes public static final int base_color_333333 = 2131099709;
        @ColorRes public static final int base_gray_deep = 2131099710;
        @ColorRes public static final int base_gray_heavy = 2131099711;
        @ColorRes public static final int base_gray_light = 2131099712;
        @ColorRes public static final int base_gray_light_hint = 2131099713;
        @ColorRes public static final int base_gray_tint = 2131099714;
        @ColorRes public static final int base_item_list_bg = 2131099715;
        @ColorRes public static final int base_light_trans_black = 2131099716;
        @ColorRes public static final int base_line_gray = 2131099717;
        @ColorRes public static final int base_red_deep = 2131099718;
        @ColorRes public static final int base_red_light = 2131099719;
        @ColorRes public static final int base_red_primary = 2131099720;
        @ColorRes public static final int base_red_shallow = 2131099721;
        @ColorRes public static final int base_red_tip = 2131099722;
        @ColorRes public static final int base_sdl_negative_button_text_dark = 2131099723;
        @ColorRes public static final int base_sdl_positive_button_text_dark = 2131099724;
        @ColorRes public static final int base_sdl_primary_negative_text_holo_dark = 2131099725;
        @ColorRes public static final int base_sdl_primary_positive_text_holo_dark = 2131099726;
        @ColorRes public static final int base_text_black = 2131099727;
        @ColorRes public static final int base_text_dark_gray = 2131099728;
        @ColorRes public static final int base_text_gray_dark = 2131099729;
        @ColorRes public static final int base_text_light_gray = 2131099730;
        @ColorRes public static final int base_text_primary_gray = 2131099731;
        @ColorRes public static final int base_title_item_focus = 2131099732;
        @ColorRes public static final int base_toolbar_background = 2131099733;
        @ColorRes public static final int base_transparent = 2131099734;
        @ColorRes public static final int base_white = 2131099735;
        @ColorRes public static final int base_white_tab_text_color_selector = 2131099736;
        @ColorRes public static final int base_yellow_dark = 2131099737;
        @ColorRes public static final int base_yellow_heavy = 2131099738;
        @ColorRes public static final int base_yellow_light = 2131099739;
        @ColorRes public static final int base_yellow_primary = 2131099740;
        @ColorRes public static final int base_yellow_shallow = 2131099741;
        @ColorRes public static final int base_yellow_tint = 2131099742;
        @ColorRes public static final int bg_gray = 2131099743;
        @ColorRes public static final int bg_swipelist_backview = 2131099744;
        @ColorRes public static final int bg_table_subtitle = 2131099745;
        @ColorRes public static final int bg_table_title = 2131099746;
        /**
         * black and black1 through black6 are seven distinct IDs, 0x7f060063 to 0x7f060069.
         * Nothing in these constants ties one to another.
         */
        @ColorRes public static final int black = 2131099747;
        @ColorRes public static final int black1 = 2131099748;
        @ColorRes public static final int black2 = 2131099749;
        @ColorRes public static final int black3 = 2131099750;
        @ColorRes public static final int black4 = 2131099751;
        @ColorRes public static final int black5 = 2131099752;
        @ColorRes public static final int black6 = 2131099753;
        @ColorRes public static final int black_another = 2131099754;
        @ColorRes public static final int black_bule_radio_button_selector = 2131099755;
        @ColorRes public static final int black_mask = 2131099756;
        @ColorRes public static final int black_tinge = 2131099757;
        @ColorRes public static final int border_gray = 2131099758;
        @ColorRes public static final int border_table = 2131099759;
        @ColorRes public static final int bright_foreground_disabled_material_dark = 2131099760;
        @ColorRes public static final int bright_foreground_disabled_material_light = 2131099761;
        @ColorRes public static final int bright_foreground_inverse_material_dark = 2131099762;
        @ColorRes public static final int bright_foreground_inverse_material_light = 2131099763;
        @ColorRes public static final int bright_foreground_material_dark = 2131099764;
        @ColorRes public static final int bright_foreground_material_light = 2131099765;
        @ColorRes public static final int browser_actions_bg_grey = 2131099766;
        @ColorRes public static final int browser_actions_divider_color = 2131099767;
        @ColorRes public static final int browser_actions_text_color = 2131099768;
        @ColorRes public static final int browser_actions_title_color = 2131099769;
        @ColorRes public static final int button_enable_false_color = 2131099770;
        @ColorRes public static final int button_material_dark = 2131099771;
        /**
         * Last color entry: 2131099772 is 0x7f06007c, entry 124, so this class fills entries 1
         * through 124 in order.
         */
        @ColorRes public static final int button_material_light = 2131099772;
    }
}
