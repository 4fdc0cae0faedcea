/*
 * Static int fields holding drawable resource ids for scanning, dialogs, icons and weather
 * effects. The fields are not final, so each read goes to the field at runtime instead of being
 * inlined as a compile-time constant.
 */
package com.sankuai.sailor.baseadapter;

public final class Drawable2 {
    public static int bg_dialog_screenshot = 2131230929;
    public static int bg_radius_8_00f052 = 2131230970;
    public static int fg_service_icon = 2131231308;
    public static int ic_virtual_waybill = 2131231428;
    public static int icon_dialog_alert = 2131231446;
    public static int layout_sailor_weather_mask = 2131231556;
    public static int passport_per_check_logo = 2131231675;
    public static int push_icon = 2131231706;
    public static int scan_area = 2131231771;
    public static int scan_arrow = 2131231772;
    public static int scan_toast_shape = 2131231773;
    public static int splash_logo = 2131231781;
    /**
     * Numbered names are distinct resources, each with its own consecutive id.
     */
    public static int weather_heavy_rain1 = 2131231858;
    public static int weather_heavy_rain2 = 2131231859;
    public static int weather_strong_wind_cloud_1080 = 2131231860;
    public static int weather_strong_wind_cloud_320 = 2131231861;
    public static int weather_strong_wind_leaf_1 = 2131231862;
    public static int weather_strong_wind_leaf_2 = 2131231863;
    public static int weather_strong_wind_leaf_3 = 2131231864;
    public static int web_view_black_back_arrow = 2131231865;
}
