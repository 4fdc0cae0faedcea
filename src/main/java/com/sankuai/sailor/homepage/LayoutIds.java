/*
 * Maps layout names to static integer ids, grouped by name prefix into activity screens, dialogs,
 * fragments, layout pieces and views. Within the file the ids rise in declaration order, and each
 * name is read directly as a field, with no lookup logic.
 */
package com.sankuai.sailor.homepage;

public final class LayoutIds {
    /**
     * Activity layouts, ids 2131623965 through 2131623978.
     */
    public static int activity_billboard_guide = 2131623965;
    public static int activity_camera = 2131623966;
    public static int activity_delivery_takephoto = 2131623967;
    public static int activity_equipment_inspection_camera = 2131623968;
    public static int activity_helmet_info = 2131623970;
    public static int activity_inspection_camera = 2131623971;
    /**
     * Two main screen layouts sit side by side: the plain one and the tab variant.
     */
    public static int activity_main = 2131623973;
    public static int activity_main_tab = 2131623974;
    public static int activity_map_view = 2131623975;
    public static int activity_new_task = 2131623976;
    public static int activity_order_list = 2131623978;
    /**
     * Dialog layouts, ids 2131624082 through 2131624100; common and custom dialogs each come in a
     * plain and a vertical form.
     */
    public static int dialog_accident_help = 2131624082;
    public static int dialog_common = 2131624084;
    public static int dialog_common_vertical = 2131624085;
    public static int dialog_custom = 2131624086;
    public static int dialog_custom_vertical = 2131624087;
    public static int dialog_deposit_limit = 2131624088;
    public static int dialog_disclosure = 2131624089;
    public static int dialog_group_order_prompt = 2131624090;
    public static int dialog_heat_map_guide = 2131624091;
    public static int dialog_helmet_alert = 2131624092;
    public static int dialog_im_new_message = 2131624093;
    public static int dialog_info_miss = 2131624094;
    public static int dialog_loacte_permission = 2131624095;
    public static int dialog_notification_permission = 2131624096;
    public static int dialog_overtime_remind_push = 2131624097;
    public static int dialog_rebind_helmet_reason = 2131624098;
    public static int dialog_schedule_marker = 2131624100;
    /**
     * Fragment layouts, the smallest group, with two entries.
     */
    public static int fragment_courier_manage = 2131624118;
    public static int fragment_demo = 2131624119;
    /**
     * Layout pieces under the layout_ prefix, ids 2131624141 through 2131624150.
     */
    public static int layout_address = 2131624141;
    public static int layout_change_income = 2131624142;
    public static int layout_fullscreen_popup_dialog = 2131624144;
    public static int layout_new_waybill_container = 2131624145;
    public static int layout_setting = 2131624149;
    public static int layout_tip = 2131624150;
    /**
     * View layouts, the largest group, with 22 entries and ids 2131624353 through 2131624375.
     */
    public static int view_bad_weather_allowance_marker = 2131624353;
    public static int view_delivered_alert = 2131624354;
    public static int view_global_overlay = 2131624356;
    public static int view_helmet_scan_guide = 2131624357;
    public static int view_home_banner = 2131624358;
    public static int view_home_bottom = 2131624359;
    public static int view_home_im_unread_popup = 2131624360;
    public static int view_home_offline_guide_popup = 2131624361;
    public static int view_home_return_order_popup = 2131624362;
    public static int view_home_slide = 2131624363;
    public static int view_inspection_black_tip = 2131624364;
    public static int view_inspection_white_tip = 2131624365;
    public static int view_loading_layout = 2131624366;
    /**
     * Three audit views share the view_main_audit prefix: the base one plus the unregister and
     * waiting forms.
     */
    public static int view_main_audit = 2131624367;
    public static int view_main_audit_unregister = 2131624368;
    public static int view_main_audit_waiting = 2131624369;
    public static int view_main_welcome = 2131624370;
    public static int view_map_layout = 2131624371;
    public static int view_online_select_layout = 2131624372;
    /**
     * Subsidy markers come in a big and a normal size, next to the bad weather allowance marker
     * declared earlier.
     */
    public static int view_subsidy_big_marker = 2131624373;
    public static int view_subsidy_normal_marker = 2131624374;
    public static int view_tab_item = 2131624375;
}
