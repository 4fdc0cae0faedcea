/*
 * Holds named int values in public static non-final fields with no methods; being non-final, they
 * are not compile-time constants, so callers read them at run time and none of them can be a
 * switch case label.
 */
package com.sankuai.xm.imui;

public final class IntegerRes2 {
    public static int abc_config_activityDefaultDur = 2131492864;
    public static int abc_config_activityShortDur = 2131492865;
    public static int app_bar_elevation_anim_duration = 2131492867;
    public static int bottom_sheet_slide_duration = 2131492868;
    public static int cancel_button_image_alpha = 2131492869;
    public static int commonui_user_growth_view_indicator_count = 2131492870;
    public static int config_tooltipAnimTime = 2131492871;
    public static int default_aspect_ratio_height = 2131492872;
    public static int default_aspect_ratio_width = 2131492873;
    public static int default_circle_indicator_orientation = 2131492874;
    public static int design_snackbar_text_max_lines = 2131492875;
    public static int hide_password_duration = 2131492879;
    /**
     * Values jump from 2131492879 to 2131492928 here, so no value can be derived from a
     * neighbour's by a fixed offset.
     */
    public static int rotation = 2131492928;
    public static int show_password_duration = 2131492929;
    public static int status_bar_notification_info_maxnum = 2131492930;
    public static int xm_sdk_input_max_lines = 2131492931;
}
