/*
 * Holds named int values as public static fields, one per name, with no methods and no behaviour
 * of its own; callers read a field by name and pass the number on. Names run in ascending
 * character order and each value is larger than the one on the line before it, so the two orders
 * agree throughout.
 */
package com.sankuai.xm.imui;

/**
 * Final, so it cannot be extended, yet it declares no constructor, so the implicit public one
 * still lets callers create instances that carry nothing. The fields are not final, so they are
 * not compile-time constants: each read fetches the current value from this class at run time
 * instead of being inlined, and none can serve as a switch case label.
 */
public final class AnimRes2 {
    public static int abc_fade_in = 2130771968;
    public static int abc_fade_out = 2130771969;
    public static int abc_grow_fade_in_from_bottom = 2130771970;
    public static int abc_popup_enter = 2130771971;
    public static int abc_popup_exit = 2130771972;
    public static int abc_shrink_fade_out_from_bottom = 2130771973;
    public static int abc_slide_in_bottom = 2130771974;
    public static int abc_slide_in_top = 2130771975;
    public static int abc_slide_out_bottom = 2130771976;
    public static int abc_slide_out_top = 2130771977;
    public static int abc_tooltip_enter = 2130771978;
    public static int abc_tooltip_exit = 2130771979;
    /**
     * Values jump here from 2130771979 to 2130771996, so a value cannot be worked out by counting
     * rows; the commonui_ and design_ entries then rise one apart, without a break, up to
     * 2130772007.
     */
    public static int commonui_fade_in = 2130771996;
    public static int commonui_fade_out = 2130771997;
    public static int commonui_mongolia_bottom_popup_window_bottom_in = 2130771998;
    public static int commonui_mongolia_bottom_popup_window_out = 2130771999;
    public static int commonui_mongolia_top_popup_window_bottom_in = 2130772000;
    public static int commonui_mongolia_top_popup_window_bottom_out = 2130772001;
    public static int commonui_popup_menu_in = 2130772002;
    public static int commonui_popup_menu_out = 2130772003;
    public static int design_bottom_sheet_slide_in = 2130772004;
    public static int design_bottom_sheet_slide_out = 2130772005;
    public static int design_snackbar_in = 2130772006;
    public static int design_snackbar_out = 2130772007;
    public static int keyboard_dismiss_anim = 2130772028;
    public static int keyboard_show_anim = 2130772029;
    public static int loading_animtaion = 2130772030;
    public static int permission_activity_bg_hide = 2130772044;
    public static int permission_activity_bg_show = 2130772045;
    public static int permission_dialog_hide = 2130772046;
    public static int permission_dialog_show = 2130772047;
    public static int slide_in_from_bottom = 2130772051;
    public static int slide_in_from_top = 2130772052;
    public static int slide_out_to_bottom = 2130772058;
    public static int slide_out_to_top = 2130772059;
    public static int toast_enter = 2130772066;
    public static int toast_exit = 2130772067;
    public static int xm_sdk_activity_close_enter = 2130772072;
    public static int xm_sdk_activity_close_exit = 2130772073;
    public static int xm_sdk_activity_open_enter = 2130772074;
    public static int xm_sdk_activity_open_exit = 2130772075;
    public static int xm_sdk_push_in_ltr = 2130772076;
    public static int xm_sdk_push_in_rtl = 2130772077;
    public static int xm_sdk_push_out_ltr = 2130772078;
    public static int xm_sdk_push_out_rtl = 2130772079;
    public static int xm_sdk_push_up_in = 2130772080;
    public static int xm_sdk_push_up_out = 2130772081;
    public static int xm_sdk_recording_zoom_in = 2130772082;
    public static int xm_sdk_recording_zoom_out = 2130772083;
    public static int xm_sdk_slide_in_from_bottom = 2130772084;
    public static int xm_sdk_slide_in_from_top = 2130772085;
    public static int xm_sdk_slide_out_to_bottom = 2130772086;
    public static int xm_sdk_slide_out_to_top = 2130772087;
}
