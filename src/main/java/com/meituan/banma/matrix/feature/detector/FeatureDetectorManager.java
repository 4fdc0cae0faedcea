/*
 * Periodically checks configured features for data-quality anomalies and reports what it finds to
 * a monitoring service. The checks run only in the process whose short name is "daemon". init
 * groups feature configs by their detect period into detectTask, picks a tick interval and starts
 * a background HandlerThread. On each tick the handler advances the shared static timeClock and
 * calls featureDetect. featureDetect is gated by a start DSL; for each period that divides the
 * clock, it fetches every feature for that period and runs six checks, each enabled by one
 * opSwitch bit. Each check appends FeatureDetectResultBean entries to a per-tick list, which is
 * reported as one batch.
 */
package com.meituan.banma.matrix.feature.detector;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.api.FeatureConfig;
import com.meituan.banma.matrix.feature.util.DSLUtil;
import com.meituan.banma.matrix.feature.util.Util;
import com.meituan.banma.matrix.iotengine.expression.function.FunctionSet;
import com.meituan.banma.matrix.iotengine.expression.runtime.Value;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.utils.IotJson;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureDetectorManager {
    private static final String TAG = "FeatureDetectorManager";
    /**
     * Seconds between ticks. It starts at 30, and init replaces it with the larger of this value
     * and the gcd of all detect periods; for example, periods 60 and 120 give gcd 60, so ticks
     * come every 60 seconds.
     */
    private static int DETECT_FREQUENCY = 30;
    private static final int MSG_DETECT_FEATURE = 100;
    private static final String KEY_WRITE_TYPE = "writeType";

    private static FeatureDetectorManager instance;
    private HandlerThread handlerThread;
    private FeatureMonitorHandler featureMonitorHandler;
    /**
     * Seconds counted in whole ticks since the handler started; static, so it is shared by the one
     * instance and only the handler thread advances it.
     */
    private static long timeClock = 0;
    /**
     * Detect period in seconds, then feature key, then that feature's config; filled by init and
     * read on every tick.
     */
    private Map<Integer, Map<String, FeatureConfig.Config>> detectTask = new ConcurrentHashMap<>();
    /**
     * Counts error log lines written by printLogE and printLogWithObject; once it reaches
     * FeatureDetectConfig.MAX_LOG_NUM, those methods log nothing more, and it is never reset.
     */
    private int print_log_num = 0;

    /**
     * Turns the produceRule values into a tolerated item count over timeSpan seconds using
     * timeSpan*1000/value with integer division, ignoring non-positive values. Example: timeSpan
     * 60, frequency 1000, compatibleFrequency 2000 gives 60 and 30, so the range is {29, 61}. With
     * frequency 1000 alone it is {59, 61}. Returns null when both values are non-positive or
     * timeSpan is 0.
     */
    private static int[] frequency2range(int frequency, int compatibleFrequency, int timeSpan) {
        if ((frequency <= 0 && compatibleFrequency <= 0) || timeSpan == 0) return null;
        int[] result = {0, 0};
        int lowFrequency = Math.min(frequency <= 0 ? Integer.MAX_VALUE : timeSpan * 1000 / frequency, compatibleFrequency <= 0 ? Integer.MAX_VALUE : timeSpan * 1000 / compatibleFrequency);
        int highFrequency = Math.max(frequency <= 0 ? 0 : timeSpan * 1000 / frequency, compatibleFrequency <= 0 ? 0 : timeSpan * 1000 / compatibleFrequency);
        result[0] = lowFrequency - 1;
        result[1] = highFrequency + 1;

        return result;
    }

    /**
     * Creates the single instance lazily on first call, taking the class lock only while it is
     * still null.
     */
    public static FeatureDetectorManager getInstance() {
        if (instance == null) {
            synchronized (FeatureDetectorManager.class) {
                if (instance == null) {
                    instance = new FeatureDetectorManager();
                }
            }
        }

        return instance;

    }

    private FeatureDetectorManager() {
    }

    /**
     * Logs the full stack trace, counting toward the shared log cap.
     */
    private void printLogE(Throwable t) {
        if (print_log_num >= FeatureDetectConfig.MAX_LOG_NUM) {
            return;
        }
        print_log_num += 1;
        LogUtils.e(TAG, Log.getStackTraceString(t));
    }

    /**
     * String arguments are passed through unchanged and any other argument is serialized with
     * IotJson before String.format fills the placeholders; with no arguments the format text is
     * logged as is.
     */
    private void printLogWithObject(String format, Object... args) {
        if (print_log_num >= FeatureDetectConfig.MAX_LOG_NUM) {
            return;
        }
        print_log_num += 1;
        if (args.length > 0) {

            Object[] objects = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                objects[i] = arg instanceof String ? arg : IotJson.toJson(arg);
            }
            LogUtils.e(TAG, String.format(format, objects));
        } else {
            LogUtils.e(TAG, format);
        }
    }

    /**
     * Sends one matrix_feature_monitor report per bean, with bean.count as the reported amount; a
     * null or empty list sends nothing.
     */
    public static void reportRaptor(List<FeatureDetectResultBean> featureDetectResultBeans) {
        if (featureDetectResultBeans == null || featureDetectResultBeans.size() == 0)
            return;

        for (FeatureDetectResultBean bean : featureDetectResultBeans) {
            IotEngineMonitorNew.getInstance().reportMatrix("matrix_feature_monitor", bean.toMap(), bean.count);
        }
    }

    // 1 = condition true, 0 = condition false, -1 = result not usable
    private int valueConditionCheck(Value value) {
        // Examples: 0.5 or Boolean.TRUE gives 1, 0 or -3 or Boolean.FALSE gives 0, and null, a
        // String or any other type gives -1.
        if (value != null && ((value.value instanceof Number && ((Number) value.value).doubleValue() > 0) || Objects.equals(value.value, Boolean.TRUE)))
            return 1;
        else if (value != null && ((value.value instanceof Number && ((Number) value.value).doubleValue() <= 0) || Objects.equals(value.value, Boolean.FALSE))) {
            return 0;
        }
        return -1;
    }

    /**
     * Runs one detection pass. Only periods that evenly divide the current timeClock take part,
     * and all findings are collected and reported together at the end.
     */
    public void featureDetect() {
        // Stays -1 if the DSL throws, but that path returns before the flag is read.
        int startFlag = -1;
        try {
            // With no start DSL configured, nothing is checked on this tick.
            if (TextUtils.isEmpty(FeatureDetectConfig.FEATURE_DETECT_START_DSL)) {
                return;
            }
            startFlag = valueConditionCheck(DSLUtil.dslEXE(FeatureDetectConfig.FEATURE_DETECT_START_DSL, null));

        } catch (Exception e) {
            // A failing start DSL is reported directly, because the per-tick result list does not
            // exist yet.
            FeatureDetectResultBean featureDetectResultBean = new FeatureDetectResultBean("FEATURE_DETECT_START_DSL", "featureConfigError", 1);
            IotEngineMonitorNew.getInstance().reportMatrix("matrix_feature_monitor", featureDetectResultBean.toMap(), featureDetectResultBean.count);
            return;
        }
        // Only a strictly true start condition proceeds; false and unusable results both skip the
        // tick.
        if (startFlag != 1) return;


        List<FeatureDetectResultBean> tempResultList = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, FeatureConfig.Config>> detectTaskEntry : detectTask.entrySet()) {
            int detectPeriod = detectTaskEntry.getKey();
            // Example: at timeClock 120, periods 60 and 120 run while a 90-second period is
            // skipped, since 120 % 90 is 30.
            if (detectPeriod <= 0 || timeClock % detectPeriod != 0L)
                continue;
            if (detectTaskEntry.getValue() == null || detectTaskEntry.getValue().size() <= 0)
                continue;
            for (Map.Entry<String, FeatureConfig.Config> detectConfigEntry : detectTaskEntry.getValue().entrySet()) {
                String featureKey = detectConfigEntry.getKey();
                FeatureConfig.Config detectConfig = detectConfigEntry.getValue();
                if (TextUtils.isEmpty(featureKey))
                    continue;
                // The value looked up for this key and period is shared by all six checks below.
                Object feature = FeatureManager.getInstance().getFeatureByTime(featureKey, detectPeriod);

                // The checks run in a fixed order, each appending its own findings; none reads
                // another's results, and each returns early when its opSwitch bit is clear.
                featureFrequencyCheck(featureKey, feature, detectPeriod, detectConfig, tempResultList);

                featureNullOrEmpty(featureKey, feature, detectConfig, tempResultList);

                featureFormatCheck(featureKey, feature, detectConfig, tempResultList);

                featureRangeCheck(featureKey, feature, detectConfig, tempResultList);

                featureVarianceCheck(featureKey, feature, detectConfig, tempResultList);

                featureRepeatCheck(featureKey, feature, detectConfig, tempResultList);

            }

        }

        // All findings from this tick go out in one batch.
        reportRaptor(tempResultList);
        return;
    }

    /**
     * Runs formatDSL over each element of a List or array feature; a scalar or null feature leaves
     * both counts at 0 and reports nothing.
     */
    public void featureFormatCheck(String featureKey, Object feature, FeatureConfig.Config detectConfig, List<FeatureDetectResultBean> tempResultList) {

        // opSwitch bit 4 enables the format check
        if (detectConfig == null || detectConfig.anomalyDetectRule == null || TextUtils.isEmpty((detectConfig.anomalyDetectRule.formatDSL)) || (detectConfig.anomalyDetectRule.opSwitch & 4) == 0) {
            return;
        }

        try {
            int formatErrorCount = 0;
            int configErrorCount = 0;
            if (feature instanceof List) {
                for (Object object : (List) feature) {
                    int checkResult = featureFormatCheck(object, detectConfig);
                    // An element whose DSL result is 1 counts nowhere; 0 is a format error and -1
                    // is an unusable DSL result.
                    formatErrorCount += checkResult == 0 ? 1 : 0;
                    configErrorCount += checkResult == -1 ? 1 : 0;
                }
            } else if (feature != null && feature.getClass().isArray()) {
                int length = Array.getLength(feature);
                for (int i = 0; i < length; i++) {
                    int checkResult = featureFormatCheck(Array.get(feature, i), detectConfig);
                    formatErrorCount += checkResult == 0 ? 1 : 0;
                    configErrorCount += checkResult == -1 ? 1 : 0;
                }
            }

            if (formatErrorCount > 0)
                tempResultList.add(new FeatureDetectResultBean(featureKey, "featureFormatError", formatErrorCount));
            // A config problem is reported once with count 1, however many elements produced it.
            if (configErrorCount > 0) {
                tempResultList.add(new FeatureDetectResultBean(featureKey, "featureConfigError", 1));
                printLogWithObject("featureFormatConfigError with key: %s", featureKey);
            }

        } catch (Exception e) {
            // Any exception, such as one thrown by the DSL, is recorded as a config error and its
            // stack trace logged.
            tempResultList.add(new FeatureDetectResultBean(featureKey, "featureConfigError", 1));
            printLogE(e);
        }
    }

    /**
     * A null element counts as passing; any other element is bound to the DSL variable "value" and
     * the result is mapped through valueConditionCheck.
     */
    private int featureFormatCheck(Object value, FeatureConfig.Config detectConfig) {
        if (value == null)
            return 1;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("value", value);
        return valueConditionCheck(DSLUtil.dslEXE(detectConfig.anomalyDetectRule.formatDSL, params));

    }

    /**
     * Compares how many items a feature produced in the period against the range from
     * frequency2range, using the detect period as timeSpan.
     */
    public void featureFrequencyCheck(String featureKey, Object feature, int timeSpan, FeatureConfig.Config detectConfig, List<FeatureDetectResultBean> tempResultList) {


        // opSwitch bit 1 enables the frequency check
        if (detectConfig == null || (detectConfig.anomalyDetectRule.opSwitch & 1) == 0
                || detectConfig.produceRule == null || (detectConfig.produceRule.get("frequency") == null
                && detectConfig.produceRule.get("compatibleFrequency") == null)) {
            return;
        }

        // A null feature counts as missing before any range is computed.
        if (feature == null) {
            tempResultList.add(new FeatureDetectResultBean(featureKey, "featureMiss", 1));
            return;
        }

        // A missing produceRule entry is passed as 0, which frequency2range then ignores.
        int[] frequencyRange = frequency2range(detectConfig.produceRule.get("frequency") == null ? 0 : detectConfig.produceRule.get("frequency"), detectConfig.produceRule.get("compatibleFrequency") == null ? 0 : detectConfig.produceRule.get("compatibleFrequency"), timeSpan);
        if (frequencyRange == null || frequencyRange.length < 2) {
            // Reached when both rates are non-positive or the period is 0.
            tempResultList.add(new FeatureDetectResultBean(featureKey, "featureConfigError", 1));
            return;
        }
        // A value that is neither a List nor an array counts as one produced item.
        int frequency = 1;
        if (feature instanceof List) {
            frequency = ((List) feature).size();
        } else if (feature.getClass().isArray()) {
            frequency = Array.getLength(feature);
        }

        // Example with range {29, 61}: 70 items is an excess, 20 is a miss, and 45 reports
        // nothing.
        if (frequency > frequencyRange[1]) {
            tempResultList.add(new FeatureDetectResultBean(featureKey, "featureExceed", 1));
            return;
        } else if (frequency < frequencyRange[0]) {
            tempResultList.add(new FeatureDetectResultBean(featureKey, "featureMiss", 1));
        }


    }

    /**
     * Counts empty elements of a List or array feature; a scalar or null feature counts none.
     */
    public void featureNullOrEmpty(String featureKey, Object feature, FeatureConfig.Config featureConfig, List<FeatureDetectResultBean> tempResultList) {

        // opSwitch bit 2 enables the null/empty check
        if ((featureConfig.anomalyDetectRule.opSwitch & 2) == 0)
            return;
        int nullOrEmptyCount = 0;
        try {
            if (feature instanceof List) {
                for (Object object : (List) feature) {
                    // Each element adds 1 - valueEmptyCheck(element, 0), so an element counts only
                    // when that check returns 0.
                    nullOrEmptyCount += 1 - Util.valueEmptyCheck(object, 0);
                }
            } else if (feature != null && feature.getClass().isArray()) {
                int length = Array.getLength(feature);
                for (int i = 0; i < length; i++) {
                    nullOrEmptyCount += 1 - Util.valueEmptyCheck(Array.get(feature, i), 0);

                }
            }
            if (nullOrEmptyCount > 0) {
                tempResultList.add(new FeatureDetectResultBean(featureKey, "featureHasNull", nullOrEmptyCount));
            }
        } catch (Exception e) {
            // Exceptions here are only logged; no config error is recorded.
            printLogE(e);
        }
    }

    /**
     * Checks numeric features against the configured bounds; the write type must contain int,
     * Integer, float, Float, double or Double.
     */
    public void featureRangeCheck(String featureKey, Object feature, FeatureConfig.Config featureConfig, List<FeatureDetectResultBean> tempResultList) {

        // opSwitch bit 8 enables the range check
        if (featureConfig == null || featureConfig.dataType == null || featureConfig.anomalyDetectRule == null || (featureConfig.anomalyDetectRule.opSwitch & 8) == 0)
            return;
        if (featureConfig.anomalyDetectRule.range == null || featureConfig.anomalyDetectRule.range.size() == 0) {
            return;
        }

        try {
            String dataType = featureConfig.dataType.get(KEY_WRITE_TYPE);
            if (TextUtils.isEmpty(dataType) || (!dataType.contains("int") && !dataType.contains("Integer") && !dataType.contains("float") && !dataType.contains("Float") && !dataType.contains("double") && !dataType.contains("Double")))
                return;

            List<Double[]> range = featureConfig.anomalyDetectRule.range;

            // A write type containing "[]" or "List" means each element has several channels and
            // is checked against the whole range list; otherwise only the first range pair is
            // used. Example: "float[]" uses channelRangeCheck, while "int" uses rangeCheck with
            // range.get(0).
            boolean isMultiBoundary = dataType.contains("[]") || dataType.contains("List");
            int errorCount = 0;
            int configErrorCount = 0;
            if (feature instanceof List) {
                for (Object object : (List) feature) {
                    int checkResult;
                    if (isMultiBoundary) {
                        checkResult = Util.channelRangeCheck(object, range);
                    } else {
                        checkResult = Util.rangeCheck(object, range.get(0));
                    }
                    // A result of 0 is an out-of-range element and -1 is an element the range
                    // could not be applied to.
                    errorCount += checkResult == 0 ? 1 : 0;
                    configErrorCount += checkResult == -1 ? 1 : 0;

                }
            } else if (feature != null && feature.getClass().isArray()) {
                int length = Array.getLength(feature);
                for (int i = 0; i < length; i++) {
                    int checkResult;
                    if (isMultiBoundary) {
                        checkResult = Util.channelRangeCheck(Array.get(feature, i), range);
                    } else {
                        checkResult = Util.rangeCheck(Array.get(feature, i), range.get(0));
                    }
                    errorCount += checkResult == 0 ? 1 : 0;
                    configErrorCount += checkResult == -1 ? 1 : 0;

                }
            }

            if (errorCount > 0)
                tempResultList.add(new FeatureDetectResultBean(featureKey, "featureRangeError", errorCount));
            if (configErrorCount > 0)
                tempResultList.add(new FeatureDetectResultBean(featureKey, "featureConfigError", 1));

        } catch (Exception e) {
            // Exceptions are only logged here, without a config error.
            printLogE(e);
        }
    }

    /**
     * Reports when the scaled variance of a feature's samples exceeds 1.
     */
    public void featureVarianceCheck(String featureKey, Object feature, FeatureConfig.Config detectConfig, List<FeatureDetectResultBean> tempResultList) {

        // opSwitch bit 0x10 enables the variance check
        if (feature == null || detectConfig == null || detectConfig.dataType == null || detectConfig.anomalyDetectRule == null || (detectConfig.anomalyDetectRule.opSwitch & 0x10) == 0 || detectConfig.anomalyDetectRule.varianceScale <= 0) {
            return;
        }

        String dataType = detectConfig.dataType.get(KEY_WRITE_TYPE);
        // Only exactly scalar numeric write types pass, so "int[]" is excluded here, unlike in the
        // range check.
        if (TextUtils.isEmpty(dataType) || !(dataType.equals("int") || dataType.equals("Integer") || dataType.equals("float") || dataType.equals("Float") || dataType.equals("double") || dataType.equals("Double")))
            return;
        try {
            Number[] numbers = null;
            if (feature.getClass().isArray()) {
                int length = Array.getLength(feature);
                numbers = new Number[length];
                for (int i = 0; i < length; i++) {
                    // Array.getDouble reads each element widened to double.
                    numbers[i] = Array.getDouble(feature, i);
                }
            } else if (feature instanceof List) {
                // List elements are copied into a Number array; an element that is not a Number
                // throws, and the exception is logged below.
                numbers = new Number[((List) feature).size()];
                ((List) feature).toArray(numbers);
            }

            // Variance stays 0 for a scalar or empty feature, so nothing is reported for it.
            double variance = 0;
            if (numbers != null && numbers.length > 0) {
                variance = Util.calculateVariance(numbers);
            }

            int varianceScale = detectConfig.anomalyDetectRule.varianceScale;
            // Example: varianceScale 10 with variance 0.25 gives 2.5, reported with count 2 after
            // truncation; a variance of 0.05 gives 0.5 and is not reported.
            if (varianceScale * variance > 1.0) {
                tempResultList.add(new FeatureDetectResultBean(featureKey, "featureVariance", (int) (varianceScale * variance)));
            }

        } catch (Exception e) {
            printLogE(e);
        }

    }

    /**
     * Builds detectTask and starts the tick loop, but only when FEATURE_DETECT_SWITCH is 1 and the
     * process is "daemon".
     */
    public void init() {

        if (FeatureDetectConfig.FEATURE_DETECT_SWITCH != 1) {
            return;
        }
        if (!"daemon".equals(ProcessUtil.myShortProcessName(CommonAgent.getApplication()))) {
            return;
        }
        LogUtils.e(TAG, "start init");
        try {
            String[] detectFeatureList = FeatureDetectConfig.getDetectFeatureList();
            if (detectFeatureList == null || detectFeatureList.length == 0)
                return;
            for (String featureKey : detectFeatureList) {
                FeatureConfig.Config featureConfig = FeatureDetectConfig.getFeatureConfig(featureKey);
                // Features without a config, without a detect rule, or with a non-positive period
                // are never scheduled.
                if (featureConfig == null || featureConfig.anomalyDetectRule == null || featureConfig.anomalyDetectRule.detectPeriod <= 0) {
                    continue;
                }
                // Features sharing a period are grouped under one key so they are checked on the
                // same ticks.
                if (!detectTask.containsKey(featureConfig.anomalyDetectRule.detectPeriod)) {
                    detectTask.put(featureConfig.anomalyDetectRule.detectPeriod, new ConcurrentHashMap<String, FeatureConfig.Config>());
                }
                detectTask.get(featureConfig.anomalyDetectRule.detectPeriod).put(featureKey, featureConfig);

            }
            if (detectTask.size() > 0) {
                Integer[] frequencys = new Integer[detectTask.size()];
                detectTask.keySet().toArray(frequencys);
                DETECT_FREQUENCY = Math.max(Util.gcd(frequencys), DETECT_FREQUENCY);

                // The thread and handler are created only once; a later init can still add tasks
                // or raise DETECT_FREQUENCY, which the handler reads each time it reschedules.
                if (handlerThread == null) {

                    handlerThread = new HandlerThread("FeatureMonitorManager");
                    handlerThread.start();
                    featureMonitorHandler = new FeatureMonitorHandler(handlerThread.getLooper());
                    // The first detection runs one full interval after init, not immediately.
                    featureMonitorHandler.sendEmptyMessageDelayed(MSG_DETECT_FEATURE, DETECT_FREQUENCY * 1000);

                }

            }
        } catch (Exception e) {

            LogUtils.et(TAG, e);
        }
    }

    /**
     * Runs on the background looper, so detection passes run one at a time and off the main
     * thread.
     */
    public class FeatureMonitorHandler extends Handler {
        public FeatureMonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DETECT_FEATURE: {
                    // The clock is advanced before detection, so the first pass sees timeClock
                    // equal to one interval.
                    timeClock += DETECT_FREQUENCY;
                    featureDetect();
                    // The next tick is scheduled only after this pass finishes, so the gap between
                    // passes is the interval plus the time detection took.
                    sendEmptyMessageDelayed(msg.what, DETECT_FREQUENCY * 1000);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Flags a feature whose samples all equal the first one. lastFeature stays bound to element 0,
     * and each later element is bound as newFeature in turn. Any comparison giving 0 ends the
     * check with no finding, and an unusable result records a config error.
     */
    public void featureRepeatCheck(String featureKey, Object feature, FeatureConfig.Config detectConfig, List<FeatureDetectResultBean> tempResultList) {
        // opSwitch bit 0x20 enables the repeat check
        if (feature == null || detectConfig == null || detectConfig.anomalyDetectRule == null || (detectConfig.anomalyDetectRule.opSwitch & 0x20) == 0 || TextUtils.isEmpty(detectConfig.anomalyDetectRule.equalDSL)) {
            return;
        }

        try {

            // A List or array with fewer than two elements, or a scalar value, has nothing to
            // compare and reports nothing.
            if (feature instanceof List && ((List) feature).size() > 1) {

                int length = ((List) feature).size();
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("lastFeature", ((List) feature).get(0));
                for (int i = 1; i < length; i++) {
                    params.put("newFeature", ((List) feature).get(i));
                    int result = valueConditionCheck(DSLUtil.dslEXE(detectConfig.anomalyDetectRule.equalDSL, params));
                    if (result == 0) {
                        return;
                    }else if(result != 1){
                        tempResultList.add(new FeatureDetectResultBean(featureKey, "featureConfigError", 1));
                        printLogWithObject("featureRepeatConfig error with key: %s, params", featureKey, params);

                        return;
                    }

                }

            } else if (feature.getClass().isArray() && Array.getLength(feature) > 1) {

                int length = Array.getLength(feature);
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("lastFeature", Array.get(feature, 0));
                for (int i = 1; i < length; i++) {
                    params.put("newFeature", Array.get(feature, i));
                    // The array branch passes FunctionSet.commonEqual to the DSL, while the List
                    // branch above does not.
                    int result = valueConditionCheck(DSLUtil.dslEXE(detectConfig.anomalyDetectRule.equalDSL, params, FunctionSet.commonEqual));
                    if (result == 0) {
                        return;
                    }else if(result != 1) {
                        tempResultList.add(new FeatureDetectResultBean(featureKey, "featureConfigError", 1));

                        printLogWithObject("featureRepeatConfig error with key: %s, params", featureKey, params);
                        return;
                    }

                }

            } else {
                return;
            }

            // Reached only when every comparison against the first element returned 1.
            tempResultList.add(new FeatureDetectResultBean(featureKey, "featureRepeat", 1));

        } catch (Exception e) {

            // Any exception during comparison is recorded as a config error.
            tempResultList.add(new FeatureDetectResultBean(featureKey, "featureConfigError", 1));


            printLogE(e);
        }

    }

}
