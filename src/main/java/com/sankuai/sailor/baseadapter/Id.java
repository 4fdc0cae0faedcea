/*
 * Static int fields holding view ids used to find views in inflated layouts. The fields are not
 * final, so each read goes to the field at runtime instead of being inlined as a compile-time
 * constant.
 */
package com.sankuai.sailor.baseadapter;

public final class Id {
    public static int container_button = 2131427689;
    public static int error_view = 2131427807;
    public static int fl_dynamic_container = 2131427855;
    public static int fl_pop_root_view = 2131427862;
    public static int fl_strong_wind_root = 2131427863;
    public static int fragment_content = 2131427880;
    public static int icon_screenshot_intercept_alert = 2131427986;
    public static int image = 2131428007;
    public static int image_back = 2131428008;
    public static int ll_screenshot_intercept = 2131428231;
    public static int main = 2131428255;
    public static int mask_weather_iv = 2131428271;
    public static int progress = 2131428518;
    public static int scan_button = 2131428650;
    public static int scan_line = 2131428654;
    public static int scan_tip = 2131428655;
    public static int scan_toast = 2131428656;
    public static int scan_view = 2131428657;
    /**
     * The four scroll ids are separate values, one per direction.
     */
    public static int scroll_down = 2131428667;
    public static int scroll_left = 2131428668;
    public static int scroll_right = 2131428669;
    public static int scroll_up = 2131428670;
    /**
     * The strong-wind ids form groups, two cloud views and three leaf views, each with its own id.
     */
    public static int strong_wind_cloud_first = 2131428781;
    public static int strong_wind_cloud_second = 2131428782;
    public static int strong_wind_leaf_first = 2131428783;
    public static int strong_wind_leaf_second = 2131428784;
    public static int strong_wind_leaf_third = 2131428785;
    public static int title_tv = 2131428882;
    public static int tv_screenshot_intercept_text = 2131429082;
    public static int tv_screenshot_intercept_title = 2131429083;
    public static int weather_layout = 2131429217;
    public static int weather_view = 2131429218;
    public static int web_view = 2131429220;
    /**
     * The three wm_mach_pro ids name parts of a load-more footer: animation, bottom space and
     * text.
     */
    public static int wm_mach_pro_loadmore_anim = 2131429226;
    public static int wm_mach_pro_loadmore_bottom_space = 2131429227;
    public static int wm_mach_pro_loadmore_txt = 2131429228;
}
