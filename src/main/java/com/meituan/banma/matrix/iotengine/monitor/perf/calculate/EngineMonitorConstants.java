/*
 * Defines the metric tag names reported for the script engines and sorts some of them into three
 * aggregation groups: summed counters, averaged durations and last-sample gauges. needAggregate
 * tells whether a tag belongs to any group. EnginePerfMonitor uses it to choose between two paths:
 * it either buffers a value and reports it once per interval, or reports it straight away. Tags
 * outside all three groups take the immediate path, such as the engine-init counters and the
 * engine-init duration.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.calculate;

import android.text.TextUtils;

import java.util.HashSet;

public class EngineMonitorConstants {
    /**
     * 脚本执行异常
     */
    public static final String SCRIPT_QUALITY_EXECUTE_EXCEPTION = "matrix_script_quality_execute_exception";
    /**
     * 脚本自动熔断
     */
    public static final String SCRIPT_QUALITY_EXECUTE_FUSE = "matrix_script_quality_execute_fuse";
    /**
     * 引擎初始化次数
     */
    public static final String ENGINE_QUALITY_INIT = "matrix_engine_quality_init";
    /**
     * 引擎初始化成功次数
     */
    public static final String ENGINE_QUALITY_INIT_SUCCESS = "matrix_engine_quality_init_success";
    /**
     * 引擎初始化失败次数
     */
    public static final String ENGINE_QUALITY_INIT_ERROR = "matrix_engine_quality_init_error";
    /**
     * 脚本下发
     */
    public static final String SCRIPT_QUALITY_DELIVER = "matrix_script_quality_deliver";
    /**
     * 脚本下发成功
     */
    public static final String SCRIPT_QUALITY_DELIVER_SUCCESS = "matrix_script_quality_deliver_success";
    /**
     * 脚本下发失败
     */
    public static final String SCRIPT_QUALITY_DELIVER_ERROR = "matrix_script_quality_deliver_error";
    /**
     * 脚本评价次数
     */
    public static final String SCRIPT_QUALITY_EVALUATE = "matrix_script_quality_evaluate";
    /**
     * 脚本评价成功次数
     */
    public static final String SCRIPT_QUALITY_EVALUATE_SUCCESS = "matrix_script_quality_evaluate_success";
    /**
     * 脚本评价失败次数
     */
    public static final String SCRIPT_QUALITY_EVALUATE_ERROR = "matrix_script_quality_evaluate_error";
    /**
     * 脚本方法调用次数
     */
    public static final String SCRIPT_QUALITY_INVOKE = "matrix_script_quality_invoke";
    /**
     * 脚本方法调用成功次数
     */
    public static final String SCRIPT_QUALITY_INVOKE_SUCCESS = "matrix_script_quality_invoke_success";
    /**
     * 脚本方法调用失败次数
     */
    public static final String SCRIPT_QUALITY_INVOKE_ERROR = "matrix_script_quality_invoke_error";
    /**
     * 脚本销毁次数
     */
    public static final String SCRIPT_QUALITY_DESTROY = "matrix_script_quality_destroy";
    /**
     * 脚本评价时间消耗
     */
    public static final String SCRIPT_PROPERTY_RUNTIME_EVALUATE_TIME_CONSUMING = "matrix_script_property_evaluate_time_consuming";
    /**
     * 脚本方法调用耗时
     */
    public static final String SCRIPT_PROPERTY_RUNTIME_INVOKE_TIME_CONSUMING = "matrix_script_property_invoke_time_consuming";
    /**
     * 引擎初始化耗时
     */
    public static final String ENGINE_PROPERTY_INIT_TIME_CONSUMING = "matrix_engine_property_init_time_consuming";
    /**
     * 引擎内存占用
     */
    public static final String ENGINE_PROPERTY_RUNTIME_MEMORY_SIZE = "matrix_engine_property_runtime_memory_size";
    /**
     * 引擎正在运行的任务数
     */
    public static final String ENGINE_PROPERTY_RUNTIME_TASK_NUM = "matrix_engine_property_runtime_task_num";

    /**
     * 需要求和聚合的指标集合，诸如调用次数，成功次数，失败次数等
     */
    public static HashSet<String> AGGREGATE_SUM_KEY_SET = new HashSet<>();
    /**
     * 需要求平均聚合的指标集合，诸如评价耗时，方法调用耗时等
     */
    public static HashSet<String> AGGREGATE_AVERAGE_KEY_SET = new HashSet<>();
    /**
     * 需要采样聚合的指标集合，诸如引擎内存占用，引擎正在运行任务数，取最后一次采样
     */
    public static HashSet<String> AGGREGATE_SAMPLING_KEY_SET = new HashSet<>();


    static {
        // Runs once when the class loads, so the sets are filled before needAggregate or
        // samplingData can read them. Counters go here and are summed. Every quality counter is
        // reported with value 1, so the sum is the number of events in the interval.
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_DELIVER);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_DELIVER_SUCCESS);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_DELIVER_ERROR);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_EVALUATE);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_EVALUATE_SUCCESS);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_EVALUATE_ERROR);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_INVOKE);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_INVOKE_SUCCESS);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_INVOKE_ERROR);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_EXECUTE_EXCEPTION);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_EXECUTE_FUSE);
        AGGREGATE_SUM_KEY_SET.add(SCRIPT_QUALITY_DESTROY);
        // Duration tags are averaged. Two calls costing 10 and 30 within one interval are reported
        // once as 20.
        AGGREGATE_AVERAGE_KEY_SET.add(SCRIPT_PROPERTY_RUNTIME_EVALUATE_TIME_CONSUMING);
        AGGREGATE_AVERAGE_KEY_SET.add(SCRIPT_PROPERTY_RUNTIME_INVOKE_TIME_CONSUMING);
        // Gauge tags keep only their last value. Memory readings 50, 80 and 60 in one interval are
        // reported as 60.
        AGGREGATE_SAMPLING_KEY_SET.add(ENGINE_PROPERTY_RUNTIME_MEMORY_SIZE);
        AGGREGATE_SAMPLING_KEY_SET.add(ENGINE_PROPERTY_RUNTIME_TASK_NUM);

    }

    /**
     * A null or empty key returns false, because TextUtils.isEmpty covers both cases. The init
     * keys are in none of the sets, so needAggregate("matrix_engine_quality_init") is false and
     * each such event is sent at once.
     */
    public static boolean needAggregate(String key){
        return !TextUtils.isEmpty(key)
                &&
                (AGGREGATE_SUM_KEY_SET.contains(key) || AGGREGATE_AVERAGE_KEY_SET.contains(key) || AGGREGATE_SAMPLING_KEY_SET.contains(key));
    }
}
