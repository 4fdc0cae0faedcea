/*
 * Keeps a live picture of the main process's load and turns it into a score. init() collects
 * battery, thermal and trim-memory signals through Android callbacks, and startMonitor() schedules
 * two repeating tasks on a single-thread executor. getLoadInfo() turns the latest CPU, memory,
 * battery and thermal readings into a 0-100 score and a NONE/LOW/MID/HIGH level: factors above
 * their thresholds are weighted by renormalised coefficients (all factors when none is above),
 * then blended with the previous score by alpha, and level changes are pushed to registered
 * listeners. Raw state lives in a JSON cache reached through Editor; it is loaded lazily from a
 * per-process file, a second parse is kept as the start-up snapshot, and commit() or apply() write
 * it back. Until init() has finished in the main process, every public read returns defaults, null
 * or empty JSON.
 */
package com.meituan.metrics.common;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BgExceptionReporter;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.ResourceWatermark;
import com.meituan.metrics.util.AppCpuTracker;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.metrics.util.FileUtils;
import com.meituan.snare.NativeCrashHandler;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.JsonStorage;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用状态管理器，负责监控和统计应用的运行状态和性能指标
 * 该类采用单例模式，实现了ComponentCallbacks2接口以监听内存状态变化
 * 主要功能包括：
 * 1. 收集和管理应用状态数据（CPU、内存、电量、温度等）
 * 2. 计算负载评分和性能等级
 * 3. 提供水位（watermark）数据给其他模块使用
 * 4. 监控系统资源变化并通知相关监听器
 */
public class StateManager implements ComponentCallbacks2 {
    // 应用状态持久化的文件后缀
    private static final String STAT_SUFFIX = ".stat";
    // 负载检测周期（毫秒），默认3秒
    private static int T_LOAD_CHECK = 3000;
    // 日志标签
    private static final String TAG = "Metrics.BgExp";

    // /proc/self/status 中读取的字段前缀
    private static final String VM_RSS = "VmRSS:";
    /**
     * Each prefix is stripped with String.replace before parsing, so what remains must be a bare
     * integer; VmRSS also has its kB unit removed.
     */
    private static final String THREADS = "Threads:";
    private static final String NON_VOLUNTARY = "nonvoluntary_ctxt_switches:";

    // Horn平台配置的相关键名，用于动态配置负载计算参数
    private static final String HORN_KEY_LOAD_T = "load_t";                     // 负载检查周期
    private static final String HORN_KEY_LOAD_ALPHA = "alpha";                  // 负载计算的平滑系数
    private static final String HORN_KEY_LOAD_CPU = "cpu";                      // CPU权重系数
    private static final String HORN_KEY_LOAD_MEM = "mem";                      // 内存权重系数
    private static final String HORN_KEY_LOAD_BATTERY = "battery";              // 电池权重系数
    private static final String HORN_KEY_LOAD_THERMAL = "thermal";              // 温度权重系数
    /**
     * Read into LOAD_MIDDLE_SCORE and LOAD_HIGH_SCORE, which loadScore2Level uses as exclusive
     * upper bounds of LOW and MID.
     */
    private static final String HORN_KEY_LOAD_MIDDLE_SCORE = "middle_score";    // 中等负载评分阈值
    private static final String HORN_KEY_LOAD_HIGH_SCORE = "high_score";        // 高负载评分阈值
    private static final String HORN_KEY_CPU_THRESHOLD = "cpu_threshold";       // CPU评分阈值
    private static final String HORN_KEY_MEM_THRESHOLD = "mem_threshold";       // 内存评分阈值
    private static final String HORN_KEY_BATTERY_THRESHOLD = "battery_threshold"; // 电池评分阈值
    private static final String HORN_KEY_THERMAL_THRESHOLD = "thermal_threshold"; // 温度评分阈值
    private static final String HORN_KEY_HORN_VERSION = "horn_version";        // 配置版本号
    // 是否启用Logan内存日志记录
    private static final String HORN_KEY_ENABLE_LOGAN_MEM_LOGS = "enable_logan_mem_logs";
    // Logan内存日志记录的内存增长阈值（MB）
    private static final String HORN_KEY_LOGAN_MEM_LOGS_MB_THRESHOLD = "logan_mem_logs_mb_threshold";

    // CPU使用率常量定义
    private static final int CPU_USAGE_LIGHT = 40;      // 轻度使用
    /**
     * getCpuScore maps usage below each bound to a configurable score; usage of 100 or more
     * matches no band and yields -1.
     */
    private static final int CPU_USAGE_MODERATE = 60;   // 中度使用
    private static final int CPU_USAGE_SEVERE = 70;     // 重度使用
    private static final int CPU_USAGE_CRITICAL = 80;   // 临界使用
    private static final int CPU_USAGE_EMERGENCY = 90;  // 紧急情况

    // 监控任务的调度配置
    private static final int MONITOR_DELAY_S = 30;      // 监控任务启动延迟（秒）
    /**
     * Both values drive the 30 s task in startMonitor that refreshes coarse state, commits it to
     * the state file and checks Java heap growth.
     */
    private static final int MONITOR_PERIOD_S = 30;     // 监控任务执行周期（秒）

    // 内部缓存和数据
    private JSONObject loadConfig;                      // 负载计算配置
    /**
     * Live state read and written by every Editor made with edit(); it is loaded once from
     * statePath by the first Editor built after init, and saved by commit() or apply().
     */
    private volatile JSONObject jsonCache;              // JSON格式的状态数据缓存
    /**
     * A second, independent parse of the same file contents; edit(true) reads it, so it keeps the
     * values from the previous run (such as the stored app version used for upgrade detection)
     * while jsonCache is overwritten.
     */
    private volatile JSONObject jsonSnapshot;           // 状态数据快照

    // 线程和执行相关
    private ScheduledExecutorService executorService;    // 定时任务执行器
    /**
     * Handle of the 30 s refresh task; startMonitor schedules both repeating tasks only while this
     * is null or cancelled.
     */
    private ScheduledFuture<?> future;                  // 监控任务的Future对象

    private static final boolean CUR_LIFECYCLE = false;     // 当前生命周期状态
    public static final boolean LAST_LIFECYCLE = true;      // 上一次生命周期状态
    // 当前TRIM_MEM内存等级，初始值-1表示未获取到
    private int memLevel = -1;
    // 上一次状态对应的负载评分
    private int loadScoreOld = 0;
    // 上一次负载等级，初始为NONE
    private String lastLoadLevel = "NONE";
    /**
     * Score bounds for loadScore2Level; a score below 50 is LOW, below 80 MID, otherwise HIGH, and
     * both can be overridden by initConfig.
     */
    private int LOAD_MIDDLE_SCORE = 50;
    private int LOAD_HIGH_SCORE = 80;

    public static final int DEFAULT_DIGIT = -1;
    public static final String DEFAULT_STR = "null";

    // 负载计算系数
    private double alpha = 0.8;             // 负载计算的平滑系数，用于新旧负载值加权
    /**
     * When at least one factor is over its threshold, only the picked coefficients are used,
     * divided by their sum, so they matter only relative to each other; when none is over, they
     * are applied exactly as given.
     */
    private double cpuCoefficient = 0.25;   // CPU使用率权重
    private double memCoefficient = 0.25;   // 内存使用率权重
    private double batteryCoefficient = 0.25; // 电池电量权重
    private double thermalCoefficient = 0.25; // 设备温度权重

    // 各项评分的阈值，超过阈值的项参与加权计算
    private int cpuThreshold = 65;          // CPU评分阈值
    /**
     * A factor is picked only when its score is strictly greater, so a memory score of exactly 75
     * is not picked with the default.
     */
    private int memThreshold = 75;          // 内存评分阈值
    private int batteryThreshold = 90;      // 电池评分阈值
    private int thermalThreshold = 75;      // 温度评分阈值

    // 负载变化监听器列表，使用线程安全的CopyOnWriteArrayList
    private final CopyOnWriteArrayList<ResourceWatermark.LoadLevelChangeListener> loadLevelChangeListeners =
            new CopyOnWriteArrayList<>();

    // StateManager创建时开始统计的CPU使用率，用于计算从初始化到现在的平均值
    private final Future<Double> cpuUsageFutureFromInit;

    /* CPU使用率相关 */
    // CPU使用率更新的间隔，默认3s，可通过horn控制
    private long cpuUsageUpdatePeriod = T_LOAD_CHECK;
    // 当前CPU使用率统计的开始时间
    private long periodCpuUsageTime;
    // 当前周期的CPU使用率统计
    private volatile Future<Double> periodCpuUsageFuture;
    // 下一周期预先开始的CPU使用率统计
    private volatile Future<Double> secondCpuUsageFuture;
    // 采样算法：
    // 每个检测周期读取当前周期的CPU使用率
    //  1. 经过一个更新周期后，预先启动第二个CPU使用率统计
    //  2. 经过两个更新周期后，用第二个统计替换当前统计

    // CPU快照和最后一次CPU快照的时间戳
    private AppCpuTracker.CpuSnapshot cpuSnapshot;
    /**
     * elapsedRealtime of the pending cpuSnapshot; a diff is taken only once more than 500 ms have
     * passed since it.
     */
    private long lastCpuSnapshotTs;

    /**
     * Refreshed from periodCpuUsageFuture on each foreground load tick; getCpuScore reads the
     * future itself only while this is still negative.
     */
    private double cpuUtilization = -1;  // 当前CPU使用率

    /**
     * Set after the first updateStableStateOnce, so device totals, version and upgrade flag are
     * written only once per process.
     */
    private volatile boolean stableStateUpdated;    // 指示稳定状态是否已更新
    private volatile boolean isInit;               // 指示StateManager是否已完成初始化
    /**
     * Keeps startMonitor from scheduling twice, and gates sid() and lastSid(), which return an
     * empty string until monitoring starts.
     */
    private volatile boolean hasStart;       // 监控是否已启动

    /**
     * Set in the constructor by ensureStateFileExist; Editor load and save and deleteStateFile all
     * use it.
     */
    private String statePath;                    // 状态数据文件存储路径
    /**
     * Zero means no baseline yet; checkJavaHeapGrowth replaces it on every call.
     */
    private long lastUsedMemory = 0L;             // 上次记录的Java堆内存使用量

    /**
     * A fresh random UUID per startMonitor; the one read back from the state file becomes lastSid.
     */
    private String sid = "";       // 当前活动会话ID
    private String lastSid = "";   // 上一次活动会话ID
    /**
     * Written to the state file as LAST_PID by updateStableStateOnce.
     */
    private int pid = android.os.Process.myPid();    // 当前进程ID

    // 是否将热状态评分与电池温度评分结合，取较大值作为热评分
    private boolean combineThermalAndTemperature = false;
    // 是否在内存评分中包含GC信息，将影响内存评分计算
    private boolean memScoreIncludeGC = false;
    // 阻塞GC采样队列：Pair<采样时间, 启动以来的阻塞GC总时间>
    private final ArrayDeque<Pair<Long, Integer>> blkGcQ = new ArrayDeque<>();
    // blkGcQ队列大小限制，当超过该值时会丢弃最早元素
    private int blkGcQSizeLimit = 10;

    /**
     * Growth of blocking-GC time across the blkGcQ window divided by the uptime that window spans;
     * blockGCScore maps it to a memory score.
     */
    private double blockGCRatio = 0;

    // 负载分析（CPU线程快照）的采样率
    private double loadAnalyseSampleRate = 0;


    // 是否启用Logan内存日志记录功能
    private boolean enableLoganMemLogs = false;
    // Logan内存日志记录的内存增长阈值（MB）
    private int loganMemLogsMbThreshold = 50;
    // 水位下发配置版本
    private String hornVersion = "default";

    // 单例实现
    private static final StateManager sInstance = new StateManager();

    /**
     * The single instance is created during class initialisation, so the constructor's CPU
     * statistic and state-file setup happen the first time this class is touched.
     */
    public static StateManager instance() {
        return sInstance;
    }

    /**
     * 计算当前应用状态的总体负载评分
     * <p>
     * 此方法根据CPU、内存、电池和温度等数据，计算出当前应用的总体负载评分。
     * 计算过程包含以下步骤：
     * 1. 调用getCurLoadScore计算各因素加权后的当前负载分数
     * 2. 如果当前分数为负数（异常情况），直接返回-1
     * 3. 根据是否存在旧负载分数，选择不同的计算方式：
     * - 首次计算：直接使用当前分数
     * - 非首次计算：使用alpha系数对新旧分数进行加权平均
     * 4. 将计算结果缓存到loadScoreOld字段，作为下次计算的参考
     *
     * @param loadInfoDetails 用于存储详细计算信息的JSON对象
     * @param cpuScore        CPU评分(0-100)，由getCpuScore方法计算
     * @param memScore        内存评分(0-100)，由getMemScore方法计算
     * @param batteryScore    电池评分(0-100)，由100减去电池电量得到
     * @param thermalScore    温度评分(0-100)，由getThermalScore方法计算
     * @return 最终综合负载评分(0-100)，评分越高表示系统负载越大
     */
    private double computeFinalScore(JSONObject loadInfoDetails, double cpuScore, double memScore, double batteryScore, double thermalScore) {
        // 步骤1：计算当前负载分数，根据各因素的权重加权计算
        double curLoadScore = getCurLoadScore(loadInfoDetails, cpuScore, memScore, batteryScore, thermalScore);
        // Example with alpha 0.8: a previous score of 60 and a current 80.7 give (int)(0.2 * 60 +
        // 80 * 0.8) = 76, which becomes loadScoreOld. A previous result of exactly 0 is treated
        // the same as no history, so the next score is taken unblended.
        double finalLoadScore;

        // 步骤2：检查当前分数是否有效（非负数表示计算成功）
        if (curLoadScore >= 0) {
            // 步骤3：加权计算最终负载值
            if (loadScoreOld == 0) {
                // 情况3.1：没有历史负载数据，直接使用当前计算的分数
                finalLoadScore = (int) curLoadScore;
            } else {
                // 情况3.2：存在历史负载数据，使用alpha加权平均新旧负载值
                finalLoadScore = (int) ((1 - alpha) * loadScoreOld + (int) curLoadScore * alpha);
            }
            // 步骤4：更新缓存的历史负载分数，供下次计算使用
            loadScoreOld = (int) finalLoadScore;

            XLog.d(TAG, "finalLoadScore: ", loadScoreOld);
        } else {
            // 异常情况：返回负一
            finalLoadScore = -1;
        }
        // A negative current score leaves loadScoreOld untouched, so the next valid score is still
        // blended with the last valid one.
        return finalLoadScore;
    }

    /**
     * 根据CPU使用率计算CPU评分
     * 此方法会根据当前CPU使用率和预定义阈值，给出相应的CPU评分。
     *
     * @return double 返回CPU评分，范围从0到100，分数越高表示CPU使用情况越严重
     */
    private synchronized double getCpuScore() {
        // 检查是否已初始化和配置是否正常
        if (!isInit || loadConfig == null) return -1;

        // Usage is fetched here only while cpuUtilization is still negative; after the first good
        // read, the monitor tick refreshes it instead.
        try {
            // 获取CPU使用率，如果尚未获取则从futureTask中获取
            if (cpuUtilization < 0) {
                // On a CpuUsageFuture, get() never blocks and returns the result cached by its
                // first call.
                cpuUtilization = periodCpuUsageFuture == null ? -1L : periodCpuUsageFuture.get();
            }

            // CPU使用率异常时返回-1
            if (cpuUtilization < 0) return -1;

            // 根据CPU使用率的不同区间返回不同的评分
            if (cpuUtilization < CPU_USAGE_LIGHT) {
                // Example: 55% usage fails the <40 test and passes <60, so the score is the
                // config's CPU_USAGE_MODERATE, or 65 by default.
                return loadConfig.optInt("CPU_USAGE_LIGHT", 45);
            } else if (cpuUtilization < CPU_USAGE_MODERATE) {
                return loadConfig.optInt("CPU_USAGE_MODERATE", 65);
            } else if (cpuUtilization < CPU_USAGE_SEVERE) {
                return loadConfig.optInt("CPU_USAGE_SEVERE", 80);
            } else if (cpuUtilization < CPU_USAGE_CRITICAL) {
                return loadConfig.optInt("CPU_USAGE_CRITICAL", 90);
            } else if (cpuUtilization < CPU_USAGE_EMERGENCY) {
                return loadConfig.optInt("CPU_USAGE_EMERGENCY", 100);
            } else if (cpuUtilization < 100) {
                // Usage from 90 up to but not including 100 scores a fixed 100 that config cannot
                // override.
                return 100;
            }
        } catch (Throwable e) {
            // 如果发生异常，返回-1
            return -1;
        }
        // Reached only when usage is 100 or more (or NaN), giving -1 just like a failed reading.
        return -1;
    }

    /**
     * 根据配置的阈值和评分计算负载分数。
     * 负载分数由CPU、内存、电池和热量等因素根据其系数和阈值加权计算得出。
     *
     * @param loadInfoDetails 存储负载信息的JSON对象。
     * @param cpuScore        CPU的评分。
     * @param memScore        内存的评分。
     * @param batScore        电池的评分。
     * @param thermalScore    热量传感器的评分。
     * @return 计算出的负载分数。
     */
    private double getCurLoadScore(JSONObject loadInfoDetails, double cpuScore, double memScore, double batScore, double thermalScore) {
        // 初始化负载分数为0
        double finalScore = 0;
        // 获取选中的系数和
        double pickedCoefficientSum = getPickedCoefficientSum(cpuScore, memScore, batScore, thermalScore);
        // 用于判断数值是否接近0
        double epsilon = 1e-10;
        // pickedCoefficientSum is zero when no factor exceeds its threshold, or when the picked
        // factors' coefficients add up to zero.
        if (Math.abs(pickedCoefficientSum) < epsilon) {
            // 没有任何一项超过阈值时，按全部系数加权计算
            double finalComputeScore = cpuCoefficient * cpuScore + memCoefficient * memScore + batteryCoefficient * batScore + thermalCoefficient * thermalScore;
            // Example with the default 0.25 weights and no factor over its threshold: cpu 45, mem
            // -1, battery 40 and thermal 0 give 0.25 * 84 = 21. A -1 from a failed reading lowers
            // the sum rather than being skipped. This path writes nothing into loadInfoDetails, so
            // getLoadInfo's topKey falls back to "None".
            return finalComputeScore;

        }else{
            // 只对超过阈值的项按归一化后的系数加权
            boolean printed = false; // 是否已有因子写入topKey
            // topKey lists the picked factors in the fixed order cpu, mem, battery, thermal,
            // joined by "|", for example "cpu|battery".
            String topKey = "";      // 超过阈值的因子，以|分隔
            // 检查CPU负载
            if (cpuScore > cpuThreshold) {
                // Each picked coefficient is divided by the picked sum, so the weights used add up
                // to 1. Example: cpu 90 and battery 95 picked at 0.25 each give a sum of 0.5,
                // weights of 0.5 each, and a score of 92.5.
                finalScore += cpuScore * (cpuCoefficient / pickedCoefficientSum);
                putString(loadInfoDetails, "cpu", String.format(Locale.CHINA, "%.0f", cpuScore));
                putString(loadInfoDetails, "cpuCoefficient", String.format(Locale.CHINA, "%.2f", cpuCoefficient / pickedCoefficientSum));
                printed = true;
                topKey = "cpu";
            }

            // 检查内存负载
            if (memScore > memThreshold) {
                double pickedSystemCoefficient = memCoefficient / pickedCoefficientSum;
                finalScore += memScore * pickedSystemCoefficient;
                putString(loadInfoDetails, "mem", String.format(Locale.CHINA, "%.0f", memScore));
                putString(loadInfoDetails, "memoryCoefficient", String.format(Locale.CHINA, "%.2f", pickedSystemCoefficient));
                // printed decides whether a separator is needed before the next name; the thermal
                // branch does not set it because nothing follows it.
                topKey = topKey + (printed ? "|" : "") + "mem";
                printed = true;
            }

            // 检查电池负载
            if (batScore > batteryThreshold) {
                finalScore += batScore * (batteryCoefficient / pickedCoefficientSum);
                putString(loadInfoDetails, "battery", String.format(Locale.CHINA, "%.0f", batScore));
                putString(loadInfoDetails, "batteryCoefficient", String.format(Locale.CHINA, "%.2f", batteryCoefficient / pickedCoefficientSum));
                topKey = topKey + (printed ? "|" : "") + "battery";
                printed = true;
            }

            // 检查热量负载
            if (thermalScore > thermalThreshold) {
                finalScore += thermalScore * (thermalCoefficient / pickedCoefficientSum);
                putString(loadInfoDetails, "thermal", String.format(Locale.CHINA, "%.0f", thermalScore));
                putString(loadInfoDetails, "thermalCoefficient", String.format(Locale.CHINA, "%.2f", thermalCoefficient / pickedCoefficientSum));
                topKey = topKey + (printed ? "|" : "") + "thermal";
            }
            // 记录超过阈值的因子
            putString(loadInfoDetails, "topKey", topKey);
        }

        XLog.d(TAG, "curLoadScore: ", finalScore);
        // Only the picked path reaches this log, since the unpicked path has already returned.
        return finalScore;
    }

    /**
     * 计算超过各自阈值的因子的系数之和
     *
     * @return 超过阈值的因子的系数之和，没有因子超过阈值时为0
     */
    private double getPickedCoefficientSum(double cpuScore, double memScore, double batScore, double thermalScore) {
        // Uses the same strict comparisons as getCurLoadScore, so the normalising sum matches
        // exactly the factors that get added.
        double sum = 0;
        if (cpuScore > cpuThreshold) {
            sum += cpuCoefficient;
        }
        if (memScore > memThreshold) {
            sum += memCoefficient;
        }
        if (batScore > batteryThreshold) {
            sum += batteryCoefficient;
        }
        if (thermalScore > thermalThreshold) {
            sum += thermalCoefficient;
        }
        return sum;
    }

    /**
     * 根据应用内存等级和GC评分获取内存评分
     * 此方法首先检查是否已初始化以及配置是否存在，然后根据内存等级计算基本评分，
     * 如果启用了GC包含选项，则取基本评分和GC评分中的较高值作为最终评分
     *
     * @return 内存评分值，如果未初始化或配置不存在则返回-1
     */
    private double getMemScore() {
        // 检查系统是否已初始化和配置是否存在
        if (!isInit || loadConfig == null) return -1;
        // -1 remains when memLevel is any level other than the three TRIM_MEMORY_RUNNING ones,
        // including the initial -1 before any onTrimMemory call and background levels such as
        // TRIM_MEMORY_UI_HIDDEN.
        int score = -1;

        try {
            // 根据应用内存等级计算基本评分
            if (memLevel == TRIM_MEMORY_RUNNING_MODERATE) {
                // 低内存
                score = loadConfig.optInt("TRIM_MEMORY_RUNNING_MODERATE", 30);
            } else if (memLevel == TRIM_MEMORY_RUNNING_LOW) {
                // 非常低内存
                score = loadConfig.optInt("TRIM_MEMORY_RUNNING_LOW", 60);
            } else if (memLevel == TRIM_MEMORY_RUNNING_CRITICAL) {
                // 极低内存
                score = loadConfig.optInt("TRIM_MEMORY_RUNNING_CRITICAL", 75);
            }
            // 如果配置了包含GC评分，则取基本评分和GC评分中的较高值
            if (memScoreIncludeGC) {
                // With GC included, the score is at least the GC band score; for example, an
                // unmatched level (-1) with a ratio of 0.1 yields 30 by default.
                score = Math.max(score, blockGCScore());
            }
        } catch (Throwable e) {
            return -1;
        }
        return score;
    }

    /**
     * 计算并获取温度评分
     * 根据手机电池温度的不同范围返回相应的评分
     *
     * @return 返回温度评分，评分值基于手机电池温度的不同区间进行配置的得分
     */
    private double getTemperatureScore() {
        // phoneBatTemperature is in whole degrees Celsius (the intent's tenths divided by 10): 405
        // becomes 40, which is below 41 and scores 65 by default. The method relies on
        // getLoadInfo's isInit check for loadConfig to be set.
        if (GlobalKeeper.phoneBatTemperature < 34) {
            return loadConfig.optInt("TEMP_BELOW_34", 25);
        } else if (GlobalKeeper.phoneBatTemperature < 38) {
            return loadConfig.optInt("TEMP_BELOW_38", 45);
        } else if (GlobalKeeper.phoneBatTemperature < 41) {
            return loadConfig.optInt("TEMP_BELOW_41", 65);
        } else if (GlobalKeeper.phoneBatTemperature < 44) {
            return loadConfig.optInt("TEMP_BELOW_44", 85);
        }
        return loadConfig.optInt("TEMP_ABOVE_44", 95);
    }

    /**
     * 获取热状态评分
     * 此方法根据当前设备的热状态返回一个评分，这个评分用于评估设备的热状态严重程度
     *
     * @return 返回热状态评分，评分范围从0到100，数值越大表示热状态越严重；异常时为-1
     */
    private double getThermalScore() {
        // 检查是否初始化完成以及加载配置是否存在
        if (!isInit || loadConfig == null) return -1;
        double score;
        try {
            // 根据GlobalKeeper中的热状态值来确定评分
            int thermalState = GlobalKeeper.thermalState;
            // The values 0 to 6 are PowerManager's THERMAL_STATUS_NONE through
            // THERMAL_STATUS_SHUTDOWN. Below Android Q, init never sets thermalState, so the score
            // depends on GlobalKeeper's initial value.
            if (thermalState == 0) {
                score = loadConfig.optInt("THERMAL_STATUS_NONE", 0);
            } else if (thermalState == 1) {
                score = loadConfig.optInt("THERMAL_STATUS_LIGHT", 30);
            } else if (thermalState == 2) {
                score = loadConfig.optInt("THERMAL_STATUS_MODERATE", 50);
            } else if (thermalState == 3) {
                score = loadConfig.optInt("THERMAL_STATUS_SEVERE", 65);
            } else if (thermalState == 4) {
                score = loadConfig.optInt("THERMAL_STATUS_CRITICAL", 80);
            } else if (thermalState == 5) {
                score = loadConfig.optInt("THERMAL_STATUS_EMERGENCY", 90);
            } else if (thermalState == 6) {
                score = loadConfig.optInt("THERMAL_STATUS_SHUTDOWN", 100);
            } else {
                // 如果热状态不在预期范围内，则评分为-1
                score = -1;
            }
            XLog.d(TAG, "thermal score: ", score);
        } catch (Throwable e) {
            // 捕获所有异常，防止影响其他逻辑
            return -1;
        }
        return score;
    }

    /**
     * 初始化配置参数
     * <p>
     * 此方法从BgExceptionReporter中加载配置JSON对象，如果加载失败则创建一个新的空JSON对象
     * 配置参数包括负载检测周期、权重系数、阈值、版本信息等
     * 如果在DEBUG模式下，还会输出加载的配置信息
     */
    private void initConfig() {
        // 从BgExceptionReporter中加载配置JSON对象
        loadConfig = BgExceptionReporter.instance().loadConfigJson();
        // 如果加载的配置为null，则创建一个新的空JSON对象
        if (loadConfig == null) {
            // Each later opt call falls back to the field's current value, so a missing key keeps
            // the default and an empty config changes nothing.
            loadConfig = new JSONObject();
        }
        // 从配置中获取负载检测周期，如果未设置，则使用默认值
        T_LOAD_CHECK = loadConfig.optInt(HORN_KEY_LOAD_T, T_LOAD_CHECK);
        // 从配置中获取alpha值，如果未设置，则使用默认值
        alpha = loadConfig.optDouble(HORN_KEY_LOAD_ALPHA, alpha);
        // 从配置中获取CPU负载权重，如果未设置，则使用默认值
        cpuCoefficient = loadConfig.optDouble(HORN_KEY_LOAD_CPU, cpuCoefficient);
        // 从配置中获取内存负载权重，如果未设置，则使用默认值
        memCoefficient = loadConfig.optDouble(HORN_KEY_LOAD_MEM, memCoefficient);
        // 从配置中获取电池负载权重，如果未设置，则使用默认值
        batteryCoefficient = loadConfig.optDouble(HORN_KEY_LOAD_BATTERY, batteryCoefficient);
        // 从配置中获取温度负载权重，如果未设置，则使用默认值
        thermalCoefficient = loadConfig.optDouble(HORN_KEY_LOAD_THERMAL, thermalCoefficient);
        // 从配置中获取中等负载阈值，如果未设置，则使用默认值
        LOAD_MIDDLE_SCORE = loadConfig.optInt(HORN_KEY_LOAD_MIDDLE_SCORE, LOAD_MIDDLE_SCORE);
        // 从配置中获取高负载阈值，如果未设置，则使用默认值
        LOAD_HIGH_SCORE = loadConfig.optInt(HORN_KEY_LOAD_HIGH_SCORE, LOAD_HIGH_SCORE);
        // 从配置中获取CPU负载阈值，如果未设置，则使用默认值
        cpuThreshold = loadConfig.optInt(HORN_KEY_CPU_THRESHOLD, cpuThreshold);
        // 从配置中获取内存阈值，如果未设置，则使用默认值
        memThreshold = loadConfig.optInt(HORN_KEY_MEM_THRESHOLD, memThreshold);
        // 从配置中获取电池阈值，如果未设置，则使用默认值
        batteryThreshold = loadConfig.optInt(HORN_KEY_BATTERY_THRESHOLD, batteryThreshold);
        // 从配置中获取温度阈值，如果未设置，则使用默认值
        thermalThreshold = loadConfig.optInt(HORN_KEY_THERMAL_THRESHOLD, thermalThreshold);
        // 从配置中获取horn版本信息，如果未设置，则使用默认值
        hornVersion = loadConfig.optString(HORN_KEY_HORN_VERSION, hornVersion);
        // 从配置中获取是否结合热状态和温度，如果未设置，则使用默认值
        combineThermalAndTemperature = loadConfig.optBoolean("combineThermalAndTemperature", combineThermalAndTemperature);
        // 从配置中获取负载分析的采样率，如果未设置，则使用默认值
        loadAnalyseSampleRate = loadConfig.optDouble("loadAnalyseSampleRate", 0);

        // These decide whether getMemScore takes the blocking-GC score into account and how many
        // samples the GC window keeps.
        memScoreIncludeGC = loadConfig.optBoolean("memScoreIncludeGC", memScoreIncludeGC);
        blkGcQSizeLimit = loadConfig.optInt("blkGcQSizeLimit", blkGcQSizeLimit);

        // 从配置中获取cpu使用率更新周期，单位为ms
        cpuUsageUpdatePeriod = loadConfig.optLong("cpuUsageUpdatePeriod", cpuUsageUpdatePeriod);
        // 将该时间向上取整为检测周期的偶数倍
        if (T_LOAD_CHECK != 0) {
            // Rounds the period up to an even multiple of T_LOAD_CHECK, which may already come
            // from config. With T = 3000, a period of 3000 gives (5999/3000 + 1)/2*2*3000 = 6000,
            // 5000 also gives 6000, and 7000 gives 12000. Half the period, where the monitor
            // starts the second statistic, is therefore a whole number of ticks.
            cpuUsageUpdatePeriod = ((cpuUsageUpdatePeriod + T_LOAD_CHECK - 1) / T_LOAD_CHECK + 1) / 2 * 2 * T_LOAD_CHECK;
        }

        // 从配置中获取是否启用Logan内存日志，如果未设置，则使用默认值
        enableLoganMemLogs = loadConfig.optBoolean(HORN_KEY_ENABLE_LOGAN_MEM_LOGS, enableLoganMemLogs);
        // 从配置中获取Logan内存日志MB阈值，如果未设置，则使用默认值
        loganMemLogsMbThreshold = loadConfig.optInt(HORN_KEY_LOGAN_MEM_LOGS_MB_THRESHOLD, loganMemLogsMbThreshold);

        // 如果是调试模式，则将加载的配置信息输出到日志
        if (Metrics.debug) {
            XLog.d(TAG, "load config: " + loadConfig);
        }
    }

    /**
     * 将负载评分转换为负载等级
     * <p>
     * 根据预设的负载阈值，将负载评分转换为负载等级（NONE/LOW/MID/HIGH）
     * 如果负载评分小于0，则返回NONE，表示无负载
     *
     * @param score 负载评分
     * @return 负载等级（包括"NONE", "LOW", "MID", "HIGH")
     */
    private String loadScore2Level(int score) {
        // A -1 from computeFinalScore maps to NONE.
        if (score < 0) {
            return "NONE";
        }
        // With the defaults 50 and 80, a score of 49 is LOW, 50 is MID and 80 is HIGH.
        if (score < LOAD_MIDDLE_SCORE) {
            return "LOW";
        } else if (score < LOAD_HIGH_SCORE) {
            return "MID";
        } else {
            return "HIGH";
        }
    }

    /**
     * Skips any null argument and swallows JSON exceptions, so filling details never interrupts
     * scoring.
     */
    private void putString(JSONObject jsonObject, String key, String value) {
        if (jsonObject == null || key == null || value == null) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (Throwable e) {
        }
    }

    /**
     * Records the truncated factor scores, the raw inputs behind them (battery temperature,
     * thermal status, CPU percentage, trim level) and the CPU sampling period, so a reported level
     * can be traced back to its inputs.
     */
    private void fillLoadDetails(JSONObject details, String topKey, double cpuScore, double memScore, double batteryScore, double thermalScore) {
        putString(details, "cpu", String.format(Locale.CHINA, "%d", (int) cpuScore));
        putString(details, "mem", String.format(Locale.CHINA, "%d", (int) memScore));
        putString(details, "battery", String.format(Locale.CHINA, "%d", (int) batteryScore));
        putString(details, "thermal", String.format(Locale.CHINA, "%d", (int) thermalScore));
        putString(details, "originTemperature", String.format(Locale.CHINA, "%d", GlobalKeeper.phoneBatTemperature));
        putString(details, "originThermal", String.format(Locale.CHINA, "%d", GlobalKeeper.thermalState));
        putString(details, "originCpu", String.format(Locale.CHINA, "%.2f", cpuUtilization));
        putString(details, "originMem", String.format(Locale.CHINA, "%d", memLevel));
        putString(details, "cpuUsage_T", String.valueOf(cpuUsageUpdatePeriod));
        putString(details, "hornVersion", hornVersion);
        putString(details, "topKey", topKey);
    }

    /**
     * Runs during class initialisation, before init(). It starts the since-init CPU statistic and
     * fixes statePath; if no context is available yet, the exception is caught and statePath stays
     * unset.
     */
    private StateManager() {
        cpuUsageFutureFromInit = getCpuUsageFuture();
        ensureStateFileExist();
    }

    /**
     * 更新稳定的状态信息，仅在第一次调用时执行。
     * 此方法用于更新应用的全局状态信息，包括总内存、应用版本、CPU核数、进程ID、会话ID和升级标记等。
     * 这些信息在进程运行期间不会改变，因此只需要在第一次调用时更新即可。
     *
     */
    private void updateStableStateOnce() {
        // 如果稳定状态已经更新过，则直接返回，避免重复更新
        if (stableStateUpdated) return;

        long phoneTotalMem = DeviceUtil.getMemory("MemTotal:");
        String appVersion = Internal.getAppEnvironment().getAppVersion();
        // These values go only into the live cache; they reach disk on the monitor's next commit.
        edit()
                .put(StateKey.PHONE_TOTAL_MEM, phoneTotalMem)
                .put(StateKey.APP_VERSION, appVersion)
                .put(StateKey.N_CPU, DeviceUtil.getNumOfCores())
                .put(StateKey.LAST_PID, pid)
                .put(StateKey.SESSION_ID, sid);
        // Compares against the snapshot, which still holds the version loaded from the file, not
        // the value just put into the cache; a missing stored version counts as an upgrade for any
        // non-empty current version.
        boolean hasUpgrade = !appVersion.equals(edit(true).optString(StateKey.APP_VERSION, ""));

        edit().put(StateKey.APP_UPGRADE, hasUpgrade ? 1 : 0);
        stableStateUpdated = true;

        XLog.df(TAG, "update stable state: totalMem:%d upgrade:%d pid:%d version:%s",
                phoneTotalMem, hasUpgrade ? 1 : 0, pid, appVersion);
    }

    /**
     * 更新应用的易变状态信息，包括内存分配、内存使用情况等信息。
     * 该方法不仅更新内存相关的状态信息，还根据性能模式更新应用的进程状态和PSS信息。
     * 更新过程中的异常会被忽略。
     *
     * @param mode 应用的性能模式，影响需要更新的状态信息的详细程度。
     */
    private void updateVolatileState(ResourceWatermark.PerfMode mode) {
        try {
            // Values are written into the shared live cache; the caller decides when to persist
            // them.
            Editor editor = StateManager.instance().edit();

            // 更新 libc 分配的内存信息
            long allocMemByte = NativeCrashHandler.mallinfo();
            editor.put(StateKey.APP_LIBC_ALLOC, allocMemByte);

            // 读取 meminfo 文件，更新可用内存的信息
            long[] field = new long[2];
            FileUtils.walkFile("/proc/meminfo", new FileUtils.LineVisitor() {
                @Override
                public boolean visit(String line) {
                    if (line.startsWith("MemFree:")) {
                        field[0] = extractKbValue(line);
                    } else if (line.startsWith("MemAvailable:")) {
                        field[1] = extractKbValue(line);
                    }
                    // Returning true keeps the walk going, which ends once both fields are
                    // non-zero. A line without a number yields -1, which also ends the wait for
                    // that field.
                    return field[0] == 0 || field[1] == 0;
                }
            });
            // -1 is stored first, so a failed or partial read never leaves an older free-memory
            // value in place.
            editor.put(StateKey.PHONE_FREE_MEM, -1);
            if(field[0] > 0 &&  field[1] > 0){
                // MemFree plus MemAvailable in kB, converted to bytes: 100000 kB and 900000 kB
                // give 1,024,000,000 bytes.
                editor.put(StateKey.PHONE_FREE_MEM, (field[0] + field[1]) * 1024);
            }
            XLog.df(TAG, "allocBytes:%d phoneFreeMB:%d", allocMemByte, (field[0] + field[1]) / 1024);

            // 根据性能模式更新自身进程的状态信息
            if (mode.ordinal() >= ResourceWatermark.PerfMode.MID.ordinal()) {
                final int[] count = {0};
                FileUtils.walkFile("/proc/self/status", new FileUtils.LineVisitor() {
                    @Override
                    public boolean visit(String line) {
                        if (line.startsWith(VM_RSS)) {
                            // VmRSS is given in kB; multiplying by 1024L converts it to bytes in
                            // long arithmetic.
                            long rss = Integer.parseInt(line.replace(VM_RSS, "").replace("kB", "").trim()) * 1024L;
                            editor.put(StateKey.APP_RSS, rss);
                            count[0]++;
                        } else if (line.startsWith(THREADS)) {
                            String line1 = line.replace(THREADS, "").trim();
                            editor.put(StateKey.N_THREADS, Integer.parseInt(line1));
                            count[0]++;
                        } else if (line.startsWith(NON_VOLUNTARY)) {
                            String line1 = line.replace(NON_VOLUNTARY, "").trim();
                            editor.put(StateKey.NON_VOLUNTARY_CTX_SWITCH, Integer.parseInt(line1));
                            count[0]++;
                        }
                        // 三个字段都读到后停止遍历
                        return count[0] != 3;
                    }
                });
            }

            // 更新 PSS 内存信息
            if (mode.ordinal() >= ResourceWatermark.PerfMode.LOW.ordinal()) {
                // getTotalPss reports kB, converted here to bytes.
                long appPssByte = GlobalKeeper.getCachedMemoryInfo().getTotalPss() * 1024;
                editor.put(StateKey.APP_PSS, appPssByte);
                XLog.d(TAG, "APP_PSS:" + appPssByte);
            }
        } catch (Throwable ignored) {
            // 忽略更新过程中的异常
        }
    }

    /**
     * Splits on whitespace, so "MemFree:   123456 kB" yields 123456. A line holding only the key
     * yields -1, and a non-numeric second token throws, which updateVolatileState's catch absorbs.
     */
    private static long extractKbValue(String line) {
        String[] parts = line.split("\\s+");
        if (parts.length < 2) return -1;
        return Long.parseLong(parts[1]);
    }

    /**
     * 检查Java堆内存的增长，相对上次记录增长超过阈值时输出日志
     *
     * @param thresholdMb 内存增长阈值（MB）
     */
    private void checkJavaHeapGrowth(int thresholdMb) {
        // Called by the 30 s monitor task with loganMemLogsMbThreshold as the limit.
        if (!enableLoganMemLogs) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long usedMemory = totalMemory - freeMemory;
        long maxMemory = runtime.maxMemory();
        // 首次调用只记录当前使用量
        if (lastUsedMemory == 0L) {
            lastUsedMemory = usedMemory;
            return;
        }
        // Growth is measured only against the previous call, because the baseline is replaced
        // every time. With threshold 50, going from 100 MB to 160 MB used logs 60 MB, while two 30
        // MB steps log nothing.
        long growth = usedMemory - lastUsedMemory;
        if (growth > 0) {
            long bytesPerMb = 1024L * 1024L;
            long growthMb = growth / bytesPerMb;
            if (growthMb >= thresholdMb) {
                XLog.i(TAG, "Java堆内存增长: ",
                        growthMb, " MB",
                        ", appFreeJavaMemByte: ", freeMemory / bytesPerMb, " MB",
                        ", appUsedJavaMemByte: ", usedMemory / bytesPerMb, " MB",
                        ", appTotalJavaMemByte: ", totalMemory / bytesPerMb, " MB",
                        ", appMaxJavaMemByte: ", maxMemory / bytesPerMb, " MB",
                        ", appAvailJavaMemByte: ", (maxMemory - usedMemory) / bytesPerMb, " MB");
            }
        }
        lastUsedMemory = usedMemory;
    }

    /**
     * 统计GC相关的信息
     *
     * @param info 写入GC信息的JSON对象
     */
    private void fillGCInfo(JSONObject info) {
        if (info == null) {
            return;
        }
        try {
            // ART's counters come back as strings and are stored as strings; the monitor reads
            // blockingGcTime back with optInt, which parses it and gives 0 when it is absent.
            Map<String, String> map = Debug.getRuntimeStats();
            if (map == null || map.isEmpty()) {
                return;
            }
            info.put("blockingGcCount", map.get("art.gc.blocking-gc-count"));
            info.put("blockingGcTime", map.get("art.gc.blocking-gc-time"));
            info.put("gcCount", map.get("art.gc.gc-count"));
            info.put("gcTime", map.get("art.gc.gc-time"));
        } catch (Throwable e) {

        }
    }

    public Map<String, String> getStateInfoMap() {
        Map<String, String> map = new HashMap<>();
        return map;
    }

    /**
     * 检查系统是否已初始化。
     *
     * @return boolean 表示系统初始化状态的布尔值。如果系统已初始化，则返回true；否则返回false。
     */
    public synchronized boolean hasInit() {
        return this.isInit;
    }

    public synchronized void init() {
        // Only the main process sets up monitoring; in any other process isInit stays false and
        // every query returns defaults.
        if (!ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext())) {
            return;
        }

        Context context = ContextProvider.getInstance().getContext();

        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // 注册温度变化监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The listener ignores updates until isInit is set at the end of init, so only the
            // initial reading below covers the init window.
            pm.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
                @Override
                public void onThermalStatusChanged(int status) {
                    try {
                        if (isInit && loadConfig != null) {
                            GlobalKeeper.thermalState = status;
                            edit().put(StateKey.PHONE_THERMAL_STATE, GlobalKeeper.thermalState);
                            XLog.df(TAG, "thermal status: %d", status);
                        }
                    } catch (Throwable e) {
                    }
                }
            });

            // The current status seeds thermalState directly; it is not written into the state
            // cache until the listener fires.
            GlobalKeeper.thermalState = pm.getCurrentThermalStatus();
            XLog.d(TAG, "thermalState: ", GlobalKeeper.thermalState);
        }

        // 注册电池电量
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null) {
            // BATTERY_PROPERTY_CAPACITY is the remaining charge in percent, which getLoadInfo
            // turns into a score of 100 minus this level.
            GlobalKeeper.phoneBatLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            XLog.d(TAG, "phoneBatLevel: ", GlobalKeeper.phoneBatLevel);
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent != null && isInit && loadConfig != null) {
                        GlobalKeeper.phoneBatLevel = intent.getIntExtra("level", 0);
                        // The battery temperature extra is in tenths of a degree Celsius, so
                        // dividing by 10 gives whole degrees; for example, 312 becomes 31.
                        GlobalKeeper.phoneBatTemperature = intent.getIntExtra("temperature", 0) / 10;
                        edit().put(StateKey.PHONE_BATTERY_LEVEL, GlobalKeeper.phoneBatLevel);
                        edit().put(StateKey.PHONE_BATTERY_TEMPERATURE, GlobalKeeper.phoneBatTemperature);
                    }
                } catch (Throwable e) {
                }
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Registering a null receiver returns the current sticky battery intent, which gives a
        // temperature before the first broadcast; a missing extra gives -1/10, which is 0 in
        // integer division.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            GlobalKeeper.phoneBatTemperature = intent.getIntExtra("temperature", -1) / 10;
            XLog.d(TAG, "phoneBatTemperature: ", GlobalKeeper.phoneBatTemperature);
        }


        // One worker thread runs both monitor tasks and the saves queued by apply(), so none of
        // these overlap.
        executorService = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");

        // 初始化CPU使用率任务
        periodCpuUsageFuture = getCpuUsageFuture();
        // Marks the start of the first period statistic for the monitor's switch logic.
        periodCpuUsageTime = System.currentTimeMillis();
        // 监听内存水位
        ContextProvider.getInstance().getContext().registerComponentCallbacks(this);
        // initConfig runs before isInit is set, so once isInit is true the scorers and listeners
        // never see a null loadConfig.
        initConfig();

        isInit = true;
    }

    /**
     * 创建一个从此刻开始统计本进程CPU使用率的Future对象。
     * 调用get()时计算从创建到调用时的CPU使用率百分比。
     *
     * @return Future<Double> 代表CPU使用率的Future对象。
     */
    public Future<Double> getCpuUsageFuture() {
        // Each call starts a new measurement when the object is created; a caller can pass it to
        // watermark to get usage over its own interval.
        return new CpuUsageFuture();
    }

    /**
     * 获取应用的性能水位信息
     *
     * @return ResourceWatermark.LoadInfo 应用的负载信息对象，包含评分、等级、alpha值、详情、系数和采纳项；未初始化或异常时为null
     */
    public synchronized ResourceWatermark.LoadInfo getLoadInfo() {
        // Runs under the instance lock, which the monitor tick also takes, so scoring and the
        // blended history are never updated concurrently.
        if (!isInit) return null;

        try {
            // 各项评分正常应在0-100之间，超过100视为数据异常，置为-1
            double cpuScore = getCpuScore();
            // Any factor above 100 is forced to -1; a -1 still flows into the unpicked weighting
            // in getCurLoadScore.
            if (cpuScore > 100) cpuScore = -1;
            // Example: 20% battery gives 80, below the default battery threshold of 90, so battery
            // is picked only at 9% or less.
            double phoneBatScore = 100 - GlobalKeeper.phoneBatLevel;
            if (phoneBatScore > 100) phoneBatScore = -1;
            double thermalScore = getThermalScore();
            if (combineThermalAndTemperature) {
                // With combining on, the larger of the thermal-status and temperature scores wins;
                // for example, status 1 (30) and 40 °C (65) give 65.
                thermalScore = Math.max(thermalScore, getTemperatureScore());
            }
            if (thermalScore > 100) thermalScore = -1;
            double memScore = getMemScore();
            if (memScore > 100) memScore = -1;
            // adoptObj collects only the picked factors and their normalised weights, while
            // loadInfoDetails below records every factor.
            JSONObject adoptObj = new JSONObject();
            // 计算水位分
            double finalScore = computeFinalScore(adoptObj, cpuScore, memScore, phoneBatScore, thermalScore);
            JSONObject loadInfoDetails = new JSONObject();
            JSONObject coefficientObj = new JSONObject();
            fillLoadDetails(loadInfoDetails, adoptObj.optString("topKey", "None"), cpuScore, memScore, phoneBatScore, thermalScore);
            ResourceWatermark.LoadInfo loadInfo = new ResourceWatermark.LoadInfo();
            loadInfo.score = (int) finalScore;
            loadInfo.level = loadScore2Level(loadInfo.score);
            loadInfo.alpha = alpha;
            loadInfo.details = loadInfoDetails;
            loadInfo.coefficient = coefficientObj;
            loadInfo.adopt = adoptObj;
            if (Metrics.debug) {
                XLog.d(TAG, loadInfo.toString());
            }
            return loadInfo;
        } catch (Throwable e) {
            XLog.d(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Adds an optional per-thread CPU report spread over two calls. A sampled call takes a
     * snapshot, and the first call more than 500 ms later diffs against it, attaches the report
     * under details.cpuReport and clears it. With rate 0.1, about one in ten calls without a
     * pending snapshot starts one.
     */
    public synchronized ResourceWatermark.LoadInfo getLoadInfoForWatermark() {
        ResourceWatermark.LoadInfo loadInfo = getLoadInfo();

        // 按采样率采集CPU线程快照，两次快照间隔超过500ms后生成CPU使用报告
        if (loadInfo != null && loadAnalyseSampleRate > 0) {
            long curTs = SystemClock.elapsedRealtime();

            if (cpuSnapshot != null) {
                if (curTs - lastCpuSnapshotTs > 500) {
                    AppCpuTracker.CpuSnapshot afterSnapshot = AppCpuTracker.takeSnapshot();
                    AppCpuTracker.CpuUsageReport report = AppCpuTracker.diff(cpuSnapshot, afterSnapshot);
                    fillCpuUsageReport(loadInfo.details, report);
                    cpuSnapshot = null;
                }
            } else {
                // Sampling happens only when no snapshot is pending, so at most one report is in
                // progress at a time.
                double curSample = Math.random();
                if (curSample < loadAnalyseSampleRate) {
                    cpuSnapshot = AppCpuTracker.takeSnapshot();
                    lastCpuSnapshotTs = curTs;
                }
            }
        }

        return loadInfo;
    }

    private void fillCpuUsageReport(JSONObject details, AppCpuTracker.CpuUsageReport report) {
        JSONObject reportObject = new JSONObject();
        try {
            reportObject.put("startTime", report.startWallTimeMs);
            reportObject.put("totalMs", report.totalElapsedMs);
            reportObject.put("execMs", report.totalExecuteMs);
            reportObject.put("cpuMs", report.totalCpuMs);
            double cpuPct = 0;
            if (report.totalElapsedMs > 0) {
                // cpuPct is CPU time over wall time, divided by the core count: 1200 ms of CPU
                // over 1000 ms gives 120, then 15 on 8 cores.
                cpuPct = (report.totalCpuMs * 100d / report.totalElapsedMs);
            }
            int ncpu = DeviceUtil.getNumOfCores();
            if (ncpu > 0) {
                cpuPct = cpuPct / ncpu;
            }

            reportObject.put("cpuPct", cpuPct);
            JSONArray objectToArray = new JSONArray();
            if (!report.threadUsageList.isEmpty()) {
                // Only the first ten entries, in the report's list order, are written; threadCnt
                // still gives the full count.
                int size = Math.min(10, report.threadUsageList.size());
                for (int i = 0; i < size; i++) {
                    AppCpuTracker.ThreadCpuUsage threadCpuUsage = report.threadUsageList.get(i);
                    JSONObject o = new JSONObject();
                    o.put("tid", threadCpuUsage.tid);
                    o.put("name", threadCpuUsage.name);
                    o.put("cpuMs", threadCpuUsage.consumedCpuMs);
                    o.put("pct", threadCpuUsage.usagePercentage);
                    o.put("state", String.valueOf(threadCpuUsage.finalState));
                    o.put("majFault", threadCpuUsage.deltaMajorPageFaults);
                    o.put("minFault", threadCpuUsage.deltaMinorPageFaults);
                    o.put("rssKb", threadCpuUsage.finalRssKb);
                    objectToArray.put(o);
                }
            }
            reportObject.put("top10", objectToArray);
            reportObject.put("threadCnt", report.threadUsageList.size());
            details.put("cpuReport", reportObject);
        } catch (Exception e) {
            // On failure, details is left without cpuReport and the load info is still returned.
            XLog.e(TAG, "fillCpuUsageReport error", e.getMessage());
        }
    }

    private synchronized int blockGCScore() {
        // Example with the defaults: a ratio of 0.2 scores 30, 0.45 scores 75 and 0.8 scores 90.
        if (blockGCRatio < 0.3) {
            return loadConfig.optInt("GC_RATIO_LESS_30", 30);
        } else if (blockGCRatio < 0.5) {
            return loadConfig.optInt("GC_RATIO_LESS_50", 75);
        } else if (blockGCRatio < 0.7) {
            return loadConfig.optInt("GC_RATIO_LESS_70", 80);
        } else {
            return loadConfig.optInt("GC_RATIO_ABOVE_70", 90);
        }
    }

    public synchronized void startMonitor() {
        if (!isInit) {
            return;
        }
        if (hasStart) return;

        // The previous session id is read from the cache before the new one replaces it, so
        // lastSid comes from the prior run's state file.
        sid = UUID.randomUUID().toString();
        lastSid = edit().optString(StateKey.SESSION_ID, "");
        edit().put(StateKey.SESSION_ID, sid);

        // Both repeating tasks are scheduled together under this check; the second task has no
        // handle of its own.
        if (future == null || future.isCancelled()) {
            XLog.d(TAG, "StateManager start monitor...");

            // Stable values are put into the cache ahead of the first commit 30 s later.
            updateStableStateOnce();
            /*
             更新粗粒度的状态信息
            */
            future = executorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // LOW-mode refresh, then commit writes the whole cache to statePath
                    // synchronously on the executor thread.
                    updateVolatileState(ResourceWatermark.PerfMode.LOW);
                    edit().commit();
                    checkJavaHeapGrowth(loganMemLogsMbThreshold);
                }
            }, MONITOR_DELAY_S, MONITOR_PERIOD_S, TimeUnit.SECONDS);

            /*
            监听 CPU使用率指数 水位变化情况
             */
            executorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    //仅在前台时更新最新负载值
                    if (!AppBus.getInstance().isForeground()) {
                        // While in the background, CPU rotation, GC sampling and level checks are
                        // all skipped, so no listener is notified.
                        return;
                    }

                    // 在锁内更新CPU使用率统计和阻塞GC采样
                    synchronized (StateManager.this) {
                        try {
                            long cur = System.currentTimeMillis();
                            // With a period of 6000 and 3000 ms ticks, the second statistic starts
                            // at about 6 s and replaces the first at about 12 s, when timing
                            // restarts; each new current statistic therefore already covers one
                            // period. The 300 ms slack lets a tick that arrives slightly early
                            // still count.
                            long lastDuration = cur - periodCpuUsageTime;
                            // A CpuUsageFuture caches its first result, so this value changes only
                            // after the future is replaced below.
                            cpuUtilization = periodCpuUsageFuture == null ? -1 : periodCpuUsageFuture.get();

                            // 超过两个更新周期时切换到第二个统计；超过一个更新周期时启动第二个统计
                            if (periodCpuUsageTime != 0 && lastDuration >= cpuUsageUpdatePeriod * 2 - 300) {
                                periodCpuUsageFuture = secondCpuUsageFuture;
                                secondCpuUsageFuture = null;
                                periodCpuUsageTime = cur;
                                XLog.d(TAG, "reset cpu usage future");
                            } else if (periodCpuUsageTime != 0 && lastDuration >= cpuUsageUpdatePeriod - 300 && secondCpuUsageFuture == null) {
                                secondCpuUsageFuture = getCpuUsageFuture();
                                XLog.d(TAG, "set second cpu usage future");
                            }

                            JSONObject infoJsonObject = new JSONObject();
                            fillGCInfo(infoJsonObject);
                            // Each tick appends (uptime, cumulative blocking-GC time); a missing
                            // counter is recorded as 0.
                            blkGcQ.addLast(new Pair<>(SystemClock.uptimeMillis(), infoJsonObject.optInt("blockingGcTime")));
                            // Once the queue exceeds the limit, the ratio spans the first to the
                            // last sample and the oldest is dropped. With limit 10 and 3 s ticks,
                            // 11 samples span about 30000 ms, and a growth of 9000 ms gives 0.3.
                            if (blkGcQ.size() > blkGcQSizeLimit) {
                                Pair<Long, Integer> fst = blkGcQ.getFirst();
                                Pair<Long, Integer> last = blkGcQ.getLast();
                                int gcCntInc = (last.second - fst.second);
                                blockGCRatio = gcCntInc * 1.0 / (last.first - fst.first);
                                blkGcQ.removeFirst();
                            }
                        } catch (Throwable e) {
                            XLog.d(TAG, Log.getStackTraceString(e));
                        }
                    }

                    try {
                        // 计算当前负载，等级变化时通知监听器
                        ResourceWatermark.LoadInfo loadInfo = getLoadInfo();
                        // lastLoadLevel starts as NONE, so the first non-NONE level always
                        // notifies.
                        if (loadInfo != null && lastLoadLevel != null && !lastLoadLevel.equals(loadInfo.level)) {
                            // 当负载等级变化，且变化后的状态不为NONE时，通知监听器。
                            if (!"NONE".equals(loadInfo.level)) {
                                // A move to NONE is recorded without notifying, so going back from
                                // NONE to the earlier level notifies again.
                                for (ResourceWatermark.LoadLevelChangeListener listener : loadLevelChangeListeners) {
                                    if (listener != null) {
                                        // Listeners run on the executor thread outside the
                                        // instance lock. If one throws, the catch below also skips
                                        // the remaining listeners, the lastLoadLevel update and
                                        // the HIGH refresh for this tick.
                                        listener.onLoadLevelChange(loadInfo);
                                    }
                                }
                            }
                            lastLoadLevel = loadInfo.level;
                        }

                        // HIGH-mode refresh on every tick; it is not committed here, and the 30 s
                        // task persists it.
                        updateVolatileState(ResourceWatermark.PerfMode.HIGH);

                        if (Metrics.debug) {
                            XLog.d(TAG, "blkGcQ: ", blkGcQ.toString());
                        }
                    } catch (Throwable e) {
                        XLog.d(TAG, Log.getStackTraceString(e));
                    }
                }
            }, T_LOAD_CHECK, T_LOAD_CHECK, TimeUnit.MILLISECONDS);
        }

        hasStart = true;
    }

    public void stopMonitor() {
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        // Any level is stored, but getMemScore scores only the three TRIM_MEMORY_RUNNING levels.
        memLevel = level;
        XLog.d(TAG, "onTrimMemory " + level);
    }

    /**
     * 获取当前的水位数据
     *
     * @return 水位数据
     */
    public JSONObject watermark() {
        // Uses HIGH mode with no caller statistic, so appCpuUsageUserDefine is 0.
        return this.watermark(ResourceWatermark.PerfMode.HIGH, null);
    }

    public JSONObject watermark(Future<Double> futureTask) {
        return this.watermark(ResourceWatermark.PerfMode.HIGH, futureTask);
    }

    /**
     * Refreshes volatile state in the requested mode first, so buildJsonObject reads current
     * values; when not initialised or on failure, the result is an empty object.
     */
    public synchronized JSONObject watermark(final ResourceWatermark.PerfMode modeLevel, Future<Double> futureTask) {
        if (!isInit) {
            return new JSONObject();
        }

        try {
            updateVolatileState(modeLevel);
            return buildJsonObject(modeLevel, futureTask);
        } catch (Throwable throwable) {
            return new JSONObject();
        }
    }

    /**
     * 构建一个包含应用和设备性能信息的JSON对象。
     *
     * @param modeLevel  性能模式，包括低、中、高三个级别。不同级别下会包含不同的性能数据。
     * @param futureTask 包含CPU使用率的未来任务对象，用于获取CPU使用率。
     * @return JSONObject 返回一个包含应用和设备性能信息的JSON对象。
     */
    private JSONObject buildJsonObject(ResourceWatermark.PerfMode modeLevel, Future<Double> futureTask) {
        // 获取编辑器对象，用于读取状态信息
        Editor editor = StateManager.instance().edit();

        // 创建基础JSON对象及信息数组，用于存储水位信息
        JSONObject json = new JSONObject();
        // The result is one object holding device fields plus an info array with a single app
        // object.
        JSONArray infoArr = new JSONArray();
        JSONObject info = new JSONObject();
        try {
            // 设置基础信息
            json.put("collectTime", System.currentTimeMillis());
            // Cached values default to -1 when never written, for example before startMonitor's
            // first stable update.
            json.put("ncpu", editor.optLong(StateKey.N_CPU, -1L)); // CPU核心数
            json.put("phoneTotalMemoryByte", editor.optLong(StateKey.PHONE_TOTAL_MEM, -1L)); // 手机总内存
            json.put("phoneFreeMemoryByte", editor.optLong(StateKey.PHONE_FREE_MEM, -1L)); // 手机空闲内存
            json.put("collectCount", 1); // 收集次数

            // 设置应用相关信息
            info.put("appLibcMemByte", editor.optLong(StateKey.APP_LIBC_ALLOC, -1L)); // 应用Libc内存
            // Java heap figures are read live from Runtime rather than from the cache.
            info.put("appUsedJavaMemByte", Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()); // 已使用的Java内存
            info.put("appFreeJavaMemByte", Runtime.getRuntime().freeMemory()); // 空闲的Java内存
            // Usage over the caller's own window since its future was created; a CpuUsageFuture
            // returns at once.
            info.put("appCpuUsageUserDefine", futureTask == null ? 0 : futureTask.get()); // 自定义CPU使用率
            info.put("appCpuUsageFromInit2Now", cpuUsageFutureFromInit == null ? 0 : cpuUsageFutureFromInit.get()); // 从初始化到现在的CPU使用率
            // Reads the current period statistic, which may already hold a result cached by an
            // earlier get.
            info.put("appCpuUsageLatest", periodCpuUsageFuture != null ? periodCpuUsageFuture.get() : 0); // 最新的应用CPU使用率
            info.put("LatestDurationMs", System.currentTimeMillis() - periodCpuUsageTime); // 当前CPU使用率统计已持续的时间

            // 设置电池和热状态信息
            info.put("batteryLevel", editor.optLong(StateKey.PHONE_BATTERY_LEVEL, -1L)); // 电池电量
            info.put("batteryTemperature", editor.optLong(StateKey.PHONE_BATTERY_TEMPERATURE, -1L)); // 电池温度
            info.put("thermal", editor.optLong(StateKey.PHONE_THERMAL_STATE, -1L)); // 热状态
            info.put("appUpgrade", editor.optLong(StateKey.APP_UPGRADE, -1L)); // 应用升级状态
            // 填充GC信息
            fillGCInfo(info);

            // 根据性能模式添加不同级别的信息
            if (modeLevel == ResourceWatermark.PerfMode.MID) {
                // 中级模式添加的信息
                info.put("nonVoluntaryCtxSwitch", editor.optLong(StateKey.NON_VOLUNTARY_CTX_SWITCH, -1L)); // 非自愿上下文切换次数
                info.put("appRssByte", editor.optLong(StateKey.APP_RSS, -1L)); // 应用RSS内存
                info.put("appNThreads", editor.optLong(StateKey.N_THREADS, -1L)); // 应用线程数
            }

            // Both mode checks test equality, unlike the ordinal checks in updateVolatileState, so
            // with HIGH neither block of extra fields is added.
            if (modeLevel == ResourceWatermark.PerfMode.LOW) {
                // 低级模式添加的信息
                info.put("appPssByte", editor.optLong(StateKey.APP_PSS, -1L)); // 应用PSS内存
            }

            // 将信息添加到数组和JSON对象中
            infoArr.put(0, info);
            // info is attached last, so an exception anywhere above returns the object without the
            // info array.
            json.put("info", infoArr);
        } catch (Throwable t) {
        }

        // 返回填充好的JSON对象
        return json;
    }

    /**
     * CopyOnWriteArrayList lets registration happen while the monitor iterates; a listener added
     * twice is notified twice.
     */
    public void registerLoadLevelChangeListener(ResourceWatermark.LoadLevelChangeListener listener) {
        if (listener != null) {
            loadLevelChangeListeners.add(listener);
        }
    }

    /**
     * Removes only the file and leaves the in-memory cache as it is; a null statePath throws
     * inside the try and is logged.
     */
    public void deleteStateFile() {
        try {
            File file = new File(statePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Throwable e) {
            XLog.d(TAG, "deleteStateFile", e);
        }
    }

    /**
     * 确保状态文件存在。
     * 该方法尝试在应用程序的私有目录中创建一个状态文件，如果文件不存在的话。
     * 状态文件路径为：应用files目录/tombstone/进程名.stat
     */
    private void ensureStateFileExist() {
        Context context = ContextProvider.getInstance().getContext();
        try {
            // 获取应用程序的私有文件目录
            File rootDir = context.getFilesDir();
            // 构建状态文件的完整路径
            StringBuilder pathKeyBuilder = new StringBuilder(rootDir.getAbsolutePath()).append("/tombstone/")
                    .append(ProcessUtils.getCurrentProcessName())
                    .append(STAT_SUFFIX);
            // statePath is set before the file is touched, so it stays set even if createNewFile
            // fails.
            statePath = pathKeyBuilder.toString();
            // 创建文件对象，并检查文件是否存在
            File file = new File(statePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            XLog.df(TAG, "StateManager stateKey:%s", statePath);
        } catch (Throwable throwable) {
            XLog.df(TAG, "StateManager exception", throwable.getMessage());
        }
    }

    public String sid() {
        return hasStart ? sid : "";
    }

    public String lastSid() {
        return hasStart ? lastSid : "";
    }

    /**
     * Each call returns a lightweight view; every non-snapshot editor shares jsonCache, so writes
     * through one are visible through all.
     */
    public Editor edit() {
        return new Editor(false);
    }

    /**
     * true selects the snapshot copy; put still writes into the snapshot, while commit and apply
     * do nothing for it.
     */
    public Editor edit(boolean readonly) {
        return new Editor(readonly);
    }


    /**
     * 获取CPU使用率的Future实现类。
     * 该类实现了Future接口，用于计算和获取本进程自该对象创建以来的CPU使用率。
     */
    public static class CpuUsageFuture implements Future<Double> {

        /**
         * CPU milliseconds from Process.getElapsedCpuTime and uptime milliseconds at creation;
         * get() measures from these two starting points.
         */
        private long mAppCpuStartTime = 0;
        private long mCpuStartTime = 0;

        private boolean isDone = false;
        private double result = -1;

        /**
         * 构造方法，初始化CPU使用率统计的开始时间。
         * 这个开始时间包括进程的CPU时间和系统的时钟时间。
         */
        public CpuUsageFuture() {
            // 获取当前进程的CPU时间
            mAppCpuStartTime = android.os.Process.getElapsedCpuTime();
            // 获取系统的时钟时间
            mCpuStartTime = SystemClock.uptimeMillis();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // This future cannot be cancelled; cancel and isCancelled both always report false.
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return isDone;
        }

        /**
         * 计算并获取自创建以来的CPU使用率，结果只计算一次。
         *
         * @return 返回CPU使用率的百分比值，保留两位小数
         */
        @Override
        public Double get() throws InterruptedException, ExecutionException {
            if (!isDone) {
                long now = SystemClock.uptimeMillis();
                long time = android.os.Process.getElapsedCpuTime();
                int cpuCount = DeviceUtil.getNumOfCores();
                // A zero start value, an interval of 1 ms or less, or a non-positive core count
                // all give 0.
                if (mCpuStartTime > 0 && now - mCpuStartTime > 1 && mAppCpuStartTime > 0 && cpuCount > 0) {
                    // 计算CPU使用率
                    result = (100f * (time - mAppCpuStartTime)) / ((now - mCpuStartTime) * cpuCount);
                    // Example: 600 ms of CPU over 1000 ms on 4 cores gives 60000 / 4000 = 15.0;
                    // the rounding keeps two decimals.
                    result = Math.round(result * 100.0) / 100.0;
                } else {
                    result = 0;
                }
                // The result is frozen after the first call; later get() calls return it without
                // reading the clocks again.
                isDone = true;
            }
            return result;
        }

        /**
         * 带时间参数的get方法重载，用于兼容父类接口。
         * 实际调用无参数的get方法，忽略传入的时间参数。
         *
         * @param timeout 超时时间（未使用）
         * @param unit    时间单位（未使用）
         * @return 返回CPU使用率的百分比值
         */
        @Override
        public Double get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            // get() never waits, so the timeout has no effect.
            return get();
        }
    }

    /**
     * Editor类：负责状态信息的读取和存储操作
     */
    public class Editor {
        /**
         * Chooses jsonSnapshot instead of jsonCache for every read and write made through this
         * editor.
         */
        private boolean snapshot = false;

        /**
         * Skips the lazy load, so it relies on an earlier editor having loaded the cache.
         */
        public Editor() {
        }

        public Editor(boolean snapshot) {
            this.snapshot = snapshot;
            // Double-checked load: the volatile jsonCache is tested outside and inside the lock,
            // so only the first editor built after init reads the file; before init nothing is
            // loaded.
            if (isInit && jsonCache == null) {
                synchronized (StateManager.this) {
                    if (jsonCache == null) {
                        try {
                            String json = JsonStorage.loadJsonSync(ContextProvider.getInstance().getContext(), statePath);
                            // Empty or missing file content becomes an empty object.
                            if (TextUtils.isEmpty(json)) {
                                json = "{}";
                            }
                            // Cache and snapshot are parsed separately, so writes to the cache
                            // never show up in the snapshot.
                            jsonCache = new JSONObject(json);
                            jsonSnapshot = new JSONObject(json);
                        } catch (Throwable e) {
                            // On failure both stay null: a later editor retries the load, and in
                            // the meantime accessors hit the null inside their try blocks and
                            // return defaults.
                            jsonCache = null;
                            jsonSnapshot = null;
                            XLog.d(TAG, "Editor Exception " + e.getMessage());
                        }
                    }
                }
            }
        }

        /**
         * 根据给定的布尔值，返回对应的JSON对象副本。
         *
         * @param snapshot 如果为true，则返回快照的JSON对象；如果为false，则返回缓存的JSON对象。
         * @return JSONObject对象的副本。
         */
        private JSONObject jsonObjectCopy(boolean snapshot) {
            synchronized (StateManager.this) {
                JSONObject jsonObject = new JSONObject();

                if (!isInit) {
                    return jsonObject;
                }

                try {
                    // Round-tripping through a string gives the caller a deep copy it can change
                    // freely.
                    String json = snapshot ? jsonSnapshot.toString() : jsonCache.toString();
                    jsonObject = new JSONObject(json);
                } catch (Throwable e) {
                    XLog.d(TAG, "jsonObjectCopy exception " + e.getMessage());
                }
                return jsonObject;
            }
        }

        public JSONObject jsonObjectCopy() {
            return jsonObjectCopy(snapshot);
        }

        public String jsonStr() {
            if (!isInit) return "{}";

            try {
                return (snapshot ? jsonSnapshot : jsonCache).toString();
            } catch (Throwable e) {
            }
            return "{}";
        }

        public Editor put(StateKey key, Object value) {
            if (!isInit) return this;

            // Holds the same lock as the loader, the copy and the savers, so each put is complete
            // before anything serialises the object.
            synchronized (StateManager.this) {
                try {
                    (snapshot ? jsonSnapshot : jsonCache).put(StateKey.name(key), value);
                } catch (Throwable e) {
                    XLog.d(TAG, "put exception " + e.getMessage());
                }

                return this;
            }
        }

        public long optLong(StateKey key, long defaultValue) {
            if (!isInit) return defaultValue;
            synchronized (StateManager.this) {
                try {
                    return (snapshot ? jsonSnapshot : jsonCache).optLong(StateKey.name(key), defaultValue);
                } catch (Throwable e) {
                    XLog.d(TAG, "optLong exception " + e.getMessage());
                }
            }
            return defaultValue;
        }

        /**
         * Returns the value boxed as an Object rather than as a double.
         */
        public Object optDouble(StateKey key, double defaultValue) {
            if (!isInit) return defaultValue;
            synchronized (StateManager.this) {
                try {
                    return (snapshot ? jsonSnapshot : jsonCache).optDouble(StateKey.name(key), defaultValue);
                } catch (Throwable e) {
                    XLog.d(TAG, "optLong exception " + e.getMessage());
                }
            }
            return defaultValue;
        }

        public String optString(StateKey key, String defaultValue) {
            if (!isInit) return defaultValue;
            synchronized (StateManager.this) {
                try {
                    return (snapshot ? jsonSnapshot : jsonCache).optString(StateKey.name(key), defaultValue);
                } catch (Throwable e) {
                    XLog.d(TAG, "optString exception ", e);
                }
            }
            return defaultValue;
        }

        /**
         * Queues the save on the monitor's executor and returns at once, while commit below saves
         * on the caller's thread; both do nothing before init or for snapshot editors.
         */
        public void apply() {
            if (isInit && !snapshot) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (StateManager.this) {
                            JsonStorage.saveJsonSync(ContextProvider.getInstance().getContext(), statePath, jsonCache.toString());
                        }
                    }
                });
            }
        }

        public void commit() {
            if (isInit && !snapshot) {
                synchronized (StateManager.this) {
                    // Serialises the whole cache under the lock, so no put can interleave with
                    // building the string.
                    JsonStorage.saveJsonSync(ContextProvider.getInstance().getContext(), statePath, jsonCache.toString());
                }
            }
        }
    }
}
