/*
 * Defines the fixed set of state and metric keys (memory, CPU, battery, page, background and exit
 * details) and turns each into the lowercase string key that callers store or report values under.
 * The static name method is the only conversion and does not always match the constant's
 * lowercased identifier.
 */
package com.meituan.metrics.common;

public enum StateKey {
    /**
     * 应用当前pss
     */
    APP_PSS,
    /**
     * 应用当前rss
     */
    APP_RSS,
    /**
     * 应用当前malloc ALLOC
     */
    APP_LIBC_ALLOC,
    /**
     * 系统当前剩余内存
     */
    PHONE_FREE_MEM,
    /**
     * 系统当前总内存
     */
    PHONE_TOTAL_MEM,
    /**
     * CPU核数
     */
    N_CPU,
    /**
     * 应用当前cpu使用率
     */
    APP_CPU_USAGE,
    /**
     * 系统当前cpu使用率
     */
    PHONE_CPU_USAGE,
    /**
     * 当前电池量
     */
    PHONE_BATTERY_LEVEL,
    /**
     * 当前电池温度
     */
    PHONE_BATTERY_TEMPERATURE,
    /**
     * 当前温控状态
     */
    PHONE_THERMAL_STATE,
    /**
     * 最近一次所在页面
     */
    APP_LAST_PAGE,
    /**
     * 页面栈
     */
    APP_PAGE_STACK,
    /**
     * 上次是否在后台
     */
    LAST_IN_BG,
    /**
     * 上次在后台的时间
     */
    LAST_BG_TIME,
    /**
     * 上次进程id
     */
    LAST_PID,
    /**
     * 进程被杀原因
     */
    EXP_REASON,
    /**
     * exitInfo中的importance信息
     */
    IMPORTANCE,
    /**
     * 描述信息
     */
    DESCRIPTION,
    /**
     * 上次异常类型
     */
    EXIT_TYPE,
    /**
     * 上次应用版本
     */
    APP_VERSION,
    /**
     * 记录上一次异常发生的时间
     */
    EXCEPTION_TIME,
    /**
     * 上一次更新时间
     */
    UPDATE_TIME,
    /**
     * 在后台发生的异常次数
     */
    BG_EXP_CNT,
    /**
     * 应用从后台切回前台的次数
     */
    BG_TO_FG_CNT,
    /**
     * 应用在后台的时长
     */
    BG_EXP_DUR,
    /**
     * 进程关联的Importance原因的code
     */
    IMPORTANCE_REASON_CODE,
    /**
     * 进程关联的Importance原因的pid
     */
    IMPORTANCE_REASON_PID,
    /**
     * 进程关联的Importance原因组件
     */
    IMPORTANCE_REASON_COMPONENT,
    /**
     * 当前线程数
     */
    N_THREADS,
    /**
     * 记录非自愿上下文切换次数
     */
    NON_VOLUNTARY_CTX_SWITCH,
    /**
     * 记录版本升级的类型
     */
    APP_UPGRADE,
    /**
     * 后台异常场景
     */
    BG_SCENE,
    /**
     * 后台异常的错误内容
     */
    BG_ERROR,
    /**
     * 手动增加的记录的key前缀
     */
    MANUAL_PREFIX,

    /**
     * 是否被拉活
     */
    IS_PULL_ALIVE,

    /**
     * The only constant without a description; its string key carries a metrics_ prefix rather
     * than matching the identifier.
     */
    SESSION_ID,
    /**
     * The semicolon closes the constant list so that the static method can follow inside the enum
     * body.
     */
    ;


    /**
     * Overloads the inherited instance name(): StateKey.name(APP_PSS) gives "app_pss", while
     * APP_PSS.name() still gives "APP_PSS", so callers must pick the form matching the stored
     * keys.
     */
    public static String name(StateKey key) {
        // Switching on a null key throws NullPointerException before any case is tested.
        switch (key) {
            case APP_PSS:
                return "app_pss";
            case APP_RSS:
                return "app_rss";
            case APP_LIBC_ALLOC:
                return "app_libc_alloc";
            case PHONE_FREE_MEM:
                return "phone_free_mem";
            case PHONE_TOTAL_MEM:
                return "phone_total_mem";
            case APP_CPU_USAGE:
                return "app_cpu_usage";
            case PHONE_CPU_USAGE:
                return "phone_cpu_usage";
            case PHONE_BATTERY_LEVEL:
                return "phone_battery_level";
            case PHONE_BATTERY_TEMPERATURE:
                return "phone_battery_temperature";
            case PHONE_THERMAL_STATE:
                return "phone_thermal_state";
            case APP_LAST_PAGE:
                return "app_last_page";
            case APP_PAGE_STACK:
                return "app_page_stack";
            case LAST_IN_BG:
                return "last_in_bg";
            case LAST_BG_TIME:
                return "last_bg_time";
            case LAST_PID:
                return "last_pid";
            // Maps to the bare "reason", not "exp_reason".
            case EXP_REASON:
                return "reason";
            case IMPORTANCE:
                return "importance";
            case DESCRIPTION:
                return "description";
            case EXIT_TYPE:
                return "exit_type";
            case APP_VERSION:
                return "app_version";
            case EXCEPTION_TIME:
                return "exception_time";
            case UPDATE_TIME:
                return "update_time";
            // Spelled "bg_excep_count"; changing it breaks lookups by the existing string.
            case BG_EXP_CNT:
                return "bg_excep_count";
            case BG_TO_FG_CNT:
                return "bg_to_fg_count";
            // The background duration is keyed by the generic "duration".
            case BG_EXP_DUR:
                return "duration";
            case IMPORTANCE_REASON_CODE:
                return "importance_reason_code";
            case IMPORTANCE_REASON_PID:
                return "importance_reason_pid";
            case IMPORTANCE_REASON_COMPONENT:
                return "importance_reason_component";
            // Singular "n_thread" even though the constant is plural.
            case N_THREADS:
                return "n_thread";
            case APP_UPGRADE:
                return "app_upgrade";
            case BG_SCENE:
                return "bg_scene";
            case BG_ERROR:
                return "bg_error";
            // Returns a prefix that ends in an underscore, for keys built by appending text to it.
            case MANUAL_PREFIX:
                return "manual_";
            // Shortened to "ncpu" with no underscore.
            case N_CPU:
                return "ncpu";
            case NON_VOLUNTARY_CTX_SWITCH:
                return "non_voluntary_ctx_switch";
            case IS_PULL_ALIVE:
                return "is_pull_alive";
            // The only key that gains a "metrics_" prefix.
            case SESSION_ID:
                return "metrics_session_id";
            // Every constant currently has a case, so this empty-string result is reached only by
            // a constant that lacks a case above.
            default:
                return "";
        }
    }
}
