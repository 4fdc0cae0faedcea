/*
 * Maps string resource names to fixed integer ids held in public static fields, grouped by name
 * prefix.
 */
package com.sankuai.xm.integration;

/**
 * String resource ids.
 */
public final class StringIds {
    
    /**
     * These fields are not final, so they are not compile-time constants: a reader sees the value
     * at the time of the read, and any code can overwrite one.
     */
    public static int app_name = 2131952102;
    public static int xm_sdk_smiley_default_big_emotion_name = 2131953076;
    public static int xm_sdk_image_pick_no_service = 2131952977;
    public static int xm_sdk_image_preview_no_service = 2131952978;
    public static int xm_sdk_base_btn_cancel = 2131952953;
    public static int xm_sdk_ctcc = 2131952965;
    public static int xm_sdk_cucc = 2131952966;
    public static int xm_sdk_cmcc = 2131952963;
    public static int xm_sdk_location_title_text_position = 2131952985;
    public static int xm_sdk_location_title_text_my_position = 2131952984;
    public static int xm_sdk_location_no_service = 2131952983;
    public static int xm_sdk_location_locating_text = 2131952982;
    public static int xm_sdk_location_fail_text = 2131952981;
    public static int xm_sdk_media_pick_no_service = 2131952987;

    /**
     * Values within a group are not in field order, and each id stands alone rather than being
     * computed from another.
     */
    public static int abc_action_bar_home_description = 2131952073;
    public static int abc_action_bar_up_description = 2131952074;
    public static int abc_action_menu_overflow_description = 2131952075;
    public static int abc_action_mode_done = 2131952076;
    public static int abc_activity_chooser_view_see_all = 2131952077;
    public static int abc_activitychooserview_choose_application = 2131952078;
    public static int abc_capital_off = 2131952079;
    public static int abc_capital_on = 2131952080;
    public static int abc_search_hint = 2131952091;
    public static int abc_searchview_description_search = 2131952094;
    public static int abc_searchview_description_query = 2131952093;
    public static int abc_searchview_description_clear = 2131952092;
    public static int abc_searchview_description_submit = 2131952095;
    public static int abc_searchview_description_voice = 2131952096;
    public static int abc_shareactionprovider_share_with_application = 2131952098;
    public static int abc_shareactionprovider_share_with = 2131952097;
    public static int abc_toolbar_collapse_description = 2131952099;

    /**
     * Each field is set once when the class is initialised, before its first read.
     */
    public static int appbar_scrolling_view_behavior = 2131952103;
    public static int bottom_sheet_behavior = 2131952112;
    public static int character_counter_pattern = 2131952198;
    public static int path_password_eye = 2131952680;
    public static int path_password_strike_through = 2131952683;
    public static int path_password_eye_mask_strike_through = 2131952681;
    public static int path_password_eye_mask_visible = 2131952682;
    public static int password_toggle_content_description = 2131952679;

    /**
     * Reading any field triggers class initialisation, which assigns all the fields in this class
     * in textual order.
     */
    public static int search_menu_title = 2131952737;

    public static int status_bar_notification_info_overflow = 2131952752;
}
