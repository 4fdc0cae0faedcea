/*
 * Holds integer resource identifiers as public static fields, so code can refer to each resource
 * by a readable name instead of a raw number. Each field is a plain int, and a lookup uses only
 * its value.
 */
package com.sankuai.sailor.oversea.im;

/**
 * APK resource ids
 */
public final class ImResourceIds {
    /**
     * The fields are not final. Any code can reassign one, and every later reader then sees the
     * new id. The compiler also cannot fold these values into callers as constants, so each use
     * reads the field at run time.
     */
    public static int abc_config_activityDefaultDur = 0x7f0c0000;
    public static int abc_config_activityShortDur = 0x7f0c0001;
    public static int app_bar_elevation_anim_duration = 0x7f0c0003;
    public static int bottom_sheet_slide_duration = 0x7f0c0004;
    public static int cancel_button_image_alpha = 0x7f0c0005;
    public static int commonui_user_growth_view_indicator_count = 0x7f0c0006;
    public static int config_tooltipAnimTime = 0x7f0c0007;
    public static int default_aspect_ratio_height = 0x7f0c0008;
    public static int default_aspect_ratio_width = 0x7f0c0009;
    public static int default_circle_indicator_orientation = 0x7f0c000a;
    public static int design_snackbar_text_max_lines = 0x7f0c000b;
    public static int design_tab_indicator_anim_duration_ms = 0x7f0c000c;
    public static int fragment_transaction_animation_duration = 0x7f0c000d;
    public static int google_play_services_version = 0x7f0c000e;
    public static int hide_password_duration = 0x7f0c000f;
    /**
     * Entries are listed in ascending id order. A new field is easiest to check when it is placed
     * at its id's position in the sequence.
     */
    public static int material_motion_duration_long_1 = 0x7f0c0026;
    public static int material_motion_duration_long_2 = 0x7f0c0027;
    public static int material_motion_duration_medium_1 = 0x7f0c0028;
    public static int material_motion_duration_medium_2 = 0x7f0c0029;
    public static int material_motion_duration_short_1 = 0x7f0c002a;
    public static int material_motion_duration_short_2 = 0x7f0c002b;
    public static int material_motion_path = 0x7f0c002c;
    public static int mtrl_badge_max_character_count = 0x7f0c002d;
    public static int mtrl_btn_anim_delay_ms = 0x7f0c002e;
    public static int mtrl_btn_anim_duration_ms = 0x7f0c002f;
    public static int mtrl_calendar_header_orientation = 0x7f0c0030;
    public static int mtrl_calendar_selection_text_lines = 0x7f0c0031;
    public static int mtrl_calendar_year_selector_span = 0x7f0c0032;
    public static int mtrl_card_anim_delay_ms = 0x7f0c0033;
    public static int mtrl_card_anim_duration_ms = 0x7f0c0034;
    public static int mtrl_chip_anim_duration = 0x7f0c0035;
    public static int mtrl_tab_indicator_anim_duration_ms = 0x7f0c0036;
    public static int react_native_dev_server_port = 0x7f0c003a;
    public static int react_native_inspector_proxy_port = 0x7f0c003b;
    public static int roo_btn_anim_delay_ms = 0x7f0c003c;
    public static int roo_btn_anim_duration_ms = 0x7f0c003d;
    public static int roo_cb_bg_disable_alpha = 0x7f0c003e;
    public static int roo_rb_bg_disable_alpha = 0x7f0c003f;
    public static int rotation = 0x7f0c0040;
    public static int show_password_duration = 0x7f0c0041;
    public static int status_bar_notification_info_maxnum = 0x7f0c0042;
    public static int xm_sdk_input_max_lines = 0x7f0c0043;
}
