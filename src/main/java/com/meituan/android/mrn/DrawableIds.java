/*
 * Holds a table of named int values as public static fields of one class, read elsewhere as
 * DrawableIds.<name>. No methods, no shared state beyond the fields and no call order are
 * involved. None of the fields is final, so none is a compile-time constant: each read loads the
 * current value at run time, a field cannot be a switch case label, and an assignment anywhere
 * changes what every later reader sees. Names are listed in ASCII order and the values rise
 * strictly in that same order, with gaps between some neighbours.
 */
package com.meituan.android.mrn;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java adds a public
 * no-argument one: instances can be made but hold nothing, and all use goes through the class
 * name. Java runs every initializer below together when the class is first initialized, and the
 * first read or write of any one of these fields triggers that.
 */
public final class DrawableIds {

    /**
     * Smallest value in the table, 2131230780. Each later field holds a larger one, so every value
     * is distinct, and while none is reassigned a value maps back to exactly one name.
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

    public static int abc_ab_share_pack_mtrl_alpha = 2131230793;

    public static int abc_action_bar_item_background_material = 2131230794;

    public static int abc_btn_borderless_material = 2131230795;

    public static int abc_btn_check_material = 2131230796;

    /**
     * Jumps by two from the field above, 2131230796 to 2131230798, so no field of this class holds
     * 2131230797; stepping through values by adding one would land on no name there.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131230798;

    public static int abc_btn_check_to_on_mtrl_015 = 2131230799;

    public static int abc_btn_colored_material = 2131230800;

    public static int abc_btn_default_mtrl_shape = 2131230801;

    public static int abc_btn_radio_material = 2131230802;

    /**
     * Same pattern as the checkbox pair: 2131230802 is followed by 2131230804, so no field holds
     * 2131230803.
     */
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230804;

    public static int abc_btn_radio_to_on_mtrl_015 = 2131230805;

    /**
     * Values follow the names' text order, not their numeric suffixes: this field and the next
     * hold 2131230806 and 2131230807, one apart although their suffixes differ by eleven.
     */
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

    /**
     * Gap of two: 2131230855 above, 2131230858 here, so 2131230856 and 2131230857 belong to no
     * field.
     */
    public static int abc_switch_thumb_material = 2131230858;

    public static int abc_switch_track_mtrl_alpha = 2131230859;

    public static int abc_tab_indicator_material = 2131230860;

    public static int abc_tab_indicator_mtrl_alpha = 2131230861;

    public static int abc_text_cursor_material = 2131230862;

    /**
     * Gap of three after abc_text_cursor_material's 2131230862, so 2131230863 to 2131230865 belong
     * to no field.
     */
    public static int abc_textfield_activated_mtrl_alpha = 2131230866;

    public static int abc_textfield_default_mtrl_alpha = 2131230867;

    public static int abc_textfield_search_activated_mtrl_alpha = 2131230868;

    public static int abc_textfield_search_default_mtrl_alpha = 2131230869;

    public static int abc_textfield_search_material = 2131230870;

    public static int abc_vector_test = 2131230871;

    public static int arrow_down = 2131230874;

    public static int arrow_up = 2131230875;

    public static int avd_hide_password = 2131230877;

    public static int avd_show_password = 2131230878;

    /**
     * Widest gap so far: from 2131230878 to 2131230951 is 73, leaving 72 values with no field.
     */
    public static int bg_info_empty = 2131230951;

    public static int bg_wifi = 2131230986;

    public static int btn_back_selector = 2131230992;

    public static int calendar_icon = 2131231008;

    public static int camera_icon = 2131231076;

    public static int commonui_empty_page_button_bg = 2131231148;

    public static int commonui_empty_page_network_error = 2131231151;

    /**
     * commonutil_default_text_color through contacts_icon hold the run 2131231225 to 2131231229
     * with no gaps, so adjacent values do not imply that the names share a prefix.
     */
    public static int commonutil_default_text_color = 2131231225;

    public static int commonutil_dialog_body = 2131231226;

    public static int commonutil_ic_progress = 2131231227;

    public static int commonutil_progress_bar = 2131231228;

    public static int contacts_icon = 2131231229;

    public static int corner = 2131231232;

    public static int default_ptr_drawable = 2131231234;

    public static int default_text_color = 2131231235;

    /**
     * The five design_ fields take consecutive values 2131231236 to 2131231240, so within this run
     * design_snackbar_background equals design_fab_background plus four.
     */
    public static int design_fab_background = 2131231236;

    public static int design_ic_visibility = 2131231237;

    public static int design_ic_visibility_off = 2131231238;

    public static int design_password_eye = 2131231239;

    public static int design_snackbar_background = 2131231240;

    public static int divider = 2131231243;

    public static int guard_box_selector = 2131231311;

    public static int ic_add_white = 2131231374;

    /**
     * The three ic_mtrl_chip_ fields take 2131231412 to 2131231414; ic_add_white above is 38 lower
     * than the first of them.
     */
    public static int ic_mtrl_chip_checked_black = 2131231412;

    public static int ic_mtrl_chip_checked_circle = 2131231413;

    public static int ic_mtrl_chip_close_circle = 2131231414;

    public static int icon_checked = 2131231438;

    public static int icon_refresh = 2131231467;

    public static int icon_unchecked = 2131231478;

    public static int indicator_bg_bottom = 2131231523;

    public static int indicator_bg_top = 2131231524;

    /**
     * Starts an unbroken run of eleven fields, from 2131231541 here through
     * knb_webview_progress_bg at 2131231551.
     */
    public static int keyboard_del = 2131231541;

    public static int keyboard_normal_drawable = 2131231542;

    public static int keyboard_press_drawable = 2131231543;

    public static int knb_loading_small = 2131231544;

    public static int knb_title_shadow = 2131231545;

    public static int knb_web_back = 2131231546;

    public static int knb_web_back_text = 2131231547;

    public static int knb_web_close = 2131231548;

    public static int knb_web_search = 2131231549;

    public static int knb_web_share = 2131231550;

    public static int knb_webview_progress_bg = 2131231551;

    public static int list_thumbnail_none_m = 2131231557;

    public static int location_icon = 2131231559;

    public static int microphone_icon = 2131231590;

    /**
     * The seven mrn_ fields are consecutive, 2131231592 to 2131231598; 2131231599, between the
     * last of them and msi_button_selector, is held by no field.
     */
    public static int mrn_black_back_arrow = 2131231592;

    public static int mrn_error_scene_icon = 2131231593;

    public static int mrn_ic_back_arrow = 2131231594;

    public static int mrn_loading = 2131231595;

    public static int mrn_loading_anim = 2131231596;

    public static int mrn_retry_buttonshape = 2131231597;

    public static int mrn_vector_back_arrow = 2131231598;

    public static int msi_button_selector = 2131231600;

    public static int msi_connect_wifi_img = 2131231603;

    public static int msi_connect_wifi_progress = 2131231604;

    public static int msi_loading_bg = 2131231608;

    /**
     * From here through notify_panel_notification_icon_bg, fourteen fields hold 2131231629 to
     * 2131231642 without a break.
     */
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

    public static int passport_spinner = 2131231678;

    public static int permission_dialog_auth_bg = 2131231680;

    public static int permission_dialog_auth_bottom_agree = 2131231681;

    public static int permission_dialog_auth_bottom_refuse = 2131231682;

    public static int permission_logo_bg = 2131231683;

    public static int phone_icon = 2131231684;

    /**
     * Within these four fields the value is 2131231684 plus the two-digit suffix, so _03 gives
     * 2131231687; the relation holds only for this run.
     */
    public static int progress_loading_image_01 = 2131231685;

    public static int progress_loading_image_02 = 2131231686;

    public static int progress_loading_image_03 = 2131231687;

    public static int progress_loading_image_04 = 2131231688;

    /**
     * This field and the eight after it fill 2131231697 to 2131231705 with no gaps.
     */
    public static int pull_end_animation = 2131231697;

    public static int pull_end_image_frame_01 = 2131231698;

    public static int pull_end_image_frame_02 = 2131231699;

    public static int pull_end_image_frame_03 = 2131231700;

    public static int pull_end_image_frame_04 = 2131231701;

    public static int pull_end_image_frame_05 = 2131231702;

    public static int pull_image = 2131231703;

    public static int pull_refresh_arrow_down = 2131231704;

    public static int pull_refresh_arrow_up = 2131231705;

    public static int refresh_image = 2131231708;

    public static int refreshing_animtaion = 2131231709;

    public static int refreshing_center_animation = 2131231710;

    public static int refreshing_image_01 = 2131231711;

    public static int refreshing_image_02 = 2131231712;

    public static int refreshing_image_frame_01 = 2131231713;

    public static int refreshing_image_frame_02 = 2131231714;

    public static int refreshing_image_frame_03 = 2131231715;

    /**
     * The frame suffixes skip 04 but the values do not: frame_03 is 2131231715 and frame_05 is
     * 2131231716, so a frame's value cannot be computed from its suffix; frame_07 is 2131231718,
     * not 2131231719.
     */
    public static int refreshing_image_frame_05 = 2131231716;

    public static int refreshing_image_frame_06 = 2131231717;

    public static int refreshing_image_frame_07 = 2131231718;

    /**
     * right_arrow at 2131231719 is followed by a jump of 56 to search_box_icon at 2131231775.
     */
    public static int right_arrow = 2131231719;

    public static int search_box_icon = 2131231775;

    public static int snackbar_design_background_mt = 2131231780;

    public static int storage_icon = 2131231782;

    public static int titans_base_ic_action_search = 2131231785;

    public static int titans_empty_page_button_bg = 2131231786;

    public static int titans_empty_page_error = 2131231787;

    public static int titans_horizontal_progress = 2131231788;

    /**
     * 2131231789 lies between titans_horizontal_progress and this field and is held by no field.
     */
    public static int titans_ic_action_share = 2131231790;

    public static int titans_ic_home_as_up_indicator = 2131231791;

    /**
     * From here to titans_preview_video_sound, sixteen fields run from 2131231794 to 2131231809
     * without a gap.
     */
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

    public static int titans_title_shadow = 2131231811;

    public static int titans_web_close = 2131231812;

    public static int tooltip_frame_dark = 2131231814;

    public static int tooltip_frame_light = 2131231815;

    /**
     * Sits alone, with a jump of 51 from tooltip_frame_light before it and a jump of 102 to the
     * first yoda_ field after it.
     */
    public static int webview_search_background = 2131231866;

    /**
     * The seven yoda_btn_ fields are consecutive, 2131231968 to 2131231974, after which the values
     * skip to 2131231979 for the dialog fields.
     */
    public static int yoda_btn_send_background = 2131231968;

    public static int yoda_btn_send_disable_background = 2131231969;

    public static int yoda_btn_send_enable_background = 2131231970;

    public static int yoda_btn_veify_mt_enable_background = 2131231971;

    public static int yoda_btn_verify_mt_background = 2131231972;

    public static int yoda_btn_verify_mt_disable_background = 2131231973;

    public static int yoda_btn_verify_mt_enable_active_background = 2131231974;

    /**
     * yoda_dialog_ios_anim_rotation and yoda_dialog_ios_bg are consecutive, 2131231979 and
     * 2131231980, five above yoda_btn_verify_mt_enable_active_background.
     */
    public static int yoda_dialog_ios_anim_rotation = 2131231979;

    public static int yoda_dialog_ios_bg = 2131231980;

    public static int yoda_edittext_background = 2131231984;

    /**
     * yoda_icon_delete, yoda_icon_error and yoda_icon_ios_loading run from 2131231990 to
     * 2131231992; yoda_slider_window then skips 2131231993.
     */
    public static int yoda_icon_delete = 2131231990;

    public static int yoda_icon_error = 2131231991;

    public static int yoda_icon_ios_loading = 2131231992;

    /**
     * Largest value, 2131231994. Integer.MAX_VALUE is 2147483647, so the largest value is still
     * 16251653 below the int maximum, and because the smallest value is positive, all values are
     * positive.
     */
    public static int yoda_slider_window = 2131231994;
}
