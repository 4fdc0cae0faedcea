/*
 * Holds a table of named int values in public static fields and has no methods, so other code
 * reads a value by naming the field, as in HomepageDrawables.logo. Each field gets its number from
 * its initializer when the class is first initialized. Nothing in this class reads or changes the
 * fields afterwards. Fields are declared in alphabetical order of name, and their numbers rise
 * strictly in that same order, so every value is distinct.
 */
package com.sankuai.sailor.homepage;

/**
 * Final, so it cannot be subclassed; it declares no constructor, so the compiler supplies a public
 * no-argument one, but every member is static and an instance carries no state.
 */
public final class HomepageDrawables {
    /**
     * These fields are static but not final, so they are not compile-time constants: each read
     * fetches the stored value at run time, no field can serve as a switch case label, and any
     * code can assign a new number that every later reader then sees.
     */
    public static int arrow_bg_top = 2131230873;
    public static int arrow_down = 2131230874;
    public static int arrow_up = 2131230875;
    public static int arrow_up_black = 2131230876;
    /**
     * Steps between neighbors vary, from 2131230876 for arrow_up_black straight to 2131230899
     * here, so one field's value cannot be computed from another's by adding an offset; each must
     * be read from its own field.
     */
    public static int bg_000000_radius_35 = 2131230899;
    public static int bg_1a1a1a_radius_24 = 2131230900;
    public static int bg_484848_radius_8 = 2131230901;
    public static int bg_accident_image_top_radius_16 = 2131230902;
    public static int bg_action_button = 2131230903;
    public static int bg_audit = 2131230904;
    public static int bg_audit_toolbar = 2131230905;
    public static int bg_audit_unregister = 2131230906;
    public static int bg_audit_unregister_bottom = 2131230907;
    public static int bg_block_signup = 2131230908;
    /**
     * To keep names alphabetical and numbers rising, a field added between two neighbors needs a
     * number between their values, e.g. between bg_block_signup at 2131230908 and this one at
     * 2131230910 only 2131230909 fits.
     */
    public static int bg_button_normal = 2131230910;
    public static int bg_button_yellow_radius = 2131230911;
    public static int bg_circle_black_dot = 2131230912;
    public static int bg_circle_overlay = 2131230914;
    public static int bg_circle_retry = 2131230915;
    public static int bg_circle_white = 2131230916;
    public static int bg_circle_white_dot = 2131230917;
    public static int bg_coming_soon = 2131230918;
    public static int bg_confirm_button_selector = 2131230919;
    public static int bg_dash_now = 2131230920;
    public static int bg_delivered_alert = 2131230921;
    public static int bg_dialog_button_cancel = 2131230922;
    public static int bg_dialog_button_reassign = 2131230923;
    public static int bg_dialog_button_sure = 2131230924;
    public static int bg_dialog_button_sure_black = 2131230925;
    public static int bg_dialog_custom = 2131230926;
    public static int bg_dialog_dis = 2131230927;
    public static int bg_dialog_info_miss = 2131230928;
    public static int bg_dialog_white_radius = 2131230930;
    public static int bg_dialog_yellow_header = 2131230931;
    public static int bg_distance_tag = 2131230932;
    public static int bg_f0f0f0_1dp_top_stroke = 2131230933;
    public static int bg_f21500_radius_6 = 2131230934;
    public static int bg_f5f6fa_radius_12 = 2131230935;
    public static int bg_f5f6fa_radius_20 = 2131230936;
    public static int bg_f5f6fa_radius_24 = 2131230937;
    public static int bg_fff6b0_radius_8 = 2131230938;
    public static int bg_ffffff_radius_8 = 2131230939;
    public static int bg_ffffff_top_radius_12 = 2131230940;
    public static int bg_gray_radius_30 = 2131230941;
    public static int bg_group_order_prompt = 2131230943;
    public static int bg_guide_corner = 2131230944;
    public static int bg_heat_map_guide_1 = 2131230945;
    public static int bg_heat_map_guide_2 = 2131230946;
    public static int bg_heat_map_guide_3 = 2131230947;
    public static int bg_home_banner_container = 2131230948;
    public static int bg_home_billboard_new_tag = 2131230949;
    public static int bg_income_layout = 2131230950;
    public static int bg_main_toolbar_black = 2131230952;
    public static int bg_map_gradient = 2131230953;
    public static int bg_num_corner = 2131230954;
    public static int bg_online_corner = 2131230955;
    public static int bg_online_select = 2131230956;
    public static int bg_radius_10_1a1a1a = 2131230957;
    public static int bg_radius_12_ffffff = 2131230958;
    public static int bg_radius_16_ffffff = 2131230959;
    public static int bg_radius_20 = 2131230960;
    public static int bg_radius_24_80ffe608 = 2131230961;
    public static int bg_radius_24_f0f2f5 = 2131230962;
    public static int bg_radius_24_ffe608 = 2131230963;
    public static int bg_radius_26_ffea00 = 2131230964;
    public static int bg_radius_2_1a1a1a = 2131230965;
    public static int bg_radius_2_eeeeee = 2131230966;
    public static int bg_radius_2_ff5500 = 2131230967;
    public static int bg_radius_6_ff5500 = 2131230968;
    public static int bg_radius_8_000000 = 2131230969;
    public static int bg_radius_8_00f052 = 2131230970;
    public static int bg_radius_8_e6222222 = 2131230971;
    public static int bg_radius_grey = 2131230972;
    public static int bg_red_light_radius_30 = 2131230973;
    public static int bg_stroke_b87400_radius_4 = 2131230975;
    public static int bg_swipe_button = 2131230976;
    public static int bg_swipe_progress = 2131230977;
    public static int bg_swipe_track = 2131230978;
    public static int bg_tip = 2131230979;
    public static int bg_top_radius_16_white = 2131230980;
    public static int bg_white_radius_12_5 = 2131230982;
    public static int bg_white_radius_30 = 2131230983;
    public static int bg_white_top_radius_16 = 2131230984;
    public static int bg_white_with_corner = 2131230985;
    public static int bg_yellow_button = 2131230987;
    public static int billboard_guide = 2131230988;
    public static int billboard_guide_arrow = 2131230989;
    public static int billboard_icon_background = 2131230990;
    public static int black_arrow_down = 2131230991;
    public static int button_black = 2131231001;
    public static int button_green = 2131231002;
    public static int button_red = 2131231005;
    public static int button_red_stroke = 2131231006;
    public static int button_yellow = 2131231007;
    public static int capture_camera = 2131231077;
    public static int capture_photo = 2131231078;
    public static int custom_progress_bar = 2131231233;
    public static int dot_select = 2131231244;
    public static int dot_unselect = 2131231245;
    public static int error = 2131231248;
    public static int helmet_accident = 2131231312;
    public static int helmet_setting = 2131231363;
    public static int helmet_setting_moto = 2131231365;
    public static int helmet_smart = 2131231366;
    /**
     * Similar names are not interchangeable: ic_arrow_right here is 2131231375 while
     * icon_arrow_right is 2131231433, and ic_close (2131231388) differs from icon_close
     * (2131231439) too.
     */
    public static int ic_arrow_right = 2131231375;
    public static int ic_audit_fail = 2131231376;
    public static int ic_auditing = 2131231377;
    public static int ic_back_white = 2131231378;
    public static int ic_battery = 2131231379;
    public static int ic_bike = 2131231380;
    public static int ic_black_back = 2131231381;
    public static int ic_black_down_arrow = 2131231382;
    public static int ic_black_up_arrow = 2131231383;
    public static int ic_car = 2131231385;
    public static int ic_close = 2131231388;
    public static int ic_close_sample = 2131231389;
    public static int ic_coin = 2131231390;
    public static int ic_cross = 2131231391;
    public static int ic_delivered_alert = 2131231392;
    public static int ic_delivery_order = 2131231393;
    public static int ic_deposit_limit1 = 2131231394;
    public static int ic_deposit_limit2 = 2131231395;
    public static int ic_expand_sample = 2131231396;
    public static int ic_heatmap_schedule = 2131231397;
    public static int ic_helmet_rebind_reason_check = 2131231398;
    public static int ic_helmet_yellow = 2131231399;
    public static int ic_inaccurate_location_tip = 2131231400;
    public static int ic_inaccurate_location_tip_close = 2131231401;
    public static int ic_inspection_guide = 2131231402;
    public static int ic_model = 2131231409;
    public static int ic_moto = 2131231410;
    public static int ic_overtime_dialog_remind = 2131231416;
    public static int ic_overtime_dialog_restaurant = 2131231417;
    public static int ic_overtime_meal_done = 2131231418;
    public static int ic_qa = 2131231419;
    public static int ic_rebind = 2131231420;
    public static int ic_red_circle = 2131231421;
    public static int ic_schedule_move = 2131231424;
    public static int ic_star = 2131231425;
    public static int ic_version = 2131231427;
    public static int ic_virtual_waybill = 2131231428;
    public static int ic_walk = 2131231429;
    /**
     * ic_white_arrow_down (2131231430) and ic_white_down_arrow (2131231431) differ only in word
     * order yet hold different numbers, so a mix-up between them yields a different value rather
     * than a compile error.
     */
    public static int ic_white_arrow_down = 2131231430;
    public static int ic_white_down_arrow = 2131231431;
    public static int ic_white_up_arrow = 2131231432;
    /**
     * The icon_ block starts here at 2131231433, just after the last ic_ entry at 2131231432, and
     * continues in rising order.
     */
    public static int icon_arrow_right = 2131231433;
    public static int icon_arrow_right_red = 2131231434;
    public static int icon_arrow_top = 2131231435;
    public static int icon_audit_right = 2131231436;
    public static int icon_billboard = 2131231437;
    public static int icon_close = 2131231439;
    public static int icon_close_black = 2131231440;
    public static int icon_customer_address = 2131231445;
    public static int icon_dialog_tip = 2131231447;
    public static int icon_guide_close = 2131231448;
    public static int icon_helmet_battery = 2131231449;
    public static int icon_helmet_connect_failed = 2131231450;
    public static int icon_helmet_erji = 2131231451;
    public static int icon_helmet_low_battery = 2131231452;
    public static int icon_helmet_pannel = 2131231453;
    public static int icon_helmet_qa = 2131231454;
    public static int icon_helmet_right = 2131231455;
    public static int icon_helmet_unbind = 2131231456;
    public static int icon_helmet_version = 2131231457;
    public static int icon_home = 2131231458;
    public static int icon_im = 2131231459;
    public static int icon_inspection_list = 2131231460;
    public static int icon_location = 2131231461;
    public static int icon_new = 2131231462;
    public static int icon_offline = 2131231464;
    public static int icon_offline_guide = 2131231465;
    public static int icon_online = 2131231466;
    public static int icon_refresh = 2131231467;
    public static int icon_schedule = 2131231468;
    public static int icon_selected = 2131231469;
    public static int icon_shadow = 2131231470;
    public static int icon_shield = 2131231471;
    public static int icon_shop = 2131231472;
    public static int icon_shop_address = 2131231473;
    public static int icon_sidebar = 2131231474;
    public static int icon_slide = 2131231475;
    public static int icon_smarthelmet = 2131231476;
    public static int icon_tip = 2131231477;
    public static int icon_waybill_router = 2131231479;
    public static int im_new_message_dialog_shadow = 2131231490;
    public static int img_bluetooth_permission = 2131231514;
    public static int img_bluetooth_switch = 2131231515;
    public static int img_buy_equipment = 2131231516;
    public static int img_equipment_inspection_sample = 2131231517;
    public static int img_face_dash_line = 2131231518;
    public static int img_face_inspection_sample = 2131231519;
    public static int img_helmet_connect_failed = 2131231520;
    public static int img_home_block = 2131231521;
    public static int img_restrict_order_guide = 2131231522;
    public static int logo = 2131231560;
    public static int map_move = 2131231570;
    public static int map_normal = 2131231571;
    public static int map_schedule_marker = 2131231572;
    public static int over_time_remind_close = 2131231648;
    public static int overlay_guide = 2131231649;
    public static int push_icon = 2131231706;
    public static int schematic = 2131231774;
    public static int shutter_button_background = 2131231777;
    public static int side_bar_icon = 2131231778;
    public static int side_bar_icon_black = 2131231779;
    /**
     * Last and highest value in the table, 2131231784; a field whose name sorts after this one
     * would need a larger number to keep the order rising.
     */
    public static int text_black_enabled_gray = 2131231784;
}
