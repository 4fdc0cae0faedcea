/*
 * Holds named int values as public static fields that are not final. They are therefore not
 * compile-time constants, any code can reassign them, and each read goes through the field; the
 * values rise in step with the alphabetical order of the names, with gaps.
 */
package com.sankuai.waimai.foundation.utils;

public final class WmStrings
{

    public WmStrings()
    {
    }

    public static int abc_action_bar_home_description = 2131952073;
    public static int abc_action_bar_up_description = 2131952074;
    public static int abc_action_menu_overflow_description = 2131952075;
    public static int abc_action_mode_done = 2131952076;
    public static int abc_activity_chooser_view_see_all = 2131952077;
    public static int abc_activitychooserview_choose_application = 2131952078;
    public static int abc_capital_off = 2131952079;
    public static int abc_capital_on = 2131952080;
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
    public static int bottom_sheet_behavior = 2131952112;
    public static int character_counter_pattern = 2131952198;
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
    public static int password_toggle_content_description = 2131952679;
    public static int path_password_eye = 2131952680;
    public static int path_password_eye_mask_strike_through = 2131952681;
    public static int path_password_eye_mask_visible = 2131952682;
    public static int path_password_strike_through = 2131952683;
    public static int permissionner_activity_body = 2131952691;
    public static int permissionner_activity_title = 2131952692;
    public static int permissionner_calender_body = 2131952693;
    public static int permissionner_calender_title = 2131952694;
    public static int permissionner_camera_body = 2131952695;
    public static int permissionner_camera_title = 2131952696;
    public static int permissionner_contacts_body = 2131952697;
    public static int permissionner_contacts_title = 2131952698;
    public static int permissionner_location_body = 2131952699;
    public static int permissionner_location_title = 2131952700;
    public static int permissionner_microphone_body = 2131952701;
    public static int permissionner_microphone_title = 2131952702;
    public static int permissionner_phone_body = 2131952703;
    public static int permissionner_phone_title = 2131952704;
    public static int permissionner_storage_body = 2131952705;
    public static int permissionner_storage_title = 2131952706;
    public static int roo_bottomsheet_cancel = 2131952720;
    public static int roo_bottomsheet_done = 2131952721;
    public static int roo_stepper_desc_decrease = 2131952724;
    public static int roo_stepper_desc_increase = 2131952725;
    public static int search_menu_title = 2131952737;
    public static int status_bar_notification_info_overflow = 2131952752;
    public static int update_download_timeout = 2131952809;
    public static int wm_platform_passed_time_day = 2131952929;
    public static int wm_platform_passed_time_hour = 2131952930;
    public static int wm_platform_passed_time_just_now = 2131952931;
    public static int wm_platform_passed_time_minute = 2131952932;
    public static int wm_platform_system_album_not_available = 2131952935;
    public static int wm_platform_system_cannot_call = 2131952936;
    public static int wm_platform_system_error_read_file = 2131952937;
    public static int wm_platform_system_no_available_phone = 2131952938;
    public static int wm_platform_system_phone_not_connected = 2131952939;
    public static int wm_platform_system_waimai_access_gallery = 2131952940;
    public static int wm_platform_time_minute = 2131952941;
    public static int wm_platform_time_minute_seconds = 2131952942;
    public static int wm_platform_time_second = 2131952943;
}
