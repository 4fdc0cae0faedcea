/*
 * Maps 299 names to fixed int values through public static fields of one final class, with no
 * methods and no other state. The values rise strictly in declaration order, and that order is
 * also the alphabetical order of the names, with the leading underscores of the first entries
 * sorting ahead of every letter. A new name added by alphabet therefore needs a value between
 * those of its neighbours to keep the two orders in step. Because no field is final, each read
 * fetches the field's current value at run time, and any write is seen by every later reader.
 */
package com.meituan.android.yoda;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but every member is static, so an instance holds nothing of its own. All fields
 * are assigned during static initialization, which runs the first time any field is read.
 */
public final class DrawableIds {
    /**
     * Opens a run of consecutive values in which each line adds exactly one, from 2131230780 here
     * up to 2131230871 on abc_vector_test. That gives 92 names for the 92 values in that span (871
     * − 780 + 1 = 92), with no value skipped.
     */
    public static int __picker_bg_material_item = 2131230780;
    public static int __picker_camera = 2131230781;
    public static int __picker_checkbox_bg = 2131230782;
    public static int __picker_checkbox_marked = 2131230783;
    public static int __picker_checkbox_n = 2131230784;
    public static int __picker_ic_broken_image_black_48dp = 2131230785;
    public static int __picker_ic_camera_n = 2131230786;
    public static int __picker_ic_camera_p = 2131230787;
    public static int __picker_ic_photo_black_48dp = 2131230788;
    public static int __picker_photo_bg = 2131230789;
    public static int __picker_radio_button_off = 2131230790;
    public static int __picker_radio_button_on = 2131230791;
    public static int __picker_radio_full_size = 2131230792;
    /**
     * The abc_ names carry on the same step-of-one run with no gap after the __picker_ entries:
     * 2131230792 on the line above plus one gives 2131230793 here.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230793;
    public static int abc_action_bar_item_background_material = 2131230794;
    public static int abc_btn_borderless_material = 2131230795;
    public static int abc_btn_check_material = 2131230796;
    public static int abc_btn_check_material_anim = 2131230797;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230798;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230799;
    public static int abc_btn_colored_material = 2131230800;
    public static int abc_btn_default_mtrl_shape = 2131230801;
    public static int abc_btn_radio_material = 2131230802;
    public static int abc_btn_radio_material_anim = 2131230803;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230804;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230805;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230806;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230807;
    public static int abc_cab_background_internal_bg = 2131230808;
    public static int abc_cab_background_top_material = 2131230809;
    public static int abc_cab_background_top_mtrl_alpha = 2131230810;
    public static int abc_control_background_material = 2131230811;
    public static int abc_dialog_material_background = 2131230812;
    public static int abc_edit_text_material = 2131230813;
    public static int abc_ic_ab_back_material = 2131230814;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230815;
    public static int abc_ic_clear_material = 2131230816;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230817;
    public static int abc_ic_go_search_api_material = 2131230818;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230819;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230820;
    public static int abc_ic_menu_overflow_material = 2131230821;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230822;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230823;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230824;
    public static int abc_ic_search_api_material = 2131230825;
    public static int abc_ic_voice_search_api_material = 2131230826;
    public static int abc_item_background_holo_dark = 2131230827;
    public static int abc_item_background_holo_light = 2131230828;
    public static int abc_list_divider_material = 2131230829;
    public static int abc_list_divider_mtrl_alpha = 2131230830;
    public static int abc_list_focused_holo = 2131230831;
    public static int abc_list_longpressed_holo = 2131230832;
    public static int abc_list_pressed_holo_dark = 2131230833;
    public static int abc_list_pressed_holo_light = 2131230834;
    public static int abc_list_selector_background_transition_holo_dark = 2131230835;
    public static int abc_list_selector_background_transition_holo_light = 2131230836;
    public static int abc_list_selector_disabled_holo_dark = 2131230837;
    public static int abc_list_selector_disabled_holo_light = 2131230838;
    public static int abc_list_selector_holo_dark = 2131230839;
    public static int abc_list_selector_holo_light = 2131230840;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230841;
    public static int abc_popup_background_mtrl_mult = 2131230842;
    public static int abc_ratingbar_indicator_material = 2131230843;
    public static int abc_ratingbar_material = 2131230844;
    public static int abc_ratingbar_small_material = 2131230845;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230846;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230847;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230848;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230849;
    public static int abc_scrubber_track_mtrl_alpha = 2131230850;
    public static int abc_seekbar_thumb_material = 2131230851;
    public static int abc_seekbar_tick_mark_material = 2131230852;
    public static int abc_seekbar_track_material = 2131230853;
    public static int abc_spinner_mtrl_am_alpha = 2131230854;
    public static int abc_spinner_textfield_background_material = 2131230855;
    public static int abc_star_black_48dp = 2131230856;
    public static int abc_star_half_black_48dp = 2131230857;
    public static int abc_switch_thumb_material = 2131230858;
    public static int abc_switch_track_mtrl_alpha = 2131230859;
    public static int abc_tab_indicator_material = 2131230860;
    public static int abc_tab_indicator_mtrl_alpha = 2131230861;
    public static int abc_text_cursor_material = 2131230862;
    public static int abc_text_select_handle_left_mtrl = 2131230863;
    public static int abc_text_select_handle_middle_mtrl = 2131230864;
    public static int abc_text_select_handle_right_mtrl = 2131230865;
    public static int abc_textfield_activated_mtrl_alpha = 2131230866;
    public static int abc_textfield_default_mtrl_alpha = 2131230867;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230868;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230869;
    public static int abc_textfield_search_material = 2131230870;
    /**
     * Last value of the opening run. The next entry jumps by six to 2131230877, so the five values
     * 2131230872 through 2131230876 belong to no field in this class.
     */
    public static int abc_vector_test = 2131230871;
    /**
     * Two avd_ entries sit side by side at 2131230877 and 2131230878, one apart, and
     * alphabetically between the abc_ and btn_ groups.
     */
    public static int avd_hide_password = 2131230877;
    public static int avd_show_password = 2131230878;
    /**
     * The btn_ group starts after a jump of 115 from 2131230878. It then climbs by one through
     * 2131231000, giving eight names for eight consecutive values.
     */
    public static int btn_checkbox_checked_mtrl = 2131230993;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230994;
    public static int btn_checkbox_unchecked_mtrl = 2131230995;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230996;
    public static int btn_radio_off_mtrl = 2131230997;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230998;
    public static int btn_radio_on_mtrl = 2131230999;
    public static int btn_radio_on_to_off_mtrl_animation = 2131231000;
    /**
     * Four commonutil_ entries fill 2131231225 to 2131231228, a step of 225 from the last btn_
     * value.
     */
    public static int commonutil_default_text_color = 2131231225;
    public static int commonutil_dialog_body = 2131231226;
    public static int commonutil_ic_progress = 2131231227;
    public static int commonutil_progress_bar = 2131231228;
    /**
     * Five design_ entries take 2131231236 through 2131231240, eight above the last commonutil_
     * value, and keep the step of one inside the group.
     */
    public static int design_fab_background = 2131231236;
    public static int design_ic_visibility = 2131231237;
    public static int design_ic_visibility_off = 2131231238;
    public static int design_password_eye = 2131231239;
    public static int design_snackbar_background = 2131231240;
    /**
     * Stands alone at 2131231247. The value 2131231248 is held by no field here, and facetec_
     * begins one past it.
     */
    public static int edit_text_cursor_drawable = 2131231247;
    /**
     * Each facetec_ value is exactly one above the previous, so inside this run an entry's value
     * equals 2131231249 plus its zero-based position. For example, facetec_your_app_logo at
     * position 57 gives 2131231249 + 57 = 2131231306. The relation holds only within this run and
     * breaks at the next group.
     */
    public static int facetec_active_torch = 2131231249;
    public static int facetec_animated_activity_indicator_vector_drawable = 2131231250;
    public static int facetec_animated_double_down_chevron = 2131231251;
    public static int facetec_animated_result_background = 2131231252;
    public static int facetec_animated_success_foreground = 2131231253;
    public static int facetec_animated_unsuccess_foreground = 2131231254;
    public static int facetec_background_border = 2131231255;
    public static int facetec_button_background = 2131231256;
    public static int facetec_button_text_state = 2131231257;
    public static int facetec_camera = 2131231258;
    public static int facetec_cancel = 2131231259;
    public static int facetec_confirm_button_background = 2131231260;
    public static int facetec_confirm_button_text_state = 2131231261;
    public static int facetec_double_down_chevron_vector_drawable = 2131231262;
    public static int facetec_filled_warning_animation = 2131231263;
    public static int facetec_gradient = 2131231264;
    public static int facetec_ideal_pose_image = 2131231265;
    public static int facetec_idscan_capture_instructions_background = 2131231266;
    public static int facetec_idscan_review_instructions_background = 2131231267;
    public static int facetec_idscan_success_result_animation = 2131231268;
    public static int facetec_inactive_torch = 2131231269;
    public static int facetec_internal_document = 2131231270;
    public static int facetec_internal_facetec_powered_by_watermark = 2131231271;
    public static int facetec_internal_facetec_watermark = 2131231272;
    public static int facetec_internal_id_card_back = 2131231273;
    public static int facetec_internal_id_card_front = 2131231274;
    public static int facetec_internal_id_scan_watermark = 2131231275;
    public static int facetec_internal_nfc = 2131231276;
    public static int facetec_internal_open_window = 2131231277;
    public static int facetec_internal_rotate = 2131231278;
    public static int facetec_internal_warning = 2131231279;
    public static int facetec_internal_zoom_watermark = 2131231280;
    public static int facetec_nfc_success_result_animation = 2131231281;
    public static int facetec_ocr_input_background = 2131231282;
    public static int facetec_oval_ideal = 2131231283;
    public static int facetec_progress_bar = 2131231284;
    public static int facetec_ready_header_background = 2131231285;
    public static int facetec_ready_subtext_background = 2131231286;
    public static int facetec_result_background_vector_drawable = 2131231287;
    public static int facetec_scroll_down_indicator = 2131231288;
    public static int facetec_scrollbar_vertical_thumb = 2131231289;
    public static int facetec_scrollbar_vertical_track = 2131231290;
    public static int facetec_securing_camera_background_drawable = 2131231291;
    public static int facetec_securing_camera_foreground_drawable = 2131231292;
    public static int facetec_static_result_background_vector_drawable = 2131231293;
    public static int facetec_static_success_foreground_vector_drawable = 2131231294;
    public static int facetec_static_unsuccess_foreground_vector_drawable = 2131231295;
    public static int facetec_success_foreground_vector_drawable = 2131231296;
    public static int facetec_unsuccess_foreground_vector_drawable = 2131231297;
    public static int facetec_unsuccess_result_animation = 2131231298;
    public static int facetec_warning_animation = 2131231299;
    public static int facetec_warning_background_animation = 2131231300;
    public static int facetec_warning_background_delayed_animation = 2131231301;
    public static int facetec_warning_filled_background_animation = 2131231302;
    public static int facetec_warning_filled_background_delayed_animation = 2131231303;
    public static int facetec_warning_foreground_animation = 2131231304;
    public static int facetec_warning_foreground_delayed_animation = 2131231305;
    public static int facetec_your_app_logo = 2131231306;
    /**
     * From here through ic_mtrl_chip_close_circle the steps are uneven. The first jump is 81 from
     * the last facetec_ value to 2131231387, then 16 to 2131231403. After that come a run of three
     * and a run of four consecutive values, each reached by a step of 3.
     */
    public static int ic_clock_black_24dp = 2131231387;
    public static int ic_keyboard_black_24dp = 2131231403;
    public static int ic_m3_chip_check = 2131231406;
    public static int ic_m3_chip_checked_circle = 2131231407;
    public static int ic_m3_chip_close = 2131231408;
    public static int ic_mtrl_checked_circle = 2131231411;
    public static int ic_mtrl_chip_checked_black = 2131231412;
    public static int ic_mtrl_chip_checked_circle = 2131231413;
    public static int ic_mtrl_chip_close_circle = 2131231414;
    /**
     * The eight knb_ entries occupy 2131231544 through 2131231551 without a break, 130 above the
     * last ic_ value.
     */
    public static int knb_loading_small = 2131231544;
    public static int knb_title_shadow = 2131231545;
    public static int knb_web_back = 2131231546;
    public static int knb_web_back_text = 2131231547;
    public static int knb_web_close = 2131231548;
    public static int knb_web_search = 2131231549;
    public static int knb_web_share = 2131231550;
    public static int knb_webview_progress_bg = 2131231551;
    /**
     * The eight m3_ entries run from 2131231561 to 2131231568, ten past the last knb_ value and
     * one apart from each other.
     */
    public static int m3_appbar_background = 2131231561;
    public static int m3_popupmenu_background_overlay = 2131231562;
    public static int m3_radiobutton_ripple = 2131231563;
    public static int m3_selection_control_ripple = 2131231564;
    public static int m3_tabs_background = 2131231565;
    public static int m3_tabs_line_indicator = 2131231566;
    public static int m3_tabs_rounded_line_indicator = 2131231567;
    public static int m3_tabs_transparent_background = 2131231568;
    /**
     * The ten material_ entries fill 2131231575 to 2131231584, seven above the m3_ group.
     */
    public static int material_cursor_drawable = 2131231575;
    public static int material_ic_calendar_black_24dp = 2131231576;
    public static int material_ic_clear_black_24dp = 2131231577;
    public static int material_ic_edit_black_24dp = 2131231578;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231579;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231580;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231581;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231582;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231583;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231584;
    /**
     * The mtrl_, navigation_, notification_ and notify_ names share one unbroken run of 23 values,
     * 2131231620 to 2131231642, starting 36 above the material_ group. Their alphabetical order
     * across the four prefixes matches the value order.
     */
    public static int mtrl_dialog_background = 2131231620;
    public static int mtrl_dropdown_arrow = 2131231621;
    public static int mtrl_ic_arrow_drop_down = 2131231622;
    public static int mtrl_ic_arrow_drop_up = 2131231623;
    public static int mtrl_ic_cancel = 2131231624;
    public static int mtrl_ic_error = 2131231625;
    public static int mtrl_navigation_bar_item_background = 2131231626;
    public static int mtrl_popupmenu_background = 2131231627;
    public static int mtrl_popupmenu_background_overlay = 2131231628;
    public static int mtrl_tabs_default_indicator = 2131231629;
    public static int navigation_empty_icon = 2131231630;
    public static int notification_action_background = 2131231631;
    public static int notification_bg = 2131231632;
    public static int notification_bg_low = 2131231633;
    public static int notification_bg_low_normal = 2131231634;
    public static int notification_bg_low_pressed = 2131231635;
    public static int notification_bg_normal = 2131231636;
    public static int notification_bg_normal_pressed = 2131231637;
    public static int notification_icon_background = 2131231638;
    public static int notification_template_icon_bg = 2131231639;
    public static int notification_template_icon_low_bg = 2131231640;
    public static int notification_tile_bg = 2131231641;
    public static int notify_panel_notification_icon_bg = 2131231642;
    /**
     * Three scattered entries follow: 2131231775, then 2131231780 five higher, then 2131231783
     * three higher. Each gap is left unused by this class.
     */
    public static int search_box_icon = 2131231775;
    public static int snackbar_design_background_mt = 2131231780;
    public static int test_custom_background = 2131231783;
    /**
     * The 28 titans_ entries run without a break from 2131231785 to 2131231812, two above
     * test_custom_background. As in the facetec_ run, an entry's value is the first value plus its
     * zero-based position.
     */
    public static int titans_base_ic_action_search = 2131231785;
    public static int titans_empty_page_button_bg = 2131231786;
    public static int titans_empty_page_error = 2131231787;
    public static int titans_horizontal_progress = 2131231788;
    public static int titans_ic_action_search = 2131231789;
    public static int titans_ic_action_share = 2131231790;
    public static int titans_ic_home_as_up_indicator = 2131231791;
    public static int titans_icon_back = 2131231792;
    public static int titans_icon_back_rtl = 2131231793;
    public static int titans_left_title_bar_close = 2131231794;
    public static int titans_loading_small_bkg = 2131231795;
    public static int titans_loading_small_main = 2131231796;
    public static int titans_picker_duration_textview = 2131231797;
    public static int titans_preview_btn_bg = 2131231798;
    public static int titans_preview_image_error = 2131231799;
    public static int titans_preview_image_loading = 2131231800;
    public static int titans_preview_pic_download = 2131231801;
    public static int titans_preview_video_close = 2131231802;
    public static int titans_preview_video_float_p_p = 2131231803;
    public static int titans_preview_video_float_sound = 2131231804;
    public static int titans_preview_video_loading = 2131231805;
    public static int titans_preview_video_no_sound = 2131231806;
    public static int titans_preview_video_pause = 2131231807;
    public static int titans_preview_video_play = 2131231808;
    public static int titans_preview_video_sound = 2131231809;
    public static int titans_search_box_icon = 2131231810;
    public static int titans_title_shadow = 2131231811;
    public static int titans_web_close = 2131231812;
    /**
     * The two tooltip_ values are consecutive at 2131231814 and 2131231815.
     * webview_search_background then jumps 51 to 2131231866.
     */
    public static int tooltip_frame_dark = 2131231814;
    public static int tooltip_frame_light = 2131231815;
    public static int webview_search_background = 2131231866;
    /**
     * The yoda_ group is the last and longest tail run: 37 entries from 2131231961 to 2131231997,
     * one apart, reached by a jump of 95 from the webview_ value.
     */
    public static int yoda_activity_popup_window_bg = 2131231961;
    public static int yoda_activity_popup_window_item_bg_selector = 2131231962;
    public static int yoda_activity_popup_window_item_normal = 2131231963;
    public static int yoda_activity_popup_window_item_pressed = 2131231964;
    public static int yoda_back_normal = 2131231965;
    public static int yoda_back_rtl = 2131231966;
    public static int yoda_btn_close = 2131231967;
    public static int yoda_btn_send_background = 2131231968;
    public static int yoda_btn_send_disable_background = 2131231969;
    public static int yoda_btn_send_enable_background = 2131231970;
    /**
     * Placed by its name as written: the letter i after vei sorts before the r of the verify names
     * that follow. Its value 2131231971 is below theirs, so the shared name and value order still
     * holds here.
     */
    public static int yoda_btn_veify_mt_enable_background = 2131231971;
    public static int yoda_btn_verify_mt_background = 2131231972;
    public static int yoda_btn_verify_mt_disable_background = 2131231973;
    public static int yoda_btn_verify_mt_enable_active_background = 2131231974;
    public static int yoda_bubble_bg = 2131231975;
    public static int yoda_confirm_change_verify = 2131231976;
    public static int yoda_confirm_help = 2131231977;
    public static int yoda_confirm_menu = 2131231978;
    /**
     * The values go on climbing by one in name order between neighbours that share no sub-prefix,
     * as from yoda_confirm_menu at 2131231978 to this entry at 2131231979.
     */
    public static int yoda_dialog_ios_anim_rotation = 2131231979;
    public static int yoda_dialog_ios_bg = 2131231980;
    public static int yoda_edit_text_view_focused = 2131231981;
    public static int yoda_edit_text_view_normal = 2131231982;
    public static int yoda_edit_text_view_selector = 2131231983;
    public static int yoda_edittext_background = 2131231984;
    public static int yoda_face_detection_tip_background = 2131231985;
    public static int yoda_face_liveness_detection = 2131231986;
    public static int yoda_face_login_verify_success = 2131231987;
    public static int yoda_face_verified = 2131231988;
    public static int yoda_fragment_facetec_border = 2131231989;
    public static int yoda_icon_delete = 2131231990;
    public static int yoda_icon_error = 2131231991;
    public static int yoda_icon_ios_loading = 2131231992;
    public static int yoda_popup_verify_bg = 2131231993;
    public static int yoda_slider_window = 2131231994;
    public static int yoda_text_button_background = 2131231995;
    public static int yoda_waiting_dialog_bg_drawable = 2131231996;
    /**
     * Largest value in the table. Subtracting the smallest, 2131230780, gives a span of 1217 for
     * 299 fields, so most values in the span belong to no field here. It is also below
     * Integer.MAX_VALUE, 2147483647, so every value in the table fits in an int without overflow.
     */
    public static int yoda_wear_contour = 2131231997;
}
