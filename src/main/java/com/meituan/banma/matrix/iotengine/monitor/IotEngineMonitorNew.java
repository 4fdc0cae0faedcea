/*
 * Collects IoT engine metrics in memory and flushes them periodically through MatrixMonitor.
 * Callers record into four aggregation maps, each under the instance lock: exception counts per
 * bind key, call counts per time bucket and bind key, summed values per metadata and tag map, and
 * sample lists for averages. A single scheduler thread runs four flush tasks at intervals taken
 * from IotMonitorConfig. Each task reports and removes every entry while holding the same lock, so
 * data recorded between flushes is sent once. When the switch is off or a value is not positive,
 * nothing is sent, but entries are still cleared.
 */
package com.meituan.banma.matrix.iotengine.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.view.TextBuilders;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.iotengine.base.IotEngineExceptionHandler;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class IotEngineMonitorNew {

    private static final String TAG = "IotEngineMonitorNew";

    private static final String IOT_PREDICTOR_TIME_CONSUMING = "iot_predictor_time_consuming";

    private static final String IOT_ENGINE_TIME_CONSUMING = "iot_engine_time_consuming";

    /**
     * evaluate执行异常
     */
    private static final String IOT_ENGINE_EVALUATE_ERROR = "iot_engine_evaluate_error";

    public static final String IOT_ENGINE_CACHE_COUNT = "iot_engine_cache_count";


    /**
     * 上报事件
     */
    private static final String IOT_ENGINE_REPORT_EVENT = "iot_engine_report_event";

    private static final String IOT_ENGINE_TIME_CONSUMING_BUCKETING_PREFIX = "time_";

    private static final String IOT_ENGINE_IPC_REPORT_EVENT = "iot_engine_ipc_report_event";

    /**
     * Single-threaded, so the four flush tasks never overlap one another. They still take the
     * instance lock because the recording methods run on callers' threads.
     */
    private final ScheduledExecutorService mScheduledExecutorService;

    /**
     * 异常统计
     */
    private final Map<String, Integer> mExceptionAggregation;

    /**
     * 耗时统计
     */
    private final Map<String, Map<String, Integer>> mTimeConsumingAggregation;

    /**
     * Matrix 上报
     */
    private final Map<String, Map<Map<String, Object>, Integer>> mMatrixAggregation;

    /**
     * Matrix 平均值 上报
     */
    private final Map<String, Map<Map<String, Object>, List<Integer>>> mMatrixAverageAggregation;

    /**
     * 监听表达式拦截统计
     */
    private final List<String> mMonitorTaskKeys;

    /**
     * Filled in through scene binding. IotEngineMonitorNew$$Bind assigns a default
     * IotMonitorConfig when the field is null.
     */
    @SceneBind
    public IotMonitorConfig iotMonitorConfig;

    private IotEngineMonitorNew() {
        // This call runs before init(), which reads fields of iotMonitorConfig.
        SceneBinding.bind(this);
        this.mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                LogUtils.d(TAG, "iot engine monitor create thread");
                Thread thread = new Thread(runnable, "iot_engine_monitor");
                thread.setUncaughtExceptionHandler(new IotEngineExceptionHandler());
                return thread;
            }
        });
        this.mExceptionAggregation = new HashMap<>();
        this.mTimeConsumingAggregation = new HashMap<>();
        this.mMatrixAggregation = new HashMap<>();
        this.mMatrixAverageAggregation = new HashMap<>();
        // Parses the JSON array in IotMonitorConfig.MONITOR_TASK_KEY once. By default it yields
        // evaluate, mainProcess and keyEvent, which monitorTaskKeyFilter matches as substrings of
        // bind keys.
        this.mMonitorTaskKeys = IotJson.parseArray(IotMonitorConfig.MONITOR_TASK_KEY, String.class);
        init();
    }

    public static IotEngineMonitorNew getInstance() {
        // The holder class is initialized on the first call. At that point the monitor, its thread
        // and its schedules are created, once.
        return SingletonHolder.INSTANCE;
    }

    private void init() {
        // Intervals are read once here, in minutes, and used as both initial delay and period, so
        // later changes to iotMonitorConfig do not reschedule. With the defaults, exceptions flush
        // every 5 minutes and the other three tasks every 10.
        this.mScheduledExecutorService.scheduleAtFixedRate(new MonitorTaskWrapper(new ExceptionAggregationReportTask()), iotMonitorConfig.IOT_ENGINE_EXCEPTION_REPORT_INTERVAL, iotMonitorConfig.IOT_ENGINE_EXCEPTION_REPORT_INTERVAL, TimeUnit.MINUTES);
        this.mScheduledExecutorService.scheduleAtFixedRate(new MonitorTaskWrapper(new TimeAggregationReportTask()), iotMonitorConfig.IOT_ENGINE_TIME_REPORT_INTERVAL, iotMonitorConfig.IOT_ENGINE_TIME_REPORT_INTERVAL, TimeUnit.MINUTES);
        this.mScheduledExecutorService.scheduleAtFixedRate(new MonitorTaskWrapper(new MatrixAggregationReportTask()), iotMonitorConfig.IOT_ENGINE_MATRIX_REPORT_INTERVAL, iotMonitorConfig.IOT_ENGINE_MATRIX_REPORT_INTERVAL, TimeUnit.MINUTES);
        // The average task uses the time-report interval, not the matrix interval.
        this.mScheduledExecutorService.scheduleAtFixedRate(new MonitorTaskWrapper(new MatrixAverageAggregationReportTask()), iotMonitorConfig.IOT_ENGINE_TIME_REPORT_INTERVAL, iotMonitorConfig.IOT_ENGINE_TIME_REPORT_INTERVAL, TimeUnit.MINUTES);
    }

    /**
     * Returns true when the key should be skipped. An empty or null key is skipped, and if no
     * monitored keys were parsed, no key is skipped. Otherwise a key is kept only if it contains
     * one of them: "evaluate_speed" is kept and "foo" is skipped.
     */
    private boolean monitorTaskKeyFilter(String bindKey) {
        if (TextUtils.isEmpty(bindKey)) {
            return true;
        }
        if (this.mMonitorTaskKeys == null || this.mMonitorTaskKeys.size() == 0) {
            return false;
        }
        for (String monitorTaskKey : this.mMonitorTaskKeys) {
            if (bindKey.contains(monitorTaskKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends one value tagged with script set to bucket; a zero or negative value, or a
     * switched-off monitor, makes no call. Only the exception flush uses this overload, passing
     * the bind key as bucket.
     */
    private void report(String metadata, String bucket, int value) {
        if (value > 0 && !iotEngineMonitorSwitchOff()) {
            Map<String, String> tags = new HashMap<>();
            tags.put("script", bucket);
            MatrixMonitor.report2DaBai(
                    metadata,
                    tags,
                    value);
        }
    }

    /**
     * Used by the time flush: the bind key becomes the script tag and the time bucket becomes the
     * bucket tag.
     */
    private void report(String metadata, String bucket, String key, int value) {
        if (value > 0 && !iotEngineMonitorSwitchOff()) {
            MatrixMonitor.report2DaBai(
                    metadata,
                    TextBuilders.mapOf("script", key, "bucket", bucket), value);
        }
    }

    /**
     * Maps a duration to a bucket named by its lower bound. 0 gives time_0, and 1–9 (and any
     * negative value) gives time_1. Ten-wide buckets follow up to time_90 for 90–99, then time_100
     * for 100–149 and time_200 for 150 and above. For example, 35 fails every test until costTime
     * < 40 and returns time_30.
     */
    private String timeBucketing(long costTime) {
        if (costTime == 0) {
            return "time_0";
        } else if (costTime < 10) {
            return "time_1";
        } else if (costTime < 20) {
            return "time_10";
        } else if (costTime < 30) {
            return "time_20";
        } else if (costTime < 40) {
            return "time_30";
        } else if (costTime < 50) {
            return "time_40";
        } else if (costTime < 60) {
            return "time_50";
        } else if (costTime < 70) {
            return "time_60";
        } else if (costTime < 80) {
            return "time_70";
        } else if (costTime < 90) {
            return "time_80";
        } else if (costTime < 100) {
            return "time_90";
        } else if (costTime < 150) {
            return "time_100";
        }
        return "time_200";
    }

    /**
     * Only the value 1 counts as on. Any other value turns off every report method in this class
     * and the gated report in IotEngineMonitor, though recording into the maps continues.
     */
    public boolean iotEngineMonitorSwitchOff() {
        return iotMonitorConfig.IOT_ENGINE_MONITOR_SWITCH != 1;
    }

    /**
     * Counts errors per bind key without the key filter used for timings.
     * ExceptionAggregationReportTask flushes and resets the counts. A null key is accepted because
     * the map is a HashMap.
     */
    public synchronized void reportException(String bindKey) {
        Integer currentException = this.mExceptionAggregation.get(bindKey);
        if (currentException == null) {
            this.mExceptionAggregation.put(
                    bindKey, 1);
        } else {
            this.mExceptionAggregation.put(
                    bindKey, currentException + 1);
        }
    }

    public synchronized void reportTimeConsuming(String bindKey, long costTime) {
        // Keys rejected by monitorTaskKeyFilter are dropped before bucketing, so only monitored
        // keys build up timing counts.
        if (monitorTaskKeyFilter(bindKey)) {
            return;
        }
        // Counts are grouped bucket first: two 35 ms calls for key K give time_30 → {K: 2}.
        String bucket = timeBucketing(costTime);
        Map<String, Integer> bucketMap = this.mTimeConsumingAggregation.get(bucket);
        if (bucketMap == null) {
            bucketMap = new HashMap<>();
            this.mTimeConsumingAggregation.put(bucket, bucketMap);
        }
        Integer currentBucketReport = bucketMap.get(bindKey);
        if (currentBucketReport == null) {
            bucketMap.put(bindKey, 1);
        } else {
            bucketMap.put(bindKey, currentBucketReport + 1);
        }
    }

    public void report(String metadata, Map<String, String> tags, int value) {
        if (value > 0 && !iotEngineMonitorSwitchOff()) {
            MatrixMonitor.report2DaBai(
                    metadata,
                    tags,
                    value);
        }
    }

    /**
     * Same gate as report, but takes Object tag values, which is what the average flush produces.
     */
    public void reportWithObjectTags(String metadata, Map<String, Object> tags, int value) {
        if (value > 0 && !iotEngineMonitorSwitchOff()) {
            MatrixMonitor.report2DaBai(
                    metadata,
                    tags,
                    value);
        }
    }

    /**
     * Adds one to the counter for an exact metadata and tag-map pair. The tag map is a HashMap key
     * compared by content, so callers must not change it after passing it in. Two calls with equal
     * maps share one counter.
     */
    public synchronized void reportMatrix(String metadata, Map<String, Object> tags) {
        Map<Map<String, Object>, Integer> valueMap = this.mMatrixAggregation.get(metadata);
        if (valueMap == null) {
            valueMap = new HashMap<>();
            this.mMatrixAggregation.put(metadata, valueMap);
        }
        Integer currentMatrixReport = valueMap.get(tags);
        if (currentMatrixReport == null) {
            valueMap.put(tags, 1);
        } else {
            valueMap.put(tags, currentMatrixReport + 1);
        }
    }

    /**
     * Keeps every sample until the next average flush instead of a running sum, so the list grows
     * by one per call.
     */
    public synchronized void reportMatrixAverage(String metadata, Map<String, Object> tags, int costTime) {
        Map<Map<String, Object>, List<Integer>> valueMap = this.mMatrixAverageAggregation.get(metadata);
        if (valueMap == null) {
            valueMap = new HashMap<>();
            this.mMatrixAverageAggregation.put(metadata, valueMap);
        }
        List<Integer> coastTimeList = valueMap.get(tags);
        if (coastTimeList == null) {
            coastTimeList = new ArrayList<>();
            valueMap.put(tags, coastTimeList);
        }
        coastTimeList.add(costTime);
    }

    /**
     * Adds value instead of 1 and shares counters with the one-count overload, so mixing both on
     * the same pair sums them.
     */
    public synchronized void reportMatrix(String metadata, Map<String, Object> tags, int value) {
        Map<Map<String, Object>, Integer> valueMap = this.mMatrixAggregation.get(metadata);
        if (valueMap == null) {
            valueMap = new HashMap<>();
            this.mMatrixAggregation.put(metadata, valueMap);
        }
        Integer currentMatrixReport = valueMap.get(tags);
        if (currentMatrixReport == null) {
            valueMap.put(tags, value);
        } else {
            valueMap.put(tags, currentMatrixReport + value);
        }
    }

    /**
     * Each call adds one to the iot_engine_report_event count tagged eventKey = key.
     */
    public void reportMatrixReportEvent(String key) {
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("eventKey", key);
        reportMatrix(IOT_ENGINE_REPORT_EVENT, tags);
    }

    public void reportMatrixIPCReportEvent(String key) {
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("eventKey", key);
        reportMatrix(IOT_ENGINE_IPC_REPORT_EVENT, tags);
    }

    /**
     * Tags carry model, stage, device brand and device type, so samples are averaged separately
     * for each combination.
     */
    public void reportPredictorTime(String key, String environment, int costTime) {
        HashMap tags = TextBuilders.mapOf(
                "model", key,
                "stage", environment);
        tags.put("deviceBrand", AppInfo.brand);
        tags.put("deviceType", AppInfo.dType);
        reportMatrixAverage(IOT_PREDICTOR_TIME_CONSUMING, tags, costTime);
    }

    /**
     * Integer mean, truncated: [10, 15, 20] gives 15 and [1, 2] gives 1. An empty or null list
     * gives 0, which the report gate then skips because it is not positive.
     */
    private int average(List<Integer> value) {
        int costTotalTime = 0;
        if (value == null || value.size() == 0) {
            return 0;
        }
        for (int i = 0; i < value.size(); i++) {
            costTotalTime = costTotalTime + value.get(i);
        }
        return costTotalTime / value.size();
    }

    public class ExceptionAggregationReportTask implements Runnable {

        @Override
        public void run() {
            // Holding the instance lock blocks recording calls during the flush, so no count lands
            // between reading an entry and removing it.
            synchronized (IotEngineMonitorNew.this) {
                for (Iterator<Map.Entry<String, Integer>> exceptionIterator = IotEngineMonitorNew.this.mExceptionAggregation.entrySet().iterator(); exceptionIterator.hasNext(); ) {
                    Map.Entry<String, Integer> bindKeyEntry = exceptionIterator.next();
                    String bindKey = bindKeyEntry.getKey();
                    Integer value = bindKeyEntry.getValue();
                    IotEngineMonitorNew.this.report(IOT_ENGINE_EVALUATE_ERROR, bindKey, value);
                    // The entry is removed whether or not report sent anything, so counts gathered
                    // while the switch is off are discarded at the next flush.
                    exceptionIterator.remove();
                }
            }
        }
    }

    public class MatrixAverageAggregationReportTask implements Runnable {

        @Override
        public void run() {
            synchronized (IotEngineMonitorNew.this) {
                for (Iterator<Map.Entry<String, Map<Map<String, Object>, List<Integer>>>> matrixIterator = IotEngineMonitorNew.this.mMatrixAverageAggregation.entrySet().iterator();
                     matrixIterator.hasNext(); ) {
                    Map.Entry<String, Map<Map<String, Object>, List<Integer>>> metadataEntry = matrixIterator.next();
                    String metadata = metadataEntry.getKey();
                    Iterator<Map.Entry<Map<String, Object>, List<Integer>>> mapIterator = metadataEntry.getValue().entrySet().iterator();
                    while (mapIterator.hasNext()) {
                        Map.Entry<Map<String, Object>, List<Integer>> mapEntry = mapIterator.next();
                        Map<String, Object> tags = mapEntry.getKey();
                        List<Integer> value = mapEntry.getValue();
                        // Each tag combination reports its truncated mean and is then removed. The
                        // emptied metadata map is removed after the inner loop ends.
                        IotEngineMonitorNew.this.reportWithObjectTags(metadata, tags, average(value));
                        mapIterator.remove();
                    }
                    matrixIterator.remove();
                }
            }
        }
    }

    public class MatrixAggregationReportTask implements Runnable {

        @Override
        public void run() {
            synchronized (IotEngineMonitorNew.this) {
                for (Iterator<Map.Entry<String, Map<Map<String, Object>, Integer>>> matrixIterator = IotEngineMonitorNew.this.mMatrixAggregation.entrySet().iterator(); matrixIterator.hasNext(); ) {
                    Map.Entry<String, Map<Map<String, Object>, Integer>> metadataEntry = matrixIterator.next();
                    String metadata = metadataEntry.getKey();
                    Iterator<Map.Entry<Map<String, Object>, Integer>> mapIterator = metadataEntry.getValue().entrySet().iterator();
                    while (mapIterator.hasNext()) {
                        Map.Entry<Map<String, Object>, Integer> mapEntry = mapIterator.next();
                        Map<String, Object> tags = mapEntry.getKey();
                        Integer value = mapEntry.getValue();
                        // The raw Map cast lets Object-valued tags pass through the String-tag
                        // report overload unchanged.
                        IotEngineMonitorNew.this.report(metadata, (Map) tags, value);
                        mapIterator.remove();
                    }
                    matrixIterator.remove();
                }
            }
        }
    }

    public class TimeAggregationReportTask implements Runnable {

        @Override
        public void run() {
            synchronized (IotEngineMonitorNew.this) {
                for (Iterator<Map.Entry<String, Map<String, Integer>>> timeIterator = IotEngineMonitorNew.this.mTimeConsumingAggregation.entrySet().iterator(); timeIterator.hasNext(); ) {
                    Map.Entry<String, Map<String, Integer>> bucketEntry = timeIterator.next();
                    String bucket = bucketEntry.getKey();
                    Iterator<Map.Entry<String, Integer>> bucketMapIterator = bucketEntry.getValue().entrySet().iterator();
                    while (bucketMapIterator.hasNext()) {
                        Map.Entry<String, Integer> bucketMapEntry = bucketMapIterator.next();
                        String bindKey = bucketMapEntry.getKey();
                        Integer value = bucketMapEntry.getValue();
                        IotEngineMonitorNew.this.report(IOT_ENGINE_TIME_CONSUMING, bucket, bindKey, value);
                        bucketMapIterator.remove();
                    }
                    // Removing the drained bucket map lets reportTimeConsuming create a fresh one
                    // for the next period.
                    timeIterator.remove();
                }
            }
        }
    }

    public static class SingletonHolder {
        private static final IotEngineMonitorNew INSTANCE = new IotEngineMonitorNew();

        private SingletonHolder() {
        }
    }

    /**
     * 防止线程池因为找不到时挂掉,因为scheduledExecutorService报错，会销毁定时任务。
     */
    public static class MonitorTaskWrapper implements Runnable {

        private final Runnable mMonitorTask;

        public MonitorTaskWrapper(Runnable task) {
            this.mMonitorTask = task;
        }

        @Override
        public void run() {
            try {
                // Catches any Throwable, Errors included, and only logs it. A failing flush ends
                // that run, but the task runs again next period.
                this.mMonitorTask.run();
            } catch (Throwable throwable) {
                LogUtils.et(TAG, throwable);
            }
        }
    }
}
