/*
 * Holds named int values as public static fields of a final class; nothing runs beyond the field
 * initializers, and callers read each field by name. Names sort by character code, and values
 * climb strictly with them from 2131952055 to 2131952752, so no two fields share a value. This
 * range sits above those of both IdRes2 and LayoutRes2. Being non-final, the fields cannot act as
 * switch case labels.
 */
package com.meituan.android.edfu.mbar;

public final class StringRes2 {
    /**
     * Names beginning with two underscores sort first because '_' comes before every lower-case
     * letter. The __picker_ run from 2131952055 to 2131952071 skips 2131952058, between
     * __picker_all_video and __picker_cancel.
     */
    public static int __picker_all_image = 2131952055;
    public static int __picker_all_image_and_video = 2131952056;
    public static int __picker_all_video = 2131952057;
    public static int __picker_cancel = 2131952059;
    public static int __picker_done = 2131952060;
    public static int __picker_done_with_count = 2131952061;
    public static int __picker_full_size = 2131952062;
    public static int __picker_image_count = 2131952063;
    public static int __picker_image_index = 2131952064;
    public static int __picker_need_camera_permission = 2131952065;
    public static int __picker_need_storage_permission = 2131952066;
    public static int __picker_over_max_count_tips = 2131952067;
    public static int __picker_title = 2131952068;
    public static int __picker_title_video = 2131952069;
    public static int __picker_unknown_error = 2131952070;
    public static int __picker_yes = 2131952071;
    /**
     * The 27 abc_ fields occupy 2131952073 through 2131952099 without a gap.
     * abc_activity_chooser_view_see_all precedes abc_activitychooserview_choose_application
     * because '_' sorts before 'c'.
     */
    public static int abc_action_bar_home_description = 2131952073;
    public static int abc_action_bar_up_description = 2131952074;
    public static int abc_action_menu_overflow_description = 2131952075;
    public static int abc_action_mode_done = 2131952076;
    public static int abc_activity_chooser_view_see_all = 2131952077;
    public static int abc_activitychooserview_choose_application = 2131952078;
    public static int abc_capital_off = 2131952079;
    public static int abc_capital_on = 2131952080;
    public static int abc_menu_alt_shortcut_label = 2131952081;
    public static int abc_menu_ctrl_shortcut_label = 2131952082;
    public static int abc_menu_delete_shortcut_label = 2131952083;
    public static int abc_menu_enter_shortcut_label = 2131952084;
    public static int abc_menu_function_shortcut_label = 2131952085;
    public static int abc_menu_meta_shortcut_label = 2131952086;
    public static int abc_menu_shift_shortcut_label = 2131952087;
    public static int abc_menu_space_shortcut_label = 2131952088;
    public static int abc_menu_sym_shortcut_label = 2131952089;
    public static int abc_prepend_shortcut_label = 2131952090;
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
     * Values step unevenly here: app_name is 2131952102 and appbar_scrolling_view_behavior is
     * 2131952103. bottom_sheet_behavior then jumps to 2131952112, and cancel to 2131952188.
     */
    public static int app_name = 2131952102;
    public static int appbar_scrolling_view_behavior = 2131952103;
    public static int bottom_sheet_behavior = 2131952112;
    public static int cancel = 2131952188;
    public static int character_counter_pattern = 2131952198;
    /**
     * The 25 commonutil_ fields take the unbroken run 2131952246 to 2131952270. They are ordered
     * purely by name.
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
    /**
     * The six download_ fields run from 2131952316 to 2131952321 with no gap.
     */
    public static int download_downloading = 2131952316;
    public static int download_failed = 2131952317;
    public static int download_pause = 2131952318;
    public static int download_success = 2131952319;
    public static int download_waiting = 2131952320;
    public static int download_waiting_wifi = 2131952321;
    /**
     * knb_sure, at 2131952442, follows knb_accessibility_content_close at 2131952438 with three
     * values in between that no field here holds.
     */
    public static int knb_accessibility_content_back = 2131952437;
    public static int knb_accessibility_content_close = 2131952438;
    public static int knb_sure = 2131952442;
    /**
     * The six mbar_ fields hold 2131952493 to 2131952498 consecutively. This range is separate
     * from that of the mbar_ fields in IdRes2, 2131428295 to 2131428298.
     */
    public static int mbar_bri_view = 2131952493;
    public static int mbar_camera_permission_cancel = 2131952494;
    public static int mbar_camera_permission_desc = 2131952495;
    public static int mbar_camera_permission_ok = 2131952496;
    public static int mbar_lux_view = 2131952497;
    public static int mbar_scanner_tip = 2131952498;
    /**
     * password_toggle_content_description comes before the four path_ names because 's' sorts
     * before 't'. Together the five fields run from 2131952679 to 2131952683.
     */
    public static int password_toggle_content_description = 2131952679;
    public static int path_password_eye = 2131952680;
    public static int path_password_eye_mask_strike_through = 2131952681;
    public static int path_password_eye_mask_visible = 2131952682;
    public static int path_password_strike_through = 2131952683;
    public static int search_menu_title = 2131952737;
    /**
     * At 2131952752, this is the largest value in this class and in the two other classes shown.
     */
    public static int status_bar_notification_info_overflow = 2131952752;
}
