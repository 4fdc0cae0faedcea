/*
 * Builds, once when the class is first used, a fixed table that maps short image keys to the asset
 * file names to load, and answers lookups against it. The static block fills the single shared
 * map, and both static methods only read from it. getFileName returns the stored name or null, and
 * containsResource only tests whether a key is present. In almost every entry the file name is the
 * key plus .png, .9.png or .webp. Callers therefore need the key spelled exactly as listed and
 * must accept any of those extensions back. Adding an image means adding one put line with a key
 * not already used.
 */
package com.meituan.sankuai.navisdk.imageLoader;

import java.util.HashMap;

/**
 * 功能描述：图片资源名称映射（Key -> 资源文件名），通过Key获取对应的文件名
 */
public final class ImageResourceMap {

    /**
     * The one table that both getFileName and containsResource read. It is declared as a raw
     * HashMap, so keys and values are typed Object: nothing checks what is put, and get returns
     * Object, which is why getFileName casts. final fixes only the reference. Because the field is
     * public, code outside this class can still put or remove entries, and every later lookup sees
     * such changes. HashMap iteration follows hashing rather than the order of the put calls
     * below, so the order of the listing carries no meaning for lookups or for anyone iterating
     * the map.
     */
    public static final HashMap resourceFileNames = new HashMap();

    static {
        // The static block runs once, when the JVM initializes this class, which happens before
        // the first call to either method or the first read of the field. The JVM guards class
        // initialization, so a thread that triggers it or waits on it sees the whole table. Here
        // the file name is not just the key plus an extension:
        // getFileName("andyutil_layout_bg_trans") returns "mtnv_andyutil_layout_bg_trans.9.png".
        // Callers must pass the key as written, and passing the file stem
        // "mtnv_andyutil_layout_bg_trans" returns null.
        resourceFileNames.put("andyutil_layout_bg_trans","mtnv_andyutil_layout_bg_trans.9.png");
        // Lane keys end in underscore-separated numbers, and those numbers are only characters of
        // the key, matched verbatim. getFileName("mtnv_lane_bg_1_0") returns
        // "mtnv_lane_bg_1_0.png", while "mtnv_lane_bg_1_00" or "mtnv_lane_bg_1_0.png" return null.
        // No arithmetic or range check is applied to them here.
        resourceFileNames.put("mtnv_lane_bg_1_0","mtnv_lane_bg_1_0.png");
        // A _night key and its counterpart without the suffix, here mtnv_lane_fg_3_40_1 further
        // down, are two independent entries. Nothing in this class derives one from the other. If
        // a key is added without its _night partner, getFileName returns null for the missing
        // partner.
        resourceFileNames.put("mtnv_lane_fg_3_40_1_night","mtnv_lane_fg_3_40_1_night.png");
        resourceFileNames.put("mtnv_lane_bg_2_26_night","mtnv_lane_bg_2_26_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_44_3_night","mtnv_lane_fg_3_44_3_night.png");
        // Related entries are scattered rather than grouped. To find whether a key exists, search
        // the whole block or call containsResource; do not rely on neighbouring lines. For
        // example, the _1 and _3 siblings of this key appear elsewhere in the list.
        resourceFileNames.put("mtnv_lane_fg_3_40_2","mtnv_lane_fg_3_40_2.png");
        resourceFileNames.put("mtnv_lane_fg_2_23_1","mtnv_lane_fg_2_23_1.png");
        // The foreground and background images of the green light are separate keys, and the
        // background one is added further down. Looking up or finding one of them says nothing
        // about whether the other is present.
        resourceFileNames.put("mtnv_icon_traffic_green_light_foreground","mtnv_icon_traffic_green_light_foreground.png");
        resourceFileNames.put("mtnv_lane_fg_3_42_1","mtnv_lane_fg_3_42_1.png");
        resourceFileNames.put("mtnv_lane_fg_2_21_2","mtnv_lane_fg_2_21_2.png");
        // Each put stores a String key and a String value. If the same key were put twice, HashMap
        // would keep the later value and silently drop the earlier one. Before adding a line,
        // check that the key is not already used anywhere in the block.
        resourceFileNames.put("mtnv_traffic_toast","mtnv_traffic_toast.png");
        resourceFileNames.put("mtnv_icon_overview_night","mtnv_icon_overview_night.png");
        resourceFileNames.put("mtnv_icon_marker_summary_startpoint","mtnv_icon_marker_summary_startpoint.png");
        resourceFileNames.put("mtnv_mt_summary_loc_night","mtnv_mt_summary_loc_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_42_2_night","mtnv_lane_fg_3_42_2_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_40_3","mtnv_lane_fg_3_40_3.png");
        resourceFileNames.put("mtnv_topinfo_ride_overpass","mtnv_topinfo_ride_overpass.png");
        // The size variant is inserted before the final word rather than appended, so the small
        // form of this key is mtnv_marker_camera_normal_small_icon. Appending _small to this key
        // produces a different string that has no entry.
        resourceFileNames.put("mtnv_marker_camera_normal_icon","mtnv_marker_camera_normal_icon.png");
        resourceFileNames.put("mtnv_feedback_path_night","mtnv_feedback_path_night.png");
        resourceFileNames.put("mtnv_icon_underbridge_night","mtnv_icon_underbridge_night.png");
        resourceFileNames.put("mtnv_topinfo_bright","mtnv_topinfo_bright.png");
        resourceFileNames.put("mtnv_lane_bg_1_1","mtnv_lane_bg_1_1.png");
        // Values ending in .9.png keep that double suffix in the returned name. Code that removes
        // only the last extension from getFileName's result is left with a name ending in .9, not
        // with the key.
        resourceFileNames.put("mtnv_jam_marker_bg_lower_left_night","mtnv_jam_marker_bg_lower_left_night.9.png");
        resourceFileNames.put("mtnv_lane_bg_1_3","mtnv_lane_bg_1_3.png");
        resourceFileNames.put("mtnv_marker_camera_traffic_small_icon","mtnv_marker_camera_traffic_small_icon.png");
        resourceFileNames.put("mtnv_jam_marker_bg_lower_right","mtnv_jam_marker_bg_lower_right.9.png");
        resourceFileNames.put("mtnv_lane_fg_2_20_1_night","mtnv_lane_fg_2_20_1_night.png");
        resourceFileNames.put("mtnv_lane_fg_1_9","mtnv_lane_fg_1_9.png");
        resourceFileNames.put("mtnv_icon_navi_front_up_night","mtnv_icon_navi_front_up_night.png");
        resourceFileNames.put("mtnv_icon_navi_follow_up_night","mtnv_icon_navi_follow_up_night.png");
        // The day partner of mtnv_lane_fg_3_40_1_night, added earlier.
        // getFileName("mtnv_lane_fg_3_40_1") returns "mtnv_lane_fg_3_40_1.png", and the night key
        // returns "mtnv_lane_fg_3_40_1_night.png".
        resourceFileNames.put("mtnv_lane_fg_3_40_1","mtnv_lane_fg_3_40_1.png");
        resourceFileNames.put("mtnv_lane_fg_2_23_2","mtnv_lane_fg_2_23_2.png");
        resourceFileNames.put("mtnv_lane_bg_3_43_night","mtnv_lane_bg_3_43_night.png");
        resourceFileNames.put("mtnv_report_success","mtnv_report_success.png");
        resourceFileNames.put("mtnv_report_error","mtnv_report_error.png");
        resourceFileNames.put("mtnv_lane_fg_3_42_3","mtnv_lane_fg_3_42_3.png");
        // This key has no mtnv_ prefix and is distinct from mtnv_mt_loc_user_circle, added later
        // with its own file name. Each spelling resolves only to its own file.
        resourceFileNames.put("mt_loc_user_circle","mt_loc_user_circle.png");
        resourceFileNames.put("mtnv_icon_carmark_small","mtnv_icon_carmark_small.png");
        resourceFileNames.put("mtnv_lane_fg_2_22_2_night","mtnv_lane_fg_2_22_2_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_42_2","mtnv_lane_fg_3_42_2.png");
        resourceFileNames.put("mtnv_lane_fg_2_21_1","mtnv_lane_fg_2_21_1.png");
        resourceFileNames.put("mtnv_lane_fg_1_8","mtnv_lane_fg_1_8.png");
        // Unlike the surrounding entries, this value ends in .webp. getFileName returns whatever
        // extension the entry holds, so a caller cannot append or assume .png when it builds a
        // path from the result.
        resourceFileNames.put("mtnv_summary_icon","mtnv_summary_icon.webp");
        resourceFileNames.put("mtnv_mnav_icon_refresh","mtnv_mnav_icon_refresh.png");
        resourceFileNames.put("mtnv_navi_exit","mtnv_navi_exit.png");
        resourceFileNames.put("mtnv_lane_bg_1_2","mtnv_lane_bg_1_2.png");
        // Corner variants of one marker background (upper_left, upper_right, and lower_left and
        // lower_right in other groups) are separate keys, each with its own .9.png file. A caller
        // picks the corner by building the full key string.
        resourceFileNames.put("mtnv_route_name_marker_bg_upper_right","mtnv_route_name_marker_bg_upper_right.9.png");
        resourceFileNames.put("mtnv_icon_close","mtnv_icon_close.png");
        resourceFileNames.put("mtnv_lane_bg_1_6","mtnv_lane_bg_1_6.png");
        resourceFileNames.put("mtnv_jam_marker_bg_upper_right","mtnv_jam_marker_bg_upper_right.9.png");
        resourceFileNames.put("mtnv_icon_close_night","mtnv_icon_close_night.png");
        resourceFileNames.put("mtnv_mt_loc_ride_east_black","mtnv_mt_loc_ride_east_black.png");
        resourceFileNames.put("mtnv_topinfo_ferry","mtnv_topinfo_ferry.png");
        resourceFileNames.put("mtnv_lane_fg_3_46_2","mtnv_lane_fg_3_46_2.png");
        resourceFileNames.put("mtnv_lane_fg_2_25_1","mtnv_lane_fg_2_25_1.png");
        resourceFileNames.put("mtnv_lane_fg_2_25_1_night","mtnv_lane_fg_2_25_1_night.png");
        // This key is spelled with manv, while the selected checkbox keys added near the end use
        // mnav. Each spelling resolves only to its own entry, so
        // "mtnv_mnav_checkbox_report_unselected" returns null.
        resourceFileNames.put("mtnv_manv_checkbox_report_unselected","mtnv_manv_checkbox_report_unselected.png");
        resourceFileNames.put("mtnv_marker_right_with_speed_distance","mtnv_marker_right_with_speed_distance.9.png");
        resourceFileNames.put("mtnv_lane_bg_2_20_night","mtnv_lane_bg_2_20_night.png");
        resourceFileNames.put("mtnv_nav_default_location","mtnv_nav_default_location.png");
        resourceFileNames.put("mtnv_topinfo_bleft","mtnv_topinfo_bleft.png");
        resourceFileNames.put("mtnv_lane_fg_3_46_3","mtnv_lane_fg_3_46_3.png");
        // Panel loop keys name a direction word at the end (right_rear, right_around, right_front,
        // and the left and turn forms elsewhere). Each word is a separate entry, and an unknown
        // direction word returns null rather than a fallback image.
        resourceFileNames.put("mtnv_mnav_panel_loop_right_rear","mtnv_mnav_panel_loop_right_rear.png");
        resourceFileNames.put("mtnv_lane_fg_3_44_1","mtnv_lane_fg_3_44_1.png");
        resourceFileNames.put("mtnv_lane_fg_2_27_2","mtnv_lane_fg_2_27_2.png");
        resourceFileNames.put("mtnv_lane_fg_2_27_2_night","mtnv_lane_fg_2_27_2_night.png");
        resourceFileNames.put("mtnv_lane_bg_1_7","mtnv_lane_bg_1_7.png");
        resourceFileNames.put("mtnv_jam_marker_bg_upper_left","mtnv_jam_marker_bg_upper_left.9.png");
        resourceFileNames.put("mtnv_mnav_panel_loop_right_around","mtnv_mnav_panel_loop_right_around.png");
        resourceFileNames.put("mtnv_route_loc","mtnv_route_loc.png");
        resourceFileNames.put("mtnv_lane_bg_1_5","mtnv_lane_bg_1_5.png");
        resourceFileNames.put("mtnv_mt_loc_north","mtnv_mt_loc_north.png");
        resourceFileNames.put("mtnv_route_name_marker_bg_upper_right_night","mtnv_route_name_marker_bg_upper_right_night.9.png");
        resourceFileNames.put("mtnv_lane_fg_3_44_3","mtnv_lane_fg_3_44_3.png");
        resourceFileNames.put("mtnv_mnav_panel_loop_right_front","mtnv_mnav_panel_loop_right_front.png");
        resourceFileNames.put("mtnv_icon_roadcondition_open","mtnv_icon_roadcondition_open.png");
        resourceFileNames.put("mtnv_lane_fg_3_46_1","mtnv_lane_fg_3_46_1.png");
        resourceFileNames.put("mtnv_lane_fg_3_41_3_night","mtnv_lane_fg_3_41_3_night.png");
        resourceFileNames.put("mtnv_lane_fg_2_25_2","mtnv_lane_fg_2_25_2.png");
        resourceFileNames.put("mtnv_resroute_marker_bg_upper_right_night","mtnv_resroute_marker_bg_upper_right_night.9.png");
        resourceFileNames.put("mtnv_lane_fg_3_45_1_night","mtnv_lane_fg_3_45_1_night.png");
        resourceFileNames.put("mtnv_map_icon_marker_tunnel_pass","mtnv_map_icon_marker_tunnel_pass.png");
        resourceFileNames.put("mtnv_mt_ride_loc","mtnv_mt_ride_loc.png");
        resourceFileNames.put("mtnv_mnav_panel_loop_left_around","mtnv_mnav_panel_loop_left_around.png");
        resourceFileNames.put("mtnv_icon_traffic_red_light_foreground","mtnv_icon_traffic_red_light_foreground.png");
        resourceFileNames.put("mtnv_navi_route_way","mtnv_navi_route_way.png");
        resourceFileNames.put("mtnv_icon_broadcast_detail_night","mtnv_icon_broadcast_detail_night.png");
        resourceFileNames.put("mtnv_icon_onbridge","mtnv_icon_onbridge.png");
        resourceFileNames.put("mtnv_mt_overview_loc","mtnv_mt_overview_loc.png");
        resourceFileNames.put("mtnv_locate_marker_gps","mtnv_locate_marker_gps.png");
        resourceFileNames.put("mtnv_route_arrow","mtnv_route_arrow.png");
        resourceFileNames.put("mtnv_mt_loc_west_black_night","mtnv_mt_loc_west_black_night.png");
        resourceFileNames.put("mtnv_lane_bg_3_45_night","mtnv_lane_bg_3_45_night.png");
        resourceFileNames.put("mtnv_icon_panel_loading","mtnv_icon_panel_loading.png");
        resourceFileNames.put("mtnv_icon_dropdown","mtnv_icon_dropdown.png");
        resourceFileNames.put("mtnv_lane_fg_3_44_2","mtnv_lane_fg_3_44_2.png");
        resourceFileNames.put("mtnv_lane_fg_2_27_1","mtnv_lane_fg_2_27_1.png");
        resourceFileNames.put("mtnv_icon_carmark","mtnv_icon_carmark.png");
        resourceFileNames.put("mtnv_navi_info_traffic_light","mtnv_navi_info_traffic_light.png");
        resourceFileNames.put("mtnv_lane_bg_1_4","mtnv_lane_bg_1_4.png");
        resourceFileNames.put("mtnv_lane_fg_3_44_2_night","mtnv_lane_fg_3_44_2_night.png");
        resourceFileNames.put("mtnv_icon_traffic_green_arraw","mtnv_icon_traffic_green_arraw.png");
        resourceFileNames.put("mtnv_lane_fg_3_43_3","mtnv_lane_fg_3_43_3.png");
        // Both key and file name use the letters rrght as shown. This entry is separate from
        // mtnv_topinfo_right, which appears later, so the two keys resolve to different files.
        resourceFileNames.put("mtnv_topinfo_rrght","mtnv_topinfo_rrght.png");
        // This lane key has four numeric parts instead of three. Key matching is whole-string
        // only, so it neither conflicts with nor matches mtnv_lane_fg_1_6.
        resourceFileNames.put("mtnv_lane_fg_1_6_6","mtnv_lane_fg_1_6_6.png");
        resourceFileNames.put("mtnv_noticebar_close_night","mtnv_noticebar_close_night.png");
        resourceFileNames.put("mtnv_mt_loc_west_black","mtnv_mt_loc_west_black.png");
        resourceFileNames.put("mtnv_lane_fg_3_41_1","mtnv_lane_fg_3_41_1.png");
        resourceFileNames.put("mtnv_lane_fg_2_22_2","mtnv_lane_fg_2_22_2.png");
        resourceFileNames.put("mtnv_dialog_close","mtnv_dialog_close.png");
        resourceFileNames.put("mtnv_icon_marker_summary_startpoint_night","mtnv_icon_marker_summary_startpoint_night.png");
        resourceFileNames.put("mtnv_icon_activity_finish","mtnv_icon_activity_finish.png");
        resourceFileNames.put("mtnv_topinfo_straight_left","mtnv_topinfo_straight_left.png");
        resourceFileNames.put("mtnv_mt_loc_signal_weak","mtnv_mt_loc_signal_weak.png");
        resourceFileNames.put("mtnv_icon_navi_sender","mtnv_icon_navi_sender.png");
        resourceFileNames.put("mtnv_mt_loc_east_black_night","mtnv_mt_loc_east_black_night.png");
        resourceFileNames.put("mtnv_resroute_marker_bg_lower_right","mtnv_resroute_marker_bg_lower_right.9.png");
        resourceFileNames.put("mtnv_icon_traffic_green_ring","mtnv_icon_traffic_green_ring.png");
        resourceFileNames.put("mtnv_selected_poi_way","mtnv_selected_poi_way.png");
        resourceFileNames.put("mtnv_lane_bg_2_27_night","mtnv_lane_bg_2_27_night.png");
        resourceFileNames.put("mtnv_lane_bg_3_46","mtnv_lane_bg_3_46.png");
        resourceFileNames.put("mtnv_icon_error_loading","mtnv_icon_error_loading.png");
        // The key uses mnva as written here, and its day partner mtnv_mnva_summary_back uses the
        // same spelling. A lookup with mnav finds neither.
        resourceFileNames.put("mtnv_mnva_summary_back_night","mtnv_mnva_summary_back_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_46_1_night","mtnv_lane_fg_3_46_1_night.png");
        // One of twelve prompt bar keys, numbered 001 through 012 and spread out of order through
        // the block. The zero padding is part of the key. A caller that builds the key from a
        // number must pad to three digits: String.format("mtnv_dr_loc_prompt_bar_icon_%03d", 7)
        // gives "mtnv_dr_loc_prompt_bar_icon_007", while the unpadded "..._icon_7" returns null.
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_001","mtnv_dr_loc_prompt_bar_icon_001.png");
        resourceFileNames.put("mtnv_mnav_panel_loop_left_rear","mtnv_mnav_panel_loop_left_rear.png");
        resourceFileNames.put("mtnv_marker_camera_bg_small","mtnv_marker_camera_bg_small.png");
        resourceFileNames.put("mtnv_topinfo_straight","mtnv_topinfo_straight.png");
        resourceFileNames.put("mtnv_marker_camera_left","mtnv_marker_camera_left.9.png");
        resourceFileNames.put("mtnv_lane_fg_3_42_3_night","mtnv_lane_fg_3_42_3_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_43_2","mtnv_lane_fg_3_43_2.png");
        resourceFileNames.put("mtnv_lane_fg_2_20_1","mtnv_lane_fg_2_20_1.png");
        resourceFileNames.put("mtnv_report_error_night","mtnv_report_error_night.png");
        resourceFileNames.put("mtnv_route_traffic_light","mtnv_route_traffic_light.png");
        resourceFileNames.put("mtnv_icon_traffic_red_ring","mtnv_icon_traffic_red_ring.png");
        resourceFileNames.put("mtnv_lane_fg_2_24_2_night","mtnv_lane_fg_2_24_2_night.png");
        resourceFileNames.put("mtnv_lane_fg_1_6_5","mtnv_lane_fg_1_6_5.png");
        resourceFileNames.put("mtnv_lane_bg_3_42_night","mtnv_lane_bg_3_42_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_41_2","mtnv_lane_fg_3_41_2.png");
        resourceFileNames.put("mtnv_lane_fg_2_22_1","mtnv_lane_fg_2_22_1.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_003","mtnv_dr_loc_prompt_bar_icon_003.png");
        resourceFileNames.put("mtnv_icon_recommend","mtnv_icon_recommend.png");
        resourceFileNames.put("mtnv_marker_camera_people_small_icon","mtnv_marker_camera_people_small_icon.png");
        resourceFileNames.put("mtnv_marker_camera_bg_bubble","mtnv_marker_camera_bg_bubble.png");
        resourceFileNames.put("mtnv_map_icon_marker_retrograde","mtnv_map_icon_marker_retrograde.png");
        resourceFileNames.put("mtnv_feedback_path","mtnv_feedback_path.png");
        resourceFileNames.put("mtnv_lane_bg_3_44","mtnv_lane_bg_3_44.png");
        resourceFileNames.put("mtnv_lane_bg_3_45","mtnv_lane_bg_3_45.png");
        resourceFileNames.put("mtnv_resroute_marker_bg_lower_left","mtnv_resroute_marker_bg_lower_left.9.png");
        resourceFileNames.put("mtnv_lane_fg_2_26_1_night","mtnv_lane_fg_2_26_1_night.png");
        resourceFileNames.put("mtnv_route_name_marker_bg_upper_left_night","mtnv_route_name_marker_bg_upper_left_night.9.png");
        resourceFileNames.put("mtnv_icon_navi_north_type","mtnv_icon_navi_north_type.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_002","mtnv_dr_loc_prompt_bar_icon_002.png");
        resourceFileNames.put("mtnv_mt_summary_background_night","mtnv_mt_summary_background_night.9.png");
        resourceFileNames.put("mtnv_icon_marker_summary_endpoint_night","mtnv_icon_marker_summary_endpoint_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_41_3","mtnv_lane_fg_3_41_3.png");
        resourceFileNames.put("mtnv_lane_fg_1_6_4","mtnv_lane_fg_1_6_4.png");
        // HashMap does exact matching only, with no prefix or numeric ordering.
        // "mtnv_lane_fg_1_10" and "mtnv_lane_fg_1_1" are unrelated entries, and a lookup for
        // "mtnv_lane_fg_1_1" never returns this file.
        resourceFileNames.put("mtnv_lane_fg_1_10","mtnv_lane_fg_1_10.png");
        resourceFileNames.put("mtnv_lane_fg_3_43_1","mtnv_lane_fg_3_43_1.png");
        resourceFileNames.put("mtnv_lane_fg_2_20_2","mtnv_lane_fg_2_20_2.png");
        resourceFileNames.put("mtnv_topinfo_ride_underpass","mtnv_topinfo_ride_underpass.png");
        resourceFileNames.put("mtnv_plan_start_point","mtnv_plan_start_point.png");
        resourceFileNames.put("mtnv_mt_loc_signal_strong","mtnv_mt_loc_signal_strong.png");
        resourceFileNames.put("mtnv_feedback_detour","mtnv_feedback_detour.png");
        resourceFileNames.put("mtnv_feedback_traffic","mtnv_feedback_traffic.png");
        // Keys here are spelled with forbit, while the small camera background keys use forbid.
        // Each spelling resolves only to its own listed entry.
        resourceFileNames.put("mtnv_marker_camera_bg_forbit_bubble","mtnv_marker_camera_bg_forbit_bubble.png");
        resourceFileNames.put("mtnv_icon_onbridge_night","mtnv_icon_onbridge_night.png");
        resourceFileNames.put("mtnv_marker_camera_people_icon","mtnv_marker_camera_people_icon.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_006","mtnv_dr_loc_prompt_bar_icon_006.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_012","mtnv_dr_loc_prompt_bar_icon_012.png");
        resourceFileNames.put("mtnv_lane_fg_2_21_2_night","mtnv_lane_fg_2_21_2_night.png");
        resourceFileNames.put("mtnv_navi_exit_forbid","mtnv_navi_exit_forbid.png");
        resourceFileNames.put("mtnv_lane_fg_2_24_2","mtnv_lane_fg_2_24_2.png");
        resourceFileNames.put("mtnv_marker_camera_bg_forbid_small_night","mtnv_marker_camera_bg_forbid_small_night.png");
        resourceFileNames.put("mtnv_marker_traffic_light_bubble_right","mtnv_marker_traffic_light_bubble_right.9.png");
        resourceFileNames.put("mtnv_instruction_top_eta_guide_traffic_light_icon","mtnv_instruction_top_eta_guide_traffic_light_icon.png");
        resourceFileNames.put("mtnv_lane_bg_3_41","mtnv_lane_bg_3_41.png");
        resourceFileNames.put("mtnv_lane_fg_3_45_3","mtnv_lane_fg_3_45_3.png");
        resourceFileNames.put("mtnv_lane_fg_3_45_2","mtnv_lane_fg_3_45_2.png");
        resourceFileNames.put("mtnv_lane_fg_2_26_1","mtnv_lane_fg_2_26_1.png");
        resourceFileNames.put("mtnv_lane_bg_3_40","mtnv_lane_bg_3_40.png");
        resourceFileNames.put("mtnv_topinfo_inloop","mtnv_topinfo_inloop.png");
        resourceFileNames.put("mtnv_icon_direction_line","mtnv_icon_direction_line.png");
        resourceFileNames.put("mtnv_exit","mtnv_exit.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_007","mtnv_dr_loc_prompt_bar_icon_007.png");
        // The day summary background is a .9.png, as is its _night partner added earlier. Both
        // returned names carry the .9.png suffix.
        resourceFileNames.put("mtnv_mt_summary_background","mtnv_mt_summary_background.9.png");
        resourceFileNames.put("mtnv_lane_bg_2_28","mtnv_lane_bg_2_28.png");
        resourceFileNames.put("mtnv_lane_bg_2_21_night","mtnv_lane_bg_2_21_night.png");
        resourceFileNames.put("mtnv_lane_fg_1_6_1","mtnv_lane_fg_1_6_1.png");
        resourceFileNames.put("mtnv_lane_fg_2_23_1_night","mtnv_lane_fg_2_23_1_night.png");
        resourceFileNames.put("mtnv_mt_loc_signal_weak_night","mtnv_mt_loc_signal_weak_night.png");
        resourceFileNames.put("mtnv_noticebar_close","mtnv_noticebar_close.png");
        resourceFileNames.put("mtnv_lane_fg_1_6_3","mtnv_lane_fg_1_6_3.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_011","mtnv_dr_loc_prompt_bar_icon_011.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_005","mtnv_dr_loc_prompt_bar_icon_005.png");
        resourceFileNames.put("mtnv_resroute_marker_bg_upper_right","mtnv_resroute_marker_bg_upper_right.9.png");
        resourceFileNames.put("mtnv_lane_fg_2_24_1","mtnv_lane_fg_2_24_1.png");
        // The key is used as it stands; getFileName("mtnv_topinfo_densition") returns
        // "mtnv_topinfo_densition.png".
        resourceFileNames.put("mtnv_topinfo_densition","mtnv_topinfo_densition.png");
        // Distinct from the unprefixed mt_loc_user_circle. The two keys map to different file
        // names, and neither lookup falls back to the other.
        resourceFileNames.put("mtnv_mt_loc_user_circle","mtnv_mt_loc_user_circle.png");
        resourceFileNames.put("mtnv_lane_fg_2_28_2_night","mtnv_lane_fg_2_28_2_night.png");
        resourceFileNames.put("mtnv_resroute_marker_bg_lower_right_night","mtnv_resroute_marker_bg_lower_right_night.9.png");
        resourceFileNames.put("mtnv_roadname_right","mtnv_roadname_right.9.png");
        resourceFileNames.put("mtnv_marker_camera_bg_small_night","mtnv_marker_camera_bg_small_night.png");
        resourceFileNames.put("mtnv_icon_collapse_night","mtnv_icon_collapse_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_41_2_night","mtnv_lane_fg_3_41_2_night.png");
        resourceFileNames.put("mtnv_icon_broadcast_detail","mtnv_icon_broadcast_detail.png");
        resourceFileNames.put("mtnv_lane_bg_3_42","mtnv_lane_bg_3_42.png");
        resourceFileNames.put("mtnv_map_icon_marker_flyover","mtnv_map_icon_marker_flyover.png");
        resourceFileNames.put("mtnv_lane_bg_3_43","mtnv_lane_bg_3_43.png");
        resourceFileNames.put("mtnv_lane_fg_3_45_1","mtnv_lane_fg_3_45_1.png");
        resourceFileNames.put("mtnv_lane_bg_3_44_night","mtnv_lane_bg_3_44_night.png");
        resourceFileNames.put("mtnv_lane_fg_2_26_2","mtnv_lane_fg_2_26_2.png");
        resourceFileNames.put("mtnv_lane_bg_1_1_night","mtnv_lane_bg_1_1_night.png");
        resourceFileNames.put("mtnv_marker_camera_traffic_icon","mtnv_marker_camera_traffic_icon.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_004","mtnv_dr_loc_prompt_bar_icon_004.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_010","mtnv_dr_loc_prompt_bar_icon_010.png");
        resourceFileNames.put("mtnv_marker_camera_left_night","mtnv_marker_camera_left_night.9.png");
        resourceFileNames.put("mtnv_traffic_light","mtnv_traffic_light.png");
        // The key contains sorth as written, as does its day partner mtnv_mt_loc_sorth_black.
        // Lookups must use that spelling to find either file.
        resourceFileNames.put("mtnv_mt_loc_sorth_black_night","mtnv_mt_loc_sorth_black_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_43_1_night","mtnv_lane_fg_3_43_1_night.png");
        resourceFileNames.put("mtnv_jam_marker_bg_upper_left_night","mtnv_jam_marker_bg_upper_left_night.9.png");
        resourceFileNames.put("mtnv_lane_fg_1_6_2","mtnv_lane_fg_1_6_2.png");
        resourceFileNames.put("mtnv_bubbles_traffic_light","mtnv_bubbles_traffic_light.png");
        resourceFileNames.put("mtnv_noticebar_success","mtnv_noticebar_success.png");
        resourceFileNames.put("mtnv_navi_selected_way_point","mtnv_navi_selected_way_point.png");
        resourceFileNames.put("mtnv_mnva_summary_back","mtnv_mnva_summary_back.png");
        resourceFileNames.put("mtnv_mnav_panel_loop_left_front","mtnv_mnav_panel_loop_left_front.png");
        resourceFileNames.put("mtnv_icon_mainrd_night","mtnv_icon_mainrd_night.png");
        resourceFileNames.put("mtnv_topinfo_forks_right","mtnv_topinfo_forks_right.png");
        resourceFileNames.put("mtnv_navi_selected_way_point_night","mtnv_navi_selected_way_point_night.png");
        resourceFileNames.put("mtnv_icon_mainrd","mtnv_icon_mainrd.png");
        resourceFileNames.put("mtnv_map_icon_marker_step","mtnv_map_icon_marker_step.png");
        resourceFileNames.put("mtnv_lane_bg_2_26","mtnv_lane_bg_2_26.png");
        resourceFileNames.put("mtnv_icon_marker_info","mtnv_icon_marker_info.9.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_009","mtnv_dr_loc_prompt_bar_icon_009.png");
        resourceFileNames.put("mtnv_report_success_night","mtnv_report_success_night.png");
        resourceFileNames.put("mtnv_resroute_marker_bg_upper_left_night","mtnv_resroute_marker_bg_upper_left_night.9.png");
        resourceFileNames.put("mtnv_lane_fg_3_46_2_night","mtnv_lane_fg_3_46_2_night.png");
        resourceFileNames.put("mtnv_mnav_panel_loop_straight","mtnv_mnav_panel_loop_straight.png");
        resourceFileNames.put("mtnv_lane_fg_3_40_3_night","mtnv_lane_fg_3_40_3_night.png");
        resourceFileNames.put("mtnv_navi_end_point_night","mtnv_navi_end_point_night.png");
        resourceFileNames.put("mtnv_icon_roadcondition_close_night","mtnv_icon_roadcondition_close_night.png");
        resourceFileNames.put("mtnv_lane_fg_2_28_1","mtnv_lane_fg_2_28_1.png");
        resourceFileNames.put("mtnv_marker_camera_bus_small_icon","mtnv_marker_camera_bus_small_icon.png");
        resourceFileNames.put("mtnv_lane_bg_2_24_night","mtnv_lane_bg_2_24_night.png");
        resourceFileNames.put("mtnv_marker_camera_bg_bubble_night","mtnv_marker_camera_bg_bubble_night.png");
        resourceFileNames.put("mtnv_dr_loc_prompt_bar_icon_008","mtnv_dr_loc_prompt_bar_icon_008.png");
        resourceFileNames.put("mtnv_route_name_marker_bg_upper_left","mtnv_route_name_marker_bg_upper_left.9.png");
        resourceFileNames.put("mtnv_lane_bg_2_27","mtnv_lane_bg_2_27.png");
        resourceFileNames.put("mtnv_lane_bg_1_9_night","mtnv_lane_bg_1_9_night.png");
        resourceFileNames.put("mtnv_navi_info_traffic_light_night","mtnv_navi_info_traffic_light_night.png");
        resourceFileNames.put("mtnv_icon_siderd","mtnv_icon_siderd.png");
        resourceFileNames.put("mtnv_lane_fg_3_44_1_night","mtnv_lane_fg_3_44_1_night.png");
        // Distinct from mtnv_mnav_small_laoding, added later. Both keys are present and each
        // returns its own file name, so callers get a result with either spelling.
        resourceFileNames.put("mtnv_mnav_small_loading","mtnv_mnav_small_loading.png");
        resourceFileNames.put("mtnv_mt_summary_loc","mtnv_mt_summary_loc.png");
        resourceFileNames.put("mtnv_dialog_close_night","mtnv_dialog_close_night.png");
        resourceFileNames.put("mtnv_dialog_return","mtnv_dialog_return.png");
        resourceFileNames.put("mtnv_dialog_return_night","mtnv_dialog_return_night.png");
        resourceFileNames.put("mtnv_feedback_add_pic","mtnv_feedback_add_pic.png");
        resourceFileNames.put("mtnv_feedback_add_pic_night","mtnv_feedback_add_pic_night.png");
        resourceFileNames.put("mtnv_feedback_delete_pic","mtnv_feedback_delete_pic.png");
        resourceFileNames.put("mtnv_topinfo_toll","mtnv_topinfo_toll.png");
        resourceFileNames.put("mtnv_icon_traffic_red_anim_arraw","mtnv_icon_traffic_red_anim_arraw.png");
        resourceFileNames.put("mtnv_icon_direction_line_night","mtnv_icon_direction_line_night.png");
        resourceFileNames.put("mtnv_icon_collapse","mtnv_icon_collapse.png");
        resourceFileNames.put("mtnv_lane_bg_2_25","mtnv_lane_bg_2_25.png");
        resourceFileNames.put("mtnv_topinfo_tunnel","mtnv_topinfo_tunnel.png");
        resourceFileNames.put("mtnv_navi_unselected_way_point_night","mtnv_navi_unselected_way_point_night.png");
        resourceFileNames.put("mtnv_lane_fg_2_26_2_night","mtnv_lane_fg_2_26_2_night.png");
        // The red light background entry. The matching foreground key, like the green and yellow
        // pairs, is a separate line, and all of them need their own entries to resolve.
        resourceFileNames.put("mtnv_icon_traffic_red_light_background","mtnv_icon_traffic_red_light_background.png");
        resourceFileNames.put("mtnv_jam_marker_bg_upper_right_night","mtnv_jam_marker_bg_upper_right_night.9.png");
        resourceFileNames.put("mtnv_lane_fg_2_28_2","mtnv_lane_fg_2_28_2.png");
        resourceFileNames.put("mtnv_topinfo_rturn","mtnv_topinfo_rturn.png");
        resourceFileNames.put("mtnv_icon_navi_front_up","mtnv_icon_navi_front_up.png");
        resourceFileNames.put("mtnv_icon_navi_follow_up","mtnv_icon_navi_follow_up.png");
        resourceFileNames.put("mtnv_plan_way_point","mtnv_plan_way_point.png");
        resourceFileNames.put("mtnv_navi_route_end","mtnv_navi_route_end.png");
        resourceFileNames.put("mtnv_lane_bg_2_24","mtnv_lane_bg_2_24.png");
        resourceFileNames.put("mtnv_marker_camera_bus_icon","mtnv_marker_camera_bus_icon.png");
        resourceFileNames.put("mtnv_lane_bg_1_4_night","mtnv_lane_bg_1_4_night.png");
        resourceFileNames.put("mtnv_icon_location_route_direction_dot","mtnv_icon_location_route_direction_dot.png");
        resourceFileNames.put("mtnv_mt_loc_north_night","mtnv_mt_loc_north_night.png");
        resourceFileNames.put("mtnv_lane_fg_2_24_1_night","mtnv_lane_fg_2_24_1_night.png");
        resourceFileNames.put("mtnv_lane_bg_3_41_night","mtnv_lane_bg_3_41_night.png");
        resourceFileNames.put("mtnv_icon_traffic_green_anim_arraw","mtnv_icon_traffic_green_anim_arraw.png");
        resourceFileNames.put("mtnv_lane_bg_2_22_night","mtnv_lane_bg_2_22_night.png");
        resourceFileNames.put("mtnv_mt_loc_east_black","mtnv_mt_loc_east_black.png");
        resourceFileNames.put("mtnv_roadname_left","mtnv_roadname_left.9.png");
        resourceFileNames.put("mtnv_resroute_marker_bg_upper_left","mtnv_resroute_marker_bg_upper_left.9.png");
        resourceFileNames.put("mtnv_topinfo_lleft","mtnv_topinfo_lleft.png");
        resourceFileNames.put("mtnv_lane_bg_2_20","mtnv_lane_bg_2_20.png");
        resourceFileNames.put("mtnv_feedback_nowhere","mtnv_feedback_nowhere.png");
        resourceFileNames.put("mtnv_icon_marker_summary_endpoint","mtnv_icon_marker_summary_endpoint.png");
        resourceFileNames.put("mtnv_mt_loc_signal_dr_blue_night","mtnv_mt_loc_signal_dr_blue_night.png");
        resourceFileNames.put("mtnv_lane_fg_2_23_2_night","mtnv_lane_fg_2_23_2_night.png");
        resourceFileNames.put("mtnv_icon_broadcast_mute","mtnv_icon_broadcast_mute.png");
        resourceFileNames.put("mtnv_navi_end_point","mtnv_navi_end_point.png");
        resourceFileNames.put("mtnv_lane_fg_2_21_1_night","mtnv_lane_fg_2_21_1_night.png");
        resourceFileNames.put("mtnv_map_icon_marker_jam","mtnv_map_icon_marker_jam.png");
        // Small form of the normal camera icon. As with the other camera icons, small sits before
        // icon in the key.
        resourceFileNames.put("mtnv_marker_camera_normal_small_icon","mtnv_marker_camera_normal_small_icon.png");
        resourceFileNames.put("mtnv_icon_traffic_green_light_background","mtnv_icon_traffic_green_light_background.png");
        resourceFileNames.put("mtnv_icon_roadcondition_close","mtnv_icon_roadcondition_close.png");
        resourceFileNames.put("mtnv_lane_bg_2_21","mtnv_lane_bg_2_21.png");
        resourceFileNames.put("mtnv_icon_recommend_night","mtnv_icon_recommend_night.png");
        resourceFileNames.put("mtnv_mt_loc_sorth_black","mtnv_mt_loc_sorth_black.png");
        resourceFileNames.put("mtnv_plan_end_point","mtnv_plan_end_point.png");
        resourceFileNames.put("mtnv_bubbles_traffic_light_night","mtnv_bubbles_traffic_light_night.png");
        resourceFileNames.put("mtnv_route_traffic_light_night","mtnv_route_traffic_light_night.png");
        resourceFileNames.put("mtnv_icon_carmark_small_night","mtnv_icon_carmark_small_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_43_2_night","mtnv_lane_fg_3_43_2_night.png");
        resourceFileNames.put("mtnv_marker_traffic_light_bubble_left","mtnv_marker_traffic_light_bubble_left.9.png");
        resourceFileNames.put("mtnv_lane_bg_2_23","mtnv_lane_bg_2_23.png");
        resourceFileNames.put("mtnv_marker_camera_right","mtnv_marker_camera_right.9.png");
        resourceFileNames.put("mtnv_bt_input_clear","mtnv_bt_input_clear.png");
        resourceFileNames.put("mtnv_lane_bg_1_2_night","mtnv_lane_bg_1_2_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_41_1_night","mtnv_lane_fg_3_41_1_night.png");
        resourceFileNames.put("mtnv_lane_fg_2_28_1_night","mtnv_lane_fg_2_28_1_night.png");
        resourceFileNames.put("mtnv_lane_bg_2_22","mtnv_lane_bg_2_22.png");
        resourceFileNames.put("mtnv_ic_current_location","mtnv_ic_current_location.png");
        resourceFileNames.put("mtnv_marker_camera_bg_forbid_small","mtnv_marker_camera_bg_forbid_small.png");
        resourceFileNames.put("mtnv_lane_fg_3_45_3_night","mtnv_lane_fg_3_45_3_night.png");
        resourceFileNames.put("mtnv_manv_checkbox_report_unselected_night","mtnv_manv_checkbox_report_unselected_night.png");
        // The gray variant is its own key with its own file. No colour suffix is applied to other
        // keys automatically.
        resourceFileNames.put("mtnv_mt_driving_loc_gray","mtnv_mt_driving_loc_gray.png");
        resourceFileNames.put("mtnv_lane_bg_1_9","mtnv_lane_bg_1_9.png");
        resourceFileNames.put("mtnv_icon_traffic_red_arraw","mtnv_icon_traffic_red_arraw.png");
        resourceFileNames.put("mtnv_locate_marker_amap","mtnv_locate_marker_amap.png");
        resourceFileNames.put("mtnv_mt_loc_ride_west_black","mtnv_mt_loc_ride_west_black.png");
        resourceFileNames.put("mtnv_lane_fg_3_46_3_night","mtnv_lane_fg_3_46_3_night.png");
        resourceFileNames.put("mtnv_lane_fg_1_3","mtnv_lane_fg_1_3.png");
        // Spelled laoding, distinct from the mtnv_mnav_small_loading entry.
        // getFileName("mtnv_mnav_small_laoding") returns "mtnv_mnav_small_laoding.png".
        resourceFileNames.put("mtnv_mnav_small_laoding","mtnv_mnav_small_laoding.png");
        resourceFileNames.put("mtnv_mnav_icon_refresh_night","mtnv_mnav_icon_refresh_night.png");
        resourceFileNames.put("mtnv_locate_marker_bind_point","mtnv_locate_marker_bind_point.png");
        resourceFileNames.put("mtnv_marker_camera_bg_forbit_bubble_night","mtnv_marker_camera_bg_forbit_bubble_night.png");
        resourceFileNames.put("mtnv_feedback_end","mtnv_feedback_end.png");
        resourceFileNames.put("mtnv_lane_fg_3_42_1_night","mtnv_lane_fg_3_42_1_night.png");
        resourceFileNames.put("mtnv_feedback_detour_night","mtnv_feedback_detour_night.png");
        resourceFileNames.put("mtnv_lane_bg_1_8_night","mtnv_lane_bg_1_8_night.png");
        resourceFileNames.put("mtnv_dialog_round_close","mtnv_dialog_round_close.png");
        resourceFileNames.put("mtnv_feedback_nowhere_night","mtnv_feedback_nowhere_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_40_2_night","mtnv_lane_fg_3_40_2_night.png");
        resourceFileNames.put("mtnv_lane_fg_1_2","mtnv_lane_fg_1_2.png");
        resourceFileNames.put("mtnv_icon_roadcondition_open_night","mtnv_icon_roadcondition_open_night.png");
        resourceFileNames.put("mtnv_icon_underbridge","mtnv_icon_underbridge.png");
        resourceFileNames.put("mtnv_noticebar_success_night","mtnv_noticebar_success_night.png");
        resourceFileNames.put("mtnv_mnav_panel_loop_turn_right","mtnv_mnav_panel_loop_turn_right.png");
        resourceFileNames.put("mtnv_lane_bg_2_25_night","mtnv_lane_bg_2_25_night.png");
        resourceFileNames.put("mtnv_map_icon_marker_underpass","mtnv_map_icon_marker_underpass.png");
        resourceFileNames.put("mtnv_map_icon_marker_walk_segment","mtnv_map_icon_marker_walk_segment.png");
        resourceFileNames.put("mtnv_map_icon_marker_riding_segment","mtnv_map_icon_marker_riding_segment.png");
        resourceFileNames.put("mtnv_lane_bg_1_8","mtnv_lane_bg_1_8.png");
        resourceFileNames.put("mtnv_mnav_panel_loop_arrive","mtnv_mnav_panel_loop_arrive.png");
        resourceFileNames.put("mtnv_navi_unselected_way_point","mtnv_navi_unselected_way_point.png");
        resourceFileNames.put("mtnv_feedback_more_night","mtnv_feedback_more_night.png");
        resourceFileNames.put("mtnv_ic_search_position","mtnv_ic_search_position.png");
        resourceFileNames.put("mtnv_jam_marker_bg_lower_right_night","mtnv_jam_marker_bg_lower_right_night.9.png");
        resourceFileNames.put("mtnv_lane_fg_2_22_1_night","mtnv_lane_fg_2_22_1_night.png");
        resourceFileNames.put("mtnv_jam_marker_bg_lower_left","mtnv_jam_marker_bg_lower_left.9.png");
        resourceFileNames.put("mtnv_icon_overview","mtnv_icon_overview.png");
        resourceFileNames.put("mtnv_icon_search_movie","mtnv_icon_search_movie.png");
        resourceFileNames.put("mtnv_feedback_report_night","mtnv_feedback_report_night.png");
        resourceFileNames.put("mtnv_mt_ride_loc_gray","mtnv_mt_ride_loc_gray.png");
        resourceFileNames.put("mtnv_lane_bg_1_5_night","mtnv_lane_bg_1_5_night.png");
        resourceFileNames.put("mtnv_lane_bg_3_40_night","mtnv_lane_bg_3_40_night.png");
        resourceFileNames.put("mtnv_feedback_report","mtnv_feedback_report.png");
        resourceFileNames.put("mtnv_lane_fg_1_1","mtnv_lane_fg_1_1.png");
        resourceFileNames.put("mtnv_ride_icon_direction_line","mtnv_ride_icon_direction_line.png");
        resourceFileNames.put("mtnv_lane_fg_2_20_2_night","mtnv_lane_fg_2_20_2_night.png");
        resourceFileNames.put("mtnv_icon_broadcast_mute_night","mtnv_icon_broadcast_mute_night.png");
        resourceFileNames.put("mtnv_icon_navi_north_type_night","mtnv_icon_navi_north_type_night.png");
        resourceFileNames.put("mtnv_lane_bg_2_28_night","mtnv_lane_bg_2_28_night.png");
        resourceFileNames.put("mtnv_topinfo_right","mtnv_topinfo_right.png");
        resourceFileNames.put("mtnv_lane_fg_2_27_1_night","mtnv_lane_fg_2_27_1_night.png");
        resourceFileNames.put("mtnv_lane_fg_1_5","mtnv_lane_fg_1_5.png");
        resourceFileNames.put("mtnv_feedback_more","mtnv_feedback_more.png");
        resourceFileNames.put("mtnv_lane_bg_2_23_night","mtnv_lane_bg_2_23_night.png");
        resourceFileNames.put("mtnv_mt_loc_signal_dr_blue","mtnv_mt_loc_signal_dr_blue.png");
        resourceFileNames.put("mtnv_topinfo_waypoint","mtnv_topinfo_waypoint.png");
        resourceFileNames.put("mtnv_mt_loc_ride_sorth_black","mtnv_mt_loc_ride_sorth_black.png");
        resourceFileNames.put("mtnv_topinfo_left","mtnv_topinfo_left.png");
        resourceFileNames.put("mtnv_mt_loc_signal_strong_night","mtnv_mt_loc_signal_strong_night.png");
        resourceFileNames.put("mtnv_resroute_marker_bg_lower_left_night","mtnv_resroute_marker_bg_lower_left_night.9.png");
        resourceFileNames.put("mtnv_lane_fg_2_25_2_night","mtnv_lane_fg_2_25_2_night.png");
        resourceFileNames.put("mtnv_marker_camera_right_night","mtnv_marker_camera_right_night.9.png");
        resourceFileNames.put("mtnv_feedback_traffic_night","mtnv_feedback_traffic_night.png");
        resourceFileNames.put("mtnv_lane_fg_1_4","mtnv_lane_fg_1_4.png");
        resourceFileNames.put("mtnv_topinfo_lturn","mtnv_topinfo_lturn.png");
        resourceFileNames.put("mtnv_icon_carmark_gray","mtnv_icon_carmark_gray.png");
        resourceFileNames.put("mtnv_topinfo_straight2","mtnv_topinfo_straight2.png");
        resourceFileNames.put("mtnv_icon_dropdown_night","mtnv_icon_dropdown_night.png");
        resourceFileNames.put("mtnv_navi_route_way_point","mtnv_navi_route_way_point.png");
        resourceFileNames.put("mtnv_topinfo_ride_step","mtnv_topinfo_ride_step.png");
        resourceFileNames.put("mtnv_lane_bg_3_46_night","mtnv_lane_bg_3_46_night.png");
        resourceFileNames.put("mtnv_map_icon_marker_ferry","mtnv_map_icon_marker_ferry.png");
        resourceFileNames.put("mtnv_lane_bg_1_3_night","mtnv_lane_bg_1_3_night.png");
        resourceFileNames.put("mtnv_lane_fg_3_43_3_night","mtnv_lane_fg_3_43_3_night.png");
        resourceFileNames.put("mtnv_mt_loc_ride_north","mtnv_mt_loc_ride_north.png");
        resourceFileNames.put("mtnv_mt_driving_loc","mtnv_mt_driving_loc.png");
        resourceFileNames.put("mtnv_topinfo_forks_left","mtnv_topinfo_forks_left.png");
        resourceFileNames.put("mtnv_marker_left_with_speed_distance","mtnv_marker_left_with_speed_distance.9.png");
        resourceFileNames.put("mtnv_mnav_panel_loop_turn_left","mtnv_mnav_panel_loop_turn_left.png");
        resourceFileNames.put("mtnv_topinfo_straight_right","mtnv_topinfo_straight_right.png");
        resourceFileNames.put("mtnv_feedback_end_night","mtnv_feedback_end_night.png");
        resourceFileNames.put("mtnv_navi_route_start","mtnv_navi_route_start.png");
        resourceFileNames.put("mtnv_topinfo_ride_crosswalk","mtnv_topinfo_ride_crosswalk.png");
        resourceFileNames.put("mtnv_locate_marker_mt","mtnv_locate_marker_mt.png");
        resourceFileNames.put("mtnv_lane_fg_3_45_2_night","mtnv_lane_fg_3_45_2_night.png");
        resourceFileNames.put("mtnv_lane_fg_1_7","mtnv_lane_fg_1_7.png");
        resourceFileNames.put("mtnv_icon_siderd_night","mtnv_icon_siderd_night.png");
        resourceFileNames.put("mtnv_navi_poi_end_text","mtnv_navi_poi_end_text.png");
        resourceFileNames.put("mtnv_topinfo_outloop","mtnv_topinfo_outloop.png");
        // Completes the lane_bg_1_10 key. As with the foreground keys, "1_10" is matched as
        // literal text and has no relation to "1_1".
        resourceFileNames.put("mtnv_lane_bg_1_10","mtnv_lane_bg_1_10.png");
        // The extra space after the comma changes nothing. Java ignores it, and the key and value
        // are the literals inside the quotes.
        resourceFileNames.put("mtnv_marker_speed_limit_circle", "mtnv_marker_speed_limit_circle.png");
        // The turn-around arrow keys for red, yellow and green are three separate entries, added
        // here and a few lines below. The colour word is part of the key, so each colour must be
        // listed for its lookup to succeed.
        resourceFileNames.put("mtnv_icon_traffic_turn_around_red_arraw","mtnv_icon_traffic_turn_around_red_arraw.png");
        resourceFileNames.put("mtnv_icon_traffic_turn_around_yellow_arraw","mtnv_icon_traffic_turn_around_yellow_arraw.png");
        resourceFileNames.put("mtnv_icon_traffic_yellow_light_foreground","mtnv_icon_traffic_yellow_light_foreground.png");
        resourceFileNames.put("mtnv_icon_traffic_yellow_light_background","mtnv_icon_traffic_yellow_light_background.png");
        resourceFileNames.put("mtnv_icon_traffic_yellow_ring","mtnv_icon_traffic_yellow_ring.png");
        resourceFileNames.put("mtnv_icon_traffic_yellow_arraw","mtnv_icon_traffic_yellow_arraw.png");
        resourceFileNames.put("mtnv_icon_traffic_turn_around_green_arraw","mtnv_icon_traffic_turn_around_green_arraw.png");
        // The selected checkbox keys use mnav, unlike the unselected ones, which use manv. A
        // caller that switches between selected and unselected must use both spellings exactly as
        // listed.
        resourceFileNames.put("mtnv_mnav_checkbox_report_selected","mtnv_mnav_checkbox_report_selected.png");
        resourceFileNames.put("mtnv_mnav_checkbox_report_selected_night","mtnv_mnav_checkbox_report_selected_night.png");
        // These sub ring values are .9.png, while the plain traffic ring entries earlier are .png.
        // A caller that needs the file type should read it from the returned name rather than
        // infer it from the ring family.
        resourceFileNames.put("mtnv_icon_sub_traffic_green_ring","mtnv_icon_sub_traffic_green_ring.9.png");
        resourceFileNames.put("mtnv_icon_sub_traffic_red_ring","mtnv_icon_sub_traffic_red_ring.9.png");
        resourceFileNames.put("mtnv_icon_sub_traffic_yellow_ring","mtnv_icon_sub_traffic_yellow_ring.9.png");

        // Feedback images added as day and _night pairs. Every key in this group has both forms
        // listed, so either lookup returns a name.
        resourceFileNames.put("mtnv_feedback_cross","mtnv_feedback_cross.png");
        resourceFileNames.put("mtnv_feedback_cross_night","mtnv_feedback_cross_night.png");
        resourceFileNames.put("mtnv_feedback_location","mtnv_feedback_location.png");
        resourceFileNames.put("mtnv_feedback_location_night","mtnv_feedback_location_night.png");
        resourceFileNames.put("mtnv_feedback_yaw","mtnv_feedback_yaw.png");
        resourceFileNames.put("mtnv_feedback_yaw_night","mtnv_feedback_yaw_night.png");

        // The dotted route image and its background are two keys. A caller needing both must look
        // up each one, and a missing one returns null on its own.
        resourceFileNames.put("mtnv_dotted_route","mtnv_dotted_route.png");
        resourceFileNames.put("mtnv_dotted_route_bg","mtnv_dotted_route_bg.png");

        // Like every entry, this maps the key to the same stem plus .png, so
        // getFileName("mtnv_request_permission_close") returns
        // "mtnv_request_permission_close.png".
        resourceFileNames.put("mtnv_request_permission_close","mtnv_request_permission_close.png");
        resourceFileNames.put("mtnv_notice_bar_good","mtnv_notice_bar_good.png");

        // Destination guidance icons have no _night partners among the listed entries, so
        // getFileName for a key with _night appended returns null.
        resourceFileNames.put("mtnv_icon_dest_guidance_ic","mtnv_icon_dest_guidance_ic.png");
        resourceFileNames.put("mtnv_icon_dest_guidance_left_ic","mtnv_icon_dest_guidance_left_ic.png");
    }

    /**
     * Looks up the key with HashMap.get, which compares by hashCode and String.equals, so matching
     * is exact and case-sensitive. getFileName("mtnv_route_arrow") returns "mtnv_route_arrow.png".
     * "MTNV_ROUTE_ARROW", "mtnv_route_arrow.png" and null all return null, the last because no
     * null key is put in the static block. Callers must check the result for null before building
     * a path from it.
     */
    public static String getFileName(String key) {
        // The cast succeeds for every value put in the static block, since all of them are String
        // literals. If a non-String value were put into the public map from elsewhere, this line
        // would throw ClassCastException. A null result from get casts to null without error.
        return (String) resourceFileNames.get(key);
    }

    /**
     * Reports whether the key has an entry, without returning the name. Every value put here is a
     * non-null literal, so for these entries containsResource(k) is true exactly when
     * getFileName(k) is non-null. A caller that needs the name anyway can call getFileName once
     * and test for null instead of doing two lookups.
     */
    public static boolean containsResource(String key) {
        // containsKey uses the same hashCode and equals matching as get.
        // containsResource("mtnv_icon_close") is true, and "mtnv_icon_close_night" is answered by
        // its own separate entry. containsResource(null) returns false unless some other code has
        // put a null key into the map.
        return resourceFileNames.containsKey(key);
    }
}
