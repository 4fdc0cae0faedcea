/*
 * Holds a flat table of integer identifiers, one public static int field per color-related name,
 * with no methods and no logic. Callers read a field by name to get its number. Names are declared
 * in ascending string order, and the values rise with them, though not always by one. The class
 * keeps no other state, so what callers see is just the current value of each field.
 */
package com.callanex.tuikit.common;

/**
 * The class is final, so it cannot be subclassed, but it declares no private constructor, so an
 * instance can still be created. Nothing here is instance-level. The fields are not final, so any
 * code may reassign them and later reads see the new value. Because they are not constant
 * expressions, the compiler does not inline them into callers, and they cannot serve as switch
 * case labels.
 */
public final class ColorResources {
    /**
     * Within a run of adjacent names the values step by one, as here with 2131099658 and then
     * 2131099659. A new field placed between two neighbours has no free number unless a gap exists
     * there. Nothing in this class checks for two fields sharing a value.
     */
    public static int abc_background_cache_hint_selector_material_dark = 2131099658;
    public static int abc_background_cache_hint_selector_material_light = 2131099659;
    public static int abc_btn_colored_borderless_text_material = 2131099660;
    public static int abc_btn_colored_text_material = 2131099661;
    public static int abc_color_highlight_material = 2131099662;
    public static int abc_decor_view_status_guard = 2131099663;
    public static int abc_decor_view_status_guard_light = 2131099664;
    public static int abc_hint_foreground_material_dark = 2131099665;
    public static int abc_hint_foreground_material_light = 2131099666;
    public static int abc_primary_text_disable_only_material_dark = 2131099667;
    public static int abc_primary_text_disable_only_material_light = 2131099668;
    public static int abc_primary_text_material_dark = 2131099669;
    public static int abc_primary_text_material_light = 2131099670;
    public static int abc_search_url_text = 2131099671;
    public static int abc_search_url_text_normal = 2131099672;
    public static int abc_search_url_text_pressed = 2131099673;
    public static int abc_search_url_text_selected = 2131099674;
    public static int abc_secondary_text_material_dark = 2131099675;
    public static int abc_secondary_text_material_light = 2131099676;
    public static int abc_tint_btn_checkable = 2131099677;
    public static int abc_tint_default = 2131099678;
    public static int abc_tint_edittext = 2131099679;
    public static int abc_tint_seek_thumb = 2131099680;
    public static int abc_tint_spinner = 2131099681;
    public static int abc_tint_switch_track = 2131099682;
    /**
     * Each _dark and _light pair sits one apart, as with 2131099683 and 2131099684. That spacing
     * comes only from name order and the numbering, so code should not derive one member of a pair
     * from the other by adding or subtracting one.
     */
    public static int accent_material_dark = 2131099683;
    public static int accent_material_light = 2131099684;
    /**
     * The sequence jumps from 2131099684 to 2131099688 here. Identifiers are therefore not
     * contiguous across the class, and computing a field's value as an offset from an earlier
     * field gives a wrong number, for example 2131099684 + 1 = 2131099685, which no field here
     * holds.
     */
    public static int androidx_core_ripple_material_light = 2131099688;
    public static int androidx_core_secondary_text_default_material_light = 2131099689;
    public static int background_floating_material_dark = 2131099691;
    public static int background_floating_material_light = 2131099692;
    public static int background_material_dark = 2131099693;
    public static int background_material_light = 2131099694;
    /**
     * There is another gap, from 2131099694 to 2131099756, so the numbering is not dense even
     * within one alphabetical range.
     */
    public static int bright_foreground_disabled_material_dark = 2131099756;
    public static int bright_foreground_disabled_material_light = 2131099757;
    public static int bright_foreground_inverse_material_dark = 2131099758;
    public static int bright_foreground_inverse_material_light = 2131099759;
    public static int bright_foreground_material_dark = 2131099760;
    public static int bright_foreground_material_light = 2131099761;
    public static int button_material_dark = 2131099763;
    public static int button_material_light = 2131099764;
    public static int cardview_dark_background = 2131099781;
    public static int cardview_light_background = 2131099782;
    public static int cardview_shadow_end_color = 2131099783;
    public static int cardview_shadow_start_color = 2131099784;
    public static int checkbox_themeable_attribute_color = 2131099785;
    /**
     * The common_ names form their own run from 2131099817 to 2131099826 without gaps. Renaming
     * one of them changes the source name that callers must use, but not the number.
     */
    public static int common_color_bg_dialog = 2131099817;
    public static int common_color_black = 2131099818;
    public static int common_color_confirm_dialog_divider = 2131099819;
    public static int common_color_dialog_agree = 2131099820;
    public static int common_color_dialog_cancel = 2131099821;
    public static int common_color_dialog_checkbox = 2131099822;
    public static int common_color_dialog_content = 2131099823;
    public static int common_color_dialog_title = 2131099824;
    public static int common_color_white = 2131099825;
    public static int common_design_bottom_sheet_color = 2131099826;
    /**
     * The values jump from 2131099826 to 2131099980 between the common_ and design_ names.
     */
    public static int design_bottom_navigation_shadow_color = 2131099980;
    public static int design_box_stroke_color = 2131099981;
    /**
     * The design_dark_default_ names sort before design_default_ because "dark" compares lower
     * than "default" character by character. The dark variants therefore take the lower numbers,
     * 2131099982 to 2131099994.
     */
    public static int design_dark_default_color_background = 2131099982;
    public static int design_dark_default_color_error = 2131099983;
    public static int design_dark_default_color_on_background = 2131099984;
    public static int design_dark_default_color_on_error = 2131099985;
    public static int design_dark_default_color_on_primary = 2131099986;
    public static int design_dark_default_color_on_secondary = 2131099987;
    public static int design_dark_default_color_on_surface = 2131099988;
    public static int design_dark_default_color_primary = 2131099989;
    public static int design_dark_default_color_primary_dark = 2131099990;
    public static int design_dark_default_color_primary_variant = 2131099991;
    public static int design_dark_default_color_secondary = 2131099992;
    public static int design_dark_default_color_secondary_variant = 2131099993;
    public static int design_dark_default_color_surface = 2131099994;
    public static int design_default_color_background = 2131099995;
    public static int design_default_color_error = 2131099996;
    public static int design_default_color_on_background = 2131099997;
    public static int design_default_color_on_error = 2131099998;
    public static int design_default_color_on_primary = 2131099999;
    /**
     * The numbering continues across 2131099999 to 2131100000 with no gap, so the change in
     * leading digits has no effect on ordering or spacing.
     */
    public static int design_default_color_on_secondary = 2131100000;
    public static int design_default_color_on_surface = 2131100001;
    public static int design_default_color_primary = 2131100002;
    public static int design_default_color_primary_dark = 2131100003;
    public static int design_default_color_primary_variant = 2131100004;
    public static int design_default_color_secondary = 2131100005;
    public static int design_default_color_secondary_variant = 2131100006;
    public static int design_default_color_surface = 2131100007;
    public static int design_error = 2131100008;
    public static int design_fab_shadow_end_color = 2131100009;
    public static int design_fab_shadow_mid_color = 2131100010;
    public static int design_fab_shadow_start_color = 2131100011;
    public static int design_fab_stroke_end_inner_color = 2131100012;
    public static int design_fab_stroke_end_outer_color = 2131100013;
    public static int design_fab_stroke_top_inner_color = 2131100014;
    public static int design_fab_stroke_top_outer_color = 2131100015;
    public static int design_icon_tint = 2131100016;
    public static int design_snackbar_background_color = 2131100017;
    public static int dim_foreground_disabled_material_dark = 2131100018;
    public static int dim_foreground_disabled_material_light = 2131100019;
    public static int dim_foreground_material_dark = 2131100020;
    public static int dim_foreground_material_light = 2131100021;
    public static int error_color_material_dark = 2131100022;
    public static int error_color_material_light = 2131100023;
    public static int foreground_material_dark = 2131100035;
    public static int foreground_material_light = 2131100036;
    public static int highlighted_text_material_dark = 2131100051;
    public static int highlighted_text_material_light = 2131100052;
    /**
     * The values jump from 2131100052 to 2131100409, the largest gap in this class.
     */
    public static int material_blue_grey_800 = 2131100409;
    public static int material_blue_grey_900 = 2131100410;
    public static int material_blue_grey_950 = 2131100411;
    public static int material_cursor_color = 2131100412;
    public static int material_deep_teal_200 = 2131100413;
    public static int material_deep_teal_500 = 2131100414;
    /**
     * Names are ordered as strings, not by their numeric suffix. As a result, material_grey_50
     * (2131100483) comes after material_grey_300 (2131100482), because the character '5' sorts
     * after '3'. Code that expects shades in numeric order must sort by the suffix itself, not by
     * these values.
     */
    public static int material_grey_100 = 2131100481;
    public static int material_grey_300 = 2131100482;
    public static int material_grey_50 = 2131100483;
    public static int material_grey_600 = 2131100484;
    public static int material_grey_800 = 2131100485;
    public static int material_grey_850 = 2131100486;
    public static int material_grey_900 = 2131100487;
    public static int material_on_background_disabled = 2131100492;
    public static int material_on_background_emphasis_high_type = 2131100493;
    public static int material_on_background_emphasis_medium = 2131100494;
    public static int material_on_primary_disabled = 2131100495;
    public static int material_on_primary_emphasis_high_type = 2131100496;
    public static int material_on_primary_emphasis_medium = 2131100497;
    public static int material_on_surface_disabled = 2131100498;
    public static int material_on_surface_emphasis_high_type = 2131100499;
    public static int material_on_surface_emphasis_medium = 2131100500;
    public static int material_on_surface_stroke = 2131100501;
    public static int material_slider_active_tick_marks_color = 2131100502;
    public static int material_slider_active_track_color = 2131100503;
    public static int material_slider_halo_color = 2131100504;
    public static int material_slider_inactive_tick_marks_color = 2131100505;
    public static int material_slider_inactive_track_color = 2131100506;
    public static int material_slider_thumb_color = 2131100507;
    public static int material_timepicker_button_background = 2131100508;
    public static int material_timepicker_button_stroke = 2131100509;
    public static int material_timepicker_clock_text_color = 2131100510;
    public static int material_timepicker_clockface = 2131100511;
    public static int material_timepicker_modebutton_tint = 2131100512;
    /**
     * The mtrl_ names from here through mtrl_textinput_hovered_box_stroke_color are contiguous: 51
     * fields holding 2131100523 through 2131100573.
     */
    public static int mtrl_btn_bg_color_selector = 2131100523;
    public static int mtrl_btn_ripple_color = 2131100524;
    public static int mtrl_btn_stroke_color_selector = 2131100525;
    public static int mtrl_btn_text_btn_bg_color_selector = 2131100526;
    public static int mtrl_btn_text_btn_ripple_color = 2131100527;
    public static int mtrl_btn_text_color_disabled = 2131100528;
    public static int mtrl_btn_text_color_selector = 2131100529;
    public static int mtrl_btn_transparent_bg_color = 2131100530;
    public static int mtrl_calendar_item_stroke_color = 2131100531;
    public static int mtrl_calendar_selected_range = 2131100532;
    public static int mtrl_card_view_foreground = 2131100533;
    public static int mtrl_card_view_ripple = 2131100534;
    public static int mtrl_chip_background_color = 2131100535;
    public static int mtrl_chip_close_icon_tint = 2131100536;
    public static int mtrl_chip_surface_color = 2131100537;
    public static int mtrl_chip_text_color = 2131100538;
    public static int mtrl_choice_chip_background_color = 2131100539;
    public static int mtrl_choice_chip_ripple_color = 2131100540;
    public static int mtrl_choice_chip_text_color = 2131100541;
    public static int mtrl_error = 2131100542;
    public static int mtrl_fab_bg_color_selector = 2131100543;
    public static int mtrl_fab_icon_text_color_selector = 2131100544;
    public static int mtrl_fab_ripple_color = 2131100545;
    public static int mtrl_filled_background_color = 2131100546;
    public static int mtrl_filled_icon_tint = 2131100547;
    public static int mtrl_filled_stroke_color = 2131100548;
    public static int mtrl_indicator_text_color = 2131100549;
    public static int mtrl_navigation_bar_colored_item_tint = 2131100550;
    public static int mtrl_navigation_bar_colored_ripple_color = 2131100551;
    public static int mtrl_navigation_bar_item_tint = 2131100552;
    public static int mtrl_navigation_bar_ripple_color = 2131100553;
    public static int mtrl_navigation_item_background_color = 2131100554;
    public static int mtrl_navigation_item_icon_tint = 2131100555;
    public static int mtrl_navigation_item_text_color = 2131100556;
    public static int mtrl_on_primary_text_btn_text_color_selector = 2131100557;
    public static int mtrl_on_surface_ripple_color = 2131100558;
    public static int mtrl_outlined_icon_tint = 2131100559;
    public static int mtrl_outlined_stroke_color = 2131100560;
    public static int mtrl_popupmenu_overlay_color = 2131100561;
    public static int mtrl_scrim_color = 2131100562;
    public static int mtrl_tabs_colored_ripple_color = 2131100563;
    public static int mtrl_tabs_icon_color_selector = 2131100564;
    public static int mtrl_tabs_icon_color_selector_colored = 2131100565;
    public static int mtrl_tabs_legacy_text_color_selector = 2131100566;
    public static int mtrl_tabs_ripple_color = 2131100567;
    public static int mtrl_text_btn_text_color_selector = 2131100568;
    public static int mtrl_textinput_default_box_stroke_color = 2131100569;
    public static int mtrl_textinput_disabled_color = 2131100570;
    public static int mtrl_textinput_filled_box_default_background_color = 2131100571;
    public static int mtrl_textinput_focused_box_stroke_color = 2131100572;
    public static int mtrl_textinput_hovered_box_stroke_color = 2131100573;
    /**
     * After the mtrl_ run the values resume at 2131100577, leaving 2131100574 to 2131100576
     * unassigned in this class.
     */
    public static int notification_action_color_filter = 2131100577;
    public static int notification_icon_bg_color = 2131100578;
    public static int notification_material_background_media_default_color = 2131100579;
    /**
     * The primary_ names run without gaps from 2131100608 to 2131100615. Each _dark name is again
     * one below its _light partner.
     */
    public static int primary_dark_material_dark = 2131100608;
    public static int primary_dark_material_light = 2131100609;
    public static int primary_material_dark = 2131100610;
    public static int primary_material_light = 2131100611;
    public static int primary_text_default_material_dark = 2131100612;
    public static int primary_text_default_material_light = 2131100613;
    public static int primary_text_disabled_material_dark = 2131100614;
    public static int primary_text_disabled_material_light = 2131100615;
    public static int radiobutton_themeable_attribute_color = 2131100620;
    public static int ripple_material_dark = 2131100625;
    public static int ripple_material_light = 2131100626;
    public static int secondary_text_default_material_dark = 2131100713;
    public static int secondary_text_default_material_light = 2131100714;
    public static int secondary_text_disabled_material_dark = 2131100715;
    public static int secondary_text_disabled_material_light = 2131100716;
    /**
     * The switch_thumb_ names sort as disabled, then plain, then normal, because "_d" < "_m" <
     * "_n". That is why switch_thumb_material_dark falls between the disabled and normal variants.
     */
    public static int switch_thumb_disabled_material_dark = 2131100731;
    public static int switch_thumb_disabled_material_light = 2131100732;
    public static int switch_thumb_material_dark = 2131100733;
    public static int switch_thumb_material_light = 2131100734;
    public static int switch_thumb_normal_material_dark = 2131100735;
    public static int switch_thumb_normal_material_light = 2131100736;
    /**
     * The test_ names are declared and typed exactly like every other field here, so they are
     * public and reassignable in the same way.
     */
    public static int test_mtrl_calendar_day = 2131100740;
    public static int test_mtrl_calendar_day_selected = 2131100741;
    /**
     * The last value, 2131100759, is also the largest in this class. It leaves 2147483647 -
     * 2131100759 = 16,382,888 below Integer.MAX_VALUE, so every value here fits in an int without
     * overflow.
     */
    public static int tooltip_background_dark = 2131100758;
    public static int tooltip_background_light = 2131100759;
}
