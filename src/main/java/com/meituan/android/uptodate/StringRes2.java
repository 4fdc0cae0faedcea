package com.meituan.android.uptodate;

/**
 * Maps names to int identifiers through public static, non-final fields that callers read at run
 * time as StringRes2.name, and that any code in the process may assign. Names are in code-point
 * order with strictly rising values, from 2131952073 to 2131952831, above both IdRes2 and
 * LayoutRes2. That lets a value be traced back to this class alone.
 */
public final class StringRes2 {
    /**
     * The first eight abc_ names are consecutive, 2131952073 to 2131952080; abc_search_hint then
     * jumps to 2131952091, and the rest of the abc_ run continues consecutively to 2131952099.
     */
    public static int abc_action_bar_home_description=2131952073;
    
    public static int abc_action_bar_up_description=2131952074;
    
    public static int abc_action_menu_overflow_description=2131952075;
    
    public static int abc_action_mode_done=2131952076;
    
    public static int abc_activity_chooser_view_see_all=2131952077;
    
    public static int abc_activitychooserview_choose_application=2131952078;
    
    public static int abc_capital_off=2131952079;
    
    public static int abc_capital_on=2131952080;
    
    public static int abc_search_hint=2131952091;
    
    public static int abc_searchview_description_clear=2131952092;
    
    public static int abc_searchview_description_query=2131952093;
    
    public static int abc_searchview_description_search=2131952094;
    
    public static int abc_searchview_description_submit=2131952095;
    
    public static int abc_searchview_description_voice=2131952096;
    
    public static int abc_shareactionprovider_share_with=2131952097;
    
    public static int abc_shareactionprovider_share_with_application=2131952098;
    
    public static int abc_toolbar_collapse_description=2131952099;
    
    /**
     * app_name (2131952102) and appbar_scrolling_view_behavior (2131952103) are adjacent because
     * "app_" sorts before "appb" ('_' 95 below 'b' 98).
     */
    public static int app_name=2131952102;
    
    public static int appbar_scrolling_view_behavior=2131952103;
    
    public static int bottom_sheet_behavior=2131952112;
    
    public static int character_counter_pattern=2131952198;
    
    /**
     * The 25 commonutil_ names take consecutive values, 2131952246 to 2131952270. They are ordered
     * alphabetically, not by calendar, so commonutil_friday (2131952251) comes before
     * commonutil_monday (2131952256).
     */
    public static int commonutil_aftertomorrow=2131952246;
    
    public static int commonutil_complete=2131952247;
    
    public static int commonutil_confirm=2131952248;
    
    public static int commonutil_data_loading=2131952249;
    
    public static int commonutil_day=2131952250;
    
    public static int commonutil_friday=2131952251;
    
    public static int commonutil_hour=2131952252;
    
    public static int commonutil_hr=2131952253;
    
    public static int commonutil_min=2131952254;
    
    public static int commonutil_minute=2131952255;
    
    public static int commonutil_monday=2131952256;
    
    public static int commonutil_month=2131952257;
    
    public static int commonutil_noupdatelasttime=2131952258;
    
    public static int commonutil_saturday=2131952259;
    
    public static int commonutil_second=2131952260;
    
    public static int commonutil_sunday=2131952261;
    
    public static int commonutil_thursday=2131952262;
    
    public static int commonutil_today=2131952263;
    
    public static int commonutil_tomorrow=2131952264;
    
    public static int commonutil_tuesday=2131952265;
    
    public static int commonutil_wednesday=2131952266;
    
    public static int commonutil_week=2131952267;
    
    public static int commonutil_year=2131952268;
    
    public static int commonutil_yesterday=2131952269;
    
    public static int commonutil_zhou=2131952270;
    
    /**
     * The six download_ names are consecutive, 2131952316 to 2131952321; download_waiting_wifi
     * follows download_waiting because it is the longer name with the same prefix.
     */
    public static int download_downloading=2131952316;
    
    public static int download_failed=2131952317;
    
    public static int download_pause=2131952318;
    
    public static int download_success=2131952319;
    
    public static int download_waiting=2131952320;
    
    public static int download_waiting_wifi=2131952321;
    
    /**
     * password_toggle_content_description comes before the path_ names because "pas" sorts before
     * "pat"; together the five names take 2131952679 to 2131952683.
     */
    public static int password_toggle_content_description=2131952679;
    
    public static int path_password_eye=2131952680;
    
    public static int path_password_eye_mask_strike_through=2131952681;
    
    public static int path_password_eye_mask_visible=2131952682;
    
    public static int path_password_strike_through=2131952683;
    
    public static int search_menu_title=2131952737;
    
    public static int status_bar_notification_info_overflow=2131952752;
    
    /**
     * The 35 update_ names form one consecutive run, 2131952797 to 2131952831. Within it the order
     * is alphabetical, so update_download_ names precede update_install_, update_remind_ and
     * update_toast_ names.
     */
    public static int update_download_error_net=2131952797;
    
    public static int update_download_error_no_space=2131952798;
    
    public static int update_download_error_server=2131952799;
    
    public static int update_download_error_store=2131952800;
    
    public static int update_download_fail_btn_cancel=2131952801;
    
    public static int update_download_fail_btn_ok=2131952802;
    
    public static int update_download_fail_tips=2131952803;
    
    public static int update_download_fail_title=2131952804;
    
    public static int update_download_failed=2131952805;
    
    public static int update_download_success_btn_cancel=2131952806;
    
    public static int update_download_success_btn_ok=2131952807;
    
    public static int update_download_success_title=2131952808;
    
    public static int update_download_timeout=2131952809;
    
    public static int update_downloading_btn_background=2131952810;
    
    public static int update_downloading_btn_cancel=2131952811;
    
    public static int update_downloading_title=2131952812;
    
    public static int update_install_btn_cancel=2131952813;
    
    public static int update_install_btn_ok=2131952814;
    
    public static int update_install_failed=2131952815;
    
    public static int update_no_install_file=2131952816;
    
    public static int update_no_sdcard=2131952817;
    
    public static int update_remind_btn_fresh=2131952818;
    
    public static int update_remind_btn_install=2131952819;
    
    public static int update_remind_btn_market=2131952820;
    
    public static int update_remind_btn_upgrade=2131952821;
    
    public static int update_remind_content=2131952822;
    
    public static int update_remind_install_tip=2131952823;
    
    public static int update_remind_mobile_tip=2131952824;
    
    public static int update_remind_title_gray=2131952825;
    
    public static int update_remind_title_release=2131952826;
    
    public static int update_start=2131952827;
    
    public static int update_success=2131952828;
    
    public static int update_toast_download_change_to_background=2131952829;
    
    public static int update_toast_downloading_background=2131952830;
    
    /**
     * This is the largest value across the three classes, 2131952831, leaving 15530816 below
     * Integer.MAX_VALUE (2147483647) before int arithmetic on it overflows.
     */
    public static int update_toast_signature_not_match=2131952831;
}
