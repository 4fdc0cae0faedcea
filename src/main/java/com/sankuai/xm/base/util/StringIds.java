/*
 * Maps string names to integer IDs through public static non-final fields, so each value is read
 * at run time, can be reassigned by any code, and cannot be a switch case label.
 */
package com.sankuai.xm.base.util;

public final class StringIds {

    /**
     * Values rise by one from 2131952073 through 2131952080 for this first run of names.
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
     * Jumps to 2131952091; the IDs are not contiguous, so never compute one from another.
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

    /**
     * 2131952102 and 2131952103 are consecutive, but the next field jumps to 2131952112.
     */
    public static int app_name = 2131952102;

    public static int appbar_scrolling_view_behavior = 2131952103;

    public static int bottom_sheet_behavior = 2131952112;

    public static int character_counter_pattern = 2131952198;

    public static int password_toggle_content_description = 2131952679;

    public static int path_password_eye = 2131952680;

    public static int path_password_eye_mask_strike_through = 2131952681;

    public static int path_password_eye_mask_visible = 2131952682;

    public static int path_password_strike_through = 2131952683;

    public static int search_menu_title = 2131952737;

    public static int status_bar_notification_info_overflow = 2131952752;

    /**
     * 2131952953, then 2131952963, 2131952965 and 2131952966: gaps within one prefix, so each ID
     * must be taken by name.
     */
    public static int xm_sdk_base_btn_cancel = 2131952953;

    public static int xm_sdk_cmcc = 2131952963;

    public static int xm_sdk_ctcc = 2131952965;

    public static int xm_sdk_cucc = 2131952966;
}
