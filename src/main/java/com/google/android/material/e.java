/*
 * Maps names to integer IDs through public static int fields and has no methods, so the whole
 * class works as a lookup table read by field name. Each value has the high bits 0x7f08, which
 * keeps it apart from the 0x7f02 values in a_2, and no two fields here share a value. Names run in
 * alphabetical order and the numbers rise strictly with them, but not every step is one, so some
 * neighbours have gaps between them.
 */
package com.google.android.material;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance of this final
 * class holds nothing, since every member is static.
 */
public final class e {
	/**
	 * None of these fields is final, so javac treats them as ordinary variables rather than
	 * constants: each use reads the field when it runs, the class is initialized on first access,
	 * and a write anywhere changes what every later reader sees.
	 */
	public static int abc_ab_share_pack_mtrl_alpha = 0x7f080049;
	/**
	 * From the first field down to abc_spinner_textfield_background_material the values step by
	 * exactly one, 0x7f080049 through 0x7f080087, which gives 63 values for 63 fields.
	 */
	public static int abc_action_bar_item_background_material = 0x7f08004a;
	public static int abc_btn_borderless_material = 0x7f08004b;
	public static int abc_btn_check_material = 0x7f08004c;
	public static int abc_btn_check_material_anim = 0x7f08004d;
	public static int abc_btn_check_to_on_mtrl_000 = 0x7f08004e;
	public static int abc_btn_check_to_on_mtrl_015 = 0x7f08004f;
	public static int abc_btn_colored_material = 0x7f080050;
	public static int abc_btn_default_mtrl_shape = 0x7f080051;
	public static int abc_btn_radio_material = 0x7f080052;
	public static int abc_btn_radio_material_anim = 0x7f080053;
	public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080054;
	public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080055;
	public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080056;
	public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080057;
	public static int abc_cab_background_internal_bg = 0x7f080058;
	public static int abc_cab_background_top_material = 0x7f080059;
	public static int abc_cab_background_top_mtrl_alpha = 0x7f08005a;
	public static int abc_control_background_material = 0x7f08005b;
	public static int abc_dialog_material_background = 0x7f08005c;
	public static int abc_edit_text_material = 0x7f08005d;
	public static int abc_ic_ab_back_material = 0x7f08005e;
	public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08005f;
	public static int abc_ic_clear_material = 0x7f080060;
	public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080061;
	public static int abc_ic_go_search_api_material = 0x7f080062;
	public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080063;
	public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080064;
	public static int abc_ic_menu_overflow_material = 0x7f080065;
	public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080066;
	public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080067;
	public static int abc_ic_menu_share_mtrl_alpha = 0x7f080068;
	public static int abc_ic_search_api_material = 0x7f080069;
	public static int abc_ic_voice_search_api_material = 0x7f08006a;
	public static int abc_item_background_holo_dark = 0x7f08006b;
	public static int abc_item_background_holo_light = 0x7f08006c;
	public static int abc_list_divider_material = 0x7f08006d;
	public static int abc_list_divider_mtrl_alpha = 0x7f08006e;
	public static int abc_list_focused_holo = 0x7f08006f;
	public static int abc_list_longpressed_holo = 0x7f080070;
	public static int abc_list_pressed_holo_dark = 0x7f080071;
	public static int abc_list_pressed_holo_light = 0x7f080072;
	public static int abc_list_selector_background_transition_holo_dark = 0x7f080073;
	public static int abc_list_selector_background_transition_holo_light = 0x7f080074;
	public static int abc_list_selector_disabled_holo_dark = 0x7f080075;
	public static int abc_list_selector_disabled_holo_light = 0x7f080076;
	public static int abc_list_selector_holo_dark = 0x7f080077;
	public static int abc_list_selector_holo_light = 0x7f080078;
	public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080079;
	public static int abc_popup_background_mtrl_mult = 0x7f08007a;
	public static int abc_ratingbar_indicator_material = 0x7f08007b;
	public static int abc_ratingbar_material = 0x7f08007c;
	public static int abc_ratingbar_small_material = 0x7f08007d;
	public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08007e;
	public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007f;
	public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080080;
	public static int abc_scrubber_primary_mtrl_alpha = 0x7f080081;
	public static int abc_scrubber_track_mtrl_alpha = 0x7f080082;
	public static int abc_seekbar_thumb_material = 0x7f080083;
	public static int abc_seekbar_tick_mark_material = 0x7f080084;
	public static int abc_seekbar_track_material = 0x7f080085;
	public static int abc_spinner_mtrl_am_alpha = 0x7f080086;
	public static int abc_spinner_textfield_background_material = 0x7f080087;
	/**
	 * The count skips here: the previous field is 0x7f080087 and this one is 0x7f08008a, so no
	 * field in this class uses 0x7f080088 or 0x7f080089.
	 */
	public static int abc_switch_thumb_material = 0x7f08008a;
	public static int abc_switch_track_mtrl_alpha = 0x7f08008b;
	public static int abc_tab_indicator_material = 0x7f08008c;
	public static int abc_tab_indicator_mtrl_alpha = 0x7f08008d;
	public static int abc_text_cursor_material = 0x7f08008e;
	/**
	 * Another jump, from 0x7f08008e to 0x7f080092, leaves three values unassigned, while the
	 * ordering by name still holds across it.
	 */
	public static int abc_textfield_activated_mtrl_alpha = 0x7f080092;
	public static int abc_textfield_default_mtrl_alpha = 0x7f080093;
	public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080094;
	public static int abc_textfield_search_default_mtrl_alpha = 0x7f080095;
	public static int abc_textfield_search_material = 0x7f080096;
	public static int abc_vector_test = 0x7f080097;
	/**
	 * After abc_vector_test at 0x7f080097 the next value is 0x7f08009d, skipping five values.
	 */
	public static int avd_hide_password = 0x7f08009d;
	public static int avd_show_password = 0x7f08009e;
	/**
	 * The btn_ group starts at 0x7f080111, well past avd_show_password at 0x7f08009e, and its
	 * eight fields then run consecutively to 0x7f080118.
	 */
	public static int btn_checkbox_checked_mtrl = 0x7f080111;
	public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080112;
	public static int btn_checkbox_unchecked_mtrl = 0x7f080113;
	public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080114;
	public static int btn_radio_off_mtrl = 0x7f080115;
	public static int btn_radio_off_to_on_mtrl_animation = 0x7f080116;
	public static int btn_radio_on_mtrl = 0x7f080117;
	public static int btn_radio_on_to_off_mtrl_animation = 0x7f080118;
	/**
	 * The design_ entries jump to 0x7f080204 and fill 0x7f080204 through 0x7f080208 without gaps.
	 */
	public static int design_fab_background = 0x7f080204;
	public static int design_ic_visibility = 0x7f080205;
	public static int design_ic_visibility_off = 0x7f080206;
	public static int design_password_eye = 0x7f080207;
	public static int design_snackbar_background = 0x7f080208;
	/**
	 * Among the ic_ fields the steps are uneven: 0x7f08029b, then 0x7f0802ab, then a run from
	 * 0x7f0802ae to 0x7f0802b0 and another from 0x7f0802b3 to 0x7f0802b6.
	 */
	public static int ic_clock_black_24dp = 0x7f08029b;
	public static int ic_keyboard_black_24dp = 0x7f0802ab;
	public static int ic_m3_chip_check = 0x7f0802ae;
	public static int ic_m3_chip_checked_circle = 0x7f0802af;
	public static int ic_m3_chip_close = 0x7f0802b0;
	public static int ic_mtrl_checked_circle = 0x7f0802b3;
	public static int ic_mtrl_chip_checked_black = 0x7f0802b4;
	public static int ic_mtrl_chip_checked_circle = 0x7f0802b5;
	public static int ic_mtrl_chip_close_circle = 0x7f0802b6;
	/**
	 * The m3_ fields take eight consecutive values, 0x7f080349 through 0x7f080350.
	 */
	public static int m3_appbar_background = 0x7f080349;
	public static int m3_popupmenu_background_overlay = 0x7f08034a;
	public static int m3_radiobutton_ripple = 0x7f08034b;
	public static int m3_selection_control_ripple = 0x7f08034c;
	public static int m3_tabs_background = 0x7f08034d;
	public static int m3_tabs_line_indicator = 0x7f08034e;
	public static int m3_tabs_rounded_line_indicator = 0x7f08034f;
	public static int m3_tabs_transparent_background = 0x7f080350;
	/**
	 * The material_ fields continue from 0x7f080357 to 0x7f080360 one step at a time, ten in all.
	 */
	public static int material_cursor_drawable = 0x7f080357;
	public static int material_ic_calendar_black_24dp = 0x7f080358;
	public static int material_ic_clear_black_24dp = 0x7f080359;
	public static int material_ic_edit_black_24dp = 0x7f08035a;
	public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f08035b;
	public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f08035c;
	public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08035d;
	public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f08035e;
	public static int material_ic_menu_arrow_down_black_24dp = 0x7f08035f;
	public static int material_ic_menu_arrow_up_black_24dp = 0x7f080360;
	/**
	 * From mtrl_dialog_background at 0x7f080384 through notify_panel_notification_icon_bg at
	 * 0x7f08039a the values are consecutive, 23 values for 23 fields across the mtrl_,
	 * navigation_, notification_ and notify_ names.
	 */
	public static int mtrl_dialog_background = 0x7f080384;
	public static int mtrl_dropdown_arrow = 0x7f080385;
	public static int mtrl_ic_arrow_drop_down = 0x7f080386;
	public static int mtrl_ic_arrow_drop_up = 0x7f080387;
	public static int mtrl_ic_cancel = 0x7f080388;
	public static int mtrl_ic_error = 0x7f080389;
	public static int mtrl_navigation_bar_item_background = 0x7f08038a;
	public static int mtrl_popupmenu_background = 0x7f08038b;
	public static int mtrl_popupmenu_background_overlay = 0x7f08038c;
	public static int mtrl_tabs_default_indicator = 0x7f08038d;
	public static int navigation_empty_icon = 0x7f08038e;
	public static int notification_action_background = 0x7f08038f;
	public static int notification_bg = 0x7f080390;
	public static int notification_bg_low = 0x7f080391;
	public static int notification_bg_low_normal = 0x7f080392;
	public static int notification_bg_low_pressed = 0x7f080393;
	public static int notification_bg_normal = 0x7f080394;
	public static int notification_bg_normal_pressed = 0x7f080395;
	public static int notification_icon_background = 0x7f080396;
	public static int notification_template_icon_bg = 0x7f080397;
	public static int notification_template_icon_low_bg = 0x7f080398;
	public static int notification_tile_bg = 0x7f080399;
	public static int notify_panel_notification_icon_bg = 0x7f08039a;
	/**
	 * The last three fields sit far above the rest, 0x7f080427 followed by 0x7f080446 and
	 * 0x7f080447, so 0x7f080447 is the largest value in the class and a new value placed after it
	 * keeps the rising order.
	 */
	public static int test_custom_background = 0x7f080427;
	public static int tooltip_frame_dark = 0x7f080446;
	public static int tooltip_frame_light = 0x7f080447;
}
