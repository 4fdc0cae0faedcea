/*
 * Holds a flat table of named int values, with no methods and no behavior of its own. Every field
 * is public, static and non-final, so readers fetch the current value at run time and any code
 * with access may reassign it. The class is final and declares no constructor, so Java gives it a
 * public no-argument one. Fields are sorted by name in character order, and their values rise
 * strictly in that order, so each value is unique within the class.
 */
package com.meituan.android.uptodate;

public final class DrawableResources {
        /**
         * As in every field here, the missing final modifier means this is not a compile-time
         * constant. It cannot serve as a switch case label or as an annotation value.
         */
        public static int abc_ab_share_pack_mtrl_alpha =
                0x7f080049;
        public static int abc_action_bar_item_background_material =
                0x7f08004a;
        public static int abc_btn_borderless_material =
                0x7f08004b;
        public static int abc_btn_check_material =
                0x7f08004c;
        /**
         * abc_btn_check_to_on_mtrl_000 and abc_btn_check_to_on_mtrl_015 hold adjacent values,
         * 0x7f08004e and 0x7f08004f. The radio pair below follows the same pattern with 0x7f080054
         * and 0x7f080055, and the scrubber pair with 0x7f08007f and 0x7f080080.
         */
        public static int abc_btn_check_to_on_mtrl_000 =
                0x7f08004e;
        public static int abc_btn_check_to_on_mtrl_015 =
                0x7f08004f;
        public static int abc_btn_colored_material =
                0x7f080050;
        public static int abc_btn_default_mtrl_shape =
                0x7f080051;
        public static int abc_btn_radio_material =
                0x7f080052;
        public static int abc_btn_radio_to_on_mtrl_000 =
                0x7f080054;
        public static int abc_btn_radio_to_on_mtrl_015 =
                0x7f080055;
        public static int abc_btn_switch_to_on_mtrl_00001 =
                0x7f080056;
        public static int abc_btn_switch_to_on_mtrl_00012 =
                0x7f080057;
        public static int abc_cab_background_internal_bg =
                0x7f080058;
        public static int abc_cab_background_top_material =
                0x7f080059;
        public static int abc_cab_background_top_mtrl_alpha =
                0x7f08005a;
        public static int abc_control_background_material =
                0x7f08005b;
        public static int abc_dialog_material_background =
                0x7f08005c;
        public static int abc_edit_text_material =
                0x7f08005d;
        public static int abc_ic_ab_back_material =
                0x7f08005e;
        public static int abc_ic_arrow_drop_right_black_24dp =
                0x7f08005f;
        public static int abc_ic_clear_material =
                0x7f080060;
        public static int abc_ic_commit_search_api_mtrl_alpha =
                0x7f080061;
        public static int abc_ic_go_search_api_material =
                0x7f080062;
        public static int abc_ic_menu_copy_mtrl_am_alpha =
                0x7f080063;
        public static int abc_ic_menu_cut_mtrl_alpha =
                0x7f080064;
        public static int abc_ic_menu_overflow_material =
                0x7f080065;
        public static int abc_ic_menu_paste_mtrl_am_alpha =
                0x7f080066;
        public static int abc_ic_menu_selectall_mtrl_alpha =
                0x7f080067;
        public static int abc_ic_menu_share_mtrl_alpha =
                0x7f080068;
        public static int abc_ic_search_api_material =
                0x7f080069;
        public static int abc_ic_voice_search_api_material =
                0x7f08006a;
        public static int abc_item_background_holo_dark =
                0x7f08006b;
        public static int abc_item_background_holo_light =
                0x7f08006c;
        public static int abc_list_divider_mtrl_alpha =
                0x7f08006e;
        public static int abc_list_focused_holo =
                0x7f08006f;
        public static int abc_list_longpressed_holo =
                0x7f080070;
        public static int abc_list_pressed_holo_dark =
                0x7f080071;
        public static int abc_list_pressed_holo_light =
                0x7f080072;
        /**
         * The dark and light variants in each holo pair, such as these two selector transition
         * fields (0x7f080073 and 0x7f080074), are separate fields with adjacent values. Swapping
         * the names at a call site silently yields the other value.
         */
        public static int abc_list_selector_background_transition_holo_dark =
                0x7f080073;
        public static int abc_list_selector_background_transition_holo_light =
                0x7f080074;
        public static int abc_list_selector_disabled_holo_dark =
                0x7f080075;
        public static int abc_list_selector_disabled_holo_light =
                0x7f080076;
        public static int abc_list_selector_holo_dark =
                0x7f080077;
        public static int abc_list_selector_holo_light =
                0x7f080078;
        public static int abc_menu_hardkey_panel_mtrl_mult =
                0x7f080079;
        public static int abc_popup_background_mtrl_mult =
                0x7f08007a;
        public static int abc_ratingbar_indicator_material =
                0x7f08007b;
        public static int abc_ratingbar_material =
                0x7f08007c;
        public static int abc_ratingbar_small_material =
                0x7f08007d;
        public static int abc_scrubber_control_off_mtrl_alpha =
                0x7f08007e;
        public static int abc_scrubber_control_to_pressed_mtrl_000 =
                0x7f08007f;
        public static int abc_scrubber_control_to_pressed_mtrl_005 =
                0x7f080080;
        public static int abc_scrubber_primary_mtrl_alpha =
                0x7f080081;
        public static int abc_scrubber_track_mtrl_alpha =
                0x7f080082;
        public static int abc_seekbar_thumb_material =
                0x7f080083;
        public static int abc_seekbar_tick_mark_material =
                0x7f080084;
        public static int abc_seekbar_track_material =
                0x7f080085;
        public static int abc_spinner_mtrl_am_alpha =
                0x7f080086;
        public static int abc_spinner_textfield_background_material =
                0x7f080087;
        public static int abc_switch_thumb_material =
                0x7f08008a;
        public static int abc_switch_track_mtrl_alpha =
                0x7f08008b;
        public static int abc_tab_indicator_material =
                0x7f08008c;
        public static int abc_tab_indicator_mtrl_alpha =
                0x7f08008d;
        public static int abc_text_cursor_material =
                0x7f08008e;
        /**
         * abc_text_cursor_material sorts before the abc_textfield_ names because an underscore
         * comes before the letter f in character order. The five textfield fields then run from
         * 0x7f080092 to 0x7f080096.
         */
        public static int abc_textfield_activated_mtrl_alpha =
                0x7f080092;
        public static int abc_textfield_default_mtrl_alpha =
                0x7f080093;
        public static int abc_textfield_search_activated_mtrl_alpha =
                0x7f080094;
        public static int abc_textfield_search_default_mtrl_alpha =
                0x7f080095;
        public static int abc_textfield_search_material =
                0x7f080096;
        public static int abc_vector_test =
                0x7f080097;
        /**
         * avd_hide_password and avd_show_password are adjacent, 0x7f08009d and 0x7f08009e, and are
         * distinct from design_password_eye (0x7f080207).
         */
        public static int avd_hide_password =
                0x7f08009d;
        public static int avd_show_password =
                0x7f08009e;
        /**
         * The four commonutil_ fields take consecutive values from 0x7f0801f9 to 0x7f0801fc.
         */
        public static int commonutil_default_text_color =
                0x7f0801f9;
        public static int commonutil_dialog_body =
                0x7f0801fa;
        public static int commonutil_ic_progress =
                0x7f0801fb;
        public static int commonutil_progress_bar =
                0x7f0801fc;
        /**
         * Five design_ fields follow, with consecutive values from 0x7f080204 to 0x7f080208.
         * design_ic_visibility (0x7f080205) and design_ic_visibility_off (0x7f080206) are two
         * fields, not one field with a state.
         */
        public static int design_fab_background =
                0x7f080204;
        public static int design_ic_visibility =
                0x7f080205;
        public static int design_ic_visibility_off =
                0x7f080206;
        public static int design_password_eye =
                0x7f080207;
        /**
         * design_snackbar_background (0x7f080208) and snackbar_design_background_mt (0x7f080424)
         * are separate fields with different values.
         */
        public static int design_snackbar_background =
                0x7f080208;
        /**
         * From here through notify_panel_notification_icon_bg, the values are consecutive, from
         * 0x7f08038e to 0x7f08039a. This covers the eleven notification_ fields in between,
         * starting with notification_action_background at 0x7f08038f.
         */
        public static int navigation_empty_icon =
                0x7f08038e;
        public static int notification_action_background =
                0x7f08038f;
        public static int notification_bg =
                0x7f080390;
        public static int notification_bg_low =
                0x7f080391;
        public static int notification_bg_low_normal =
                0x7f080392;
        public static int notification_bg_low_pressed =
                0x7f080393;
        public static int notification_bg_normal =
                0x7f080394;
        public static int notification_bg_normal_pressed =
                0x7f080395;
        public static int notification_icon_background =
                0x7f080396;
        public static int notification_template_icon_bg =
                0x7f080397;
        public static int notification_template_icon_low_bg =
                0x7f080398;
        public static int notification_tile_bg =
                0x7f080399;
        public static int notify_panel_notification_icon_bg =
                0x7f08039a;
        public static int snackbar_design_background_mt =
                0x7f080424;
        public static int tooltip_frame_dark =
                0x7f080446;
        public static int tooltip_frame_light =
                0x7f080447;
        /**
         * The upgrade_ fields from here to the end are sorted by name, and their values rise from
         * 0x7f080448 to 0x7f080452. The last one is the highest value in the class; the ascending
         * order holds only by how the fields are written, since nothing enforces it.
         */
        public static int upgrade_btn_bg_cancel =
                0x7f080448;
        public static int upgrade_btn_bg_ok =
                0x7f080449;
        public static int upgrade_close =
                0x7f08044a;
        public static int upgrade_dialog_default_bg =
                0x7f08044c;
        public static int upgrade_icon_fail =
                0x7f08044d;
        public static int upgrade_icon_scucces =
                0x7f08044e;
        public static int upgrade_progress =
                0x7f08044f;
        public static int upgrade_progress_shape =
                0x7f080450;
        public static int upgrade_remind_title_background =
                0x7f080451;
        public static int upgrade_text_transition =
                0x7f080452;
}
