/*
 * Maps several hundred names to fixed integer values through public static int fields, with no
 * methods and no logic. The JVM runs all the assignments once, in declaration order, when the
 * class is first initialized. Any code that names one of these fields then reads whatever that
 * field holds at that moment. The fields are not final, so they are not compile-time constants.
 * Callers therefore read the stored value each time instead of having it copied into their own
 * code, and any assignment at run time is seen by later readers. Field names follow
 * character-by-character sort order, and the values rise along that same order, though not always
 * by one.
 */
package com.sankuai.sailor.infra;

/**
 * Declared final, so the class cannot be subclassed, yet its members are all static and carry no
 * behaviour to override. Java initializes the class on the first read or write of any field listed
 * here, not on loading it. Reading a field from another class triggers that initialization,
 * because none of these fields is a constant variable. The same fact means none of them can serve
 * as a case label in a switch statement. Code that branches on these values has to use if/else
 * comparisons or a map instead.
 */
public final class StringIds {
        /**
         * This run of 18 fields covers values 2131952054 through 2131952071 with no gaps
         * (2131952071 − 2131952054 = 17, plus one for the first). Names starting with two
         * underscores sort ahead of the lowercase names below because '_' (code 95) comes before
         * 'a' (code 97). The highest value in the class, 2131953182, is still below
         * Integer.MAX_VALUE (2147483647), by 15530465. That margin means every value fits a signed
         * int and stays positive.
         */
        public static int __picker_album = 2131952054;
        public static int __picker_all_image = 2131952055;
        public static int __picker_all_image_and_video = 2131952056;
        public static int __picker_all_video = 2131952057;
        public static int __picker_camera = 2131952058;
        public static int __picker_cancel = 2131952059;
        public static int __picker_done = 2131952060;
        /**
         * The field names are plain identifiers, and nothing in this class attaches a format,
         * argument count or text to a value. Anything a name seems to suggest, such as a count or
         * an index, is not checked or enforced here.
         */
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
         * The step from 2131952071 on the line above to 2131952073 here is 2, not 1. Code that
         * finds one field's value by adding an offset to a neighbour's value gives a number no
         * field holds. Each field has to be read by name.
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
         * Before this line each step is one, but from here on some steps skip values. For example,
         * alert_description is 2131952100 and app_name is 2131952102, and nothing in this class
         * holds 2131952101.
         */
        public static int alert_description = 2131952100;
        public static int app_name = 2131952102;
        public static int appbar_scrolling_view_behavior = 2131952103;
        public static int back_homepage = 2131952104;
        public static int base_common_capture_refused = 2131952106;
        public static int bluetooth_advertise_permission_body = 2131952110;
        public static int bluetooth_advertise_permission_title = 2131952111;
        public static int bottom_sheet_behavior = 2131952112;
        public static int button_description = 2131952114;
        /**
         * The jump from 2131952114 on the line above to 2131952188 here is 74. That is the largest
         * single step in this class, so a value between those two matches no field. A reverse
         * lookup by value over these fields has to allow for no match.
         */
        public static int cancel = 2131952188;
        public static int character_counter_content_description = 2131952196;
        public static int character_counter_pattern = 2131952198;
        public static int check_network_then_click_for_retry = 2131952199;
        public static int combobox_description = 2131952202;
        /**
         * This run of fields has steps of one from 2131952205 to 2131952219, then jumps to
         * 2131952220 and 2131952225. Contiguity holds only inside each run, not across prefixes.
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
         * Names with the same prefix sort together here only because the class lists them in name
         * order. The class groups nothing by prefix itself. A new field placed out of name order
         * still compiles and still works when read by name.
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
        public static int copy_result = 2131952272;
        /**
         * Like every field here, this one is public and mutable. Any code may assign it, and from
         * then on every reader sees the new value. The fields are not volatile and no lock guards
         * them. A write made by one thread after class initialization is therefore not guaranteed
         * to be visible to another thread without outside synchronization. Values assigned during
         * static initialization are visible to every thread that uses the class, because the JVM
         * publishes class initialization to them.
         */
        public static int data_loading = 2131952277;
        public static int diagnostic_badge = 2131952313;
        public static int diagnostic_desc = 2131952314;
        public static int diagnostic_steps_Desc = 2131952315;
        public static int download_downloading = 2131952316;
        public static int download_failed = 2131952317;
        public static int download_pause = 2131952318;
        public static int download_success = 2131952319;
        public static int download_waiting = 2131952320;
        public static int download_waiting_wifi = 2131952321;
        public static int dputils_hour = 2131952322;
        public static int dputils_minute = 2131952323;
        public static int dputils_the_day_before_yesterday = 2131952324;
        public static int dputils_yesterday = 2131952325;
        public static int empty_info = 2131952326;
        public static int fab_transformation_scrim_behavior = 2131952329;
        public static int fab_transformation_sheet_behavior = 2131952330;
        public static int favorite_add_data_error = 2131952331;
        public static int favorite_add_failure = 2131952332;
        public static int favorite_delete_data_error = 2131952333;
        public static int favorite_delete_failure = 2131952334;
        public static int fcm_fallback_notification_channel_label = 2131952335;
        public static int fetch_data_failed = 2131952336;
        public static int file_chooser = 2131952337;
        public static int ga_action_call_phone = 2131952338;
        public static int ga_action_saw = 2131952339;
        public static int ga_action_scan_deep = 2131952340;
        public static int header_description = 2131952346;
        public static int hello_blank_fragment = 2131952348;
        /**
         * The step from 2131952348 on the line above to 2131952419 here is 71. Two neighbouring
         * names in sort order can have values far apart, so the distance between values says
         * nothing about how related two names are.
         */
        public static int hide_bottom_view_on_scroll_behavior = 2131952419;
        public static int hide_detail = 2131952420;
        public static int hint_content = 2131952421;
        public static int hint_phone = 2131952422;
        public static int im_account_has_been_login = 2131952424;
        public static int im_banner_order_detail_tip = 2131952425;
        public static int im_ic_plugin_locate_txt = 2131952427;
        public static int im_notification_btn = 2131952428;
        public static int im_pop_locate_plugin_txt = 2131952429;
        public static int im_translate_btn = 2131952430;
        public static int im_translate_fail = 2131952431;
        public static int im_translate_from = 2131952432;
        public static int image_chooser = 2131952433;
        public static int image_description = 2131952434;
        public static int imagebutton_description = 2131952435;
        public static int knb_accessibility_content_back = 2131952437;
        public static int knb_accessibility_content_close = 2131952438;
        public static int knb_copy_succeed = 2131952439;
        public static int knb_debug_title = 2131952440;
        public static int knb_max_count_too_large = 2131952441;
        public static int knb_sure = 2131952442;
        public static int knb_video_duration_exceeded = 2131952443;
        public static int link_description = 2131952445;
        public static int live_enter_setting_fail = 2131952446;
        public static int live_permission_msg = 2131952447;
        public static int live_permission_negative = 2131952448;
        public static int live_permission_positive = 2131952449;
        public static int load_fail_desc_type_illegal_argument = 2131952450;
        public static int load_fail_desc_type_unknown = 2131952451;
        public static int loading = 2131952452;
        public static int loading_fail_try_afterwhile = 2131952453;
        /**
         * A step of 19 separates 2131952453 on the line above from 2131952472 here. After that,
         * mbar_bri_view jumps again, to 2131952493.
         */
        public static int map_locate_service_name = 2131952472;
        public static int mbar_bri_view = 2131952493;
        public static int mbar_camera_permission_cancel = 2131952494;
        public static int mbar_camera_permission_desc = 2131952495;
        public static int mbar_camera_permission_ok = 2131952496;
        public static int mbar_lux_view = 2131952497;
        public static int mbar_scanner_tip = 2131952498;
        public static int menu_description = 2131952499;
        public static int menubar_description = 2131952500;
        public static int menuitem_description = 2131952501;
        public static int motion_permission_body = 2131952502;
        public static int motion_permission_title = 2131952503;
        public static int mrn_common_error = 2131952504;
        public static int mrn_common_loading = 2131952505;
        public static int mrn_dialog_positive = 2131952506;
        public static int mtmapsdk_scale_unit_kilometer = 2131952507;
        public static int mtmapsdk_scale_unit_meter = 2131952508;
        public static int mtplayer_app_name = 2131952509;
        public static int mtrl_chip_close_icon_content_description = 2131952511;
        /**
         * Sorting compares characters, so this mixed-case name still lands by its leading 'n'
         * after the 'mtrl' names, with the step from 2131952511 to 2131952546 (35). Changing the
         * case of a letter inside a name can move where the name falls in sort order. That can
         * break the rising pairing with values unless the value is chosen to match.
         */
        public static int netDiagnostic = 2131952546;
        public static int oauth_login_exception_tip = 2131952547;
        public static int oauth_login_loading = 2131952548;
        public static int oauth_login_qq_login_failed = 2131952549;
        public static int oauth_not_install_qq = 2131952550;
        public static int oauth_not_install_weixin = 2131952551;
        public static int offline_current_debug = 2131952552;
        public static int offline_global_debug = 2131952553;
        public static int offline_global_switch = 2131952554;
        public static int offline_group = 2131952555;
        public static int offline_hash = 2131952556;
        public static int offline_isDiff = 2131952557;
        public static int offline_isOpen = 2131952558;
        public static int offline_not_hint = 2131952559;
        public static int offline_scope = 2131952560;
        public static int offline_update_time = 2131952561;
        public static int offline_url = 2131952562;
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
         * These names hold the same kind of int as every other field. The class has no lookup from
         * value back to name. Code that needs the name for a value must build that map itself, for
         * example through reflection over the declared fields.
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
        public static int permission_cancel = 2131952684;
        public static int permission_message_permission_failed = 2131952685;
        public static int permission_message_permission_rationale = 2131952686;
        public static int permission_resume = 2131952687;
        public static int permission_setting = 2131952688;
        public static int permission_title_permission_failed = 2131952689;
        public static int permission_title_permission_rationale = 2131952690;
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
        public static int progressbar_description = 2131952707;
        public static int pull_to_refresh_from_bottom_pull_label = 2131952709;
        public static int pull_to_refresh_from_bottom_refreshing_label = 2131952710;
        public static int pull_to_refresh_from_bottom_release_label = 2131952711;
        public static int pull_to_refresh_pull_label = 2131952712;
        public static int pull_to_refresh_refreshing_label = 2131952713;
        public static int pull_to_refresh_release_label = 2131952714;
        public static int qrcode_decode_cancel = 2131952715;
        public static int qrcode_decode_fail = 2131952716;
        public static int radiogroup_description = 2131952717;
        public static int retry_button = 2131952718;
        public static int rn_tab_description = 2131952719;
        public static int roo_bottomsheet_cancel = 2131952720;
        public static int roo_bottomsheet_done = 2131952721;
        public static int roo_icon_font_family_name = 2131952722;
        public static int roo_price_group_money = 2131952723;
        public static int roo_stepper_desc_decrease = 2131952724;
        public static int roo_stepper_desc_increase = 2131952725;
        /**
         * Names are used exactly as written, including any spelling. Code reading a field must
         * match the declared identifier letter for letter, and renaming a field breaks every
         * reader that uses the old name at compile time.
         */
        public static int scan_cancel_setting = 2131952726;
        public static int scan_check = 2131952727;
        public static int scan_go_setting = 2131952728;
        public static int scan_permission_deined = 2131952729;
        public static int scan_qr_code = 2131952730;
        public static int scan_qr_fail = 2131952731;
        public static int scan_qrcode_failed = 2131952732;
        public static int scan_qrcode_time = 2131952733;
        public static int scan_timeout = 2131952734;
        public static int scrollbar_description = 2131952735;
        public static int search_description = 2131952736;
        public static int search_menu_title = 2131952737;
        public static int setting_page_error = 2131952738;
        public static int settings_service_nophone = 2131952739;
        public static int settings_service_telphone = 2131952740;
        public static int settings_service_telphone_only_num = 2131952741;
        public static int settings_service_time = 2131952742;
        public static int show_detail = 2131952743;
        public static int spinbutton_description = 2131952744;
        public static int start_diagnostic = 2131952745;
        public static int state_busy_description = 2131952746;
        public static int state_collapsed_description = 2131952747;
        public static int state_expanded_description = 2131952748;
        public static int state_mixed_description = 2131952749;
        public static int state_off_description = 2131952750;
        public static int state_on_description = 2131952751;
        public static int status_bar_notification_info_overflow = 2131952752;
        public static int summary_description = 2131952753;
        public static int tablist_description = 2131952755;
        public static int telephone = 2131952756;
        public static int timer_description = 2131952757;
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
        public static int titans_not_install_meituan = 2131952783;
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
        public static int titans_webview_search_hint = 2131952794;
        public static int titans_whether_access_location = 2131952795;
        public static int toolbar_description = 2131952796;
        /**
         * None of these fields carries an initial value of zero. Code that treats 0 as "not set"
         * can tell an unassigned int apart from any value declared here. That holds only until a
         * field is reassigned to 0 at run time.
         */
        public static int update_download_error_net = 2131952797;
        public static int update_download_error_no_space = 2131952798;
        public static int update_download_error_server = 2131952799;
        public static int update_download_error_store = 2131952800;
        public static int update_download_fail_btn_cancel = 2131952801;
        public static int update_download_fail_btn_ok = 2131952802;
        public static int update_download_fail_tips = 2131952803;
        public static int update_download_fail_title = 2131952804;
        public static int update_download_failed = 2131952805;
        public static int update_download_success_btn_cancel = 2131952806;
        public static int update_download_success_btn_ok = 2131952807;
        public static int update_download_success_title = 2131952808;
        public static int update_download_timeout = 2131952809;
        public static int update_downloading_btn_background = 2131952810;
        public static int update_downloading_btn_cancel = 2131952811;
        public static int update_downloading_title = 2131952812;
        public static int update_install_btn_cancel = 2131952813;
        public static int update_install_btn_ok = 2131952814;
        public static int update_install_failed = 2131952815;
        public static int update_no_install_file = 2131952816;
        public static int update_no_sdcard = 2131952817;
        public static int update_remind_btn_fresh = 2131952818;
        public static int update_remind_btn_install = 2131952819;
        public static int update_remind_btn_market = 2131952820;
        public static int update_remind_btn_upgrade = 2131952821;
        public static int update_remind_content = 2131952822;
        public static int update_remind_install_tip = 2131952823;
        public static int update_remind_mobile_tip = 2131952824;
        public static int update_remind_title_gray = 2131952825;
        public static int update_remind_title_release = 2131952826;
        public static int update_start = 2131952827;
        public static int update_success = 2131952828;
        public static int update_toast_download_change_to_background = 2131952829;
        public static int update_toast_downloading_background = 2131952830;
        public static int update_toast_signature_not_match = 2131952831;
        public static int user_contact = 2131952832;
        public static int video_chooser = 2131952833;
        public static int wm_c_iconfont_10diwen = 2131952834;
        public static int wm_c_iconfont_11dafeng = 2131952835;
        public static int wm_c_iconfont_12taiyang = 2131952836;
        public static int wm_c_iconfont_13fenxiang = 2131952837;
        public static int wm_c_iconfont_14dingwei = 2131952838;
        public static int wm_c_iconfont_15dianhua = 2131952839;
        public static int wm_c_iconfont_16lianxishangjia = 2131952840;
        public static int wm_c_iconfont_17lianxiqishou = 2131952841;
        public static int wm_c_iconfont_18zhidianqishou = 2131952842;
        public static int wm_c_iconfont_19zhaorenfu = 2131952843;
        public static int wm_c_iconfont_20fukuan = 2131952844;
        public static int wm_c_iconfont_21tuikuan = 2131952845;
        public static int wm_c_iconfont_22zhongxintijiao = 2131952846;
        public static int wm_c_iconfont_24dashang = 2131952847;
        public static int wm_c_iconfont_25jisutuikuan = 2131952848;
        public static int wm_c_iconfont_26guanbi = 2131952849;
        public static int wm_c_iconfont_27fangdajing = 2131952850;
        public static int wm_c_iconfont_28im = 2131952851;
        public static int wm_c_iconfont_29im_lianxiqishou = 2131952852;
        public static int wm_c_iconfont_2shoucang = 2131952853;
        public static int wm_c_iconfont_30im_lxsj = 2131952854;
        public static int wm_c_iconfont_31jingshi = 2131952855;
        public static int wm_c_iconfont_32wenhao = 2131952856;
        public static int wm_c_iconfont_35dingwei = 2131952857;
        public static int wm_c_iconfont_38tixing = 2131952858;
        public static int wm_c_iconfont_39cuidan = 2131952859;
        /**
         * Here a name with 3 after the prefix sits after one with 2, which in turn sits after one
         * with 29, because digits are compared one character at a time. Its value, 2131952860, is
         * still one more than the line above.
         */
        public static int wm_c_iconfont_3gouwuche = 2131952860;
        public static int wm_c_iconfont_40zhsj = 2131952861;
        public static int wm_c_iconfont_41peisongshijian = 2131952862;
        public static int wm_c_iconfont_42zailai1dan = 2131952863;
        public static int wm_c_iconfont_43querenshouhuo = 2131952864;
        public static int wm_c_iconfont_45dingdan = 2131952865;
        public static int wm_c_iconfont_46wenjuantiaocha = 2131952866;
        public static int wm_c_iconfont_47shangjia = 2131952867;
        public static int wm_c_iconfont_49liuyan = 2131952868;
        public static int wm_c_iconfont_4xiayu = 2131952869;
        public static int wm_c_iconfont_50cai = 2131952870;
        public static int wm_c_iconfont_51zan = 2131952871;
        public static int wm_c_iconfont_54xiangce = 2131952872;
        public static int wm_c_iconfont_55zixunyisheng = 2131952873;
        public static int wm_c_iconfont_5leizhenyu = 2131952874;
        public static int wm_c_iconfont_63bianji = 2131952875;
        public static int wm_c_iconfont_67shanchu = 2131952876;
        public static int wm_c_iconfont_68kefu = 2131952877;
        public static int wm_c_iconfont_6bingbao = 2131952878;
        public static int wm_c_iconfont_71zhaoxiangsi = 2131952879;
        public static int wm_c_iconfont_76guanbi = 2131952880;
        public static int wm_c_iconfont_77gengduo_hengxiang = 2131952881;
        public static int wm_c_iconfont_78gengduo_shuxiang = 2131952882;
        public static int wm_c_iconfont_7xiaxue = 2131952883;
        public static int wm_c_iconfont_8wumai = 2131952884;
        public static int wm_c_iconfont_9shachen = 2131952885;
        public static int wm_c_iconfont_arrow_down_small = 2131952886;
        public static int wm_c_iconfont_arrow_right_small = 2131952887;
        public static int wm_c_iconfont_arrow_up = 2131952888;
        public static int wm_c_iconfont_arrow_up_small = 2131952889;
        public static int wm_c_iconfont_close_small = 2131952890;
        public static int wm_c_iconfont_confirm = 2131952891;
        public static int wm_c_iconfont_dazhongdianping = 2131952892;
        public static int wm_c_iconfont_delivery = 2131952893;
        public static int wm_c_iconfont_dianpu = 2131952894;
        public static int wm_c_iconfont_dizhi = 2131952895;
        public static int wm_c_iconfont_douditu = 2131952896;
        public static int wm_c_iconfont_food_safe = 2131952897;
        public static int wm_c_iconfont_hbda = 2131952898;
        public static int wm_c_iconfont_huomiao = 2131952899;
        public static int wm_c_iconfont_jiantou_xia = 2131952900;
        public static int wm_c_iconfont_jiantou_you = 2131952901;
        public static int wm_c_iconfont_jiantou_zuo = 2131952902;
        public static int wm_c_iconfont_jiantouxiangshang = 2131952903;
        public static int wm_c_iconfont_jiantouxiangxia = 2131952904;
        public static int wm_c_iconfont_jingtanhao = 2131952905;
        public static int wm_c_iconfont_location = 2131952906;
        public static int wm_c_iconfont_notice = 2131952907;
        public static int wm_c_iconfont_posunzhaopian = 2131952908;
        public static int wm_c_iconfont_rank = 2131952909;
        public static int wm_c_iconfont_s01_shangpin = 2131952910;
        public static int wm_c_iconfont_search_clear = 2131952911;
        public static int wm_c_iconfont_shaixuan = 2131952912;
        public static int wm_c_iconfont_shexiang = 2131952913;
        public static int wm_c_iconfont_star_select = 2131952914;
        public static int wm_c_iconfont_store = 2131952915;
        public static int wm_c_iconfont_store_location = 2131952916;
        public static int wm_c_iconfont_time = 2131952917;
        public static int wm_c_iconfont_tupian = 2131952918;
        public static int wm_c_iconfont_xiangji = 2131952919;
        public static int wm_c_iconfont_xiangshang = 2131952920;
        public static int wm_c_iconfont_xiangxia = 2131952921;
        public static int wm_c_iconfont_xigantanhao = 2131952922;
        public static int wm_c_iconfont_xiwancheng = 2131952923;
        public static int wm_c_iconfont_xiwenhao = 2131952924;
        public static int wm_c_iconfont_yiyaoicon = 2131952925;
        public static int wm_c_iconfont_yonghutiaoyan = 2131952926;
        public static int wm_platform_login_cancel = 2131952927;
        public static int wm_platform_login_failed = 2131952928;
        public static int wm_platform_passed_time_day = 2131952929;
        public static int wm_platform_passed_time_hour = 2131952930;
        public static int wm_platform_passed_time_just_now = 2131952931;
        public static int wm_platform_passed_time_minute = 2131952932;
        public static int wm_platform_router_nonsupport_url = 2131952933;
        public static int wm_platform_router_parse_failed = 2131952934;
        public static int wm_platform_system_album_not_available = 2131952935;
        public static int wm_platform_system_cannot_call = 2131952936;
        public static int wm_platform_system_error_read_file = 2131952937;
        public static int wm_platform_system_no_available_phone = 2131952938;
        public static int wm_platform_system_phone_not_connected = 2131952939;
        public static int wm_platform_system_waimai_access_gallery = 2131952940;
        public static int wm_platform_time_minute = 2131952941;
        public static int wm_platform_time_minute_seconds = 2131952942;
        public static int wm_platform_time_second = 2131952943;
        public static int xm_sdk_app_plugin_camera = 2131952946;
        public static int xm_sdk_app_plugin_emotion = 2131952947;
        public static int xm_sdk_app_plugin_extra = 2131952948;
        public static int xm_sdk_app_plugin_file = 2131952949;
        public static int xm_sdk_app_plugin_input_editor = 2131952950;
        public static int xm_sdk_app_plugin_video = 2131952951;
        public static int xm_sdk_app_plugin_voice = 2131952952;
        public static int xm_sdk_base_btn_cancel = 2131952953;
        public static int xm_sdk_btn_back = 2131952954;
        public static int xm_sdk_btn_cancel = 2131952955;
        public static int xm_sdk_btn_ok = 2131952956;
        public static int xm_sdk_btn_send = 2131952957;
        public static int xm_sdk_camera = 2131952958;
        public static int xm_sdk_camera_failed = 2131952959;
        public static int xm_sdk_camera_no_set = 2131952960;
        public static int xm_sdk_camera_read_pic_failed = 2131952961;
        public static int xm_sdk_char_2_show = 2131952962;
        public static int xm_sdk_cmcc = 2131952963;
        public static int xm_sdk_common_launch_failed = 2131952964;
        public static int xm_sdk_ctcc = 2131952965;
        public static int xm_sdk_cucc = 2131952966;
        public static int xm_sdk_default_can_not_send = 2131952967;
        public static int xm_sdk_emotion_all = 2131952968;
        public static int xm_sdk_emotion_recent = 2131952969;
        public static int xm_sdk_extra_image_quick_send_tip = 2131952970;
        public static int xm_sdk_file_open_browser_error = 2131952971;
        public static int xm_sdk_file_permission_deny = 2131952972;
        public static int xm_sdk_file_read_fail = 2131952973;
        public static int xm_sdk_group = 2131952974;
        public static int xm_sdk_group_manager_recall_a_msg = 2131952975;
        public static int xm_sdk_image = 2131952976;
        public static int xm_sdk_image_pick_no_service = 2131952977;
        public static int xm_sdk_image_preview_no_service = 2131952978;
        public static int xm_sdk_invalid_pub = 2131952979;
        public static int xm_sdk_invalid_user = 2131952980;
        public static int xm_sdk_location_fail_text = 2131952981;
        public static int xm_sdk_location_locating_text = 2131952982;
        public static int xm_sdk_location_no_service = 2131952983;
        public static int xm_sdk_location_title_text_my_position = 2131952984;
        public static int xm_sdk_location_title_text_position = 2131952985;
        public static int xm_sdk_media_image_pick_count_prompt = 2131952986;
        public static int xm_sdk_media_pick_no_service = 2131952987;
        public static int xm_sdk_message_save_video_failed = 2131952988;
        public static int xm_sdk_message_save_video_success = 2131952989;
        public static int xm_sdk_msg_audio_file_path_downloading = 2131952990;
        public static int xm_sdk_msg_audio_play_exception = 2131952991;
        public static int xm_sdk_msg_audio_speakerphone_on = 2131952992;
        public static int xm_sdk_msg_calendar = 2131952993;
        public static int xm_sdk_msg_downloading = 2131952994;
        public static int xm_sdk_msg_emotion = 2131952995;
        public static int xm_sdk_msg_emotion_big = 2131952996;
        public static int xm_sdk_msg_fail_tip_un_auth = 2131952997;
        public static int xm_sdk_msg_file = 2131952998;
        public static int xm_sdk_msg_file_open_fail = 2131952999;
        public static int xm_sdk_msg_fold_text = 2131953000;
        public static int xm_sdk_msg_forward_by_one = 2131953001;
        public static int xm_sdk_msg_forward_by_one_not_support = 2131953002;
        public static int xm_sdk_msg_forward_support_notice = 2131953003;
        public static int xm_sdk_msg_general = 2131953004;
        public static int xm_sdk_msg_img = 2131953005;
        public static int xm_sdk_msg_link = 2131953006;
        public static int xm_sdk_msg_link_kind_chat_record = 2131953007;
        public static int xm_sdk_msg_link_kind_out_link = 2131953008;
        public static int xm_sdk_msg_location = 2131953009;
        public static int xm_sdk_msg_long_text_click_see_all = 2131953010;
        public static int xm_sdk_msg_menu_admin_cancel = 2131953011;
        public static int xm_sdk_msg_menu_cancel = 2131953012;
        public static int xm_sdk_msg_menu_copy = 2131953013;
        public static int xm_sdk_msg_menu_forward = 2131953014;
        public static int xm_sdk_msg_menu_multi_select = 2131953015;
        public static int xm_sdk_msg_notice = 2131953016;
        public static int xm_sdk_msg_re_edit = 2131953017;
        public static int xm_sdk_msg_receipt_status_all_read = 2131953018;
        public static int xm_sdk_msg_receipt_status_all_unread = 2131953019;
        public static int xm_sdk_msg_receipt_status_part_read = 2131953020;
        public static int xm_sdk_msg_receipt_status_read = 2131953021;
        public static int xm_sdk_msg_receipt_status_unread = 2131953022;
        public static int xm_sdk_msg_shoot_me = 2131953023;
        public static int xm_sdk_msg_template = 2131953024;
        public static int xm_sdk_msg_unknown_tips = 2131953025;
        public static int xm_sdk_msg_unread = 2131953026;
        public static int xm_sdk_msg_uploading = 2131953027;
        public static int xm_sdk_msg_vcard = 2131953028;
        public static int xm_sdk_msg_video = 2131953029;
        public static int xm_sdk_msg_video_open_fail = 2131953030;
        public static int xm_sdk_msg_voice = 2131953031;
        public static int xm_sdk_msg_yesterday = 2131953032;
        public static int xm_sdk_net_error_send_msg_fail = 2131953033;
        public static int xm_sdk_no_permission = 2131953034;
        public static int xm_sdk_open_link_fail = 2131953035;
        public static int xm_sdk_open_phone_call_fail = 2131953036;
        public static int xm_sdk_perm_audio = 2131953037;
        public static int xm_sdk_perm_camera = 2131953038;
        public static int xm_sdk_perm_check_fail = 2131953039;
        public static int xm_sdk_perm_storage = 2131953040;
        public static int xm_sdk_permission_long = 2131953041;
        public static int xm_sdk_photo_gallery_open_failed = 2131953042;
        public static int xm_sdk_pub_cancel_message = 2131953043;
        public static int xm_sdk_pub_system_cancel = 2131953044;
        public static int xm_sdk_pull_to_refresh_from_bottom_pull_label = 2131953045;
        public static int xm_sdk_pull_to_refresh_from_bottom_refreshing_label = 2131953046;
        public static int xm_sdk_pull_to_refresh_from_bottom_release_label = 2131953047;
        public static int xm_sdk_pull_to_refresh_pull_label = 2131953048;
        public static int xm_sdk_pull_to_refresh_refreshing_label = 2131953049;
        public static int xm_sdk_pull_to_refresh_release_label = 2131953050;
        public static int xm_sdk_recall_a_msg = 2131953051;
        public static int xm_sdk_recall_fail = 2131953052;
        public static int xm_sdk_receiver_cancel_default_message = 2131953053;
        public static int xm_sdk_record = 2131953054;
        public static int xm_sdk_retry = 2131953055;
        public static int xm_sdk_session_msg_admin_cancel_alert_info = 2131953056;
        public static int xm_sdk_session_msg_cancel_fail = 2131953057;
        public static int xm_sdk_session_msg_cancel_time_out = 2131953058;
        public static int xm_sdk_session_msg_delete_message_failed = 2131953059;
        public static int xm_sdk_session_msg_error_db_not_ready = 2131953060;
        public static int xm_sdk_session_msg_error_fail = 2131953061;
        public static int xm_sdk_session_msg_error_file_format = 2131953062;
        public static int xm_sdk_session_msg_error_file_too_large = 2131953063;
        public static int xm_sdk_session_msg_error_local_file_not_exists = 2131953064;
        public static int xm_sdk_session_msg_error_no_local_data = 2131953065;
        public static int xm_sdk_session_msg_error_not_login = 2131953066;
        public static int xm_sdk_session_msg_error_send_too_frequently = 2131953067;
        public static int xm_sdk_session_msg_error_text_empty = 2131953068;
        public static int xm_sdk_session_msg_error_text_too_long = 2131953069;
        public static int xm_sdk_session_msg_error_time_out = 2131953070;
        public static int xm_sdk_session_msg_error_unsupported_msg_type = 2131953071;
        public static int xm_sdk_session_msg_load_time_out = 2131953072;
        public static int xm_sdk_session_msg_no_more_messages = 2131953073;
        public static int xm_sdk_session_msg_tips_empty_message = 2131953074;
        public static int xm_sdk_setting = 2131953075;
        public static int xm_sdk_smiley_default_big_emotion_name = 2131953076;
        public static int xm_sdk_tel_menu_call = 2131953077;
        public static int xm_sdk_tel_menu_title = 2131953078;
        public static int xm_sdk_title_bar_text_close = 2131953079;
        public static int xm_sdk_title_bar_text_full = 2131953080;
        public static int xm_sdk_u_recall_a_msg = 2131953081;
        public static int xm_sdk_video_camera_init_error = 2131953082;
        public static int xm_sdk_video_camera_init_error_toggle_off = 2131953083;
        public static int xm_sdk_video_error_cant_not_load = 2131953084;
        public static int xm_sdk_video_error_record = 2131953085;
        public static int xm_sdk_video_load_error_try_again = 2131953086;
        public static int xm_sdk_video_menu_save = 2131953087;
        public static int xm_sdk_video_mic_init_error = 2131953088;
        public static int xm_sdk_video_mic_init_error_toggle_off = 2131953089;
        public static int xm_sdk_video_net_error_try_again = 2131953090;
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
        public static int xm_sdk_video_record_short = 2131953104;
        public static int xm_sdk_voice_record_btn_text = 2131953105;
        public static int xm_sdk_voice_record_failed = 2131953106;
        public static int xm_sdk_voice_record_focus_lost = 2131953107;
        public static int xm_sdk_voice_record_launch_error = 2131953108;
        public static int xm_sdk_voice_record_prepare = 2131953109;
        public static int xm_sdk_voice_record_slice_file = 2131953110;
        public static int xm_sdk_voice_recording_cancel_tip = 2131953111;
        public static int xm_sdk_voice_recording_tip = 2131953112;
        public static int xm_sdk_voice_recording_too_short = 2131953113;
        public static int xm_sdk_voice_remain_time = 2131953114;
        public static int yoda_account_secure_tip = 2131953115;
        public static int yoda_common_dialog_confirm_button = 2131953117;
        public static int yoda_common_dialog_content = 2131953118;
        public static int yoda_common_dialog_negative_button = 2131953119;
        public static int yoda_context_error = 2131953120;
        public static int yoda_data_parse_error = 2131953121;
        public static int yoda_default_page_title = 2131953122;
        public static int yoda_dialog_confirm = 2131953123;
        public static int yoda_error_net = 2131953124;
        public static int yoda_face_common_waiting_message = 2131953125;
        public static int yoda_face_config_param_error = 2131953126;
        public static int yoda_face_image_upload_error = 2131953129;
        public static int yoda_face_stay_dialog_title = 2131953130;
        public static int yoda_face_verify_blink_tip = 2131953131;
        public static int yoda_face_verify_camera_error = 2131953132;
        public static int yoda_face_verify_exit = 2131953135;
        public static int yoda_face_verify_face_blur = 2131953136;
        public static int yoda_face_verify_face_eye_close = 2131953137;
        public static int yoda_face_verify_face_is_blocking = 2131953138;
        public static int yoda_face_verify_face_not_detect = 2131953139;
        public static int yoda_face_verify_face_too_big = 2131953141;
        public static int yoda_face_verify_face_too_small = 2131953142;
        public static int yoda_face_verify_face_unusual_light = 2131953143;
        public static int yoda_face_verify_image_upload_fail_message = 2131953144;
        public static int yoda_face_verify_open_mouth_tip = 2131953145;
        public static int yoda_face_verify_over_time_message = 2131953146;
        public static int yoda_face_verify_permission_request_message = 2131953147;
        public static int yoda_face_verify_permission_request_negative_text = 2131953148;
        public static int yoda_face_verify_permission_request_positive_text = 2131953149;
        public static int yoda_face_verify_permission_request_title = 2131953150;
        public static int yoda_face_verify_ray_face_handling = 2131953151;
        public static int yoda_face_verify_ray_face_start = 2131953153;
        public static int yoda_face_verify_ray_face_waiting = 2131953154;
        public static int yoda_face_verify_retry = 2131953155;
        public static int yoda_face_verify_source_load_error = 2131953156;
        public static int yoda_face_verify_start = 2131953157;
        public static int yoda_face_verify_swivel_head_tip = 2131953159;
        public static int yoda_face_verify_tips1 = 2131953161;
        public static int yoda_face_verify_unknown_error = 2131953162;
        public static int yoda_face_verify_up_head_tip = 2131953163;
        public static int yoda_face_verify_waiting_message = 2131953164;
        public static int yoda_face_with_mask_verify_blink_tip = 2131953165;
        public static int yoda_face_with_mask_verify_open_mouth_tip = 2131953166;
        public static int yoda_face_with_mask_verify_swivel_head_tip = 2131953167;
        public static int yoda_face_with_mask_verify_up_head_tip = 2131953168;
        /**
         * The step from 2131953168 on the line above to 2131953172 here is 4. Three values in
         * between match no field.
         */
        public static int yoda_h5_bridge_error = 2131953172;
        public static int yoda_info_error_tips = 2131953173;
        public static int yoda_net_check_error_tips = 2131953174;
        public static int yoda_network_error = 2131953175;
        public static int yoda_quit_and_retry = 2131953176;
        /**
         * The step from 2131953176 on the line above to 2131953179 here is 3. The one-step rise
         * then holds to the end of the class.
         */
        public static int yoda_verify_common_back_button = 2131953179;
        public static int yoda_verify_common_text_loading = 2131953180;
        public static int yoda_verify_token_time_out_error = 2131953181;
        public static int yoda_verify_type_enum_face_verify = 2131953182;

        /**
         * A public no-argument constructor that does nothing. Every field is static, so an
         * instance holds no state of its own, and the values are read through the class name
         * whether or not an instance exists. Creating an instance also initializes the class
         * first, which runs all the static assignments above if they have not already run.
         */
        public StringIds() {
        }
}
