/*
 * Holds animation resource ids as public static int fields, one per animation name, so callers
 * refer to animations by field name. The fields are not final, so they are not compile-time
 * constants. Every read goes through the field, and any code can reassign one, with every later
 * reader seeing the new value.
 */
package com.meituan.android.yoda;

/**
 * 动画资源id
 */
public final class AnimRes2 {
    /**
     * Fade, popup, slide and tooltip enter and exit animations sharing the abc_ prefix.
     */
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
     * Checkbox and radio button state-change animations, paired toward checked and unchecked, or
     * on and off.
     */
    public static int btn_checkbox_to_checked_box_inner_merged_animation = 2130771980;
    public static int btn_checkbox_to_checked_box_outer_merged_animation = 2130771981;
    public static int btn_checkbox_to_checked_icon_null_animation = 2130771982;
    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771983;
    public static int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771984;
    public static int btn_checkbox_to_unchecked_icon_null_animation = 2130771985;
    public static int btn_radio_to_off_mtrl_dot_group_animation = 2130771986;
    public static int btn_radio_to_off_mtrl_ring_outer_animation = 2130771987;
    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771988;
    public static int btn_radio_to_on_mtrl_dot_group_animation = 2130771989;
    public static int btn_radio_to_on_mtrl_ring_outer_animation = 2130771990;
    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771991;
    /**
     * Bottom sheet and snackbar slide-in and slide-out animations.
     */
    public static int design_bottom_sheet_slide_in = 2130772004;
    public static int design_bottom_sheet_slide_out = 2130772005;
    public static int design_snackbar_in = 2130772006;
    public static int design_snackbar_out = 2130772007;
    /**
     * Check, cross, circle stroke, fade and slide animations sharing a single prefix.
     */
    public static int facetec_check_animation = 2130772010;
    public static int facetec_circle_stroke_end_animation = 2130772011;
    public static int facetec_circle_stroke_path_animation = 2130772012;
    public static int facetec_circle_stroke_width_animation = 2130772013;
    public static int facetec_cross_1_animation = 2130772014;
    public static int facetec_cross_2_animation = 2130772015;
    public static int facetec_down_animation = 2130772016;
    public static int facetec_fade_out = 2130772017;
    public static int facetec_slide_in_left = 2130772018;
    public static int facetec_slide_out_left = 2130772019;
    public static int facetec_text_from_center = 2130772020;
    /**
     * Fragment transition animations for left and right enter and exit, plus an easing curve.
     */
    public static int fragment_fast_out_extra_slow_in = 2130772021;
    public static int fragment_left_enter_anim = 2130772022;
    public static int fragment_left_exit_anim = 2130772023;
    public static int fragment_right_enter_anim = 2130772024;
    public static int fragment_right_exit_anim = 2130772025;
    /**
     * Bottom sheet slide animations and a card interpolator with the mtrl_ prefix.
     */
    public static int mtrl_bottom_sheet_slide_in = 2130772037;
    public static int mtrl_bottom_sheet_slide_out = 2130772038;
    public static int mtrl_card_lowers_interpolator = 2130772039;
    /**
     * Tips fade, loading and toast enter and exit animations.
     */
    public static int tips_faded_in_anim = 2130772060;
    public static int tips_faded_out_anim = 2130772061;
    public static int titans_loading_rotate_alpha = 2130772062;
    public static int titans_preview_video_loading = 2130772063;
    public static int toast_enter = 2130772066;
    public static int toast_exit = 2130772067;
}
