/*
 * Scene configuration for the IoT engine monitor, keyed by scene code IOT_ENGINE_MONITOR; the
 * values written here are defaults. IotEngineMonitorNew reads the instance fields for its switch
 * and report intervals, treating the intervals as minutes and the switch as on only when it equals
 * 1. It also parses MONITOR_TASK_KEY as a JSON array of substrings used to pick which bind keys
 * get timing counts.
 */
package com.meituan.banma.matrix.iotengine.monitor;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

/**
 * 监听配置获取
 *
 */
@Scene
public class IotMonitorConfig extends BaseSceneConfig {

    @Override
    public int fetchTime() {
        return 1;
    }

    @Override
    public String getSceneCode() {
        return "IOT_ENGINE_MONITOR";
    }

    /**
     * 监控总开关，1开 0关
     */
    public int IOT_ENGINE_MONITOR_SWITCH = 1;

    /**
     * 是否拦截IotEngine Crash, 1 拦截 0 不拦截
     */
    public int IOT_ENGINE_MONITOR_CATCH_EXCEPTION = 1;

    /**
     * evaluate执行异常上报间隔
     */
    public int IOT_ENGINE_EXCEPTION_REPORT_INTERVAL = 5;

    /**
     * bindKey执行时间上报间隔
     */
    public int IOT_ENGINE_TIME_REPORT_INTERVAL = 10;

    /**
     * 上报间隔
     */
    public int IOT_ENGINE_MATRIX_REPORT_INTERVAL = 10;

    /**
     * 触发器和动作超时时长
     */
    public int IOT_ENGINE_TASK_TIMEOUT = 2000;

    /**
     * 性能监控总开关
     */
    public static int IOT_ENGINE_PERF_MONITOR_SWITCH = 0;

    /**
     * 性能获取间隔
     */
    public static int PERF_MONITOR_INTERVAL = 2;

    /**
     * 平均上报间隔
     */
    public static int IOT_ENGINE_PERF_MONITOR_AGGREGATE_REPORT_INTERVAL = 3;

    /**
     * 各类监控开关
     */
    public static int CPU_MONITOR_SWITCH = 0;
    public static int MEM_MONITOR_SWITCH = 0;
    public static int PERF_MONITOR_SWITCH = 0;
    public static int BATTERY_MONITOR_SWITCH = 0;

    /**
     * 监听表达式上报key
     */
    public static String MONITOR_TASK_KEY = "[\"evaluate\",\"mainProcess\",\"keyEvent\"]";
}
