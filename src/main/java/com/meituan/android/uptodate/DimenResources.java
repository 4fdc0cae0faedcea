/*
 * Holds a flat table of named int values and nothing else: no methods, no static initializer logic
 * beyond the field assignments, and no behavior. Every field is public, static and non-final, so
 * each read fetches the field's current value at run time rather than a copy baked into the
 * reading class, and any code with access may assign a new value. The class is final but declares
 * no constructor, so Java gives it a public no-argument one. Fields are sorted by name in
 * character order, and their values rise strictly in that same order, so no two fields share a
 * value.
 */
package com.meituan.android.uptodate;

public final class DimenResources {
        /**
         * Because this field, like every one below, is not final, it is not a compile-time
         * constant in Java. It cannot be used as a case label in a switch or as an annotation
         * element value, and code that needs either must compare with if/else instead.
         */
        public static int abc_action_bar_content_inset_material =
                0x7f070006;
        public static int abc_action_bar_content_inset_with_nav =
                0x7f070007;
        public static int abc_action_bar_default_height_material =
                0x7f070008;
        public static int abc_action_bar_default_padding_end_material =
                0x7f070009;
        public static int abc_action_bar_default_padding_start_material =
                0x7f07000a;
        public static int abc_action_bar_elevation_material =
                0x7f07000b;
        public static int abc_action_bar_icon_vertical_padding_material =
                0x7f07000c;
        public static int abc_action_bar_overflow_padding_end_material =
                0x7f07000d;
        public static int abc_action_bar_overflow_padding_start_material =
                0x7f07000e;
        public static int abc_action_bar_stacked_max_height =
                0x7f07000f;
        public static int abc_action_bar_stacked_tab_max_width =
                0x7f070010;
        public static int abc_action_bar_subtitle_bottom_margin_material =
                0x7f070011;
        public static int abc_action_bar_subtitle_top_margin_material =
                0x7f070012;
        public static int abc_action_button_min_height_material =
                0x7f070013;
        public static int abc_action_button_min_width_material =
                0x7f070014;
        public static int abc_action_button_min_width_overflow_material =
                0x7f070015;
        public static int abc_alert_dialog_button_bar_height =
                0x7f070016;
        public static int abc_alert_dialog_button_dimen =
                0x7f070017;
        /**
         * abc_button_inset_horizontal_material (0x7f070018) and
         * compat_button_inset_horizontal_material (0x7f0700b3, further down) share most of their
         * name but are separate fields with separate values. Changing one leaves the other as it
         * was. The same holds for the vertical inset, the two padding fields and
         * control_corner_material, which appear once with each prefix.
         */
        public static int abc_button_inset_horizontal_material =
                0x7f070018;
        public static int abc_button_inset_vertical_material =
                0x7f070019;
        public static int abc_button_padding_horizontal_material =
                0x7f07001a;
        public static int abc_button_padding_vertical_material =
                0x7f07001b;
        public static int abc_cascading_menus_min_smallest_width =
                0x7f07001c;
        public static int abc_config_prefDialogWidth =
                0x7f07001d;
        public static int abc_control_corner_material =
                0x7f07001e;
        public static int abc_control_inset_material =
                0x7f07001f;
        public static int abc_control_padding_material =
                0x7f070020;
        public static int abc_dialog_fixed_height_major =
                0x7f070022;
        public static int abc_dialog_fixed_height_minor =
                0x7f070023;
        public static int abc_dialog_fixed_width_major =
                0x7f070024;
        public static int abc_dialog_fixed_width_minor =
                0x7f070025;
        public static int abc_dialog_list_padding_bottom_no_buttons =
                0x7f070026;
        public static int abc_dialog_list_padding_top_no_title =
                0x7f070027;
        public static int abc_dialog_min_width_major =
                0x7f070028;
        public static int abc_dialog_min_width_minor =
                0x7f070029;
        public static int abc_dialog_padding_material =
                0x7f07002a;
        public static int abc_dialog_padding_top_material =
                0x7f07002b;
        public static int abc_dialog_title_divider_material =
                0x7f07002c;
        /**
         * abc_disabled_alpha_material_dark (0x7f07002d) and disabled_alpha_material_dark
         * (0x7f070100) are distinct fields, and so are the two light variants. Code that reads one
         * of each pair gets different numbers, so a maintainer must pick the exact name the caller
         * expects.
         */
        public static int abc_disabled_alpha_material_dark =
                0x7f07002d;
        public static int abc_disabled_alpha_material_light =
                0x7f07002e;
        public static int abc_dropdownitem_icon_width =
                0x7f07002f;
        public static int abc_dropdownitem_text_padding_left =
                0x7f070030;
        public static int abc_dropdownitem_text_padding_right =
                0x7f070031;
        public static int abc_edit_text_inset_bottom_material =
                0x7f070032;
        public static int abc_edit_text_inset_horizontal_material =
                0x7f070033;
        public static int abc_edit_text_inset_top_material =
                0x7f070034;
        public static int abc_floating_window_z =
                0x7f070035;
        public static int abc_list_item_padding_horizontal_material =
                0x7f070039;
        public static int abc_panel_menu_list_width =
                0x7f07003a;
        public static int abc_progress_bar_height_material =
                0x7f07003b;
        public static int abc_search_view_preferred_height =
                0x7f07003c;
        public static int abc_search_view_preferred_width =
                0x7f07003d;
        public static int abc_seekbar_track_background_height_material =
                0x7f07003e;
        public static int abc_seekbar_track_progress_height_material =
                0x7f07003f;
        public static int abc_select_dialog_padding_start_material =
                0x7f070040;
        public static int abc_switch_padding =
                0x7f070044;
        /**
         * From here through abc_text_size_title_material_toolbar, eighteen fields hold consecutive
         * values. Each is exactly one more than the field before it, from 0x7f070045 up to
         * 0x7f070056.
         */
        public static int abc_text_size_body_1_material =
                0x7f070045;
        public static int abc_text_size_body_2_material =
                0x7f070046;
        public static int abc_text_size_button_material =
                0x7f070047;
        public static int abc_text_size_caption_material =
                0x7f070048;
        public static int abc_text_size_display_1_material =
                0x7f070049;
        public static int abc_text_size_display_2_material =
                0x7f07004a;
        public static int abc_text_size_display_3_material =
                0x7f07004b;
        public static int abc_text_size_display_4_material =
                0x7f07004c;
        public static int abc_text_size_headline_material =
                0x7f07004d;
        public static int abc_text_size_large_material =
                0x7f07004e;
        public static int abc_text_size_medium_material =
                0x7f07004f;
        public static int abc_text_size_menu_header_material =
                0x7f070050;
        public static int abc_text_size_menu_material =
                0x7f070051;
        public static int abc_text_size_small_material =
                0x7f070052;
        public static int abc_text_size_subhead_material =
                0x7f070053;
        public static int abc_text_size_subtitle_material_toolbar =
                0x7f070054;
        public static int abc_text_size_title_material =
                0x7f070055;
        public static int abc_text_size_title_material_toolbar =
                0x7f070056;
        /**
         * The compat_ entries follow all abc_ entries in both name order and value order. Their
         * five values run consecutively from 0x7f0700b3 to 0x7f0700b7, all above the last abc_
         * value, 0x7f070056.
         */
        public static int compat_button_inset_horizontal_material =
                0x7f0700b3;
        public static int compat_button_inset_vertical_material =
                0x7f0700b4;
        public static int compat_button_padding_horizontal_material =
                0x7f0700b5;
        public static int compat_button_padding_vertical_material =
                0x7f0700b6;
        public static int compat_control_corner_material =
                0x7f0700b7;
        /**
         * The design_ entries that start here sit between compat_ and disabled_ by name. Their
         * values, from 0x7f0700c8 to 0x7f0700f6, lie between 0x7f0700b7 and 0x7f070100 to match.
         */
        public static int design_appbar_elevation =
                0x7f0700c8;
        public static int design_bottom_navigation_active_item_max_width =
                0x7f0700c9;
        /**
         * design_bottom_navigation_active_text_size (0x7f0700cb) and
         * design_bottom_navigation_text_size (0x7f0700d4) are two separate fields with different
         * values. The same split holds for active_item_max_width (0x7f0700c9) and item_max_width
         * (0x7f0700cf).
         */
        public static int design_bottom_navigation_active_text_size =
                0x7f0700cb;
        public static int design_bottom_navigation_elevation =
                0x7f0700cc;
        public static int design_bottom_navigation_height =
                0x7f0700cd;
        public static int design_bottom_navigation_item_max_width =
                0x7f0700cf;
        public static int design_bottom_navigation_item_min_width =
                0x7f0700d0;
        public static int design_bottom_navigation_margin =
                0x7f0700d2;
        public static int design_bottom_navigation_shadow_height =
                0x7f0700d3;
        public static int design_bottom_navigation_text_size =
                0x7f0700d4;
        public static int design_bottom_sheet_modal_elevation =
                0x7f0700d6;
        public static int design_bottom_sheet_peek_height_min =
                0x7f0700d7;
        public static int design_fab_border_width =
                0x7f0700d8;
        public static int design_fab_elevation =
                0x7f0700d9;
        public static int design_fab_image_size =
                0x7f0700da;
        public static int design_fab_size_mini =
                0x7f0700db;
        public static int design_fab_size_normal =
                0x7f0700dc;
        public static int design_fab_translation_z_pressed =
                0x7f0700de;
        public static int design_navigation_elevation =
                0x7f0700df;
        public static int design_navigation_icon_padding =
                0x7f0700e0;
        public static int design_navigation_icon_size =
                0x7f0700e1;
        public static int design_navigation_max_width =
                0x7f0700e5;
        public static int design_navigation_padding_bottom =
                0x7f0700e6;
        public static int design_navigation_separator_vertical_padding =
                0x7f0700e7;
        /**
         * The design_snackbar_ fields here are separate from the snackbar_design_..._mt fields
         * further down, even where the rest of the name matches. For example,
         * design_snackbar_max_width is 0x7f0700ed while snackbar_design_max_width_mt is
         * 0x7f07031b. Editing one group has no effect on the other.
         */
        public static int design_snackbar_action_inline_max_width =
                0x7f0700e8;
        public static int design_snackbar_background_corner_radius =
                0x7f0700ea;
        public static int design_snackbar_elevation =
                0x7f0700eb;
        public static int design_snackbar_extra_spacing_horizontal =
                0x7f0700ec;
        public static int design_snackbar_max_width =
                0x7f0700ed;
        public static int design_snackbar_min_width =
                0x7f0700ee;
        public static int design_snackbar_padding_horizontal =
                0x7f0700ef;
        public static int design_snackbar_padding_vertical =
                0x7f0700f0;
        public static int design_snackbar_padding_vertical_2lines =
                0x7f0700f1;
        public static int design_snackbar_text_size =
                0x7f0700f2;
        public static int design_tab_max_width =
                0x7f0700f3;
        public static int design_tab_scrollable_min_width =
                0x7f0700f4;
        public static int design_tab_text_size =
                0x7f0700f5;
        public static int design_tab_text_size_2line =
                0x7f0700f6;
        /**
         * Here the values step from 0x7f0700f6 to 0x7f070100. The ascending order still holds
         * across this step, because 0x100 is greater than 0xf6 when both are read as hexadecimal.
         */
        public static int disabled_alpha_material_dark =
                0x7f070100;
        public static int disabled_alpha_material_light =
                0x7f070101;
        public static int fastscroll_default_thickness =
                0x7f070102;
        public static int fastscroll_margin =
                0x7f070103;
        public static int fastscroll_minimum_range =
                0x7f070104;
        public static int highlight_alpha_material_colored =
                0x7f07010b;
        public static int highlight_alpha_material_dark =
                0x7f07010c;
        public static int highlight_alpha_material_light =
                0x7f07010d;
        public static int hint_alpha_material_dark =
                0x7f07010e;
        public static int hint_alpha_material_light =
                0x7f07010f;
        public static int hint_pressed_alpha_material_dark =
                0x7f070110;
        public static int hint_pressed_alpha_material_light =
                0x7f070111;
        /**
         * These three item_touch_helper_ fields hold consecutive values, 0x7f070127, 0x7f070128
         * and 0x7f070129, in name order.
         */
        public static int item_touch_helper_max_drag_scroll_per_frame =
                0x7f070127;
        public static int item_touch_helper_swipe_escape_max_velocity =
                0x7f070128;
        public static int item_touch_helper_swipe_escape_velocity =
                0x7f070129;
        /**
         * The fifteen notification_ fields from here through notification_top_pad_large_text take
         * consecutive values from 0x7f0702c7 to 0x7f0702d5. For instance,
         * notification_large_icon_height is 0x7f0702cb and notification_large_icon_width is one
         * more, 0x7f0702cc.
         */
        public static int notification_action_icon_size =
                0x7f0702c7;
        public static int notification_action_text_size =
                0x7f0702c8;
        public static int notification_big_circle_margin =
                0x7f0702c9;
        public static int notification_content_margin_start =
                0x7f0702ca;
        public static int notification_large_icon_height =
                0x7f0702cb;
        public static int notification_large_icon_width =
                0x7f0702cc;
        public static int notification_main_column_padding_top =
                0x7f0702cd;
        public static int notification_media_narrow_margin =
                0x7f0702ce;
        public static int notification_right_icon_size =
                0x7f0702cf;
        public static int notification_right_side_padding_top =
                0x7f0702d0;
        public static int notification_small_icon_background_padding =
                0x7f0702d1;
        public static int notification_small_icon_size_as_large =
                0x7f0702d2;
        public static int notification_subtext_size =
                0x7f0702d3;
        public static int notification_top_pad =
                0x7f0702d4;
        public static int notification_top_pad_large_text =
                0x7f0702d5;
        /**
         * The eleven snackbar_design_..._mt fields run consecutively from 0x7f070316 to
         * 0x7f070320. Name order puts padding_vertical_2lines_mt (0x7f07031f) before
         * padding_vertical_mt (0x7f070320), because the character 2 sorts before m.
         */
        public static int snackbar_design_background_corner_radius_mt =
                0x7f070316;
        public static int snackbar_design_extra_spacing_horizontal_mt =
                0x7f070317;
        public static int snackbar_design_icon_message_margin_mt =
                0x7f070318;
        public static int snackbar_design_icon_minwidth_mt =
                0x7f070319;
        public static int snackbar_design_icon_padding_vertical_mt =
                0x7f07031a;
        public static int snackbar_design_max_width_mt =
                0x7f07031b;
        public static int snackbar_design_message_icon_padding_mt =
                0x7f07031c;
        public static int snackbar_design_min_width_mt =
                0x7f07031d;
        public static int snackbar_design_padding_horizontal_mt =
                0x7f07031e;
        public static int snackbar_design_padding_vertical_2lines_mt =
                0x7f07031f;
        public static int snackbar_design_padding_vertical_mt =
                0x7f070320;
        /**
         * The eight tooltip_ fields hold consecutive values 0x7f070341 through 0x7f070348. The two
         * y_offset fields are distinct: non_touch is 0x7f070347 and touch is 0x7f070348.
         */
        public static int tooltip_corner_radius =
                0x7f070341;
        public static int tooltip_horizontal_padding =
                0x7f070342;
        public static int tooltip_margin =
                0x7f070343;
        public static int tooltip_precise_anchor_extra_offset =
                0x7f070344;
        public static int tooltip_precise_anchor_threshold =
                0x7f070345;
        public static int tooltip_vertical_padding =
                0x7f070346;
        public static int tooltip_y_offset_non_touch =
                0x7f070347;
        public static int tooltip_y_offset_touch =
                0x7f070348;
        /**
         * This last field holds the highest value in the class, 0x7f070349. Nothing in the code
         * enforces the ascending order or the uniqueness of values; both hold only because of how
         * the fields are written.
         */
        public static int upgrade_remind_content_max_height =
                0x7f070349;
}
