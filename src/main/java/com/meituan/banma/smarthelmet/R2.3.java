package com.meituan.banma.smarthelmet;

import androidx.annotation.IdRes;

/**
 * Every field is a compile-time constant, so callers get the value copied into their own compiled
 * code. A changed number only reaches callers that are rebuilt, and a stale caller keeps looking
 * up the old id. The same property lets these ids serve as switch case labels and annotation
 * arguments, where non-constant fields are not allowed.
 */
public final class R2 {

    public static final class id {

        /**
         * Values rise by exactly one per entry, from 0x7f0c02b7 here to 0x7f0c0401 at the end:
         * 0x401 - 0x2b7 + 1 = 331 ids, one per field, with no gaps or repeats. Inserting, removing
         * or renumbering one entry by hand breaks that run and no longer matches the resource
         * table.
         */
        @IdRes
        public static final int movie_item = 0x7f0c02b7;

        /**
         * Names sort in character-code order, not dictionary order.
         */
        @IdRes
        public static final int mrn_dev_kit_tag_id = 0x7f0c02b8;

        @IdRes
        public static final int mrn_dev_kit_tag_layout_change_listener = 0x7f0c02b9;

        @IdRes
        public static final int mrn_retry = 0x7f0c02ba;

        /**
         * A bare two-letter name still occupies its own slot in the sequence and has to stay
         * unique.
         */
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

        /**
         * Mixed-case names keep their exact case. Resource lookup by name is case-sensitive, so
         * mtnbWebview and a lower-case spelling would be two different ids.
         */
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
         * Capital letters sort before the underscore, which is why numIndicator and
         * numIndicatorInside come ahead of num_a.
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
         * Spellings are kept exactly as they stand because the name is what ties this constant to
         * its resource. Renaming only here leaves the resource unmatched.
         */
        @IdRes
        public static final int papssport_mobile_scrollview = 0x7f0c0306;

        @IdRes
        public static final int papssport_user_munber = 0x7f0c0307;

        @IdRes
        public static final int parallax = 0x7f0c0308;

        /**
         * A short, common name like this is shared by every layout that declares it. findViewById
         * returns the first matching view under the view it is called on, so the search root
         * decides which one comes back.
         */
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
         * The triple-s spelling is a separate name from the passport_ entries above and sorts
         * after them.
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

        /**
         * pullDownFromTop sorts before pull_to_refresh for the same capital-before-underscore
         * reason.
         */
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

        /**
         * rightButton and rightButtonContainer land between right and right_icon because 'B' sorts
         * before '_'.
         */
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

        /**
         * Last entry of the run at 0x7f0c0401. Any id added after it would continue at 0x7f0c0402
         * only if the resource table assigns that number.
         */
        @IdRes
        public static final int safe_mode_circle_container = 0x7f0c0401;

    }

}
