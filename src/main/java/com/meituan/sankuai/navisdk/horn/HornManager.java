/*
 * Loads remote configuration for the navigation SDK through HornProxy and hands it to the settings
 * layer and the route engine. initHorn first parses the cached "mt_navi_business" JSON into a
 * BusinessConfig and installs it on the global settings adapter, then registers callbacks for
 * later updates; it also registers the tile-cache and so-hotfix keys. initTbtHorn forwards the
 * cached engine strings unparsed to TbtService and registers callbacks that forward later updates
 * the same way. Every registration sends a query map built by putCommonParams, which needs the
 * CallManager2 given to the constructor; the static parse methods reach the adapter through the
 * NaviApiHolder singleton instead.
 */
package com.meituan.sankuai.navisdk.horn;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.shadow.constant.MtNaviConst;
import com.sankuai.andytools.DebugLogger;

import com.meituan.sankuai.navisdk.api.inside.NaviApiHolder;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviAdapter;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager2;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.setting.MapSettings;
import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;
import com.meituan.sankuai.navisdk.shadow.proxy.HornProxy;
import com.meituan.sankuai.navisdk.shadow.util.HarmonyUtil;
import com.meituan.sankuai.navisdk.tbt.interfaces.TbtService;
import com.meituan.sankuai.navisdk.utils.JsonUtils2;
import com.sankuai.andytools.DebugLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 所有horn配置开关的集中管理类
 * 在这里要管理和horn有关的所有代码：
 * 1. 拉取horn
 * 2. 横向通知horn的变化
 * 3. 所有的horn配置和变量
 */
public final class HornManager {

    /**
     * Service locator for this manager. putCommonParams looks up InitManager in it, and
     * initTbtHorn and its callbacks look up TbtService in it. Being final and set once, every
     * callback reads the same instance.
     */
    @NonNull
    public final CallManager2 callCenter;

    /**
     * Only stores the call center. No configuration is loaded until initHorn or initTbtHorn is
     * called.
     */
    public HornManager(@NonNull CallManager2 callCenter) {
        this.callCenter = callCenter;
    }

    @Keep
    public static class BusinessConfig {
        /**
         * 是否支持多路线
         */
        public boolean mt_navi_multi_path = true;
        /**
         * 骑行Place，检测是否显示多路的，纠错检测开关
         */
        public boolean mt_navi_multi_path_ride_check = true;
        /**
         * 是否打开 CallBack中检测路线计算失败 的回调接口
         */
        public boolean mt_navi_calcu_route_invoke_fail_call_back = true;
        /**
         * 是否显示悬浮窗
         */
        public boolean mt_navi_floating_window_should_show = true;
        /**
         * 是否开启自动比例尺
         */
        public boolean mt_navi_auto_level = true;
        /**
         * 是否开启骑行业务：自动比例尺
         */
        public boolean mt_navi_auto_level_ride = true;
        /**
         * 是否开启驾车业务：自动比例尺
         */
        public boolean mt_navi_auto_level_drive = true;
        /**
         * 是否开启步行业务：自动比例尺
         */
        public boolean mt_navi_auto_level_walk = true;
        /**
         * 是否开启区域自动比例尺
         */
        public boolean mt_navi_auto_level_region = true;
        /**
         * 是否开启路口大图使用新SDK接口
         */
        public boolean mt_navi_new_cross_image = true;
        /**
         * 摄像头显示数量上限
         */
        public int mt_navi_camera_show_count_limit = 5;
        /**
         * 车标的转速，每秒钟转速，正负代表着方向
         */
        public float mt_navi_rotation_degree_per_second = 90;
        /**
         * 车标 临界角度 超过该角度直接结束动画，默认30度
         */
        public float mt_navi_rotation_degree_limit = 30;
        /**
         * 转弯结束后角度回正时的速度，每秒钟转速
         */
        public float mt_navi_rotation_return_degree_per_second = 10;

        /**
         * 车标在距离路口前开始转动的距离
         */
        public float mt_navi_rotation_before_turn_return = 200f;
        /**
         * 车标在路口后转动结束的距离 数值越大，车标转向结束时间越长
         */
        public float mt_navi_rotation_after_turn_return = 50f;

        /**
         * 车标距离路口前开始转动是由于误差预留的缓冲距离
         */
        public float mt_navi_rotation_before_turn_return_buffer = 10f;

        /**
         * 车标在路口后转动结束由于误差预留的缓冲距离
         */
        public float mt_navi_rotation_after_turn_return_buffer = 10f;

        /**
         * 导航日志 配置log上报
         */
        public boolean mt_navi_log_s3 = true;
        /**
         * Further log-channel switches next to mt_navi_log_s3. In this class only mt_navi_log_s3
         * is read, where parseBusinessConfig passes it to LogConfigManager.
         */
        public boolean mt_navi_log_ocean = true;
        public boolean mt_navi_log_ocean_switch_front_back_end = false;
        public boolean mt_navi_log_monitor = true;
        public boolean mt_navi_log_logan_float_view = true;

        /**
         * 打开closeLoopShow 的退化策略
         */
        public boolean mt_navi_cross_closed_loop = true;

        /**
         * 手动缩放时导航比例尺范围
         */
        public float mt_navi_manual_zoom_drive_max_level = 17;
        /**
         * Manual-zoom limits come in max/min pairs per travel mode. By default all three modes
         * allow levels 13 to 17, a span of four levels.
         */
        public float mt_navi_manual_zoom_drive_min_level = 13;
        public float mt_navi_manual_zoom_ride_max_level = 17;
        public float mt_navi_manual_zoom_ride_min_level = 13;
        public float mt_navi_manual_zoom_walk_max_level = 17;
        public float mt_navi_manual_zoom_walk_min_level = 13;


        /**
         * Auto-zoom bounds and per-mode starting levels. The driving default of 17 sits on the
         * upper bound, while the riding and walking defaults of 16 leave one level of headroom
         * within 13 to 17.
         */
        public  float mt_navi_auto_zoom_max_level = 17;
        public  float mt_navi_auto_zoom_min_level = 13;
        public  float mt_navi_auto_zoom_default_driving = 17;
        public  float mt_navi_auto_zoom_default_riding = 16;
        public  float mt_navi_auto_zoom_default_walking = 16;

        /**
         * online tts 开关
         */
        public boolean mt_navi_tts_fuse = true;
        /**
         * Voice-output switches that sit next to mt_navi_tts_fuse. Separate *_init flags allow
         * startup to be toggled apart from use.
         */
        public boolean mt_navi_tts_online = true;
        public boolean mt_navi_tts_fuse_init = true;
        public boolean mt_navi_tts_offline_init = true;
        public boolean mt_navi_tts_online_init = true;

        /**
         * Plain on/off switches that default to true.
         */
        public boolean mt_navi_fix_navi_page_recycle = true;

        public boolean mt_navi_fix_perf_route_bubble = true;

        /**
         * top_guide_panel 点击后语音播报
         */
        public boolean mt_navi_top_guide_click_broadcast = true;

        /**
         * 低于该地图等级才显示拥堵气泡
         */
        public float mt_navi_jam_bubble_show_zoom_level = 11F;

        /**
         * 路线名气泡显示比例尺范围
         */
        public float mt_navi_route_name_bubble_show_min_level = 15F;
        /**
         * Upper bound of the route-name bubble range. With the defaults the bubble is shown
         * between levels 15 and 17.
         */
        public float mt_navi_route_name_bubble_show_max_level = 17F;

        /**
         * mt_navi_icon_marker_hide_zoom:icon:小电眼、红绿灯， sub_icon:小摄像头 operable_icon:大摄像头
         * 过大时看路阻断，过小时看路不明显;
         * 当看路比例尺《=12级时 小摄像头 小电眼 大电眼都隐藏;
         * 当看路比例尺《=14级时 红绿灯隐藏;
         */
        public float mt_navi_icon_marker_hide_zoom = 15F;
        /**
         * Per-icon zoom thresholds step down by one level: traffic lights at 14, small electronic
         * eyes at 13 and electronic eyes at 12. Each is below the 15 given to
         * mt_navi_icon_marker_hide_zoom.
         */
        public float mt_navi_traffic_light_show_zoom_level = 14F;
        public float mt_navi_small_electronic_eye_show_zoom_level = 13F;
        public float mt_navi_electronic_eye_show_zoom_level = 12F;

        /**
         * 重新规划 | 前后台切换 是否保持全览页面
         */
        public boolean mt_navi_overview_remain = true;

        /**
         * 多路线显示比例尺
         */
        public float mt_navi_multi_route_show_zoom_level = 7F;

        /**
         * 气泡和终点 距离大于此距离才显示
         */
        public float mt_navi_route_bubble_point_distance = 10F;
        /**
         * Companion to the value above, applied to route-name bubbles instead of route bubbles. It
         * also defaults to 10.
         */
        public float mt_navi_route_name_bubble_point_distance = 10F;

        /**
         * 自定义算法的黄金比
         */
        public float mt_navi_auto_level_screen_area_percent = 0.5F;

        /**
         * 新版本的屏幕检测开关
         */
        public boolean mt_navi_auto_level_screen_area_monitor_enable = true;

        /**
         * 触发自定义算法的4个点位距离上下左右四条边缘线的距离【单位:px】
         */
        public float mt_navi_auto_level_guide_point_around_margin = 50F;

        /**
         * 触发自定义算法的4个点位最上方点位需要额外向下考虑的长度【单位:px】
         */
        public float mt_navi_auto_level_guide_point_top_extra_margin = 20F;

        /**
         * 退出全览时，需要animate到目标比例尺的位置，而非直接setCameraUpdate
         */
        public boolean mt_navi_switch_exit_overview_animate_fix = true;

        /**
         * 引导过程中，set或insert TrafficBarData 之后，TrafficBar自行update更新
         */
        public boolean mt_navi_switch_traffic_bar_update_on_set_data_fix = true;

        /**
         * 打开位置匹配 && 最新坐标点不on route 的 suggest 策略
         */
        public boolean mt_navi_switch_suggest_missing_loc_match_fix = true;

        /**
         * 给每条路线气泡找到离全览居中windowloc最近路线间的距离系数
         * 如果该系数小于此项配置的数值，判定多条路线在全览界面上重叠严重，走气泡避让精简策略
         */
        public float mt_navi_route_bubble_stable_percent = 0.05F;

        /**
         * 是否开启路线气泡打分策略
         */
        public boolean mt_navi_switch_route_bubble_score_strategy = true;

        /**
         * 路线气泡打分策略，从左到右依次计算权重
         */
        public float[] mt_navi_route_bubble_score_list = null;

        /**
         * 气泡POI冲突处理次数上限
         */
        public int mt_navi_poi_conflict_count_limit = 5;

        /**
         * 关掉coordList的Index全览
         */
        public boolean mt_navi_switch_overview_multi_route_coord_index = true;

        /**
         * 拥堵气泡距离终点前xxdp不显示
         */
        public float mt_navi_jam_bubble_end_distance_dp = 50F;

        /**
         * 定位标记罗盘提高刷新频率
         */
        public boolean mt_navi_switch_location_marker_compass_raise_freq = true;

        /**
         * 关掉 MapView的RouteMargin&MapPadding缓存
         */
        public boolean mt_navi_map_bound_cache_disable = true;

        /**
         * 是否启用 骑车途经  => 驾车多路线自定义样式
         */
        public boolean mt_navi_ride_driver_normal_regional_road_custom_style = true;

        /**
         * Held as a long so that large values from the config fit. The default is 120000.
         */
        public long mt_navi_request_expiration_time = 120000L;

        /**
         * Near and far bearing values default to 30 and 60, so the far value is twice the near
         * one.
         */
        public float mt_navi_location_rotate_arc_bearing_near = 30;
        public float mt_navi_location_rotate_arc_bearing_far = 60;

        /**
         * Reporting switches that default to on.
         */
        public boolean mt_navi_raptor_net_report_enable = true;
        public boolean mt_navi_raptor_net_report_record_no_proxy_data = true;

        public boolean mt_navi_force_no_proxy = true;

        public boolean mt_navi_day_night_entrance_enable = true;
        //地图收到addCustomMarker任务，每个marker绘制的耗时超过该阈值范围，上报UT
        public int mt_navi_draw_customMarker_duration_threshold = 1000;
        /**
         * Switches that default to on and are replaced as a group when a new BusinessConfig is
         * installed.
         */
        public boolean mt_navi_is_force_gps = true;

        public boolean mt_navi_location_marker_dr_animate_enabled = true;

        /**
         * 导航默认样式，为空时使用调用方传入的默认值
         */
        public String mt_navi_default_style = null;

        /**
         * 骑行和步行导航样式，为空时使用调用方传入的默认值
         */
        public String mt_navi_riding_walking_style = null;

        /**
         * Day and night variants are kept as separate String fields, so each pair can be
         * overridden on its own by the config.
         */
        public String mt_navi_night_vector_background_style = "sankuai://tile/style?id=road-cross-base-map-night.json";
        public String mt_navi_default_vector_background_style = "sankuai://tile/style?id=road-cross-base-map.json";

        public String mt_navi_night_vector_road_style = "sankuai://tile/style?id=daohang_roadCross3_night.json";
        public String mt_navi_default_vector_road_style = "sankuai://tile/style?id=daohang_roadCross3.json";

        public String mt_navi_night_vector_ride_road_style = "sankuai://tile/style?id=daohang_roadCrossRiding_night.json";
        public String mt_navi_default_vector_ride_road_style = "sankuai://tile/style?id=daohang_roadCrossRiding.json";

        /**
         * Base height used for dynamic dodging, default 57.
         */
        public float mt_navi_dimen_dodge_dynamic_base_height = 57F;

        /**
         * mt_navi_map_env_stage 是否使用Stage环境
         */
        public boolean mt_navi_map_env_stage = false;

        /**
         * 地图样式色域设置相关horn配置（mt_navi_option_overlay_route_color_border_custom_name是描边的样式名，mt_navi_option_overlay_route_color_custom_name是主路线的样式名）
         */
        public String mt_navi_option_overlay_route_color_custom_name = "route_color_custom";
        /**
         * Style name used for the route border, paired with the main-route style name above.
         */
        public String mt_navi_option_overlay_route_color_border_custom_name = "route_color_border_custom";

        /**
         * 设置自定义的fps参数
         */
        public int mt_navi_map_fps_unlock = 60;
        /**
         * Frame-rate defaults: unlocked 60, locked 10, while animating 30. The locked rate is one
         * sixth of the unlocked rate.
         */
        public int mt_navi_map_fps_lock = 10;
        public int mt_navi_map_fps_animate = 30;

        /**
         * 目的地面聚合显示该达地面点优化，增加出入口目的地点的显示
         */
        public boolean mt_navi_map_show_dest_aoi_on_summary = true;
        /**
         * Door and parking-area counterparts of mt_navi_map_show_dest_aoi_on_summary, each
         * switchable on its own.
         */
        public boolean mt_navi_map_show_dest_aoi_door_on_summary = true;
        public boolean mt_navi_map_show_dest_aoi_park_on_summary = true;

        /**
         * 地图展示目的地图标时，引导与AOI连接辅助线的配置项
         */
        public int[] mt_navi_ui_location_route_leader_line_dash_pattern = new int[]{36, 16};
        /**
         * Width settings for the leader line and rotate arc. The dash array above holds two
         * numbers, 36 then 16.
         */
        public float mt_navi_ui_location_route_leader_line_width = 6F;
        public float mt_navi_ui_location_rotate_arc_stroke_dp = 2.5F;
        /**
         * Walking and riding share one radius, 28, while driving uses 35, so driving is 7 larger.
         */
        public float mt_navi_ui_location_rotate_arc_radius_dp_rw = 28;  //步行和骑行 default值都是28F
        public float mt_navi_ui_location_rotate_arc_radius_dp_drive = 35; //drive  default值35f
        public float mt_navi_ui_leader_line_width_dp = 2F;

        /**
         * 红绿灯倒计时气泡相关配置
         */
        public float mt_navi_ui_traffic_light_countdown_view_bubble_small_width = 100F;

        /**
         * The big bubble is 119.5 wide against 100 for the small one. The sub-bubble big width is
         * 64.
         */
        public float mt_navi_ui_traffic_light_countdown_view_bubble_big_width = 119.5F;

        public float mt_navi_ui_sub_traffic_light_countdown_view_bubble_big_width = 64F;

        public float mt_navi_ui_traffic_light_wait_times_view_bubble_width = 115.5F;

        public float mt_navi_ui_traffic_light_countdown_view_bubble_text_margin = 12.5F;

        public float mt_navi_ui_traffic_light_countdown_view_bubble_icon_small_size = 49F;

        public float mt_navi_ui_traffic_light_countdown_view_bubble_icon_small_margin = 0F;

        public float mt_navi_ui_traffic_light_countdown_view_bubble_icon_big_size = 49F;

        public float mt_navi_ui_traffic_light_countdown_view_bubble_icon_big_margin = 0F;

        public float mt_navi_ui_traffic_light_countdown_view_bubble_text_stroke_size = 0.5F;

        /**
         * Text sizes: the countdown digits at 37 are almost twice the normal 19 text. The
         * sub-bubble countdown uses 28.
         */
        public float mt_navi_ui_traffic_light_countdown_view_bubble_text_normal_size = 19F;

        public float mt_navi_ui_traffic_light_countdown_view_bubble_text_countdown_size = 37F;

        public float mt_navi_ui_sub_traffic_light_countdown_view_bubble_text_countdown_size = 28F;

        /**
         * Marker anchor values for the countdown bubble, x 14 and y 19.
         */
        public float mt_navi_ui_traffic_light_countdown_view_bubble_marker_anchor_x = 14F;

        public float mt_navi_ui_traffic_light_countdown_view_bubble_marker_anchor_y = 19F;

        /**
         * Left and right name offsets differ: 41 and 49 for countdown, 30 and 26 for wait rounds.
         * Layout can therefore differ by side.
         */
        public float mt_navi_ui_traffic_light_countdown_name_offset_left_x = 41F;

        public float mt_navi_ui_traffic_light_countdown_name_offset_right_x = 49F;

        public float mt_navi_ui_traffic_light_wait_rounds_name_offset_left_x = 30F;

        public float mt_navi_ui_traffic_light_wait_rounds_name_offset_right_x = 26F;

        public float mt_navi_ui_traffic_light_countdown_name_offset_y = 30.5F;

        public float mt_navi_ui_traffic_light_bubble_stitch_right_x = 8F;

        /**
         * Revolving animation length, default 1250. Its travel follows the formula noted below:
         * for a dynamic width of 100, 100 * 0.28 / 2 = 14.
         */
        public int mt_navi_ui_traffic_light_countdown_animate_revolving_duration = 1250;

        //dynamic_width或height * revolving_move_ratio / 2
        public float mt_navi_ui_traffic_light_countdown_animate_revolving_move_ratio = 0.28F;

        /**
         * The flashing animation defaults to 700, shorter than the 1250 of the revolving one.
         */
        public int mt_navi_ui_traffic_light_countdown_animate_flashing_duration = 700;

        public float mt_navi_ui_traffic_light_countdown_animate_flame_count = 30;

        public float mt_navi_ui_traffic_light_countdown_animate_inner_circle_radius = 40F;

        /**
         * Control points x1, y1, x2, y2 of the flashing easing curve. Both the flashing and
         * revolving curves default to (0.25, 1.0, 0.25, 1.0), so they only differ if the config
         * changes one.
         */
        public float mt_navi_ui_traffic_light_countdown_animate_bezier_flashing_x1 = 0.25F;
        public float mt_navi_ui_traffic_light_countdown_animate_bezier_flashing_y1 = 1.0F;
        public float mt_navi_ui_traffic_light_countdown_animate_bezier_flashing_x2 = 0.25F;
        public float mt_navi_ui_traffic_light_countdown_animate_bezier_flashing_y2 = 1.0F;

        public float mt_navi_ui_traffic_light_countdown_animate_bezier_revolving_x1 = 0.25F;
        public float mt_navi_ui_traffic_light_countdown_animate_bezier_revolving_y1 = 1.0F;
        public float mt_navi_ui_traffic_light_countdown_animate_bezier_revolving_x2 = 0.25F;
        public float mt_navi_ui_traffic_light_countdown_animate_bezier_revolving_y2 = 1.0F;

        /**
         * Lowest alpha the countdown animation uses, 0.2 by default.
         */
        public float mt_navi_ui_traffic_light_countdown_animate_min_alpha = 0.2F;

        public boolean mt_navi_ui_traffic_light_countdown_bubble_animation_enable = true;

        /**
         * 初始值也为此值，使用horn配置
         */
        public static final int FORCE_DEFAULT = 0;
        /**
         * 强制禁用
         */
        public static final int FORCE_DISABLE = 1;
        /**
         * 强制使能
         */
        public static final int FORCE_ENABLE = 2;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({FORCE_DEFAULT, FORCE_DISABLE, FORCE_ENABLE})
        public @interface ForceMode {
        }

        /**
         * A second constant set. Here 1 means open and 2 means close, which is the reverse of
         * FORCE_DISABLE = 1 and FORCE_ENABLE = 2 above. Check which set a field uses before
         * changing its values.
         */
        public static final int GENERAL_FORCE_TRANSPARENT = 0;   //透传
        public static final int GENERAL_FORCE_OPEN = 1;   //强制开启
        public static final int GENERAL_FORCE_CLOSE = 2;  //强制关闭

        /**
         * The default 0 equals both FORCE_DEFAULT and GENERAL_FORCE_TRANSPARENT. The readers of
         * the field decide which set applies.
         */
        public int mt_navi_current_traffic_light_bubble_visible_config = 0;

        public int mt_navi_other_traffic_light_bubble_visible_config = 0;

        /**
         * 面的显示，和面显示开关
         */
        public final Map<Integer, Integer> mt_navi_map_show_dest_aoi_force = new HashMap<>();
        /**
         * The force maps are final, so the map references never change, but their contents can.
         * Each starts empty when a BusinessConfig is constructed.
         */
        public final Map<Integer, Integer> mt_navi_map_show_dest_aoi_park_force = new HashMap<>();
        public final Map<Integer, Integer> mt_navi_map_show_dest_aoi_door_force = new HashMap<>();
        public final Map<Integer, Integer> mt_navi_map_show_dest_guidance_force = new HashMap<>();

        public final Map<Integer, Integer> mt_navi_line_show_icon_marker_force = new HashMap<>();

        /**
         * Riding and walking marker visibility both default to 2, unlike the traffic-light bubble
         * configs, which default to 0.
         */
        public int mt_navi_ride_marker_visible_config = 2;

        public int mt_navi_walk_marker_visible_config = 2;

        /**
         * 是否启用彩虹路线
         */
        public boolean mt_navi_segments_custom_color_enable = true;

        /**
         * Keyed by Integer like the other force maps and empty at construction.
         */
        public final Map<Integer, Integer> mt_navi_multi_path_force = new HashMap<>();

        /**
         * Unlike the other maps this one is keyed by String, but it still holds Integer values.
         */
        public final Map<String, Integer> mt_navi_raptor_upload_limit = new HashMap<>();

        public final Map<Integer, Integer> mt_navi_cross_image_force = new HashMap<>();

        /**
         * Building highlight setting, default 0, with a separate boolean for the summary view.
         */
        public int mt_navi_map_highlight_building = 0;

        public boolean mt_navi_map_highlight_building_summary = true;

        /**
         * Guide distances: 50 for the entrance point and 10 for the exit point.
         */
        public float mt_navi_entrance_point_guide_distance = 50F;

        public float mt_navi_exit_point_guide_distance = 10F;

        /**
         * Auto-tilt range: 25 to 35 by default, a 10-degree span.
         */
        public float mt_navi_auto_tilt_max_angle = 35F;

        public float mt_navi_auto_tilt_min_angle = 25F;

        //driving_top_eta_guide_force_state = 0  不强制开启 原有horn 开启; = 1 强制开启; =2强制关闭 不下发引导pannel
        public int mt_navi_driving_top_eta_guide_force_state = 0;

        /**
         * Riding and walking counterpart of the driving force state above. It also defaults to 0.
         */
        public int mt_navi_riding_walking_top_eta_guide_force_state = 0;

        public boolean mt_navi_top_eta_guide_time_tag_enable = true;

        public boolean mt_navi_top_eta_guide_distance_tag_enable = true;

        /**
         * Behaviour switches with mixed defaults: custom-marker skipping and the engine refresh
         * call are off, request-id comparison is on.
         */
        public boolean mt_navi_skip_custom_marker_move = false;

        public boolean mt_navi_req_id_compare = true;

        public boolean mt_navi_invoke_tbt_refresh_api = false;

        /**
         * Per-mode values for walk, ride and drive, each defaulting to 0.
         */
        public int mt_navi_show_walk_ugc_new = 0;

        public int mt_navi_show_ride_ugc_new = 0;

        public int mt_navi_show_drive_ugc_new = 0;

        //上传引导路线上面的上报点
        public boolean upload_cross_point_enable = false;

        /**
         * Point gathering defaults: collect every 1 second, upload every 10 seconds with a
         * 10-second timeout.
         */
        public boolean upload_point_enable = false;

        public int gather_point_interval_sec = 1;

        public int upload_point_interval_sec = 10;
        public int upload_point_timeout_sec = 10;
        /**
         * Caps for gathered points and for each report. With the defaults, 1000 points fill 20
         * batches of 50.
         */
        public int max_gather_point = 1000;

        public int max_batch_report = 50;

        /**
         * 是否显示 虚线样式的路线
         */
        public boolean mt_navi_dotted_route_enable = true;
        /**
         * 开放导航sdk，不需要账号登录
         */
        public boolean mt_navi_open_sdk = false;

        /**
         * 地址支持搜索广场，与按钮位置，需要UGC horn 一起使用
         */
        public boolean mt_navi_ugc_address_select_enabled = false;

        /**
         * 安全服务开关，关闭时停止正在运行的安全服务
         */
        public boolean mt_navi_safety_service_enabled = true;

        /**
         * 重复发现元素，地图上要去重并上图
         */
        public boolean mt_navi_map_element_de_dup = true;

        /**
         * 自动比例尺波动功能
         */
        public int mt_navi_auto_zoom_fluctuation_check_time = 10 * 1000;

        /**
         * Auto-zoom fluctuation settings: a 10 * 1000 = 10000 check time and a 1.5-level
         * difference. mt_navi_auto_zoom_fluctuation_enable defaults to false, so these values only
         * matter once the config turns the feature on.
         */
        public float mt_navi_auto_zoom_fluctuation_level_diff = 1.5f;

        public boolean mt_navi_auto_zoom_fluctuation_enable = false;

        /**
         * No-argument constructor. It runs initForce, and the field initializers have already been
         * applied by then.
         */
        public BusinessConfig() {
            initForce();
        }

        private void initForce() {
        }

        /**
         * Only null counts as unset, so an empty string from the config is returned as it is. For
         * example, with mt_navi_default_style null, getNaviDefaultStyle("x") returns "x".
         */
        public String getNaviDefaultStyle(String defaultValue) {
            if (mt_navi_default_style != null) {
                return mt_navi_default_style;
            }
            return defaultValue;
        }

        /**
         * Same null-only fallback as getNaviDefaultStyle, applied to mt_navi_riding_walking_style.
         */
        public String getNaviRidingWalkingStyle(String defaultValue) {
            if (mt_navi_riding_walking_style != null) {
                return mt_navi_riding_walking_style;
            }
            return defaultValue;
        }


    }

    /**
     * 解析主业务horn配置并下发到全局设置
     */
    public static void parseBusinessConfig(String result, String cache) {
        // Reports the raw response with its source label before the emptiness check, so empty or
        // null responses still appear in the statistics. initHorn passes "cache" as the label.
        StatisticLogFactory.createWithEntry("parseHornJson",
                cache + " result : " + result).report(
                        "horn_response");
        // A null or empty result returns early, leaving whatever BusinessConfig was installed
        // before.
        if (TextUtils.isEmpty(result)) return;
        // Any exception inside the block ends the method. Steps already done stay done, and later
        // ones are skipped.
        try {
            // A null parse result installs nothing, so the previous configuration stays in force.
            BusinessConfig businessConfig = JsonUtils2.fromJson(result, BusinessConfig.class);
            if (businessConfig != null) {
                // Assumes the NaviApiHolder instance is a NaviAdapter. A different type would
                // throw ClassCastException, which the catch below absorbs.
                NaviAdapter naviAdapter = (NaviAdapter) NaviApiHolder.getInstance();
                // Installs the whole object in one call, so every field takes the value from this
                // response or its initializer.
                naviAdapter.getGlobalSettingsAdapter().getSubType().setBusinessConfig(businessConfig);
                // Log reporting is switched on or off from mt_navi_log_s3 each time a config is
                // installed.
                LogConfigManager.getInstance().setEnabled(businessConfig.mt_navi_log_s3);

                // Only a false value acts, and only when the adapter has listeners; a true value
                // does not restart anything. With 0 listeners, forceStopSafety is not called.
                if (!businessConfig.mt_navi_safety_service_enabled) {
                    NaviAdapter adapter = (NaviAdapter) NaviApiHolder.getInstance();
                    if (adapter.getListenerCount() > 0) {
                        adapter.forceStopSafety();
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Defaults: disabled, with a ratio of 1.
     */
    @Keep
    public static class TileCacheConfig {
        public boolean enable = false;
        public float ratio = 1;
    }

    /**
     * Defaults to disabled.
     */
    @Keep
    public static class DynloaderConfig {
        public boolean enable = false;
    }


    /**
     * so加载等配置开关机制
     */
    public static void parseDynloaderConfig(String result, boolean cache) {

        // Runs only when called with cache true. initHorn calls it that way only after checking
        // that the cached text is non-empty.
        if (!cache) return;
        try {
            // Malformed JSON makes the JSONObject constructor throw, and the catch ends the
            // method.
            JSONObject jsonObject = new JSONObject(result);
            // optBoolean gives false when "enable" is missing or cannot be read as a boolean.
            boolean enable = jsonObject.optBoolean("enable");
            NaviAdapter naviAdapter = (NaviAdapter) NaviApiHolder.getInstance();
            naviAdapter.getGlobalSettingsAdapter().getSubType();
        } catch (Exception e) {
        }
    }


    public final void initHorn(Context context) {
        // With a null context nothing is read or registered, so no remote configuration loads.
        if (context == null) return;

        /**
         * 主业务Horn
         */

        DebugLogger.logMessage("initBusinessHorn() called with: SettingStorage.SP_KEY_HORN_TEST_ENV = [ "
                + MapSettings.getBoolean("hornTestEnv") + " ]");

        // When the "hornTestEnv" setting is true, each key is put into debug mode before its
        // register call. Registration itself happens either way.
        boolean hornDebug = MapSettings.getBoolean("hornTestEnv");
        if (hornDebug) {
            HornProxy.debug("mt_navi_business", true);
            if (MtNaviConst.isNaviSDKDebugEnv()) {
                DebugLogger.logMessage("hornResult MT_NAVI_BUSINESS debug == [" + hornDebug + "]");
            }
            StatisticLogFactory.createWithEntry("hornResult debug:", hornDebug + "").log("mt_navi_business");
        }

        // Each key gets its own query map, built from the same common parameters.
        HashMap<String, Object> hornQuery = new HashMap<>();
        putCommonParams(hornQuery,context);
        // Parsing the cached copy first and synchronously installs the last known values before
        // any callback from the register call below can arrive.
        String cache = HornProxy.accessCache("mt_navi_business");
        StatisticLogFactory.createWithEntry("businessHorn hornCache:",
                "[" + cache + "]").log("mt_navi_business");
        parseBusinessConfig(cache, "cache");
        if (MtNaviConst.isNaviSDKDebugEnv()) {
            DebugLogger.logMessage("horn逻辑开关：cache-true result-" + cache);
        }
        // The callback is given this manager so it can reach the instance state.
        HornProxy.HornProxyCallBack businessHornCallback = new BusinessHornCallback(this);
        HornProxy.register("mt_navi_business", businessHornCallback, hornQuery);

        /**
         * Horn二级组，tile —— cache
         */
        if (MapSettings.getBoolean("hornTestEnv")) {
            // The tile-cache key gets the same debug handling as the business key.
            HornProxy.debug("mt_navi_tile_cache", true);
            if (MtNaviConst.isNaviSDKDebugEnv()) {
                DebugLogger.logMessage("hornResult MT_NAVI_TILE_CACHE debug == [true]");
            }
            StatisticLogFactory.createWithEntry("hornResult debug:", "true").log("mt_navi_tile_cache");
        }

        HashMap<String, Object> hornTileQuery = new HashMap<>();
        putCommonParams(hornTileQuery,context);
        // No cached value is read or parsed for the tile-cache key here, and its callback receives
        // no manager reference.
        HornProxy.HornProxyCallBack tileCacheCallback = new TileCacheHornCallback();
        HornProxy.register("mt_navi_tile_cache", tileCacheCallback, hornTileQuery);

        /**
         * Horn二级，so热修复
         */
        if (MapSettings.getBoolean("hornTestEnv")) {
            HornProxy.debug("mt_navi_so_hotfix", true);
            if (MtNaviConst.isNaviSDKDebugEnv()) {
                DebugLogger.logMessage("hornResult MT_NAVI_SO_HOTFIX debug == [true]");
            }
            StatisticLogFactory.createWithEntry("hornResult debug:", "true").log("mt_navi_so_hotfix");
        }

        HashMap<String, Object> hornDynloaderQuery = new HashMap<>();
        putCommonParams(hornDynloaderQuery,context);
        // The cached so-hotfix text is logged under a different tag from the one used for its
        // debug entry.
        String cache2 = HornProxy.accessCache("mt_navi_so_hotfix");
        StatisticLogFactory.createWithEntry("soHotfixHorn hornCache:",
                "[" + cache2 + "]").log("mtnavi_HornManager");
        // The empty check keeps an empty cache from reaching the JSONObject constructor.
        if (!TextUtils.isEmpty(cache2)) {
            parseDynloaderConfig(cache2, true);
        }
        // The callback for later updates is registered after the cache step, as with the business
        // key.
        HornProxy.HornProxyCallBack dynloaderCallBack = new SoHotfixHornCallback(this);
        HornProxy.register("mt_navi_so_hotfix", dynloaderCallBack, hornDynloaderQuery);
    }

    /**
     * Fills the query sent with a registration. packageName is always added. The other keys are
     * added only when both InitManager and its InfoProvider are available; otherwise the map holds
     * packageName alone. Values are stored as returned, including null.
     */
    public final void putCommonParams(HashMap hornQuery,Context context){
        String packageName = context.getPackageName();
        hornQuery.put("packageName", packageName);
        InitManager initManager = callCenter.getService(InitManager.class);
        if(initManager!=null) {
            InfoProvider infoProvider = initManager.getInfoProvider();
            if (infoProvider != null) {
                String appVersion = infoProvider.getAppVersion();
                hornQuery.put("appversion", appVersion);
                String uuid = infoProvider.getUuid();
                hornQuery.put("uuid", uuid);
                String naviVersion = infoProvider.getNaviVersion();
                hornQuery.put("naviversion", naviVersion);
                String cityId = infoProvider.getCityId();
                hornQuery.put("cityId", cityId);
                // The app id is converted with String.valueOf, so it is sent as text.
                String appId = String.valueOf(infoProvider.getAppId());
                hornQuery.put("appId", appId);
                // Build.CPU_ABI gives the primary ABI reported by the device.
                String apkAbi = Build.CPU_ABI;
                hornQuery.put("apkAbi", apkAbi);
                String userId = infoProvider.getUserId();
                hornQuery.put("userId", userId);
                // Devices that are not running HarmonyOS send "0.0.0" for both harmonyVersion and
                // hDetailVersion.
                hornQuery.put("harmonyVersion", HarmonyUtil.isHarmonyOs() ? HarmonyUtil.getHarmonyVersion() : "0.0.0");
                hornQuery.put("hDetailVersion", HarmonyUtil.isHarmonyOs() ? HarmonyUtil.getHarmonyDetailVersion() : "0.0.0");
            }
        }

    }
    public final void initTbtHorn(Context context) {
        // In debug mode both engine keys, bm and business, are switched to debug before
        // registering.
        boolean hornDebug = MapSettings.getBoolean("hornTestEnv");
        if (hornDebug) {
            HornProxy.debug("mt_navi_engine_bm", true);
            if (MtNaviConst.isNaviSDKDebugEnv()) {
                DebugLogger.logMessage("hornResult MT_NAVI_ENGINE_TBT debug == [" + hornDebug + "]");
            }
            StatisticLogFactory.createWithEntry("hornResult debug:", hornDebug + "").log("mt_navi_engine_bm");
            HornProxy.debug("mt_navi_engine_business", true);
            if (MtNaviConst.isNaviSDKDebugEnv()) {
                DebugLogger.logMessage("hornResult MT_NAVI_ENGINE_TBT_BN debug == [" + hornDebug + "]");
            }
            StatisticLogFactory.createWithEntry("hornResult debug:", hornDebug + "").log("mt_navi_engine_business");
        }
        // One query map is shared by both engine registrations.
        HashMap<String, Object> tbtQuery = new HashMap<>();
        putCommonParams(tbtQuery,context);
        // Both cached strings are read before anything is registered.
        String cache = HornProxy.accessCache("mt_navi_engine_bm");
        String cacheBN = HornProxy.accessCache("mt_navi_engine_business");
        StatisticLogFactory.createWithEntry("bm hornCache:",
                "[" + cache + "]").log("mt_navi_engine_bm");
        StatisticLogFactory.createWithEntry("bn hornCache:",
                "[" + cacheBN + "]").log("mt_navi_engine_business");
        // Cached strings go to the engine unparsed, with the flag set to true to mark them as
        // cached. They are sent before registering so the engine starts with the last known
        // values.
        CallManager2 callManager2 = callCenter;
        if (callManager2 != null) {
            TbtService service = callManager2.getService(TbtService.class);
            service.setHornConfig("mt_navi_engine_bm", true, cache);
            // The service is looked up again for the second key, through the same call center.
            service = callManager2.getService(TbtService.class);
            service.setHornConfig("mt_navi_engine_business", true, cacheBN);
        }
        if (MtNaviConst.isNaviSDKDebugEnv()) {
            DebugLogger.logMessage("horn-TBT开关：cache-true tbtQuery:" + tbtQuery);
            DebugLogger.logMessage("horn-TBT开关：cache-true mt_navi_engine_bm bmresult-" + cache);
            DebugLogger.logMessage("horn-TBT开关：cache-true mt_navi_engine_business bnresult-" + cacheBN);
        }

        // Passes HornProxy's cache flag and raw result straight to the engine. Unlike the business
        // path, nothing is parsed here.
        HornProxy.HornProxyCallBack hornCallback = new HornProxy.HornProxyCallBack() {
            @Override
            public final void onChanged(boolean cache, String result) {
                if (MtNaviConst.isNaviSDKDebugEnv()) {
                    DebugLogger.logMessage("horn-TBT开关：cache-false enable-" + cache + " result-" + result);
                }
                // Reads callCenter when the callback runs, not when it is created.
                CallManager2 callManager2 = callCenter;
                if (callManager2 != null) {
                    TbtService service = callManager2.getService(TbtService.class);
                    service.setHornConfig("mt_navi_engine_bm", cache, result);
                    if (MtNaviConst.isNaviSDKDebugEnv()) {
                        DebugLogger.logMessage("hornResult MT_NAVI_ENGINE_TBT = [" + result + "]");
                    }
                    StatisticLogFactory.createWithEntry("hornResult:", "[" + result + "]").log("mt_navi_engine_bm");
                }
            }
        };

        // The bm callback is registered with the shared query.
        HornProxy.register("mt_navi_engine_bm", hornCallback, tbtQuery);
        // Same as the bm callback except for the key it forwards to and the log labels it uses.
        HornProxy.HornProxyCallBack hornBNCallback = new HornProxy.HornProxyCallBack() {
            @Override
            public final void onChanged(boolean cache, String result) {
                if (MtNaviConst.isNaviSDKDebugEnv()) {
                    DebugLogger.logMessage("horn-TBT开关：cache-false enable-" + cache + " result-" + result);
                }
                CallManager2 callManager2 = callCenter;
                if (callManager2 != null) {
                    TbtService service = callManager2.getService(TbtService.class);
                    service.setHornConfig("mt_navi_engine_business", cache, result);
                    if (MtNaviConst.isNaviSDKDebugEnv()) {
                        DebugLogger.logMessage("hornResult MT_NAVI_ENGINE_TBT_BN = [" + result + "]");
                    }
                    StatisticLogFactory.createWithEntry("hornResult:", "[" + result + "]").log("mt_navi_engine_business");
                }
            }
        };

        // The business-key callback is registered after the bm one, using the same query map.
        HornProxy.register("mt_navi_engine_business", hornBNCallback, tbtQuery);
    }
}
