/*
 * Names shared across the defender: stored-state and marker file names, keys for persisted launch,
 * defend, safe-mode and shadow-defend state, the integer codes stored under those keys, and, in
 * Horn, the remote-config keys that match Config's settings.
 */
package com.meituan.metrics;

public class Constant {
    /**
     * Lookups use these literal strings, so renaming this or any KEY_ constant leaves values
     * stored under the old name unreachable.
     */
    public final static String SP_NAME = "sp_lch_defend_global_unique_v1";
    public final static String FILE_PAGE_CREATE_RM = "page_create_rm";
    public final static String FILE_LCH_END_RM = "lch_end_rm";

    public final static String KEY_EXIT_REASON = "reason";
    public final static String KEY_EXCEPTION_STR = "exception_str";
    public final static String KEY_FREEZE_DEBUG = "freeze_debug";
    public final static String KEY_IS_FREEZE = "is_freeze";
    public final static String KEY_PID = "pid";
    public final static String KEY_DEVICE_LEVEL = "device_level";
    public final static String KEY_DO_CLEAN = "do_clean";
    // 版本号
    public final static String KEY_APP_VERSION = "app_version";
    public final static String KEY_CORRUPTION_VERSION = "corruption_version";
    // 内部版本号
    public final static String KEY_APP_BUILD_VERSION = "app_build_version";

    // 用户id
    public final static String KEY_USER_ID = "user_id";

    // 上次补丁应用时间
    public final static String KEY_LAST_PATCH_TIME = "last_patch_time";
    // 是否应用过补丁
    public final static String KEY_APPLY_PATCH = "apply_patch";
    // 是否通过补丁修复过
    public final static String KEY_EVER_FIX_BY_PATCH = "ever_fix_by_patch";
    /**
     * This is the four-letter text null, not a Java null, so a missing value is still reported as
     * a string.
     */
    public final static String VALUE_STRING_DEFAULT = "null";

    /**
     * Basic defend变量，取值为0、1或2
     */
    public final static String KEY_DEFEND_STAT = "defend_stat";
    public final static String KEY_DEFEND_TIME = "defend_time";
    // whether detected by metrics
    public final static String KEY_DETECT_BY_METRICS = "by_metrics"; // 0为默认值
    /**
     * DEFAULT, BEGIN and END are 0, 1 and 2 in that order, the same layout as the launch stat
     * codes below.
     */
    public final static int VALUE_DEFEND_STAT_DEFAULT = 0;
    public final static int VALUE_DEFEND_STAT_BEGIN = 1;
    public final static int VALUE_DEFEND_STAT_END = 2;

    /**
     * 防御中冷启动流程变量，取值为0 1 或 2
     */
    public final static String KEY_LCH_STAT = "launch_stat";
    /**
     * 冷启动异常计数
     */
    public final static String KEY_LCH_EXP_CNT = "launch_exp_count";
    /**
     * 最近一次异常发生时间
     */
    public final static String KEY_LAST_EXP_TIME = "lch_last_exp_time";
    public final static int VALUE_LCH_STAT_DEFAULT = 0; //没有在冷启动流程
    public final static int VALUE_LCH_STAT_BEGIN = 1; //冷启动流程中
    public final static int VALUE_LCH_STAT_END = 2; //冷启动流程结束
    public final static int VALUE_LCH_EXP_CNT_DEFAULT = 0;

    // 当前是否处于安全模式
    public final static String KEY_NOW_IN_SAFE_MODE = "now_in_safe_mode";
    public final static String KEY_EVER_SAFE_MODE = "ever_safe_mode"; /*是否进入过安全模式*/
    public final static String KEY_SAFE_MODE_REASON = "safe_mode_reason";

    /**
     * 影子防御相关字段
     */
    public final static String KEY_FIRST_START = "first_start";
    public final static String KEY_SHADOW_EXP_CNT = "shadow_exp_count";
    public final static String KEY_EXCEPTION_OCCUR = "exception_occur";
    public final static String KEY_PULL_ALIVE = "pull_alive";

    /**
     * 唯一id，区分一次启动
     */
    public final static String KEY_UUID = "uuid";
    public final static String KEY_LAUNCH_ID = "launchId";

    /**
     * 防御功能打印log的主目录
     */
    public final static String LOG_DIR = "defender_20250313_1545";
    public final static String KEY_CORRUPTION_TIME = "corruption_time";

    /**
     * 一些Boolean类型的countDetail数值
     * 0为默认值
     * 1为true
     * 2为false
     */
    public final static int VALUE_BOOL_DEFAULT = 0;
    /**
     * Three states let 0 mean unset, so it is not confused with false, which is stored as 2.
     */
    public final static int VALUE_BOOL_TRUE = 1;
    public final static int VALUE_BOOL_FALSE = 2;


    /**
     * Keys of the remote configuration, each paired with a Config method; TIMEOUT matches
     * timeoutMillis, and DefaultSafeModeConfig reads it with a 3000 fallback equal to that
     * default.
     */
    public static class Horn {
        // 冷启动防御开关
        public final static String ENABLE = "enable";
        // 开启读取.so库监控
        public final static String ENABLE_LOAD_SO = "enable_load_so";
        //是否开启清理缓存文件
        public final static String ENABLE_CLEAN_CACHE = "enable_clean_cache";
        public final static String ENABLE_SAFE_MODE = "enable_safe_mode";
        public final static String TIMEOUT = "timeout";
        public final static String ENABLE_REPORT_PERF = "enable_report_perf";
        // 是否上报corruption
        public final static String ENABLE_REPORT_CORRUPTION = "enable_report_corruption";
        public final static String KEY_BABEL_REPORT_TYPE = "babel_report_type";
        public final static String SAMPLE = "sample";
        public static final String ENABLE_TRACE = "enable_trace";
        public static final String ENABLE_HISTORY_EXIT_INFO = "enable_history_exit_info";
        public static final String SELF_RECOVER_MILLI = "self_recover_millis";
        public static final String FREEZE_THRESHOLD_MILLI = "freeze_threshold_millis";
        public static final String HOW_LONG_END_MILLI = "how_long_end_millis";
        //是否打开自定义上报开关
        public static final String KEY_CUSTOM_ENABLE_REPORT_FORK = "custom_enable_report_fork";
        //自定义上报条数上限
        public static final String KEY_CUSTOM_REPORT_COUNT_LIMIT = "custom_report_count_limit";
        //自定义上报大小上限
        public static final String KEY_CUSTOM_REPORT_SIZE_LIMIT = "custom_report_size_limit";

    }

}
