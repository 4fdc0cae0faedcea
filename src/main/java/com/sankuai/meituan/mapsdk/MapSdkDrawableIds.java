/*
 * Holds a flat, name-keyed table of int values as public static fields of one final class, with no
 * methods and no logic. Callers read a field by name and get its int; nothing here computes,
 * checks or looks anything up. The static initializers assign every value when the class is first
 * initialized. Each value is larger than the one declared before it, and the names run in
 * alphabetical order. Because no field is final, any code may overwrite a value later, and every
 * reader after that sees whatever value was stored last.
 */
package com.sankuai.meituan.mapsdk;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one and instances can still be created, though an instance carries no data
 * because every field is static. Since the fields are not final they are not compile-time
 * constants. Other classes therefore read them at run time instead of inlining them, and none of
 * them can serve as a switch case label or an annotation value.
 */
public final class MapSdkDrawableIds {
    /**
     * The first and smallest value in the table. Each field gets its value once, during class
     * initialization. A later write needs no lock, and the fields are not volatile, so a value one
     * thread stores is not guaranteed to be visible to another thread without outside
     * synchronization.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230793;
    public static int abc_action_bar_item_background_material = 2131230794;
    public static int abc_btn_borderless_material = 2131230795;
    public static int abc_btn_check_material = 2131230796;
    /**
     * The values are not contiguous. 2131230797 lies between the previous field (2131230796) and
     * this one (2131230798), and no field holds it, so code must never step from one field to the
     * next by adding 1.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131230798;
    /**
     * The name suffixes _000 and _015 are not offsets. This value, 2131230799, sits right after
     * the _000 value, 2131230798, so a suffix cannot be used to work out a value.
     */
    public static int abc_btn_check_to_on_mtrl_015 = 2131230799;
    public static int abc_btn_colored_material = 2131230800;
    public static int abc_btn_default_mtrl_shape = 2131230801;
    public static int abc_btn_radio_material = 2131230802;
    /**
     * 2131230803 is skipped here, so this value is 2 above abc_btn_radio_material (2131230802).
     */
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230804;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230805;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230806;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230807;
    /**
     * From this field through abc_spinner_textfield_background_material, 48 fields in all, the
     * values run without a break from 2131230808 to 2131230855. Only inside this run does the nth
     * field after this one equal 2131230808 + n; for example n = 47 gives 2131230855.
     */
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
     * The run breaks here. 2131230856 and 2131230857 belong to no field, so this value is 3 above
     * the one before it.
     */
    public static int abc_switch_thumb_material = 2131230858;
    public static int abc_switch_track_mtrl_alpha = 2131230859;
    public static int abc_tab_indicator_material = 2131230860;
    public static int abc_tab_indicator_mtrl_alpha = 2131230861;
    public static int abc_text_cursor_material = 2131230862;
    /**
     * Three values, 2131230863 through 2131230865, are skipped before this field, so it is 4 above
     * abc_text_cursor_material.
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
     * The widest jump so far, from 2131230878 to 2131230951, a step of 73. Order by value and
     * order by declaration still agree, but the distance between two fields says nothing about how
     * their names relate.
     */
    public static int bg_info_empty = 2131230951;
    public static int bg_wifi = 2131230986;
    public static int btn_back_selector = 2131230992;
    public static int calendar_icon = 2131231008;
    public static int camera_icon = 2131231076;
    /**
     * These common_ fields come before the commonui ones because '_' has a lower character code
     * than 'u'. From here through common_google_signin_btn_text_light_normal_background the values
     * run consecutively from 2131231087 to 2131231105.
     */
    public static int common_full_open_on_phone = 2131231087;
    public static int common_google_signin_btn_icon_dark = 2131231088;
    public static int common_google_signin_btn_icon_dark_focused = 2131231089;
    public static int common_google_signin_btn_icon_dark_normal = 2131231090;
    public static int common_google_signin_btn_icon_dark_normal_background = 2131231091;
    public static int common_google_signin_btn_icon_disabled = 2131231092;
    public static int common_google_signin_btn_icon_light = 2131231093;
    public static int common_google_signin_btn_icon_light_focused = 2131231094;
    public static int common_google_signin_btn_icon_light_normal = 2131231095;
    public static int common_google_signin_btn_icon_light_normal_background = 2131231096;
    public static int common_google_signin_btn_text_dark = 2131231097;
    public static int common_google_signin_btn_text_dark_focused = 2131231098;
    public static int common_google_signin_btn_text_dark_normal = 2131231099;
    public static int common_google_signin_btn_text_dark_normal_background = 2131231100;
    public static int common_google_signin_btn_text_disabled = 2131231101;
    public static int common_google_signin_btn_text_light = 2131231102;
    public static int common_google_signin_btn_text_light_focused = 2131231103;
    public static int common_google_signin_btn_text_light_normal = 2131231104;
    public static int common_google_signin_btn_text_light_normal_background = 2131231105;
    /**
     * From this field through contacts_icon, 120 fields, the values are consecutive from
     * 2131231110 to 2131231229. That range covers every commonui and commonutil field.
     */
    public static int commonui_action_bar_bg_search_box = 2131231110;
    public static int commonui_action_bar_bg_tab_selector_default = 2131231111;
    public static int commonui_action_bar_ic_arrow_left = 2131231112;
    public static int commonui_action_bar_ic_arrow_right = 2131231113;
    public static int commonui_action_bar_ic_location = 2131231114;
    public static int commonui_action_bar_ic_search = 2131231115;
    public static int commonui_actionbar_white_background = 2131231116;
    public static int commonui_bottomsheets_grid_row_selector = 2131231117;
    public static int commonui_bottomsheets_list_row_selector = 2131231118;
    public static int commonui_btn_edit_normal = 2131231119;
    public static int commonui_btn_edit_pressed = 2131231120;
    public static int commonui_button_bar_bottom_background1 = 2131231121;
    public static int commonui_button_bar_bottom_background2 = 2131231122;
    public static int commonui_button_facetype_gray_background1 = 2131231123;
    public static int commonui_button_facetype_gray_background2 = 2131231124;
    public static int commonui_button_facetype_green_background1 = 2131231125;
    public static int commonui_button_facetype_green_background2 = 2131231126;
    public static int commonui_button_facetype_red_background1 = 2131231127;
    public static int commonui_button_facetype_red_background2 = 2131231128;
    public static int commonui_button_facetype_yellow_background1 = 2131231129;
    public static int commonui_button_facetype_yellow_background2 = 2131231130;
    public static int commonui_button_linetype_background1 = 2131231131;
    public static int commonui_button_linetype_background2 = 2131231132;
    public static int commonui_button_linetype_banner_background = 2131231133;
    public static int commonui_button_linetype_imageview = 2131231134;
    public static int commonui_circle_checked_button_selected = 2131231135;
    public static int commonui_dialog_background = 2131231136;
    public static int commonui_dialog_checkbox_normal = 2131231137;
    public static int commonui_dialog_checkbox_selected = 2131231138;
    public static int commonui_dialog_list_checkbox = 2131231139;
    public static int commonui_editext_clear = 2131231140;
    public static int commonui_edittext_comment_style = 2131231141;
    public static int commonui_edittext_container_style = 2131231142;
    public static int commonui_edittext_cornor = 2131231143;
    public static int commonui_edittext_multitext_style = 2131231144;
    public static int commonui_edittext_right_inside_button_click_shape = 2131231145;
    public static int commonui_edittext_right_inside_button_selector = 2131231146;
    public static int commonui_edittext_right_inside_button_shape = 2131231147;
    public static int commonui_empty_page_button_bg = 2131231148;
    public static int commonui_empty_page_button_bg_click = 2131231149;
    public static int commonui_empty_page_button_bg_selector = 2131231150;
    public static int commonui_empty_page_network_error = 2131231151;
    public static int commonui_gridselector_item_background = 2131231152;
    public static int commonui_ic_clear_disabled = 2131231153;
    public static int commonui_ic_clear_enabled = 2131231154;
    public static int commonui_ic_global_arrow_right = 2131231155;
    public static int commonui_ic_search_clear = 2131231156;
    /**
     * The seven growth fields are consecutive. As long as none has been reassigned,
     * commonui_ic_user_growth_0 plus n gives the field with suffix n, for n from 0 to 6; for n = 4
     * that is 2131231157 + 4 = 2131231161. Outside 0 to 6 the sum lands on an unrelated field.
     */
    public static int commonui_ic_user_growth_0 = 2131231157;
    public static int commonui_ic_user_growth_1 = 2131231158;
    public static int commonui_ic_user_growth_2 = 2131231159;
    public static int commonui_ic_user_growth_3 = 2131231160;
    public static int commonui_ic_user_growth_4 = 2131231161;
    public static int commonui_ic_user_growth_5 = 2131231162;
    public static int commonui_ic_user_growth_6 = 2131231163;
    public static int commonui_layeredselector_commitbtn_background = 2131231164;
    public static int commonui_layeredselector_resetbtn_background = 2131231165;
    public static int commonui_layeredselector_tab_icon_down = 2131231166;
    public static int commonui_layeredselector_tab_icon_up = 2131231167;
    public static int commonui_list_item_frame_bg = 2131231168;
    public static int commonui_list_item_ic_arrow_right = 2131231169;
    public static int commonui_list_item_ic_arrow_right_down = 2131231170;
    public static int commonui_list_item_solid_bg = 2131231171;
    public static int commonui_list_row_pressed = 2131231172;
    public static int commonui_listselector_item_icon = 2131231173;
    public static int commonui_listselector_item_icon_normal = 2131231174;
    public static int commonui_listselector_item_icon_pressed = 2131231175;
    public static int commonui_listselector_item_layered1_background = 2131231176;
    public static int commonui_listselector_item_layered2_background = 2131231177;
    public static int commonui_listselector_item_layered3_background = 2131231178;
    public static int commonui_overlay = 2131231179;
    public static int commonui_pop_btn_hide = 2131231180;
    public static int commonui_pop_btn_show = 2131231181;
    public static int commonui_popup_menu_background = 2131231182;
    public static int commonui_popup_menu_pull_down_arrow = 2131231183;
    public static int commonui_popup_menu_pull_up_arrow = 2131231184;
    public static int commonui_popup_menu_view_bg_item = 2131231185;
    public static int commonui_popup_menu_view_bg_item1 = 2131231186;
    public static int commonui_popup_menu_view_bg_item2 = 2131231187;
    public static int commonui_popup_menu_view_bg_selector = 2131231188;
    public static int commonui_popup_menu_view_bg_selector1 = 2131231189;
    public static int commonui_popup_menu_view_bg_selector2 = 2131231190;
    public static int commonui_popup_menu_view_bg_selector3 = 2131231191;
    public static int commonui_popup_menu_view_icon_close = 2131231192;
    public static int commonui_pull_image = 2131231193;
    public static int commonui_range_seekbar_line = 2131231194;
    public static int commonui_range_seekbar_line_selected = 2131231195;
    public static int commonui_range_seekbar_slide_block = 2131231196;
    public static int commonui_range_seekbar_thumb = 2131231197;
    /**
     * This name differs from commonui_range_seekbar_line_selected only by an underscore, but the
     * two are separate fields with different values, 2131231198 here and 2131231195 there. Using
     * one in place of the other yields a different int.
     */
    public static int commonui_rangeseekbar_line_selected = 2131231198;
    public static int commonui_rangeseekbar_node = 2131231199;
    public static int commonui_rangeseekbar_node_edge = 2131231200;
    public static int commonui_rangeseekbar_node_middle = 2131231201;
    public static int commonui_right_arrow = 2131231202;
    public static int commonui_rmb_icon = 2131231203;
    public static int commonui_sale_promotion_background = 2131231204;
    public static int commonui_sales_promotion_text = 2131231205;
    public static int commonui_selector_circle_image_normal = 2131231206;
    public static int commonui_selector_circle_image_selected = 2131231207;
    public static int commonui_selector_square_image_normal = 2131231208;
    public static int commonui_selector_square_image_selected = 2131231209;
    public static int commonui_square_checked_button_selected = 2131231210;
    public static int commonui_tab_tips_extend = 2131231211;
    public static int commonui_tab_tips_extend_back = 2131231212;
    public static int commonui_tab_tips_select_extend = 2131231213;
    public static int commonui_tab_tips_select_extend_back = 2131231214;
    public static int commonui_tab_tips_text_default_bg = 2131231215;
    public static int commonui_tab_tips_text_press_bg = 2131231216;
    public static int commonui_tab_tips_text_selected_bg = 2131231217;
    public static int commonui_tab_tips_textview_bg = 2131231218;
    public static int commonui_update_anim_left = 2131231219;
    public static int commonui_update_anim_person = 2131231220;
    public static int commonui_update_anim_right = 2131231221;
    public static int commonui_user_growth_indicator = 2131231222;
    public static int commonui_user_growth_progress = 2131231223;
    public static int commonui_user_growth_secondary_progress = 2131231224;
    public static int commonutil_default_text_color = 2131231225;
    public static int commonutil_dialog_body = 2131231226;
    public static int commonutil_ic_progress = 2131231227;
    public static int commonutil_progress_bar = 2131231228;
    public static int contacts_icon = 2131231229;
    /**
     * Two values, 2131231230 and 2131231231, are skipped before this field.
     */
    public static int corner = 2131231232;
    public static int default_ptr_drawable = 2131231234;
    /**
     * This is a separate field from commonutil_default_text_color. The names share a tail, but
     * this value is 2131231235 and that one is 2131231225, so the two are not interchangeable.
     */
    public static int default_text_color = 2131231235;
    public static int design_fab_background = 2131231236;
    public static int design_ic_visibility = 2131231237;
    public static int design_ic_visibility_off = 2131231238;
    public static int design_password_eye = 2131231239;
    public static int design_snackbar_background = 2131231240;
    public static int divider = 2131231243;
    /**
     * A jump of 66, from divider (2131231243) to 2131231309. The google-named fields here sort
     * after divider purely by their names.
     */
    public static int googleg_disabled_color_18 = 2131231309;
    public static int googleg_standard_color_18 = 2131231310;
    public static int guard_box_selector = 2131231311;
    public static int ic_add_white = 2131231374;
    public static int ic_clear = 2131231386;
    public static int ic_mtrl_chip_checked_black = 2131231412;
    public static int ic_mtrl_chip_checked_circle = 2131231413;
    public static int ic_mtrl_chip_close_circle = 2131231414;
    public static int icon_checked = 2131231438;
    public static int icon_unchecked = 2131231478;
    public static int indicator_bg_bottom = 2131231523;
    public static int indicator_bg_top = 2131231524;
    public static int keyboard_del = 2131231541;
    public static int keyboard_normal_drawable = 2131231542;
    public static int keyboard_press_drawable = 2131231543;
    public static int list_thumbnail_none_m = 2131231557;
    public static int location_icon = 2131231559;
    public static int mapsdk_info_window = 2131231573;
    public static int marker_default = 2131231574;
    public static int microphone_icon = 2131231590;
    public static int mtmapsdk_default_location = 2131231611;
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
    public static int oauth_horizontal_progress = 2131231643;
    public static int oauth_loading_progressbar = 2131231644;
    public static int oauth_passport_progressbar_bg = 2131231645;
    public static int oauth_spinner = 2131231646;
    /**
     * The value jumps by 34, from oauth_spinner (2131231646) to 2131231680, before the permission
     * fields.
     */
    public static int permission_dialog_auth_bg = 2131231680;
    public static int permission_dialog_auth_bottom_agree = 2131231681;
    public static int permission_dialog_auth_bottom_refuse = 2131231682;
    public static int permission_logo_bg = 2131231683;
    public static int phone_icon = 2131231684;
    /**
     * The twelve loading-image fields are consecutive. While unchanged, progress_loading_image_01
     * + (n − 1) gives image n, for example 2131231685 + 11 = 2131231696 for image 12. Two-digit
     * padding keeps the alphabetical order and the numeric order the same.
     */
    public static int progress_loading_image_01 = 2131231685;
    public static int progress_loading_image_02 = 2131231686;
    public static int progress_loading_image_03 = 2131231687;
    public static int progress_loading_image_04 = 2131231688;
    public static int progress_loading_image_05 = 2131231689;
    public static int progress_loading_image_06 = 2131231690;
    public static int progress_loading_image_07 = 2131231691;
    public static int progress_loading_image_08 = 2131231692;
    public static int progress_loading_image_09 = 2131231693;
    public static int progress_loading_image_10 = 2131231694;
    public static int progress_loading_image_11 = 2131231695;
    public static int progress_loading_image_12 = 2131231696;
    public static int pull_end_animation = 2131231697;
    /**
     * The five pull-end frames are consecutive, 2131231698 to 2131231702, so frame n equals
     * 2131231697 + n for n from 1 to 5.
     */
    public static int pull_end_image_frame_01 = 2131231698;
    public static int pull_end_image_frame_02 = 2131231699;
    public static int pull_end_image_frame_03 = 2131231700;
    public static int pull_end_image_frame_04 = 2131231701;
    public static int pull_end_image_frame_05 = 2131231702;
    /**
     * pull_image (2131231703) and commonui_pull_image (2131231193) are separate fields with
     * different values, despite the shared tail of their names.
     */
    public static int pull_image = 2131231703;
    public static int rangeseekbar_horizontal_divider = 2131231707;
    public static int refresh_image = 2131231708;
    public static int refreshing_animtaion = 2131231709;
    public static int refreshing_center_animation = 2131231710;
    public static int refreshing_image_01 = 2131231711;
    public static int refreshing_image_02 = 2131231712;
    /**
     * No field carries the suffix frame_04, so offsets from frame_01 hold only for frames 01 to
     * 03. frame_05 is 2131231716, just one above frame_03 (2131231715). Computing frame_01 + 4
     * gives 2131231717, which is frame_06's value.
     */
    public static int refreshing_image_frame_01 = 2131231713;
    public static int refreshing_image_frame_02 = 2131231714;
    public static int refreshing_image_frame_03 = 2131231715;
    public static int refreshing_image_frame_05 = 2131231716;
    public static int refreshing_image_frame_06 = 2131231717;
    public static int refreshing_image_frame_07 = 2131231718;
    /**
     * A jump of 62, from refreshing_image_frame_07 (2131231718) to this field's 2131231780.
     */
    public static int snackbar_design_background_mt = 2131231780;
    public static int storage_icon = 2131231782;
    public static int tooltip_frame_dark = 2131231814;
    /**
     * The last and largest value. Every value is positive and below Integer.MAX_VALUE
     * (2147483647), so each fits in an int. The span from first to last is 2131231815 − 2131230793
     * = 1022, but only 308 fields exist, so most ints in that span belong to no field here.
     */
    public static int tooltip_frame_light = 2131231815;
}
