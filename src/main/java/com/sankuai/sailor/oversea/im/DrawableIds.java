/*
 * Holds a flat table of named int values as public static fields of one final class, with no
 * methods and no logic of its own. Callers read a value by field name, and because no field is
 * final, any code can also overwrite a value, after which every later reader in any class sees the
 * new number. The initializers are written in strictly increasing order of value down the file, so
 * no two names share a number and the table can be inverted from value to name without collisions.
 * The numbers have gaps where values are skipped, so arithmetic that steps from one value to the
 * next holds only inside the runs marked below as unbroken.
 */
package com.sankuai.sailor.oversea.im;

/**
 * Declared final, so it cannot be subclassed, but it declares no constructor, so Java supplies a
 * public no-argument one; an instance would carry no state because every field is static. The
 * class is initialized on the first read of any field, and that runs all the initializers below in
 * textual order before the value is returned.
 */
public final class DrawableIds {
    /**
     * Lowest value in the table, 2131230780. Because the field is not final, its initializer is
     * not a compile-time constant. Other classes therefore read it at run time instead of inlining
     * the number, and it cannot be used as a case label in a switch, which accepts only constant
     * expressions.
     */
    public static int __picker_bg_material_item = 2131230780;
    /**
     * These fields are neither volatile nor guarded by a lock, so under the Java memory model a
     * value written by one thread may not be seen by another without some other synchronization
     * between them. Code that only reads the initial values is unaffected, because class
     * initialization completes before any thread can read a field.
     */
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
     * From __picker_bg_material_item down to abc_vector_test the values run without a gap, each
     * one above the previous. For example, this field is thirteen places below the first and holds
     * 2131230780 plus 13, which is 2131230793.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230793;
    public static int abc_action_bar_item_background_material = 2131230794;
    public static int abc_btn_borderless_material = 2131230795;
    public static int abc_btn_check_material = 2131230796;
    public static int abc_btn_check_material_anim = 2131230797;
    /**
     * The _000 and _015 suffixes are part of the names only. The two values are adjacent,
     * 2131230798 and 2131230799, and nothing in the class relates the suffix digits to the
     * numbers.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131230798;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230799;
    public static int abc_btn_colored_material = 2131230800;
    public static int abc_btn_default_mtrl_shape = 2131230801;
    public static int abc_btn_radio_material = 2131230802;
    public static int abc_btn_radio_material_anim = 2131230803;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230804;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230805;
    /**
     * The _00001 and _00012 fields also hold adjacent values, 2131230806 and 2131230807. A lookup
     * keyed on the suffix read as a number would need a map: the suffixes differ by 11, but the
     * values differ by 1.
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
    /**
     * The _dark and _light variants differ by exactly one here, 2131230827 and 2131230828. That
     * adjacency comes from these literal initializers, not from anything the int type enforces, so
     * choosing a variant should name the field rather than add an offset.
     */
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
     * Last value of the first unbroken run, 2131230871. The next field jumps to 2131230874, so
     * 2131230872 and 2131230873 match no name in this class, and a reverse lookup on either finds
     * nothing.
     */
    public static int abc_vector_test = 2131230871;
    public static int arrow_down = 2131230874;
    public static int arrow_up = 2131230875;
    /**
     * Skips 2131230876, which lies between arrow_up at 2131230875 and this field. Code that walks
     * the table by incrementing from the lowest value has to tolerate missing numbers like this
     * one.
     */
    public static int avd_hide_password = 2131230877;
    public static int avd_show_password = 2131230878;
    /**
     * The step from avd_show_password at 2131230878 to this field at 2131230909 leaves the 30
     * values from 2131230879 through 2131230908 without any field.
     */
    public static int bg_bottom_dialog = 2131230909;
    public static int bg_circle_bullet = 2131230913;
    /**
     * bg_circle_bullet at 2131230913 and this field at 2131230939 are 26 apart. Fields next to
     * each other in the source are therefore not always next to each other in value, and across
     * the whole file only equality and ordering comparisons hold.
     */
    public static int bg_ffffff_radius_8 = 2131230939;
    public static int bg_info_empty = 2131230951;
    public static int bg_round_50_gradient = 2131230974;
    public static int bg_upgrade = 2131230981;
    public static int bg_wifi = 2131230986;
    public static int btn_back_selector = 2131230992;
    /**
     * Starts an eight-value run that ends with btn_radio_on_to_off_mtrl_animation at 2131231000.
     * The checked, unchecked and transition forms each get their own number, so moving a view
     * between them means picking another field, not adjusting one.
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
     * Resumes at 2131231003 after two skipped values. The negative and positive fields are
     * adjacent, 2131231003 and 2131231004, and calendar_icon then skips three numbers to reach
     * 2131231008.
     */
    public static int button_negative_bg = 2131231003;
    public static int button_positive_bg = 2131231004;
    public static int calendar_icon = 2131231008;
    /**
     * Opens a run of sixty-seven callkit_ fields that ends at callkit_tab_selector with 2131231075
     * and has no gap. The check is that 2131231009 plus 66 gives exactly that last value.
     */
    public static int callkit_bg_aisubtitle = 2131231009;
    public static int callkit_bg_audio_device = 2131231010;
    public static int callkit_bg_blur_background = 2131231011;
    public static int callkit_bg_call_main = 2131231012;
    public static int callkit_bg_camera = 2131231013;
    public static int callkit_bg_dialing = 2131231014;
    public static int callkit_bg_group_call_bottom = 2131231015;
    public static int callkit_bg_hangup = 2131231016;
    public static int callkit_bg_incoming_view = 2131231017;
    public static int callkit_bg_mute_mic = 2131231018;
    public static int callkit_chat_title_bar_minimalist_audio_call_icon = 2131231019;
    public static int callkit_chat_title_bar_minimalist_video_call_icon = 2131231020;
    public static int callkit_check_box_group_selected = 2131231021;
    public static int callkit_check_box_group_unselected = 2131231022;
    public static int callkit_checkbox_selected = 2131231023;
    public static int callkit_dialog_cancel = 2131231024;
    public static int callkit_dialog_sure = 2131231025;
    public static int callkit_group_checkbox_selector = 2131231026;
    public static int callkit_group_select_disable = 2131231027;
    public static int callkit_hangup_loading = 2131231028;
    public static int callkit_ic_add_user_black = 2131231029;
    public static int callkit_ic_audio_call = 2131231030;
    public static int callkit_ic_audio_input = 2131231031;
    public static int callkit_ic_back = 2131231032;
    public static int callkit_ic_blur_background_accept = 2131231033;
    public static int callkit_ic_blur_disable = 2131231034;
    public static int callkit_ic_blur_enable = 2131231035;
    /**
     * The disable and enable variants sit next to each other in both name and value, 2131231036
     * and 2131231037. Which of the two is lower depends only on the alphabetical order of the
     * suffixes, so code that picks one from a boolean should reference both fields explicitly.
     */
    public static int callkit_ic_camera_disable = 2131231036;
    public static int callkit_ic_camera_enable = 2131231037;
    public static int callkit_ic_delete = 2131231038;
    public static int callkit_ic_dialing = 2131231039;
    public static int callkit_ic_dialing_pressed = 2131231040;
    public static int callkit_ic_dialing_video = 2131231041;
    public static int callkit_ic_edit = 2131231042;
    public static int callkit_ic_float = 2131231043;
    /**
     * The float audio off and on values are 2131231044 and 2131231045, with the plain float icon
     * just above at 2131231043. The three are separate mutable slots, so reassigning one leaves
     * the others untouched.
     */
    public static int callkit_ic_float_audio_off = 2131231044;
    public static int callkit_ic_float_audio_on = 2131231045;
    public static int callkit_ic_float_button = 2131231046;
    public static int callkit_ic_float_video_off = 2131231047;
    public static int callkit_ic_handsfree_disable = 2131231048;
    public static int callkit_ic_handsfree_enable = 2131231049;
    public static int callkit_ic_hangup = 2131231050;
    public static int callkit_ic_hangup_pressed = 2131231051;
    public static int callkit_ic_join_call = 2131231052;
    public static int callkit_ic_join_compress = 2131231053;
    public static int callkit_ic_join_expand = 2131231054;
    public static int callkit_ic_mic_mute = 2131231055;
    public static int callkit_ic_mic_unmute = 2131231056;
    public static int callkit_ic_more_info = 2131231057;
    public static int callkit_ic_network_bad = 2131231058;
    public static int callkit_ic_self_mute = 2131231059;
    public static int callkit_ic_start_call = 2131231060;
    public static int callkit_ic_switch_camera = 2131231061;
    public static int callkit_ic_switch_camera_group = 2131231062;
    public static int callkit_ic_video_call = 2131231063;
    public static int callkit_ic_video_incoming = 2131231064;
    public static int callkit_ic_view_expand = 2131231065;
    public static int callkit_join_group_expand_view = 2131231066;
    public static int callkit_profile_minimalist_audio_icon = 2131231067;
    public static int callkit_profile_minimalist_video_icon = 2131231068;
    public static int callkit_record_ic_audio_call = 2131231069;
    public static int callkit_record_ic_video_call = 2131231070;
    public static int callkit_rounded_bg = 2131231071;
    public static int callkit_single_call_logo = 2131231072;
    public static int callkit_single_call_video_logo = 2131231073;
    public static int callkit_tab_item_selector = 2131231074;
    public static int callkit_tab_selector = 2131231075;
    /**
     * Continues directly after the last callkit_ value, at 2131231076. The change of name prefix
     * is not marked by any gap in the numbers, so the prefix cannot be recovered from a value by
     * range checks alone.
     */
    public static int camera_icon = 2131231076;
    public static int capture_camera = 2131231077;
    public static int capture_photo = 2131231078;
    public static int cb_im_card_btn_negative = 2131231079;
    public static int cb_im_card_btn_negative_selector = 2131231080;
    public static int cb_im_card_btn_neutral = 2131231081;
    public static int cb_im_card_btn_neutral_selector = 2131231082;
    public static int cb_im_card_btn_positive = 2131231083;
    public static int cb_im_card_btn_positive_selector = 2131231084;
    /**
     * Skips 2131231085, which lies between 2131231084 above and this field. From here down to
     * corner at 2131231232 the values run unbroken across 147 fields, since 2131231086 plus 146
     * gives 2131231232.
     */
    public static int common_bg_confirm_dialog = 2131231086;
    public static int common_full_open_on_phone = 2131231087;
    /**
     * The sign-in button group that begins here takes eighteen consecutive values, 2131231088
     * through 2131231105. It covers icon and text styles in dark, light and disabled forms, with
     * focused, normal and background variants, and each combination is a separate field.
     */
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
    public static int common_loading_bg = 2131231106;
    public static int common_permission_dialog_bg = 2131231107;
    public static int common_progress_rotate = 2131231108;
    public static int common_progress_rotate_refresh = 2131231109;
    /**
     * The commonui_ fields share nothing beyond their prefix. Each initializer is its own literal
     * and is not derived from a neighbour, so removing or renumbering one affects only the readers
     * that name it.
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
    /**
     * In each numbered pair, background1 and background2 hold adjacent values, here 2131231121 and
     * 2131231122. The digit in the name is not the offset: background2 is the background1 value
     * plus one.
     */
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
     * The seven user_growth fields, _0 to _6, are consecutive from 2131231157, so level n maps to
     * 2131231157 plus n; level 4 gives 2131231161, which is the value of
     * commonui_ic_user_growth_4. The mapping holds only while none of the seven has been
     * reassigned, because all of them are mutable.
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
    /**
     * The unsuffixed bg_item comes before item1 and item2, so item k is 2131231185 plus k, and the
     * unsuffixed field takes the k equal to 0 slot. The selector group below follows the same
     * pattern, from 2131231188 up to selector3 at 2131231191.
     */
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
     * commonui_range_seekbar_line_selected and this field differ in name only by an underscore,
     * yet they hold distinct values, 2131231195 and 2131231198. Using one spelling in place of the
     * other still compiles and yields the other number.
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
    public static int core_list_divider = 2131231230;
    public static int core_permission_dialog_bg = 2131231231;
    public static int corner = 2131231232;
    /**
     * Resumes at 2131231234, skipping 2131231233 after corner. The long unbroken run that began
     * with common_bg_confirm_dialog ends just above.
     */
    public static int default_ptr_drawable = 2131231234;
    /**
     * commonutil_default_text_color above holds 2131231225, while this field holds 2131231235. The
     * shared name ending does not mean a shared value, so the two cannot be used interchangeably.
     */
    public static int default_text_color = 2131231235;
    public static int design_fab_background = 2131231236;
    public static int design_ic_visibility = 2131231237;
    public static int design_ic_visibility_off = 2131231238;
    public static int design_password_eye = 2131231239;
    public static int design_snackbar_background = 2131231240;
    public static int diagnostic_arrow_back_black = 2131231241;
    public static int diagnostic_orange_button = 2131231242;
    public static int divider = 2131231243;
    /**
     * Jumps from divider at 2131231243 to 2131231247, leaving three numbers without a name. The
     * next field then leaps by 60 to 2131231307, so the table is sparse in this region.
     */
    public static int edit_text_cursor_drawable = 2131231247;
    public static int fcm_private_icon = 2131231307;
    public static int googleg_disabled_color_18 = 2131231309;
    public static int googleg_standard_color_18 = 2131231310;
    public static int guard_box_selector = 2131231311;
    /**
     * A jump of 61 above guard_box_selector at 2131231311. Because of holes like this, the span
     * from the lowest to the highest value is 1215, so an array indexed by offset from 2131230780
     * needs 1216 slots, of which 395 would have no field behind them.
     */
    public static int here_map_logo = 2131231372;
    public static int ic_add_white = 2131231374;
    public static int ic_camera_back_white = 2131231384;
    public static int ic_clear = 2131231386;
    public static int ic_clock_black_24dp = 2131231387;
    public static int ic_keyboard_black_24dp = 2131231403;
    public static int ic_launcher_background = 2131231404;
    public static int ic_launcher_foreground = 2131231405;
    public static int ic_mtrl_checked_circle = 2131231411;
    public static int ic_mtrl_chip_checked_black = 2131231412;
    public static int ic_mtrl_chip_checked_circle = 2131231413;
    public static int ic_mtrl_chip_close_circle = 2131231414;
    public static int ic_notificaiton_keeta = 2131231415;
    public static int ic_roo_switch_thumb = 2131231422;
    public static int ic_roo_switch_track = 2131231423;
    /**
     * icon_checked at 2131231438 and icon_unchecked further down at 2131231478 are 40 apart.
     * Unlike the adjacent checkbox pairs elsewhere, these two states cannot be reached from one
     * another by a small fixed offset.
     */
    public static int icon_checked = 2131231438;
    /**
     * The four progress fields from here hold 2131231441 to 2131231444 with no gap; the plain
     * rotate and its gray and yellow variants are the last three, in alphabetical order of suffix.
     */
    public static int icon_common_bg_progress_round = 2131231441;
    public static int icon_common_progress_rotate = 2131231442;
    public static int icon_common_progress_rotate_gray = 2131231443;
    public static int icon_common_progress_rotate_yellow = 2131231444;
    public static int icon_notification_small = 2131231463;
    public static int icon_refresh = 2131231467;
    public static int icon_unchecked = 2131231478;
    public static int im_banner_arrow = 2131231480;
    public static int im_ic_google = 2131231481;
    public static int im_icon_message_count_down = 2131231482;
    public static int im_icon_message_count_down_gray = 2131231483;
    public static int im_icon_title_right_shop = 2131231484;
    public static int im_icon_translate = 2131231485;
    public static int im_icon_translate_finish = 2131231486;
    public static int im_image_placeholder = 2131231487;
    public static int im_message_bg_opposite_round = 2131231488;
    public static int im_message_bg_own_round = 2131231489;
    /**
     * Skips 2131231490, which lies after im_message_bg_own_round at 2131231489. The im_ fields
     * around it are otherwise consecutive, and from here they run to im_voice_call_icon at
     * 2131231513, which is 2131231491 plus 22.
     */
    public static int im_notification_avatar = 2131231491;
    public static int im_notification_btn_bg = 2131231492;
    public static int im_pop_banner_bg = 2131231493;
    public static int im_pop_msg_gps_bg = 2131231494;
    public static int im_pop_msg_left_bg = 2131231495;
    public static int im_pop_msg_locate_marker = 2131231496;
    public static int im_pop_msg_right_bg = 2131231497;
    /**
     * The read and sent status values are 2131231498 and 2131231499. Their order follows the names
     * alphabetically, not any sequence of message states, so the values carry no meaning about
     * which state comes first.
     */
    public static int im_pop_msg_status_read = 2131231498;
    public static int im_pop_msg_status_sent = 2131231499;
    public static int im_pop_plugin_camera = 2131231500;
    public static int im_pop_plugin_locate = 2131231501;
    public static int im_pop_plugin_photo = 2131231502;
    public static int im_pop_plugin_plus = 2131231503;
    /**
     * The close and open values are 2131231504 and 2131231505, so a toggle that adds or subtracts
     * one works only while both fields keep their initial values.
     */
    public static int im_pop_plugin_quick_reply_close = 2131231504;
    public static int im_pop_plugin_quick_reply_open = 2131231505;
    public static int im_pop_plugin_send = 2131231506;
    public static int im_pop_quick_reply_text = 2131231507;
    public static int im_pop_title_bg = 2131231508;
    public static int im_pop_title_phone = 2131231509;
    public static int im_pop_user_avatar = 2131231510;
    public static int im_text_loading = 2131231511;
    public static int im_translate_bg = 2131231512;
    public static int im_voice_call_icon = 2131231513;
    public static int indicator_bg_bottom = 2131231523;
    public static int indicator_bg_top = 2131231524;
    public static int input_check_correct = 2131231525;
    public static int input_check_wrong = 2131231526;
    /**
     * Jumps from input_check_wrong at 2131231526 to 2131231541, leaving fourteen unnamed values.
     * The three keyboard_ fields then run on without a gap.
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
    public static int launch_defender_button_grey = 2131231553;
    public static int launch_defender_button_yellow = 2131231554;
    public static int launch_defender_circle = 2131231555;
    public static int list_thumbnail_none_m = 2131231557;
    public static int loading_animtaion = 2131231558;
    public static int location_icon = 2131231559;
    /**
     * This name breaks the alphabetical order of the names, falling between location_icon and
     * mapsdk_info_window, yet its value 2131231569 still lies between theirs, 2131231559 and
     * 2131231573. The table is ordered by value, not by name, so sorting the fields by name would
     * no longer give ascending values.
     */
    public static int daltavo_back_icon = 2131231569;
    /**
     * A reverse lookup built by reflection must not rely on declaration order, because the order
     * in which Class.getDeclaredFields returns fields is not specified. Sorting the collected
     * fields by value recovers the ascending order of these initializers.
     */
    public static int mapsdk_info_window = 2131231573;
    public static int marker_default = 2131231574;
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
    public static int mbar_back_btn = 2131231585;
    public static int mbar_flashlight_off = 2131231586;
    public static int mbar_flashlight_on = 2131231587;
    public static int mbar_scanner_line = 2131231588;
    public static int mbar_tip = 2131231589;
    public static int microphone_icon = 2131231590;
    public static int motion_permission_notify_icon = 2131231591;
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
     * Ten consecutive values, 2131231610 to 2131231619, end with the zoom_in and zoom_out pair.
     * That pair is adjacent, but which of the two is lower follows from the names sorting in, then
     * out.
     */
    public static int mtmapsdk_compass_icon = 2131231610;
    public static int mtmapsdk_default_location = 2131231611;
    public static int mtmapsdk_ic_my_location = 2131231612;
    public static int mtmapsdk_infowindow_bg = 2131231613;
    public static int mtmapsdk_map_logo = 2131231614;
    public static int mtmapsdk_mapbox_logo = 2131231615;
    public static int mtmapsdk_marker_default = 2131231616;
    public static int mtmapsdk_round_white_bg = 2131231617;
    public static int mtmapsdk_zoom_in = 2131231618;
    public static int mtmapsdk_zoom_out = 2131231619;
    public static int mtrl_dialog_background = 2131231620;
    public static int mtrl_dropdown_arrow = 2131231621;
    public static int mtrl_ic_arrow_drop_down = 2131231622;
    public static int mtrl_ic_arrow_drop_up = 2131231623;
    public static int mtrl_ic_cancel = 2131231624;
    public static int mtrl_ic_error = 2131231625;
    public static int mtrl_navigation_bar_item_background = 2131231626;
    public static int mtrl_popupmenu_background = 2131231627;
    /**
     * The previous field holds 2131231627 and this one holds 2131231629, so one value is skipped.
     * The notification_ fields that follow then run unbroken from 2131231631 to 2131231642.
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
    public static int oauth_horizontal_progress = 2131231643;
    public static int oauth_loading_progressbar = 2131231644;
    public static int oauth_passport_progressbar_bg = 2131231645;
    public static int oauth_spinner = 2131231646;
    /**
     * Starts at 2131231650 after oauth_spinner at 2131231646, so 2131231647 through 2131231649
     * have no field.
     */
    public static int passport_back = 2131231650;
    public static int passport_check_dialog_bg = 2131231651;
    public static int passport_check_dialog_transparent_bg = 2131231652;
    public static int passport_check_dialog_yellow_gradient_bg = 2131231653;
    public static int passport_close = 2131231654;
    public static int passport_confirm_blue_bg = 2131231655;
    public static int passport_confirm_gray_bg = 2131231656;
    /**
     * passport_confirm_gray_bg above holds 2131231656 and this field holds 2131231658. The skipped
     * 2131231657 means the confirm background values are not a contiguous block.
     */
    public static int passport_confirm_white_bg = 2131231658;
    public static int passport_confirm_yellow_bg = 2131231659;
    public static int passport_customer_service = 2131231660;
    public static int passport_email_register_privacy_checked = 2131231661;
    public static int passport_email_register_privacy_unchecked = 2131231662;
    public static int passport_facebook_login = 2131231663;
    public static int passport_failed = 2131231664;
    public static int passport_google_login = 2131231665;
    public static int passport_input_bg_active = 2131231666;
    public static int passport_input_bg_normal = 2131231667;
    public static int passport_input_cursor_color = 2131231668;
    public static int passport_input_text_invisible = 2131231669;
    public static int passport_input_text_visible = 2131231670;
    public static int passport_loading_dialog_bg = 2131231671;
    public static int passport_loading_dialog_icon_bg = 2131231672;
    public static int passport_login_marker = 2131231673;
    public static int passport_marker_nine_patch = 2131231674;
    public static int passport_per_check_logo = 2131231675;
    public static int passport_phone_login = 2131231676;
    public static int passport_privacy_dialog_bg = 2131231677;
    public static int passport_spinner = 2131231678;
    public static int passport_success = 2131231679;
    public static int permission_dialog_auth_bg = 2131231680;
    public static int permission_dialog_auth_bottom_agree = 2131231681;
    public static int permission_dialog_auth_bottom_refuse = 2131231682;
    public static int permission_logo_bg = 2131231683;
    public static int phone_icon = 2131231684;
    /**
     * The twelve numbered loading frames are consecutive, so frame n for n from 1 to 12 equals
     * 2131231684 plus n; frame 05 gives 2131231689, which matches its field. A frame number
     * outside 1 to 12 lands on an unrelated neighbour: 13 gives 2131231697, the value of
     * pull_end_animation.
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
     * The five frames begin at 2131231698, and frame n equals 2131231697 plus n. The number
     * 2131231697 is pull_end_animation, the field just above, so computing frame 0 returns that
     * animation value instead of failing.
     */
    public static int pull_end_image_frame_01 = 2131231698;
    public static int pull_end_image_frame_02 = 2131231699;
    public static int pull_end_image_frame_03 = 2131231700;
    public static int pull_end_image_frame_04 = 2131231701;
    public static int pull_end_image_frame_05 = 2131231702;
    public static int pull_image = 2131231703;
    public static int pull_refresh_arrow_down = 2131231704;
    public static int pull_refresh_arrow_up = 2131231705;
    public static int rangeseekbar_horizontal_divider = 2131231707;
    public static int refresh_image = 2131231708;
    public static int refreshing_animtaion = 2131231709;
    public static int refreshing_center_animation = 2131231710;
    public static int refreshing_image_01 = 2131231711;
    public static int refreshing_image_02 = 2131231712;
    /**
     * The numbered refreshing frames skip _04, so frame_03 is 2131231715 and frame_05 is
     * 2131231716. The rule base plus frame number, which fits frames 01 to 03 with a base of
     * 2131231712, gives 2131231717 for frame 05, which is the value of frame_06, and every frame
     * after the gap is off by one. That base, 2131231712, is itself refreshing_image_02.
     */
    public static int refreshing_image_frame_01 = 2131231713;
    public static int refreshing_image_frame_02 = 2131231714;
    public static int refreshing_image_frame_03 = 2131231715;
    public static int refreshing_image_frame_05 = 2131231716;
    public static int refreshing_image_frame_06 = 2131231717;
    public static int refreshing_image_frame_07 = 2131231718;
    public static int right_arrow = 2131231719;
    public static int roo_bottomsheet_background = 2131231720;
    public static int roo_btn_bg_drawable_selector = 2131231721;
    public static int roo_btn_default_shape = 2131231722;
    public static int roo_btn_default_shape_disabled = 2131231723;
    public static int roo_btn_default_shape_pressed = 2131231724;
    /**
     * The roo_ fields from here to roo_radio_button_selector at 2131231738 are consecutive. The
     * checkbox container states sort as default, disable, then enable, so their values follow that
     * name order and not any order of use.
     */
    public static int roo_check_box_icon_svg = 2131231725;
    public static int roo_check_box_white_icon_svg1 = 2131231726;
    public static int roo_checkbox_container_default = 2131231727;
    public static int roo_checkbox_container_disable_checked = 2131231728;
    public static int roo_checkbox_container_disable_unchecked = 2131231729;
    public static int roo_checkbox_container_enable_checked = 2131231730;
    public static int roo_checkbox_container_enable_uncheck = 2131231731;
    public static int roo_checkbox_selector = 2131231732;
    public static int roo_dialog_background = 2131231733;
    public static int roo_radio_button_container_default = 2131231734;
    public static int roo_radio_button_disable = 2131231735;
    public static int roo_radio_button_enable_checked = 2131231736;
    public static int roo_radio_button_enable_unchecked = 2131231737;
    public static int roo_radio_button_selector = 2131231738;
    public static int roo_rate_crown_gray = 2131231739;
    public static int roo_rate_crown_half = 2131231740;
    public static int roo_rate_crown_light = 2131231741;
    /**
     * The six rate_star fields are ordered by state first, gray then half then light, and by size
     * second, big then small. The value is 2131231742 plus twice the state index plus the size
     * index, so light small, with state 2 and size 1, gives 2131231742 plus 5, which is
     * 2131231747.
     */
    public static int roo_rate_star_gray_big = 2131231742;
    public static int roo_rate_star_gray_small = 2131231743;
    public static int roo_rate_star_half_big = 2131231744;
    public static int roo_rate_star_half_small = 2131231745;
    public static int roo_rate_star_light_big = 2131231746;
    public static int roo_rate_star_light_small = 2131231747;
    public static int roo_rating_crown = 2131231748;
    public static int roo_rating_star_big = 2131231749;
    public static int roo_rating_star_small = 2131231750;
    /**
     * Each stepper triple runs disable, normal, then pressed, from 2131231753 to 2131231755 for
     * decrease and from 2131231756 to 2131231758 for increase. Each state therefore sits exactly
     * three above its counterpart on the other side, even though the increase triple ends in
     * _press and the decrease triple ends in _pressed.
     */
    public static int roo_stepper_background_decrease = 2131231751;
    public static int roo_stepper_background_increase = 2131231752;
    public static int roo_stepper_btn_decrease_disable = 2131231753;
    public static int roo_stepper_btn_decrease_normal = 2131231754;
    public static int roo_stepper_btn_decrease_pressed = 2131231755;
    public static int roo_stepper_btn_increase_disable = 2131231756;
    public static int roo_stepper_btn_increase_normal = 2131231757;
    public static int roo_stepper_btn_increase_press = 2131231758;
    public static int roo_switch_thumb = 2131231759;
    public static int roo_tips_arrow_icon = 2131231760;
    public static int roo_tips_close_icon = 2131231761;
    public static int roo_tips_warning_icon = 2131231762;
    /**
     * The eight sailor_im_ fields take 2131231763 to 2131231770 without a gap, which continues the
     * run that began with roo_bottomsheet_background at 2131231720.
     */
    public static int sailor_im_alert_close_button_bg = 2131231763;
    public static int sailor_im_alert_close_icon = 2131231764;
    public static int sailor_im_alert_container_bg = 2131231765;
    public static int sailor_im_alert_primary_button_bg = 2131231766;
    public static int sailor_im_quick_action_item_bg = 2131231767;
    public static int sailor_im_quick_action_item_bg_with_border = 2131231768;
    public static int sailor_im_quick_action_item_selector = 2131231769;
    public static int sailor_im_user_avatar_bg = 2131231770;
    public static int scan_area = 2131231771;
    public static int scan_arrow = 2131231772;
    public static int scan_toast_shape = 2131231773;
    /**
     * Skips 2131231774, which lies after scan_toast_shape at 2131231773. Further gaps follow at
     * 2131231777 to 2131231779 and at 2131231781, so the next few fields are spread out.
     */
    public static int search_box_icon = 2131231775;
    public static int secure_mode_icon = 2131231776;
    public static int snackbar_design_background_mt = 2131231780;
    public static int storage_icon = 2131231782;
    public static int test_custom_background = 2131231783;
    /**
     * The titans_ run is unbroken from 2131231785 to titans_web_close at 2131231812, twenty-eight
     * fields. titans_icon_back and titans_icon_back_rtl are adjacent, so choosing between them by
     * layout direction means naming the field, since each holds its own number.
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
     * Skips 2131231813, which lies after titans_web_close. From here the values run unbroken
     * through the upgrade_ and video fields up to 2131231857.
     */
    public static int tooltip_frame_dark = 2131231814;
    public static int tooltip_frame_light = 2131231815;
    public static int upgrade_btn_bg_cancel = 2131231816;
    public static int upgrade_btn_bg_ok = 2131231817;
    public static int upgrade_close = 2131231818;
    public static int upgrade_dialog_button_sure = 2131231819;
    public static int upgrade_dialog_default_bg = 2131231820;
    public static int upgrade_icon_fail = 2131231821;
    public static int upgrade_icon_scucces = 2131231822;
    public static int upgrade_progress = 2131231823;
    public static int upgrade_progress_shape = 2131231824;
    public static int upgrade_remind_title_background = 2131231825;
    public static int upgrade_text_transition = 2131231826;
    public static int video_clip_left = 2131231827;
    public static int video_clip_right = 2131231828;
    public static int video_frame_list_arrow_icon = 2131231829;
    public static int video_frame_list_cursor_background = 2131231830;
    public static int video_progress_line = 2131231831;
    public static int video_segment_clip_left = 2131231832;
    public static int video_segment_clip_right = 2131231833;
    public static int video_segment_cursor_background = 2131231834;
    public static int video_segment_cursor_padding_background = 2131231835;
    public static int videolib_ring_record_bg = 2131231836;
    public static int waimai_c_continue_scan_icon = 2131231837;
    public static int waimai_c_icon_sr_top = 2131231838;
    public static int waimai_c_im_bg_coupon_popup_card_1 = 2131231839;
    public static int waimai_c_no_comment = 2131231840;
    public static int waimai_c_pagekit_banner_error_default = 2131231841;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_1 = 2131231842;
    /**
     * The cart frames are ordered by name as strings, so _10, _11 and _12 follow _1 directly: _1
     * is 2131231842 and _2 is 2131231846, not 2131231843. Frame n equals 2131231841 plus n only
     * for n equal to 1; for 2 to 9 it is 2131231844 plus n, and for 10 to 12 it is 2131231833 plus
     * n.
     */
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_10 = 2131231843;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_11 = 2131231844;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_12 = 2131231845;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_2 = 2131231846;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_3 = 2131231847;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_4 = 2131231848;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_5 = 2131231849;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_6 = 2131231850;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_7 = 2131231851;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_8 = 2131231852;
    public static int waimai_c_pagekit_icon_shoppingcart_unempty_9 = 2131231853;
    public static int waimai_c_scanner_line = 2131231854;
    public static int waimai_c_wm_res_entrance_default_icon = 2131231855;
    public static int waimai_c_wm_shopcart_mt_delivery_new_disable = 2131231856;
    public static int waimai_c_yi_queshitu = 2131231857;
    /**
     * Jumps from 2131231857 to 2131231866, leaving eight values, 2131231858 through 2131231865,
     * without any field.
     */
    public static int webview_search_background = 2131231866;
    public static int wm_common_dot_square_yellow_normal = 2131231867;
    public static int wm_common_dot_square_yellow_selected = 2131231868;
    public static int wm_common_padding_divider_horizontal_15dp = 2131231869;
    /**
     * The xm_sdk_ fields run without a gap for ninety-one values, 2131231870 to 2131231960, so
     * inside this block a value minus 2131231870 gives the field's position among them.
     */
    public static int xm_sdk_bg_emotion_big_item = 2131231870;
    public static int xm_sdk_bg_emotion_del_btn = 2131231871;
    public static int xm_sdk_bg_emotion_preview_panel = 2131231872;
    public static int xm_sdk_bg_extra_item = 2131231873;
    public static int xm_sdk_bg_input = 2131231874;
    public static int xm_sdk_bg_message_item_checkbox_selector = 2131231875;
    public static int xm_sdk_bg_message_item_checked = 2131231876;
    public static int xm_sdk_bg_message_item_unchecked = 2131231877;
    /**
     * The unread bottom and top fields hold 2131231878 and 2131231879. Bottom sorts first by name,
     * so it takes the lower number, regardless of where each is shown.
     */
    public static int xm_sdk_bg_message_unread_bottom = 2131231878;
    public static int xm_sdk_bg_message_unread_top = 2131231879;
    public static int xm_sdk_bg_msg_file_icon = 2131231880;
    public static int xm_sdk_bg_no_cornor_gray_border = 2131231881;
    public static int xm_sdk_bg_recording_cancel_circle = 2131231882;
    public static int xm_sdk_bg_recording_cancel_x = 2131231883;
    public static int xm_sdk_bg_recording_press_area = 2131231884;
    public static int xm_sdk_bg_recording_wave = 2131231885;
    public static int xm_sdk_bg_white_round_cornor = 2131231886;
    public static int xm_sdk_chat_event_msg_bg = 2131231887;
    public static int xm_sdk_chat_file_msg_icon = 2131231888;
    public static int xm_sdk_chat_file_msg_icon_mask = 2131231889;
    public static int xm_sdk_chat_ic_link_default_picture = 2131231890;
    public static int xm_sdk_chat_msg_bg_left_default = 2131231891;
    public static int xm_sdk_chat_msg_bg_right_default = 2131231892;
    public static int xm_sdk_chat_msg_emotion_failed = 2131231893;
    public static int xm_sdk_chat_msg_fg_default = 2131231894;
    public static int xm_sdk_chat_msg_img_holder_bg = 2131231895;
    public static int xm_sdk_chat_msg_img_loading = 2131231896;
    public static int xm_sdk_chat_plugin_btn = 2131231897;
    public static int xm_sdk_chat_set_mode_btn = 2131231898;
    public static int xm_sdk_chat_smiley_btn = 2131231899;
    public static int xm_sdk_chat_system_bg = 2131231900;
    public static int xm_sdk_cursor = 2131231901;
    public static int xm_sdk_default_indicator_arrow = 2131231902;
    public static int xm_sdk_default_indicator_rotate = 2131231903;
    public static int xm_sdk_default_portrait = 2131231904;
    public static int xm_sdk_emotion_group_tab_bg = 2131231905;
    public static int xm_sdk_ic_close = 2131231906;
    public static int xm_sdk_ic_close_black = 2131231907;
    public static int xm_sdk_ic_del = 2131231908;
    public static int xm_sdk_ic_emoji = 2131231909;
    public static int xm_sdk_ic_emotion_failed = 2131231910;
    public static int xm_sdk_ic_gif = 2131231911;
    public static int xm_sdk_ic_keyboard = 2131231912;
    public static int xm_sdk_ic_loading2 = 2131231913;
    public static int xm_sdk_ic_notification = 2131231914;
    public static int xm_sdk_ic_plus = 2131231915;
    public static int xm_sdk_ic_video_failed = 2131231916;
    public static int xm_sdk_ic_voice = 2131231917;
    public static int xm_sdk_ic_wa = 2131231918;
    public static int xm_sdk_img_chat_video_play = 2131231919;
    public static int xm_sdk_img_default = 2131231920;
    public static int xm_sdk_img_no_exist = 2131231921;
    public static int xm_sdk_imui_dialog_btn_slide_dialog_item_selector = 2131231922;
    public static int xm_sdk_msg_forward_by_one = 2131231923;
    public static int xm_sdk_msg_forward_by_one_bg = 2131231924;
    public static int xm_sdk_msg_forward_by_one_pressed = 2131231925;
    public static int xm_sdk_msg_send_failed = 2131231926;
    public static int xm_sdk_msg_send_failed_pressed = 2131231927;
    public static int xm_sdk_msg_unread_point = 2131231928;
    /**
     * The normal and press variants hold 2131231929 and 2131231930. Nothing links them other than
     * the names, so both must be read by name.
     */
    public static int xm_sdk_old_message_unread_normal = 2131231929;
    public static int xm_sdk_old_message_unread_press = 2131231930;
    public static int xm_sdk_progress_loading = 2131231931;
    public static int xm_sdk_rotate_loading = 2131231932;
    public static int xm_sdk_selector_chat_link_bg_pub = 2131231933;
    public static int xm_sdk_selector_chat_msg_multi_link_item_bg = 2131231934;
    public static int xm_sdk_selector_chat_voice_anim_left = 2131231935;
    public static int xm_sdk_selector_chat_voice_anim_right = 2131231936;
    public static int xm_sdk_selector_ic_back = 2131231937;
    public static int xm_sdk_selector_msg_send_failed = 2131231938;
    public static int xm_sdk_send_btn_bg_selector = 2131231939;
    public static int xm_sdk_send_panel_divider = 2131231940;
    public static int xm_sdk_shape_chat_link_bg_pub_normal = 2131231941;
    public static int xm_sdk_shape_chat_link_bg_pub_pressed = 2131231942;
    public static int xm_sdk_title_bar_dialog_mode_bg = 2131231943;
    public static int xm_sdk_title_bar_divider = 2131231944;
    public static int xm_sdk_vd_del_btn_mask = 2131231945;
    public static int xm_sdk_vd_ic_camera = 2131231946;
    public static int xm_sdk_vd_ic_close_black = 2131231947;
    public static int xm_sdk_vd_ic_close_white = 2131231948;
    public static int xm_sdk_vd_ic_folder = 2131231949;
    public static int xm_sdk_vd_ic_left = 2131231950;
    public static int xm_sdk_vd_ic_left_press = 2131231951;
    public static int xm_sdk_vd_ic_loading = 2131231952;
    public static int xm_sdk_vd_ic_picture = 2131231953;
    public static int xm_sdk_vd_ic_video = 2131231954;
    public static int xm_sdk_vd_recording_press_btn_bg_for_cancel = 2131231955;
    public static int xm_sdk_vd_recording_press_btn_bg_for_record = 2131231956;
    /**
     * Level n of the three voice fields is 2131231956 plus n, so l2 is 2131231958. The next value,
     * 2131231960, belongs to xm_sdk_vd_voice_right, not to a fourth level, so a level of 4
     * computed this way still matches a field, but a different one.
     */
    public static int xm_sdk_vd_voice_l1 = 2131231957;
    public static int xm_sdk_vd_voice_l2 = 2131231958;
    public static int xm_sdk_vd_voice_l3 = 2131231959;
    public static int xm_sdk_vd_voice_right = 2131231960;
    /**
     * The yoda_ fields start at 2131231961, directly after the xm_sdk_ block. Gaps inside the
     * group, at 2131231965 to 2131231966, at 2131231985, and at 2131231988 to 2131231989, mean
     * positions in the group cannot be derived from values.
     */
    public static int yoda_activity_popup_window_bg = 2131231961;
    public static int yoda_activity_popup_window_item_bg_selector = 2131231962;
    public static int yoda_activity_popup_window_item_normal = 2131231963;
    public static int yoda_activity_popup_window_item_pressed = 2131231964;
    public static int yoda_btn_close = 2131231967;
    public static int yoda_btn_send_background = 2131231968;
    public static int yoda_btn_send_disable_background = 2131231969;
    public static int yoda_btn_send_enable_background = 2131231970;
    /**
     * This name sorts ahead of the yoda_btn_verify_mt_ fields below, so it takes 2131231971, lower
     * than the verify values from 2131231972 to 2131231974, and does not sit inside that block.
     */
    public static int yoda_btn_veify_mt_enable_background = 2131231971;
    public static int yoda_btn_verify_mt_background = 2131231972;
    public static int yoda_btn_verify_mt_disable_background = 2131231973;
    public static int yoda_btn_verify_mt_enable_active_background = 2131231974;
    public static int yoda_bubble_bg = 2131231975;
    public static int yoda_confirm_change_verify = 2131231976;
    public static int yoda_confirm_help = 2131231977;
    public static int yoda_confirm_menu = 2131231978;
    public static int yoda_dialog_ios_anim_rotation = 2131231979;
    public static int yoda_dialog_ios_bg = 2131231980;
    public static int yoda_edit_text_view_focused = 2131231981;
    public static int yoda_edit_text_view_normal = 2131231982;
    public static int yoda_edit_text_view_selector = 2131231983;
    public static int yoda_edittext_background = 2131231984;
    /**
     * Skips 2131231985, which lies after yoda_edittext_background at 2131231984. The next field
     * after this one then skips 2131231988 and 2131231989.
     */
    public static int yoda_face_liveness_detection = 2131231986;
    public static int yoda_face_login_verify_success = 2131231987;
    public static int yoda_icon_delete = 2131231990;
    public static int yoda_icon_error = 2131231991;
    public static int yoda_icon_ios_loading = 2131231992;
    public static int yoda_popup_verify_bg = 2131231993;
    public static int yoda_slider_window = 2131231994;
    /**
     * Highest value in the table, 2131231995, which is 16251652 below Integer.MAX_VALUE. Adding
     * 16251653 or more to it in int arithmetic overflows and wraps to a negative number.
     */
    public static int yoda_text_button_background = 2131231995;
}
