package com.meituan.banma.smarthelmet;

import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;

/**
 * Each nested class holds ints of one resource kind and is named after that kind in lower case, so
 * call sites read as R2.string.x or R2.id.x. Every field is a static final int set from a literal,
 * so it is a compile-time constant. That lets it appear in switch case labels and annotation
 * arguments, where a plain static int could not.
 */
public final class R2 {

    /**
     * The 29 values here run without gaps from 2131558401 to 2131558429, rising by one in name
     * order. Adding or removing a name therefore moves the value of every name that sorts after
     * it.
     */
    public static final class integer {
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
        @IntegerRes
        public static final int rotation = 2131558427;
        @IntegerRes
        public static final int show_password_duration = 2131558428;
        @IntegerRes
        public static final int status_bar_notification_info_maxnum = 2131558429;
    }

    /**
     * The 235 values here run without gaps from 2132083874 to 2132084108. Their order is byte-wise
     * name order, so capitals and '_' sort below lower-case letters.
     */
    public static final class string {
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
        /**
         * Byte-wise order puts yoda_complete_phone_title (2132083966) before
         * yoda_completephone_tip1 (2132083967), because '_' (0x5F) sorts below 'p' (0x70).
         */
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
        /**
         * The capital 'N' in yoda_tradeNumber_headTip1 comes after "yoda_tr", and 'r' sorts above
         * the 'o' of yoda_tool_bar_more_menu_voice_tips. That is why it follows at 2132084055.
         */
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
         * yodas_complete_phone_tips2 (2132084105) comes after every yoda_ name, because '_' sorts
         * below 's'. Names sharing a prefix are therefore not always next to each other.
         */
        @StringRes
        public static final int yodas_complete_phone_tips2 = 2132084105;
        @StringRes
        public static final int zxing_request_camera_permission_cancel = 2132084106;
        @StringRes
        public static final int zxing_request_camera_permission_desc = 2132084107;
        @StringRes
        public static final int zxing_request_camera_permission_ok = 2132084108;
    }

    /**
     * The five values here run without gaps from 2131492865 to 2131492869. Upper-case names follow
     * the same byte-wise order as the other classes.
     */
    public static final class id {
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
    }
}
