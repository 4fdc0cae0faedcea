/*
 * Static int fields holding layout resource ids that are passed to inflation for activities,
 * dialogs, fragments, weather overlays, scanning and a load-more list footer.
 */
package com.sankuai.sailor.baseadapter;

public final class Layout2 {
    public static int activity_k_n_b_web_view_t = 2131623972;
    public static int activity_web_view = 2131623983;
    public static int dialog_screenshot_intercept = 2131624101;
    public static int fragment_mp_titans = 2131624122;
    public static int layout_dynamic_container = 2131624143;
    public static int layout_pop_root_view = 2131624146;
    public static int layout_sailor_weather = 2131624147;
    public static int layout_sailor_weather_strong_wind = 2131624148;
    public static int mach_pro_list_loadmore_view = 2131624156;
    public static int scan_layout = 2131624303;
}
