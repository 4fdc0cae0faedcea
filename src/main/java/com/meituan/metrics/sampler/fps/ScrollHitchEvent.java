/*
 * Measures how much of a scroll's wall time exceeds the time its frames would take at a normal
 * frame rate, and reports that share as a hitch ratio plus supporting details. Native frames
 * arrive through addFrameCost and onMetricsAvailable, while web frames arrive as messages into a
 * timestamp-keyed map that is only filled while webScrollFlag is set. JS scroll start and end
 * calls, or setNativeScroll, open that recording window, and a five-second timer on a per-instance
 * scheduler closes it. finishRecording must run before getDetails or convertToJson, because it
 * turns the accumulated totals into scrollHitchRatio and the per-module ratios.
 */
package com.meituan.metrics.sampler.fps;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.FrameMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.sampler.MetricSampleManager;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.JSONUtils;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollHitchEvent extends FpsEvent {

    /**
     * Both static flags are written by the config listener registered in the static block and are
     * shared by every instance.
     */
    private static boolean frameMetricsAggregatorEnable = false;
    private static boolean mCrossEnable = false;
    private static final String BIZ_MODULE_UNKNOWN = "biz_unknown";

    private long scrollWallTime;// 滑动实际耗时
    private long scrollNormalFrameTime;// 滑动期间理论正常帧渲染耗时
    private int frameCountNew;
    private long costTimeNanosDebug;
    private long scrollNormalFrameTimeDebug;
    public int frameCountNewDebug;
    public long maxSingleDiffTime;

    private long firstScrollStartTime; // First Scroll  耗时点
    public String jsPageNickname;
    private String scrollBizModule; // 用户设置scrollBizModule
    /**
     * Per-module totals keyed by the module name that was current when each frame arrived, with
     * BIZ_MODULE_UNKNOWN used when none is set.
     */
    private Map<String, BizModuleScrollInfo> bizModuleScrollTime = new ConcurrentHashMap<>();

    public Map<String, Object> jsTags;
    private int jsScrollCount;
    private long offsetTotalTime;

    private long scrollStartTime;
    private long scrollEndTime;
    /**
     * Volatile because the timer thread clears it while recordWebFrameData reads it.
     */
    public volatile boolean webScrollFlag;
    public boolean isWebpage;
    /**
     * Maps a web frame timestamp to its duration, so two frames with the same timestamp keep only
     * the later duration.
     */
    private ConcurrentHashMap<Long, Long> frameMap = new ConcurrentHashMap<>();

    private ScheduledExecutorService webScrollModelExecutorService = JarvisExecutors.createDefaultSingleScheduler("WebScrollModel");
    private ScheduledFuture<?> webScrollModelFuture;

    protected WeakReference<Activity> activityReference;
    private FrameMetricsAggregator frameMetricsAggregator;

    static {
        // The listener only updates the static flags, so a change to frameMetricsAggregatorEnable
        // affects events built afterwards, not an aggregator that already exists or is already
        // absent.
        MetricXConfigManager.getInstance().register(new MetricXConfigManager.ConfigChangedListener() {
            @Override
            public void onConfigChanged(@NonNull MetricXConfigBean metricXConfigBean) {
                ScrollHitchEvent.frameMetricsAggregatorEnable = metricXConfigBean.frameMetricsAggregatorEnable;
                ScrollHitchEvent.mCrossEnable = metricXConfigBean.crossEnable;
            }
        });
    }

    public ScrollHitchEvent(String name, String tag, int pageinfo, Activity activity) {
        super(name, tag, pageinfo);

        this.activityReference = new WeakReference<>(activity);

        // The aggregator is created only if the flag is set at construction time. Without it,
        // getDetails adds no frameMetricsAggregator entry.
        if (frameMetricsAggregatorEnable) {
            // total, input, layout/measure, delay and animation
            this.frameMetricsAggregator = new FrameMetricsAggregator(391);
        }
    }

    /**
     * Adds a stringified map of stage name to 10 ms duration histogram. Index 8, animation, has no
     * case, so it is collected but never written out. A stage whose flag was not set in the mask
     * has a null array and is put with a null value.
     */
    private void appendFrameMetricsAggregator(Map<String, Object> details) {
        if (null != frameMetricsAggregator) {
            SparseIntArray[] sparseIntArrays = frameMetricsAggregator.getMetrics();
            if (sparseIntArrays != null && sparseIntArrays.length > 0) {
                Map<String, SparseIntArray> sparseIntArrayMap = new HashMap<>();

                for (int i = 0; i < sparseIntArrays.length; i++) {
                    switch (i) {
                        case FrameMetricsAggregator.TOTAL_INDEX:
                            //帧总耗时
                            sparseIntArrayMap.put("total", sparseIntArrays[i]);
                            break;

                        case FrameMetricsAggregator.INPUT_INDEX:
                            //输入事件处理耗时
                            sparseIntArrayMap.put("input", sparseIntArrays[i]);
                            break;

                        case FrameMetricsAggregator.LAYOUT_MEASURE_INDEX:
                            //测量和布局
                            sparseIntArrayMap.put("layout_measure", sparseIntArrays[i]);
                            break;

                        case FrameMetricsAggregator.DRAW_INDEX:
                            //绘制
                            sparseIntArrayMap.put("draw", sparseIntArrays[i]);
                            break;

                        case FrameMetricsAggregator.SYNC_INDEX:
                            //Might be long if loading resources to install on renderNode, and for large bitmaps
                            //图片以及资源后，同步到渲染线程的耗时
                            sparseIntArrayMap.put("sync", sparseIntArrays[i]);
                            break;

                        case FrameMetricsAggregator.COMMAND_INDEX:
                            //提交给GPU队列的时间
                            sparseIntArrayMap.put("command", sparseIntArrays[i]);
                            break;

                        case FrameMetricsAggregator.SWAP_INDEX:
                            //GPU处理绘制的时间
                            sparseIntArrayMap.put("swap", sparseIntArrays[i]);
                            break;

                        case FrameMetricsAggregator.DELAY_INDEX:
                            //未归类的延迟耗时
                            sparseIntArrayMap.put("delay", sparseIntArrays[i]);
                            break;
                    }
                }
                details.put("frameMetricsAggregator", sparseIntArrayMap.toString());
            }
        }
    }

    /**
     * Computes 1 − normal/wall in float precision, clamped at zero. For example, wall 200 ms and
     * normal 150 ms give 0.25. When both are zero the result is NaN, which makes isValid return
     * false. When only wall is zero, the result is negative infinity clamped to 0.
     */
    private static double calcRatio(long wallTime, long normalTime)
    {
        return Math.max(0.0F, 1.0F - 1.0F * (float)normalTime / (float)wallTime);
    }

    /**
     * Holds one module's wall and normal frame totals. scrollHitchRatio stays 0.0 until
     * calcScrollHitchRatio runs.
     */
    public static final class BizModuleScrollInfo
    {
        long scrollWallTime;// 滑动实际耗时
        long scrollNormalFrameTime;// 滑动期间理论正常帧渲染耗时
        double scrollHitchRatio;
        public BizModuleScrollInfo(long scrollWallTime, long scrollNormalFrameTime)
        {
            this.scrollWallTime = scrollWallTime;
            this.scrollNormalFrameTime = scrollNormalFrameTime;
        }
        public void calcScrollHitchRatio()
        {
            this.scrollHitchRatio = calcRatio(scrollWallTime, scrollNormalFrameTime);
        }
    }


    /**
     * Records a web frame only when the remote switch is on and a scroll window is open. The
     * timestamp falls back to 0 if msg.obj is not a Long.
     */
    public void recordWebFrameData(Message msg) {

        if (!MetricsRemoteConfigManager.getInstance().enableWebMscF()) {
            return;
        }
        if (!webScrollFlag) {
            return;
        }

        long timeStamp = 0;
        if (msg.obj instanceof Long) {
            timeStamp = (Long) msg.obj;
        }

        // When arg2 is 1003, arg1 is stored as the duration unchanged. Otherwise arg2 is
        // multiplied by one million, so an arg2 of 16 is stored as 16,000,000.
        if (msg.arg2 == 1003) {
            frameMap.put(timeStamp, (long) msg.arg1);
        } else {
            frameMap.put(timeStamp, (long) (msg.arg2 * 1E06F));
        }
    }


    /**
     * Adds the frame's actual cost and the inherited normalFrameCostNanos to the scroll totals, so
     * each frame contributes its excess over a normal frame to the hitch ratio.
     */
    @Override
    public void addFrameCost(long costTimeNanos) {
        if (Metrics.debug) {
            XLog.d("RCF_F", "addFrameCost costTimeMills:", TimeUnit.MILLISECONDS.convert(costTimeNanos, TimeUnit.NANOSECONDS),
                    "normalFrameCostMills:", TimeUnit.MILLISECONDS.convert(normalFrameCostNanos, TimeUnit.NANOSECONDS));
        }
        scrollNormalFrameTime += normalFrameCostNanos;
        scrollWallTime += costTimeNanos;
        frameCountNew++;


        // The module is read at each frame, so frames before and after a setScrollBizModule call
        // land in different entries.
        if (MetricsRemoteConfigManager.getInstance().rfBizModuleEnable(getName())) {
            String scrollBizModule = this.scrollBizModule;
            if (TextUtils.isEmpty(this.scrollBizModule)) {
                scrollBizModule = BIZ_MODULE_UNKNOWN;
            }
            if (this.bizModuleScrollTime.containsKey(scrollBizModule)) {
                BizModuleScrollInfo info = this.bizModuleScrollTime.get(scrollBizModule);
                info.scrollWallTime += costTimeNanos;
                info.scrollNormalFrameTime += normalFrameCostNanos;
            } else {
                this.bizModuleScrollTime.put(scrollBizModule, new BizModuleScrollInfo(costTimeNanos, normalFrameCostNanos));
            }
        }

        // Debug totals are never cleared by reset. maxSingleDiffTime keeps the largest per-frame
        // excess seen, for example 48 ms cost against 16 ms normal gives 32 ms.
        if (Metrics.debug) {
            costTimeNanosDebug += costTimeNanos;
            scrollNormalFrameTimeDebug += normalFrameCostNanos;
            frameCountNewDebug++;
            long singleDiffTime = costTimeNanos-normalFrameCostNanos;
            if (singleDiffTime > maxSingleDiffTime) {
                maxSingleDiffTime = singleDiffTime;
            }
        }
    }

    /**
     * Clears the native totals and module data. The web frame map, JS offset totals, scroll counts
     * and debug totals are left as they are.
     */
    @Override
    public void reset() {
        super.reset();
        scrollNormalFrameTime = 0;
        scrollWallTime = 0;
        frameCountNew = 0;
        scrollBizModule = null;
        bizModuleScrollTime.clear();
    }

    /**
     * Emits a single log unit whose value is the hitch ratio formatted by df, with only the page
     * name as detail.
     */
    @Override
    public void convertToJson(JSONObject object) throws JSONException {
        JSONArray metrics = new JSONArray();
        JSONObject details = new JSONObject();
        details.put("pageName", getName());
        metrics.put(JSONUtils.buildLogUnit("mobile.fps.scroll.avg.v2.n", df.format(getMetricValue()), details, ts));
        object.put("metrics", metrics);
    }


    /**
     * Finalises the ratios after the base class finishes. This must run before getDetails or
     * convertToJson read scrollHitchRatio.
     */
    @Override
    public void finishRecording() {
        super.finishRecording();
        boolean webF = MetricsRemoteConfigManager.getInstance().enableWebMscF()  && isWebpage;
        XLog.d("RCF_F", "finishRecording webF:", webF);
        if (webF) {
            // A scroll that started but never reported an end still has its web frames counted,
            // from the start time with no upper bound.
            if (scrollStartTime > 0 && scrollEndTime == 0) {
                XLog.d("RCF_F", "scrollStartTime:", scrollStartTime, "scrollEndTime:", scrollEndTime);
                calculateWallTimeAndFrameCount(scrollStartTime, scrollEndTime);
            }
            // On web pages, normal time is recomputed from the refresh rate and replaces the
            // per-frame sum. For example, at 60 Hz with 120 counted frames it is 1e9/60×120 = 2e9
            // ns. frameCountNew here includes frames from addFrameCost as well as from the web
            // map.
            scrollNormalFrameTime = (long) (1E09 / MetricSampleManager.getInstance().getRefreshRate() * frameCountNew);
        }
        scrollHitchRatio = calcRatio(scrollWallTime, scrollNormalFrameTime);

        // Modules whose wall time is zero are skipped, which keeps their ratio at 0.0 and avoids a
        // NaN.
        if (MetricsRemoteConfigManager.getInstance().rfBizModuleEnable(getName())) {
            for (BizModuleScrollInfo info : this.bizModuleScrollTime.values()) {
                if (info != null && info.scrollWallTime > 0L) {
                    info.calcScrollHitchRatio();
                }
            }
        }

    }

    @Override
    public boolean isValid() {
        // Rejects the NaN that calcRatio yields when no frame time was recorded. Any finite ratio
        // passes, because calcRatio clamps at zero.
        return scrollHitchRatio >= 0;
    }


    @Override
    public String getLocalEventType() {
        return "mobile.fps.scroll.avg.v2.n";
    }

    @Override
    public double getMetricValue() {
        return scrollHitchRatio;
    }

    /**
     * Adds the scroll totals, FPS figures and fragment data to the base details. bizTags are
     * merged last among these and can overwrite keys written earlier.
     */
    @Override
    public Map<String, Object> getDetails() {
        Map<String, Object> details = super.getDetails();
        details.put("slowTimeRatio", slowTimeRatio);
        details.put("scrollHitchRatio", scrollHitchRatio);
        details.put("criticalSlowTimeRatio", criticalSlowTimeRatio);
        details.put("scrollWallTime", scrollWallTime);
        details.put("scrollNormalFrameTime", scrollNormalFrameTime);
        details.put("frameCountNew", frameCountNew);
        details.put("normalFrameCostNanos", normalFrameCostNanos);

        // The histogram is attached only if the base class counted at least one frame.
        if (frameCount > 0) {
            appendFrameMetricsAggregator(details);
        }
        // Expresses the longest frame as extra 60 Hz frame intervals beyond one. For example, 50
        // ms gives 0.05/(1/60) − 1 = 2, and anything at or below one interval gives 0.
        details.put("longestJankTime", Math.max(longestFrameDuration / 1.0e9 / (1.0 / 60) - 1.0, 0.0));

        // minFps above −1 means a minimum was recorded. Otherwise the average FPS stands in for
        // it.
        if (Double.compare(minFps, -1.0) > 0) {
            details.put("minFPS", minFps);
        } else {
            details.put("minFPS", getAvgFps());
        }
        details.put("fps", getAvgFps());

        // The activity is only weakly held, so fragment data is skipped once it has been
        // collected.
        Activity activity = activityReference == null ? null : activityReference.get();

        if (activity != null) {
            // mCrossEnable selects which of the two AppUtils lookups is used for both the fragment
            // name and the tags.
            String fragmentName = mCrossEnable ? AppUtils.tryToGetFragmentNameFromActivityNew(activity) : AppUtils.tryToGetFragmentNameFromActivity(activity);
            Map<String, Object> bizTags = mCrossEnable ? AppUtils.tryToGetFragmentTagsFromActivityNew(activity, "fps_scroll") : AppUtils.getCustomTagsFromFragment(activity, "fps_scroll");

            if (fragmentName != null) {
                details.put("fragmentName", fragmentName);
            }
            if (bizTags != null && bizTags.size() > 0) {
                details.putAll(bizTags);
            }
        }
        // Writes each module's totals and ratio as a nested JSON object under one key. If a
        // JSONException occurs, it is logged and the entry is left out.
        if (MetricsRemoteConfigManager.getInstance().rfBizModuleEnable(getName())) {
            try {
                JSONObject bizModuleScrollHitchObj = new JSONObject();
                for (Map.Entry<String, BizModuleScrollInfo> entry : this.bizModuleScrollTime.entrySet()) {
                    String bizModuleName = entry.getKey();
                    BizModuleScrollInfo info = entry.getValue();
                    JSONObject jsonInfo = new JSONObject();
                    jsonInfo.put("scrollWallTime", info.scrollWallTime);
                    jsonInfo.put("scrollNormalFrameTime", info.scrollNormalFrameTime);
                    jsonInfo.put("scrollHitchRatio", info.scrollHitchRatio);
                    bizModuleScrollHitchObj.put(bizModuleName, jsonInfo);
                }
                details.put("bizModuleScrollHitchRatio", bizModuleScrollHitchObj);
            } catch (JSONException e) {
                XLog.e("RCF_F", "append bizModuleScrollHitchRatio error", e);
            }
        }
        XLog.d("RCF_F", "getDetails: " + details);
        return details;
    }

    /**
     * Builds per-stage histograms of frame durations, in 10 ms buckets, from platform
     * FrameMetrics. Bit i of the tracking mask turns on stage index i.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static class FrameMetricsAggregator {
        /**
         * Indicates that we intend to collect total durations of the frame lifecycle.
         */
        public static final int TOTAL_DURATION = 1;
        /**
         * Indicates that we intend to collect durations of the input handling stage.
         */
        public static final int INPUT_DURATION = 1 << 1;
        /**
         * Indicates that we intend to collect durations of the animation stage.
         */
        public static final int ANIMATION_DURATION = 1 << 8;
        /**
         * Indicates that we intend to collect durations of the layout and measure
         * stage.
         */
        public static final int LAYOUT_MEASURE_DURATION = 1 << 2;
        /**
         * Indicates that we intend to collect durations of the draw stage.
         */
        public static final int DRAW_DURATION = 1 << 3;
        /**
         * Indicates that we intend to collect durations of the sync stage.
         */
        public static final int SYNC_DURATION = 1 << 4;
        /**
         * Indicates that we intend to collect durations of the command issue stage.
         */
        public static final int COMMAND_DURATION = 1 << 5;
        /**
         * Indicates that we intend to collect durations of the swap buffer stage.
         */
        public static final int SWAP_DURATION = 1 << 6;
        /**
         * Indicates that we intend to collect durations of delay in frames.
         */
        public static final int DELAY_DURATION = 1 << 7;
        /**
         * Convenience flag for all possible durations.
         */
        public static final int EVERY_DURATION = 0x1FF;

        /* if you add an index, you must increment the value of EVERY_DURATION */
        /**
         * 总耗时
         */
        public static final int TOTAL_INDEX = 0;
        /**
         * 用户输入引起的耗时
         */
        public static final int INPUT_INDEX = 1;
        /**
         * layOut和measure
         */
        public static final int LAYOUT_MEASURE_INDEX = 2;
        /**
         * 绘制相关
         */
        public static final int DRAW_INDEX = 3;
        /**
         * 同步数据相关（图片、资源相关）
         */
        public static final int SYNC_INDEX = 4;
        /**
         * 控制指令相关
         */
        public static final int COMMAND_INDEX = 5;
        /**
         * GPU队列相关
         */
        public static final int SWAP_INDEX = 6;
        /**
         * 未归类的延迟
         */
        public static final int DELAY_INDEX = 7;
        /**
         * 动画耗时
         */
        public static final int ANIMATION_INDEX = 8;
        /**
         * Array length and loop bound both derive from this, so a new stage must raise it as well
         * as EVERY_DURATION.
         */
        private static final int LAST_INDEX = ANIMATION_INDEX;
        private static final int NANOS_PER_10MS = 10_000_000;

        /**
         * Array of metrics stored as SparseIntArrays.
         * The collections are allocated for each stage at construction, depending on
         * what flags are set.
         */
        private SparseIntArray[] mMetrics = new SparseIntArray[LAST_INDEX + 1];

        /**
         * The set of duration metrics to collect, given as bit flags.
         */
        private int mTrackingFlags;

        /**
         * With no argument, only total frame duration is tracked.
         */
        public FrameMetricsAggregator() {
            this(TOTAL_DURATION);
        }

        /**
         * Allocates a histogram only for each index whose bit is set. Untracked stages stay null
         * and are ignored by addDurationItem.
         */
        public FrameMetricsAggregator(int trackedMetrics) {
            mTrackingFlags = trackedMetrics;
            for (int i = 0; i <= LAST_INDEX; i++) {
                if (mMetrics[i] == null && (mTrackingFlags & (1 << i)) != 0) {
                    mMetrics[i] = new SparseIntArray();
                }
            }
        }

        /**
         * Clamps the duration to one second and buckets it as milliseconds rounded down to a
         * multiple of 10. For example, 23,000,000 ns goes to bucket 20, and 1.5 s goes to bucket
         * 1000. Negative durations are dropped.
         */
        public void addDurationItem(SparseIntArray durations, long duration) {
            if (durations == null) {
                return;
            }
            if (duration > 1000000000) {
                duration = 1000000000;
            }
            int index = (int) (duration / NANOS_PER_10MS * 10);
            if (duration >= 0 && index >= 0) {
                int oldValue = durations.get(index);
                int newValue = oldValue + 1;

                durations.put(index, newValue);
            }
        }

        /**
         * Returns the live internal array, so later frames keep changing what a caller holds.
         */
        public SparseIntArray[] getMetrics() {
            return mMetrics;
        }

        /**
         * Each stage is recorded only if its bit is set in the mask. Its value is read from the
         * matching FrameMetrics constant.
         */
        public void onFrameMetricsAvailable(FrameMetrics metrics, int dropCount) {
            if ((mTrackingFlags & TOTAL_DURATION) != 0) {
                addDurationItem(mMetrics[TOTAL_INDEX],
                        metrics.getMetric(FrameMetrics.TOTAL_DURATION));
            }
            if ((mTrackingFlags & INPUT_DURATION) != 0) {
                addDurationItem(mMetrics[INPUT_INDEX],
                        metrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION));
            }
            if ((mTrackingFlags & LAYOUT_MEASURE_DURATION) != 0) {
                addDurationItem(mMetrics[LAYOUT_MEASURE_INDEX],
                        metrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION));
            }
            if ((mTrackingFlags & DRAW_DURATION) != 0) {
                addDurationItem(mMetrics[DRAW_INDEX],
                        metrics.getMetric(FrameMetrics.DRAW_DURATION));
            }
            if ((mTrackingFlags & SYNC_DURATION) != 0) {
                addDurationItem(mMetrics[SYNC_INDEX],
                        metrics.getMetric(FrameMetrics.SYNC_DURATION));
            }
            if ((mTrackingFlags & COMMAND_DURATION) != 0) {
                addDurationItem(mMetrics[COMMAND_INDEX],
                        metrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION));
            }
            if ((mTrackingFlags & DELAY_DURATION) != 0) {
                addDurationItem(mMetrics[DELAY_INDEX],
                        metrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION));
            }
            if ((mTrackingFlags & SWAP_DURATION) != 0) {
                addDurationItem(mMetrics[SWAP_INDEX],
                        metrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION));
            }
            if ((mTrackingFlags & ANIMATION_DURATION) != 0) {
                addDurationItem(mMetrics[ANIMATION_INDEX],
                        metrics.getMetric(FrameMetrics.ANIMATION_DURATION));
            }
        }
    }

    /**
     * Keeps the base FPS accounting and also feeds the histogram when one exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onMetricsAvailable(android.view.FrameMetrics frameMetrics, int dropCountSinceLastFrame) {
        super.onMetricsAvailable(frameMetrics, dropCountSinceLastFrame);
        if (null != frameMetricsAggregator) {
            frameMetricsAggregator.onFrameMetricsAvailable(frameMetrics, dropCountSinceLastFrame);
        }
    }

    /**
     * The module applies to frames added after this call until reset clears it.
     */
    public void setScrollBizModule(String scrollBizModule) {
        this.scrollBizModule = scrollBizModule;
    }

    /**
     * A start with no end opens a web recording window and restarts the five-second timer. A start
     * with an end closes the window, counts the frames in range and clears the map. Calls with no
     * start time only store the fields.
     */
    public void setJSScrollStateTime(String jsPageNickname, long scrollStartTime, long scrollEndTime, long scrollOffset, Map<String, Object> jsTags) {
        XLog.d("RCF_F", "setJSScrollStateTime jsPageNickname:", jsPageNickname, "scrollStartTime:", scrollStartTime,
                "scrollEndTime:", scrollEndTime, "offsetTime:", scrollOffset, "tags:", jsTags);
        this.jsPageNickname = jsPageNickname;
        this.scrollStartTime = scrollStartTime;
        this.scrollEndTime = scrollEndTime;
        this.jsTags = jsTags;

        if (scrollStartTime > 0 && scrollEndTime == 0) {
            cancelTimer();
            webScrollFlag = true;
            startTimerAndCleanData();
        }
        if (scrollStartTime > 0 && scrollEndTime > 0) {
            webScrollFlag = false;
            cancelTimer();
            calculateWallTimeAndFrameCount(scrollStartTime, scrollEndTime);
            frameMap.clear();
        }
        // Offset and count grow on every call, whatever the times were, and together feed
        // getAvgOffSetTime.
        offsetTotalTime += scrollOffset;
        jsScrollCount++;

    }

    /**
     * Opens a fresh five-second web recording window each time, but only when the remote switch is
     * on.
     */
    public void setNativeScroll(boolean isWebpage) {
        if (!MetricsRemoteConfigManager.getInstance().enableWebMscF()) {
            return;
        }
        this.isWebpage = isWebpage;
        cancelTimer();
        webScrollFlag = true;
        startTimerAndCleanData();
    }

    /**
     * Adds every stored frame whose timestamp is at or after the start and, when an end is given,
     * at or before it. For example, frames at 100, 150 and 300 with a start of 120 and an end of
     * 200 count only the one at 150. An end of 0 means there is no upper bound.
     */
    private void calculateWallTimeAndFrameCount(long scrollStartTime, long scrollEndTime) {

        for (Map.Entry<Long, Long> entry : frameMap.entrySet()) {
            if (entry.getKey() >= scrollStartTime && (scrollEndTime == 0 || entry.getKey() <= scrollEndTime)) {
                scrollWallTime += entry.getValue();
                frameCountNew++;
            }
        }
    }

    /**
     * Cancelling with true may interrupt a clear that is already running. An earlier window's
     * timer must not close a newly opened one.
     */
    private void cancelTimer() {
        if (webScrollModelFuture != null) {
            webScrollModelFuture.cancel(true);
        }
    }

    /**
     * Closes the recording window after five seconds, so frames stop accumulating if no end call
     * arrives.
     */
    private void startTimerAndCleanData() {
        webScrollModelFuture = webScrollModelExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                frameMap.clear();
                webScrollFlag = false;
            }
        }, 5, TimeUnit.SECONDS);
    }

    public long getFirstScrollStartTime() {
        return firstScrollStartTime;
    }

    public void setFirstScrollStartTime(long firstScrollStartTime) {
        this.firstScrollStartTime = firstScrollStartTime;
    }


    public long getCostTimeNanosDebug() {
        return costTimeNanosDebug;
    }

    public void setCostTimeNanosDebug(long costTimeNanosDebug) {
        this.costTimeNanosDebug = costTimeNanosDebug;
    }

    public long getScrollNormalFrameTimeDebug() {
        return scrollNormalFrameTimeDebug;
    }

    public void setScrollNormalFrameTimeDebug(long scrollNormalFrameTimeDebug) {
        this.scrollNormalFrameTimeDebug = scrollNormalFrameTimeDebug;
    }

    /**
     * Returns the mean JS scroll offset, for example 300 over 3 calls gives 100. It returns −1
     * when the total is not positive or there were no calls.
     */
    public long getAvgOffSetTime() {
        if (offsetTotalTime > 0 && jsScrollCount > 0) {
            return offsetTotalTime / jsScrollCount;
        }
        return -1;
    }
}
