/*
 * Holds a flat table of 420 named integer identifiers as public static int fields, one per line,
 * with no methods and no logic of its own. Callers read a field by name to get its number, and
 * nothing here maps a number back to a name or checks it. Field values rise strictly in the same
 * ASCII order as the field names, so an uppercase-led name sorts before an underscore-led one, and
 * that sorts before the lowercase ones. Every field is set once when the class is initialized, but
 * none is final, so any later outside assignment changes what every reader sees.
 */
package com.meituan.android.yoda;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so the compiler
 * supplies a public no-argument one, and instances can still be created even though every member
 * is static and an instance holds no state. No field is a compile-time constant, so the first read
 * or write of any field triggers class initialization, which assigns all 420 values in declaration
 * order.
 */
public final class StringResources {

    /**
     * These fields lack final, so each read fetches the current static value rather than a number
     * copied into the calling class at compile time. For the same reason, none of them can serve
     * as a case label in a switch statement, which needs constant expressions. This first block
     * has 136 fields with consecutive values, from 2131951624 here to 2131951759 at its last
     * field: 2131951759 - 2131951624 + 1 = 136, so no number in that span is skipped.
     */
    public static int FaceTec_accessibility_cancel_button = 2131951624;
    public static int FaceTec_accessibility_feedback_face_not_on_camera = 2131951625;
    public static int FaceTec_accessibility_feedback_face_pointing_too_far_left = 2131951626;
    public static int FaceTec_accessibility_feedback_face_pointing_too_far_right = 2131951627;
    public static int FaceTec_accessibility_feedback_face_rotated_too_far_left = 2131951628;
    public static int FaceTec_accessibility_feedback_face_rotated_too_far_right = 2131951629;
    public static int FaceTec_accessibility_feedback_face_too_far_left = 2131951630;
    public static int FaceTec_accessibility_feedback_face_too_far_right = 2131951631;
    public static int FaceTec_accessibility_feedback_face_too_high = 2131951632;
    public static int FaceTec_accessibility_feedback_face_too_low = 2131951633;
    public static int FaceTec_accessibility_feedback_hold_device_to_eye_level = 2131951634;
    /**
     * Within a shared prefix, names order by their first differing character, so move_phone_away
     * takes 2131951635, one below move_phone_closer at 2131951636, because 'a' sorts before 'c'.
     */
    public static int FaceTec_accessibility_feedback_move_phone_away = 2131951635;
    public static int FaceTec_accessibility_feedback_move_phone_closer = 2131951636;
    public static int FaceTec_accessibility_tap_guidance = 2131951637;
    public static int FaceTec_accessibility_torch_button = 2131951638;
    public static int FaceTec_action_accept_photo = 2131951639;
    public static int FaceTec_action_confirm = 2131951640;
    public static int FaceTec_action_continue = 2131951641;
    public static int FaceTec_action_im_ready = 2131951642;
    public static int FaceTec_action_ok = 2131951643;
    public static int FaceTec_action_retake_photo = 2131951644;
    public static int FaceTec_action_scan_nfc = 2131951645;
    public static int FaceTec_action_scan_nfc_card = 2131951646;
    public static int FaceTec_action_skip_nfc = 2131951647;
    public static int FaceTec_action_take_photo = 2131951648;
    public static int FaceTec_action_try_again = 2131951649;
    public static int FaceTec_camera_permission_enable_camera = 2131951650;
    public static int FaceTec_camera_permission_header = 2131951651;
    public static int FaceTec_camera_permission_launch_settings = 2131951652;
    public static int FaceTec_camera_permission_message_auth = 2131951653;
    public static int FaceTec_camera_permission_message_enroll = 2131951654;
    public static int FaceTec_feedback_center_face = 2131951655;
    public static int FaceTec_feedback_face_not_found = 2131951656;
    public static int FaceTec_feedback_face_not_looking_straight_ahead = 2131951657;
    public static int FaceTec_feedback_face_not_upright = 2131951658;
    public static int FaceTec_feedback_hold_steady = 2131951659;
    public static int FaceTec_feedback_move_phone_away = 2131951660;
    public static int FaceTec_feedback_move_phone_closer = 2131951661;
    public static int FaceTec_feedback_move_phone_to_eye_level = 2131951662;
    public static int FaceTec_feedback_use_even_lighting = 2131951663;
    public static int FaceTec_idscan_additional_review_message = 2131951664;
    public static int FaceTec_idscan_capture_hold_steady_message = 2131951665;
    public static int FaceTec_idscan_capture_id_back_instruction_message = 2131951666;
    public static int FaceTec_idscan_capture_id_front_instruction_message = 2131951667;
    public static int FaceTec_idscan_capture_tap_to_focus_message = 2131951668;
    public static int FaceTec_idscan_feedback_flip_id_to_back_message = 2131951669;
    public static int FaceTec_idscan_feedback_flip_id_to_front_message = 2131951670;
    public static int FaceTec_idscan_nfc_card_status_finished_with_error_message = 2131951671;
    public static int FaceTec_idscan_nfc_card_status_ready_message = 2131951672;
    public static int FaceTec_idscan_nfc_card_status_starting_message = 2131951673;
    public static int FaceTec_idscan_nfc_status_disabled_message = 2131951674;
    public static int FaceTec_idscan_nfc_status_finished_with_error_message = 2131951675;
    public static int FaceTec_idscan_nfc_status_finished_with_success_message = 2131951676;
    public static int FaceTec_idscan_nfc_status_ready_message = 2131951677;
    public static int FaceTec_idscan_nfc_status_scanning_message = 2131951678;
    public static int FaceTec_idscan_nfc_status_skipped_message = 2131951679;
    public static int FaceTec_idscan_nfc_status_starting_message = 2131951680;
    public static int FaceTec_idscan_nfc_status_weak_connection_message = 2131951681;
    public static int FaceTec_idscan_ocr_confirmation_main_header = 2131951682;
    public static int FaceTec_idscan_ocr_confirmation_scroll_message = 2131951683;
    public static int FaceTec_idscan_review_id_back_instruction_message = 2131951684;
    public static int FaceTec_idscan_review_id_front_instruction_message = 2131951685;
    public static int FaceTec_idscan_type_selection_header = 2131951686;
    public static int FaceTec_initializing_camera = 2131951687;
    public static int FaceTec_instructions_header_ready_1 = 2131951688;
    public static int FaceTec_instructions_header_ready_2 = 2131951689;
    public static int FaceTec_instructions_message_ready_1 = 2131951690;
    public static int FaceTec_instructions_message_ready_2 = 2131951691;
    public static int FaceTec_internal_additional_review_tag = 2131951692;
    public static int FaceTec_internal_copyright_text = 2131951693;
    public static int FaceTec_internal_dev_mode_tag = 2131951694;
    public static int FaceTec_orientation_message = 2131951695;
    public static int FaceTec_presession_brighten_your_environment = 2131951696;
    public static int FaceTec_presession_conditions_too_bright = 2131951697;
    public static int FaceTec_presession_frame_your_face = 2131951698;
    public static int FaceTec_presession_neutral_expression = 2131951699;
    public static int FaceTec_presession_position_face_straight_in_oval = 2131951700;
    public static int FaceTec_presession_remove_dark_glasses = 2131951701;
    /**
     * A digit sorts before a letter, which is why the 3d_3d variant gets 2131951702, one below the
     * 3d_enrollment variant at 2131951703.
     */
    public static int FaceTec_result_facescan_success_3d_3d_reverification_message = 2131951702;
    public static int FaceTec_result_facescan_success_3d_enrollment_message = 2131951703;
    public static int FaceTec_result_facescan_success_3d_liveness_and_official_id_photo_message = 2131951704;
    public static int FaceTec_result_facescan_success_3d_liveness_prior_to_idscan_message = 2131951705;
    public static int FaceTec_result_facescan_upload_message = 2131951706;
    /**
     * A name that is a strict prefix of another sorts first, so the shorter upload message above
     * holds 2131951706 and this longer still_uploading variant gets the next value, 2131951707.
     */
    public static int FaceTec_result_facescan_upload_message_still_uploading = 2131951707;
    public static int FaceTec_result_idscan_additional_review_tag_message = 2131951708;
    public static int FaceTec_result_idscan_retry_barcode_not_read_message = 2131951709;
    public static int FaceTec_result_idscan_retry_face_did_not_match_message = 2131951710;
    public static int FaceTec_result_idscan_retry_id_not_fully_visible_message = 2131951711;
    public static int FaceTec_result_idscan_retry_id_type_not_supported_message = 2131951712;
    public static int FaceTec_result_idscan_retry_ocr_results_not_good_enough_message = 2131951713;
    public static int FaceTec_result_idscan_skip_or_error_nfc_message = 2131951714;
    public static int FaceTec_result_idscan_success_additional_review_message = 2131951715;
    public static int FaceTec_result_idscan_success_back_side_message = 2131951716;
    public static int FaceTec_result_idscan_success_back_side_nfc_next_message = 2131951717;
    public static int FaceTec_result_idscan_success_front_side_back_next_message = 2131951718;
    public static int FaceTec_result_idscan_success_front_side_message = 2131951719;
    public static int FaceTec_result_idscan_success_front_side_nfc_next_message = 2131951720;
    public static int FaceTec_result_idscan_success_nfc_message = 2131951721;
    public static int FaceTec_result_idscan_success_passport_message = 2131951722;
    public static int FaceTec_result_idscan_success_passport_nfc_next_message = 2131951723;
    public static int FaceTec_result_idscan_success_user_confirmation_message = 2131951724;
    public static int FaceTec_result_idscan_unsuccess_message = 2131951725;
    /**
     * The 20 upload-message fields from here on form five groups of four, spanning 2131951726 to
     * 2131951745. Inside each group the numbers follow spelling, not any sequence of stages:
     * still_uploading always gets the lowest value of its four and upload_started the highest.
     * Comparing two of these numbers therefore says nothing about which stage comes first.
     */
    public static int FaceTec_result_idscan_upload_message_back_side_still_uploading = 2131951726;
    public static int FaceTec_result_idscan_upload_message_back_side_upload_complete_awaiting_processing = 2131951727;
    public static int FaceTec_result_idscan_upload_message_back_side_upload_complete_awaiting_response = 2131951728;
    public static int FaceTec_result_idscan_upload_message_back_side_upload_started = 2131951729;
    public static int FaceTec_result_idscan_upload_message_front_side_still_uploading = 2131951730;
    public static int FaceTec_result_idscan_upload_message_front_side_upload_complete_awaiting_processing = 2131951731;
    public static int FaceTec_result_idscan_upload_message_front_side_upload_complete_awaiting_response = 2131951732;
    public static int FaceTec_result_idscan_upload_message_front_side_upload_started = 2131951733;
    public static int FaceTec_result_idscan_upload_message_nfc_still_uploading = 2131951734;
    public static int FaceTec_result_idscan_upload_message_nfc_upload_complete_awaiting_processing = 2131951735;
    public static int FaceTec_result_idscan_upload_message_nfc_upload_complete_awaiting_response = 2131951736;
    public static int FaceTec_result_idscan_upload_message_nfc_upload_started = 2131951737;
    public static int FaceTec_result_idscan_upload_message_skipped_nfc_still_uploading = 2131951738;
    public static int FaceTec_result_idscan_upload_message_skipped_nfc_upload_complete_awaiting_processing = 2131951739;
    public static int FaceTec_result_idscan_upload_message_skipped_nfc_upload_complete_awaiting_response = 2131951740;
    public static int FaceTec_result_idscan_upload_message_skipped_nfc_upload_started = 2131951741;
    public static int FaceTec_result_idscan_upload_message_user_confirmed_info_still_uploading = 2131951742;
    public static int FaceTec_result_idscan_upload_message_user_confirmed_info_upload_complete_awaiting_processing = 2131951743;
    public static int FaceTec_result_idscan_upload_message_user_confirmed_info_upload_complete_awaiting_response = 2131951744;
    public static int FaceTec_result_idscan_upload_message_user_confirmed_info_upload_started = 2131951745;
    public static int FaceTec_result_nfc_upload_message = 2131951746;
    public static int FaceTec_result_session_abort_message = 2131951747;
    /**
     * The word retry follows result because 's' sorts before 't', so this field takes 2131951748,
     * right after session_abort at 2131951747.
     */
    public static int FaceTec_retry_header = 2131951748;
    public static int FaceTec_retry_ideal_image_label = 2131951749;
    /**
     * These three numbered messages sit at 2131951750, 2131951751 and 2131951752 because
     * single-digit suffixes sort numerically. A suffix of _10 would sort between _1 and _2 and
     * would shift every later value in the block.
     */
    public static int FaceTec_retry_instruction_message_1 = 2131951750;
    public static int FaceTec_retry_instruction_message_2 = 2131951751;
    public static int FaceTec_retry_instruction_message_3 = 2131951752;
    public static int FaceTec_retry_official_id_photo_header = 2131951753;
    public static int FaceTec_retry_official_id_photo_ideal_image_label = 2131951754;
    public static int FaceTec_retry_official_id_photo_instruction_message = 2131951755;
    public static int FaceTec_retry_official_id_photo_subheader_message = 2131951756;
    public static int FaceTec_retry_official_id_photo_your_image_label = 2131951757;
    public static int FaceTec_retry_subheader_message = 2131951758;
    public static int FaceTec_retry_your_image_label = 2131951759;
    /**
     * Underscore (0x5F) sorts after uppercase letters, so this block comes after the first one.
     * The step from the previous value is 2131952055 - 2131951759 = 296, which leaves 295 numbers
     * that no field in this class uses.
     */
    public static int __picker_all_image = 2131952055;
    public static int __picker_all_image_and_video = 2131952056;
    public static int __picker_all_video = 2131952057;
    /**
     * The number 2131952058 is skipped between the previous field and this one, so this 16-field
     * block spans 17 numbers, from 2131952055 to 2131952071.
     */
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
     * Lowercase 'a' (0x61) sorts after underscore (0x5F), so the lowercase names start here. This
     * block has 27 consecutive values, 2131952073 through 2131952099, and 2131952072 is unused.
     */
    public static int abc_action_bar_home_description = 2131952073;
    public static int abc_action_bar_up_description = 2131952074;
    public static int abc_action_menu_overflow_description = 2131952075;
    public static int abc_action_mode_done = 2131952076;
    public static int abc_activity_chooser_view_see_all = 2131952077;
    /**
     * The name activity_chooser above sorts before activitychooserview here because '_' (0x5F) is
     * below 'c' (0x63). That gives them 2131952077 and 2131952078.
     */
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
     * Nothing uses 2131952100 or 2131952101. This field, at 2131952102, precedes appbar at
     * 2131952103 because '_' sorts below 'b'.
     */
    public static int app_name = 2131952102;
    public static int appbar_scrolling_view_behavior = 2131952103;
    /**
     * The same underscore rule puts bottom_sheet at 2131952112, before bottomsheet at 2131952113.
     * The eight numbers from 2131952104 to 2131952111 are unused.
     */
    public static int bottom_sheet_behavior = 2131952112;
    public static int bottomsheet_action_expand_halfway = 2131952113;
    /**
     * The step from 2131952113 to 2131952188 is 75, leaving 74 numbers without a field. Gaps like
     * this mean a number cannot be turned into a field by counting from the first value.
     */
    public static int cancel = 2131952188;
    public static int character_counter_content_description = 2131952196;
    public static int character_counter_overflowed_content_description = 2131952197;
    public static int character_counter_pattern = 2131952198;
    public static int chip_text = 2131952200;
    public static int clear_text_end_icon_content_description = 2131952201;
    /**
     * This block has 25 fields with consecutive values, from 2131952246 to 2131952270. The field
     * hour precedes hr because 'o' sorts below 'r', and min precedes minute because a prefix sorts
     * first.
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
     * This block has six consecutive values, from 2131952316 to 2131952321. The field waiting gets
     * 2131952320 and its extension waiting_wifi gets 2131952321, again by the prefix rule.
     */
    public static int download_downloading = 2131952316;
    public static int download_failed = 2131952317;
    public static int download_pause = 2131952318;
    public static int download_success = 2131952319;
    public static int download_waiting = 2131952320;
    public static int download_waiting_wifi = 2131952321;
    /**
     * From here to the next prefixed block, the values are sparse: 2131952327, 2131952328,
     * 2131952329, 2131952330, then jumps to 2131952337, 2131952419, 2131952423, 2131952433 and
     * 2131952436.
     */
    public static int error_icon_content_description = 2131952327;
    public static int exposed_dropdown_menu_content_description = 2131952328;
    public static int fab_transformation_scrim_behavior = 2131952329;
    public static int fab_transformation_sheet_behavior = 2131952330;
    public static int file_chooser = 2131952337;
    public static int hide_bottom_view_on_scroll_behavior = 2131952419;
    public static int icon_content_description = 2131952423;
    public static int image_chooser = 2131952433;
    public static int item_view_role_description = 2131952436;
    /**
     * This block holds five fields. The first four run consecutively from 2131952437 to
     * 2131952440, and the last sits at 2131952442, so 2131952441 is skipped.
     */
    public static int knb_accessibility_content_back = 2131952437;
    public static int knb_accessibility_content_close = 2131952438;
    public static int knb_copy_succeed = 2131952439;
    public static int knb_debug_title = 2131952440;
    public static int knb_sure = 2131952442;
    public static int label = 2131952444;
    /**
     * The digit '3' (0x33) sorts below 'a', so this block precedes the block that starts with a
     * full word. It has 15 consecutive values, from 2131952457 to 2131952471. The base easing
     * names sort before their _accelerate, _decelerate and _path_data extensions.
     */
    public static int m3_ref_typeface_brand_medium = 2131952457;
    public static int m3_ref_typeface_brand_regular = 2131952458;
    public static int m3_ref_typeface_plain_medium = 2131952459;
    public static int m3_ref_typeface_plain_regular = 2131952460;
    public static int m3_sys_motion_easing_emphasized = 2131952461;
    public static int m3_sys_motion_easing_emphasized_accelerate = 2131952462;
    public static int m3_sys_motion_easing_emphasized_decelerate = 2131952463;
    public static int m3_sys_motion_easing_emphasized_path_data = 2131952464;
    public static int m3_sys_motion_easing_legacy = 2131952465;
    public static int m3_sys_motion_easing_legacy_accelerate = 2131952466;
    public static int m3_sys_motion_easing_legacy_decelerate = 2131952467;
    public static int m3_sys_motion_easing_linear = 2131952468;
    public static int m3_sys_motion_easing_standard = 2131952469;
    public static int m3_sys_motion_easing_standard_accelerate = 2131952470;
    public static int m3_sys_motion_easing_standard_decelerate = 2131952471;
    /**
     * This block has 20 consecutive values, from 2131952473 to 2131952492, and 2131952472 is
     * unused between the two blocks.
     */
    public static int material_clock_display_divider = 2131952473;
    public static int material_clock_toggle_content_description = 2131952474;
    public static int material_hour_selection = 2131952475;
    public static int material_hour_suffix = 2131952476;
    public static int material_minute_selection = 2131952477;
    public static int material_minute_suffix = 2131952478;
    public static int material_motion_easing_accelerated = 2131952479;
    public static int material_motion_easing_decelerated = 2131952480;
    public static int material_motion_easing_emphasized = 2131952481;
    public static int material_motion_easing_linear = 2131952482;
    public static int material_motion_easing_standard = 2131952483;
    public static int material_slider_range_end = 2131952484;
    public static int material_slider_range_start = 2131952485;
    public static int material_timepicker_am = 2131952486;
    public static int material_timepicker_clock_mode_description = 2131952487;
    public static int material_timepicker_hour = 2131952488;
    public static int material_timepicker_minute = 2131952489;
    public static int material_timepicker_pm = 2131952490;
    public static int material_timepicker_select_time = 2131952491;
    public static int material_timepicker_text_input_mode_description = 2131952492;
    /**
     * This block has 36 consecutive values, from 2131952510 to 2131952545. The 17 numbers from
     * 2131952493 to 2131952509 are unused.
     */
    public static int mtrl_badge_numberless_content_description = 2131952510;
    public static int mtrl_chip_close_icon_content_description = 2131952511;
    public static int mtrl_exceed_max_badge_number_content_description = 2131952512;
    public static int mtrl_exceed_max_badge_number_suffix = 2131952513;
    public static int mtrl_picker_a11y_next_month = 2131952514;
    public static int mtrl_picker_a11y_prev_month = 2131952515;
    public static int mtrl_picker_announce_current_selection = 2131952516;
    public static int mtrl_picker_cancel = 2131952517;
    public static int mtrl_picker_confirm = 2131952518;
    public static int mtrl_picker_date_header_selected = 2131952519;
    public static int mtrl_picker_date_header_title = 2131952520;
    public static int mtrl_picker_date_header_unselected = 2131952521;
    public static int mtrl_picker_day_of_week_column_header = 2131952522;
    public static int mtrl_picker_invalid_format = 2131952523;
    public static int mtrl_picker_invalid_format_example = 2131952524;
    public static int mtrl_picker_invalid_format_use = 2131952525;
    public static int mtrl_picker_invalid_range = 2131952526;
    public static int mtrl_picker_navigate_to_year_description = 2131952527;
    public static int mtrl_picker_out_of_range = 2131952528;
    public static int mtrl_picker_range_header_only_end_selected = 2131952529;
    public static int mtrl_picker_range_header_only_start_selected = 2131952530;
    public static int mtrl_picker_range_header_selected = 2131952531;
    public static int mtrl_picker_range_header_title = 2131952532;
    public static int mtrl_picker_range_header_unselected = 2131952533;
    public static int mtrl_picker_save = 2131952534;
    public static int mtrl_picker_text_input_date_hint = 2131952535;
    /**
     * The field date_hint above holds 2131952535 and this date_range_end_hint holds 2131952536,
     * because 'h' sorts below 'r'.
     */
    public static int mtrl_picker_text_input_date_range_end_hint = 2131952536;
    public static int mtrl_picker_text_input_date_range_start_hint = 2131952537;
    public static int mtrl_picker_text_input_day_abbr = 2131952538;
    public static int mtrl_picker_text_input_month_abbr = 2131952539;
    public static int mtrl_picker_text_input_year_abbr = 2131952540;
    public static int mtrl_picker_toggle_to_calendar_input_mode = 2131952541;
    public static int mtrl_picker_toggle_to_day_selection = 2131952542;
    public static int mtrl_picker_toggle_to_text_input_mode = 2131952543;
    public static int mtrl_picker_toggle_to_year_selection = 2131952544;
    public static int mtrl_timepicker_confirm = 2131952545;
    /**
     * This field and the four that follow use 2131952679 through 2131952683. The step from
     * 2131952545 leaves 133 unused numbers.
     */
    public static int password_toggle_content_description = 2131952679;
    public static int path_password_eye = 2131952680;
    public static int path_password_eye_mask_strike_through = 2131952681;
    public static int path_password_eye_mask_visible = 2131952682;
    public static int path_password_strike_through = 2131952683;
    /**
     * This field and the next stand alone at 2131952737 and 2131952752, with 14 unused numbers
     * between them.
     */
    public static int search_menu_title = 2131952737;
    public static int status_bar_notification_info_overflow = 2131952752;
    /**
     * This block has 38 consecutive values, from 2131952758 to 2131952795. The five numbers from
     * 2131952753 to 2131952757 are unused.
     */
    public static int titans_allow = 2131952758;
    public static int titans_android_error_resource = 2131952759;
    /**
     * The field errorcode, at 2131952760, follows error_resource, at 2131952759, because '_' sorts
     * below 'c'.
     */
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
    /**
     * The field web_error_title above holds 2131952793 and webview here holds 2131952794, because
     * '_' sorts below 'v'.
     */
    public static int titans_webview_search_hint = 2131952794;
    public static int titans_whether_access_location = 2131952795;
    /**
     * This field stands alone at 2131952833. The 37 numbers from 2131952796 to 2131952832 are
     * unused.
     */
    public static int video_chooser = 2131952833;
    /**
     * The final block has 68 consecutive values, from 2131953115 to 2131953182, after a step of
     * 282 from 2131952833.
     */
    public static int yoda_account_secure_tip = 2131953115;
    public static int yoda_business_general_error = 2131953116;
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
    public static int yoda_face_detection_init_error = 2131953127;
    public static int yoda_face_detection_tip = 2131953128;
    public static int yoda_face_image_upload_error = 2131953129;
    public static int yoda_face_stay_dialog_title = 2131953130;
    public static int yoda_face_verify_blink_tip = 2131953131;
    public static int yoda_face_verify_camera_error = 2131953132;
    public static int yoda_face_verify_camera_granted = 2131953133;
    public static int yoda_face_verify_detecting_message = 2131953134;
    public static int yoda_face_verify_exit = 2131953135;
    public static int yoda_face_verify_face_blur = 2131953136;
    public static int yoda_face_verify_face_eye_close = 2131953137;
    public static int yoda_face_verify_face_is_blocking = 2131953138;
    public static int yoda_face_verify_face_not_detect = 2131953139;
    public static int yoda_face_verify_face_to_phone = 2131953140;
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
    public static int yoda_face_verify_ray_face_silent = 2131953152;
    public static int yoda_face_verify_ray_face_start = 2131953153;
    public static int yoda_face_verify_ray_face_waiting = 2131953154;
    public static int yoda_face_verify_retry = 2131953155;
    public static int yoda_face_verify_source_load_error = 2131953156;
    public static int yoda_face_verify_start = 2131953157;
    public static int yoda_face_verify_success_message = 2131953158;
    public static int yoda_face_verify_swivel_head_tip = 2131953159;
    public static int yoda_face_verify_timeout = 2131953160;
    /**
     * The field timeout above precedes tips1 here because "tim" sorts below "tip". The trailing
     * digit only matters against names that share the full "tips" prefix.
     */
    public static int yoda_face_verify_tips1 = 2131953161;
    public static int yoda_face_verify_unknown_error = 2131953162;
    public static int yoda_face_verify_up_head_tip = 2131953163;
    public static int yoda_face_verify_waiting_message = 2131953164;
    /**
     * The four with_mask fields follow every face_verify field because 'v' sorts below 'w', so
     * they take 2131953165 to 2131953168. Their distance from the plain tips with matching
     * suffixes varies: blink moves from 2131953131 to 2131953165, a step of 34, but open_mouth
     * moves from 2131953145 to 2131953166, a step of 21. No fixed offset pairs the two sets.
     */
    public static int yoda_face_with_mask_verify_blink_tip = 2131953165;
    public static int yoda_face_with_mask_verify_open_mouth_tip = 2131953166;
    public static int yoda_face_with_mask_verify_swivel_head_tip = 2131953167;
    public static int yoda_face_with_mask_verify_up_head_tip = 2131953168;
    /**
     * The prefix face_ sorts before facet because '_' is below 't', so these three fields come
     * after every face_ field, at 2131953169 to 2131953171.
     */
    public static int yoda_facetec_get_ready = 2131953169;
    public static int yoda_facetec_init_failed = 2131953170;
    public static int yoda_facetec_straighten_posture = 2131953171;
    public static int yoda_h5_bridge_error = 2131953172;
    public static int yoda_info_error_tips = 2131953173;
    public static int yoda_net_check_error_tips = 2131953174;
    /**
     * The field net_check above holds 2131953174 and network here holds 2131953175, because '_'
     * sorts below 'w'.
     */
    public static int yoda_network_error = 2131953175;
    public static int yoda_quit_and_retry = 2131953176;
    public static int yoda_splitline_text = 2131953177;
    public static int yoda_switch_verify_method = 2131953178;
    public static int yoda_verify_common_back_button = 2131953179;
    public static int yoda_verify_common_text_loading = 2131953180;
    public static int yoda_verify_token_time_out_error = 2131953181;
    /**
     * This last field holds the largest value, 2131953182. The span from the smallest value is
     * 2131953182 - 2131951624 = 1558, so the 420 fields occupy 420 of the 1559 numbers in that
     * range.
     */
    public static int yoda_verify_type_enum_face_verify = 2131953182;
}
