/*
 * Holds one public static int per named string, so code can name a string by field instead of by
 * number. Like the other id holders, the fields are mutable statics rather than compile-time
 * constants: callers read the current value at run time, and no field can serve as a switch case
 * label. Values rise in declaration order, with gaps between some neighbours.
 */
package com.sankuai.android.diagnostics;

/**
 * 字符串ID
 */
public final class StringIds {
    /**
     * Lowest value here. user_contact at 2131952832 is the highest, 759 above it, yet the class
     * has only 66 fields, so most numbers in that span have no field.
     */
    public static int abc_action_bar_home_description = 2131952073;
    public static int abc_action_bar_up_description = 2131952074;
    public static int abc_action_menu_overflow_description = 2131952075;
    public static int abc_action_mode_done = 2131952076;
    public static int abc_activity_chooser_view_see_all = 2131952077;
    public static int abc_activitychooserview_choose_application = 2131952078;
    public static int abc_capital_off = 2131952079;
    public static int abc_capital_on = 2131952080;
    /**
     * Lies 11 above abc_capital_on (2131952080 to 2131952091), which leaves ten values with no
     * field between them.
     */
    public static int abc_search_hint = 2131952091;
    public static int abc_searchview_description_clear = 2131952092;
    public static int abc_searchview_description_query = 2131952093;
    public static int abc_searchview_description_search = 2131952094;
    public static int abc_searchview_description_submit = 2131952095;
    public static int abc_searchview_description_voice = 2131952096;
    public static int abc_shareactionprovider_share_with = 2131952097;
    public static int abc_shareactionprovider_share_with_application = 2131952098;
    public static int abc_toolbar_collapse_description = 2131952099;
    public static int app_name = 2131952102;
    public static int appbar_scrolling_view_behavior = 2131952103;
    public static int back_homepage = 2131952104;
    public static int bottom_sheet_behavior = 2131952112;
    public static int character_counter_pattern = 2131952198;
    /**
     * The 25 commonutil_ fields take 2131952246 through 2131952270 with no gap. They are in name
     * order, not calendar order, so monday (2131952256) does not sit next to tuesday (2131952265).
     */
    public static int commonutil_aftertomorrow = 2131952246;
    public static int commonutil_complete = 2131952247;
    public static int commonutil_confirm = 2131952248;
    public static int commonutil_data_loading = 2131952249;
    public static int commonutil_day = 2131952250;
    public static int commonutil_friday = 2131952251;
    public static int commonutil_hour = 2131952252;
    public static int commonutil_hr = 2131952253;
    public static int commonutil_min = 2131952254;
    public static int commonutil_minute = 2131952255;
    public static int commonutil_monday = 2131952256;
    public static int commonutil_month = 2131952257;
    public static int commonutil_noupdatelasttime = 2131952258;
    public static int commonutil_saturday = 2131952259;
    public static int commonutil_second = 2131952260;
    public static int commonutil_sunday = 2131952261;
    public static int commonutil_thursday = 2131952262;
    public static int commonutil_today = 2131952263;
    public static int commonutil_tomorrow = 2131952264;
    public static int commonutil_tuesday = 2131952265;
    public static int commonutil_wednesday = 2131952266;
    public static int commonutil_week = 2131952267;
    public static int commonutil_year = 2131952268;
    public static int commonutil_yesterday = 2131952269;
    public static int commonutil_zhou = 2131952270;
    public static int copy_result = 2131952272;
    /**
     * The three diagnostic_ fields run from 2131952313 to 2131952315 in one step each. The capital
     * D in diagnostic_steps_Desc is part of the name, and callers must spell it exactly that way.
     */
    public static int diagnostic_badge = 2131952313;
    public static int diagnostic_desc = 2131952314;
    public static int diagnostic_steps_Desc = 2131952315;
    public static int hide_detail = 2131952420;
    public static int hint_content = 2131952421;
    public static int hint_phone = 2131952422;
    public static int netDiagnostic = 2131952546;
    public static int password_toggle_content_description = 2131952679;
    public static int path_password_eye = 2131952680;
    public static int path_password_eye_mask_strike_through = 2131952681;
    public static int path_password_eye_mask_visible = 2131952682;
    public static int path_password_strike_through = 2131952683;
    public static int retry_button = 2131952718;
    public static int search_menu_title = 2131952737;
    public static int show_detail = 2131952743;
    public static int start_diagnostic = 2131952745;
    public static int status_bar_notification_info_overflow = 2131952752;
    /**
     * Highest value in the class, 15,530,815 below Integer.MAX_VALUE.
     */
    public static int user_contact = 2131952832;
}
