/*
 * Holds the page-monitoring configuration parsed from a remote JSON string and answers per-page
 * questions: whether a page is sampled, which detectors run on it, its timeout and grid count,
 * which feature switches are on, and which A/B group a tag falls into. fromHorn overwrites the
 * fields, and outLinkInitConfig feeds the cached config string into the shared sConfig instance.
 * The query methods then only read those fields. Pages are matched by activity class name or
 * config page path, using exact names, a trailing "*" as a prefix pattern, or a set holding only
 * "*" to match every page. indicatorSample ORs the results of the FFP, feedback-block, custom-link
 * and out-link samplers into one bit mask.
 */
package com.meituan.android.common.weaver.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.utils.FFPDebugger;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.feedbackblock.ISessionSampler;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.sankuai.common.utils.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Fixed list of full activity class names filled once by the static block below;
     * isTransferActivity does exact lookups only, so subclasses or prefixes of these names do not
     * match.
     */
    private static final Set<String> TRANSFER_ACTIVITIES = new HashSet<>();

    /**
     * These three CLS defaults have the same values as the literal fallbacks fromHorn uses for
     * cls_cycle_length, cls_cycle_num and cls_threshold.
     */
    public static final int DEFAULT_CLS_CYCLE_LENGTH  = 200;

    public static final int DEFAULT_CLS_CYCLE_NUM = 5;

    public static final double DEFAULT_CLS_THRESHOLD = 0.02;

    /**
     * Bit flags ORed together by indicatorSample. Each is a distinct power of two, so a result of
     * 5 means FFP_HIT_SAMPLE (1) plus CUSTOM_LINK_HIT_SAMPLE (4).
     */
    public static final int NO_SAMPLE = 0;

    public static final int FFP_HIT_SAMPLE = 1;

    public static final int FEEDBACK_BLOCK_HIT_SAMPLE = 2;

    public static final int CUSTOM_LINK_HIT_SAMPLE = 4;

    public static final int LAUNCH_OUT_LINK_SAMPLE = 8;

    /**
     * Static and written at most once by setFeedbackBlockSampler; while it is null,
     * detectActivityByFeedbackBlockSampler returns false for every page.
     */
    private static ISessionSampler feedbackBlockSampler;

    static {
        TRANSFER_ACTIVITIES.add("com.sankuai.waimai.foundation.core.base.activity.transfer.TransferActivity");
        TRANSFER_ACTIVITIES.add("com.sankuai.meituan.mbc.dsp.DspActivity");
        TRANSFER_ACTIVITIES.add("com.sankuai.meituan.mbc.dsp.TransitActivity");
        TRANSFER_ACTIVITIES.add("com.sankuai.meituan.router.ArbiterLoadingActivity");
        TRANSFER_ACTIVITIES.add("com.meituan.android.pt.homepage.activity.GuideLineActivity");
    }

    /**
     * Two fractions of the [0,1) range used by abGroup; parseABTests drops entries with a negative
     * fraction or with fractions that sum above 1.
     */
    public static class ABTest {

        private double testPercent;

        private double comparePercent;

        public ABTest(double testPercent, double comparePercent) {
            this.testPercent = testPercent;
            this.comparePercent = comparePercent;
        }
    }

    /**
     * Values returned by abGroup: TEST when the draw falls in the test share, COMPARE in the
     * compare share, DEFAULT otherwise or when the tag is not configured.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ABGroup {

        int TEST = 1;

        int COMPARE = -1;

        int DEFAULT = 0;

    }

    /**
     * abGroupV2 delegates to abGroup, so its results are drawn from the same TEST, COMPARE and
     * DEFAULT values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ABGroupV2 {

        public static final int TEST = 1;

        public static final int COMPARE = -1;

        public static final int UNKNOWN = -2;

        public static final int DEFAULT = 0;
    }

    public static final String HIT_SAMPLE_TYPE = "hit_sampling_type";

    /**
     * A/B tag names that are looked up as keys of the "ab" config object; abGroup returns DEFAULT
     * for any tag that is missing there.
     */
    public static final String AB_TEST_CLS = "test_cls_coordinate";

    public static final String AB_TEST_LITHO = "test_litho";

    public static final String AB_TEST_MSC_START = "test_msc_start";

    /** 双四叉树联合计算CLS */
    public static final String AB_TEST_DOUBLE_VIEW_TREE_CLS = "test_double_tree_cls";

    /**
     * Serves both as the A/B tag and as the info key written onto the ContainerEvent in
     * needCorrect(ContainerEvent).
     */
    private static final String AB_CORRECT_MSC_FFP = "correct_msc_ffp";

    /**
     * enable=ffp开关
     */
    public boolean enable = false;

    /**
     * timeout=ffp超时时间
     */
    private long timeout = 6000;

    /**
     * attachDataTimeout= 端上附加超时
     * */
    private int  attachDataTimeout = 200;

    /**
     * delay= cls监控延时
     * */
    private int delay;
    /**
     * grids=grids栅格数
     * */
    private int grids = 17;

    /**
     * renderSample= 采样率
     * */
    private double renderSample = 1;

    /**
     * activity2Sample= Activity和采包采样率的映射关系，采样率优先级高于renderSample
     */
    private Map<String, Object> activity2Sample = Collections.emptyMap();

    /**
     * activity2Timeout= Activity和超时的映射关系
     */
    private Map<String, Object> activity2Timeout = Collections.emptyMap();

    /**
     * activity2grids= Activity和Grids的映射关系
     * */
    private Map<String, Object> activity2Grids = Collections.emptyMap();

    //setIgnoreActivities, 这些Activity不监控
    private Set<String> ignoreActivities = Collections.emptySet();

    //页面栈忽略的pagePath
    private Set<String> pageStackIgnorePages = Collections.emptySet();

    //记录Native Fragment的映射表
    private Set<String> nativeFragments = Collections.emptySet();

    /**
     * A set holding only "*" makes detectNonFullPage true for every page that has a non-empty
     * config page path.
     */
    private Set<String> nonFullPages = Collections.emptySet();

    //配置需要校准trace的页面
    private Set<String> correctPages = Collections.emptySet();

    /* 图片缺失检测页面pagepath 或 activity或 ie页面路由 */
    private Set<String> imageDetectPages = Collections.emptySet();

    /* 直播封面丢失检测*/
    private Set<String> liveDetectPages = Collections.emptySet();

    /* 图文塌陷，空文字检测 */
    private Set<String> emptyTextDetectPages = Collections.emptySet();

    /* 图文塌陷，忽略的文字 */
    private Set<String> ignoreTexts = Collections.emptySet();

    /* 地图方向检测 */
    private Set<String> mapDetectPages = Collections.emptySet();

    /* 底部缺失检测 */
    private Set<String> bottomDetectPages = Collections.emptySet();

    /* CLS检测 */
    private Set<String> clsDetectPages = Collections.emptySet();

    /* litho检测 */
    private Set<String> lithoDetectPages = Collections.emptySet();

    /* litho图片加载检测 */
    private Set<String> lithoImageDetectPages = Collections.emptySet();

    /* 黑名单页面 */
    private Set<String> ignoreFilterPages = Collections.emptySet();

    /* msc de矫正页面 */
    private Set<String> correctMscPages = Collections.emptySet();

    /* msc start自埋点矫正页面 */
    private Set<String> correctMscStart = Collections.emptySet();

    /* cls矫正页面 */
    private Set<String> correctClsPages = Collections.emptySet();

    /*diff 自渲染*/
    private Map<String,Boolean> ffpSelfRenderViewConfig = Collections.emptyMap();

    /*总开关配置能力*/
    private Map<String,Boolean> featureSwitch = Collections.emptyMap();

    /**
     * Stays null until parseIgnoreImageConfigs finds at least one valid entry; both ignoreImage
     * overloads treat null and empty alike and return false.
     */
    private List<IgnoreImageConfig> ignoreImageConfigs;

    /**
     * Keyed by A/B tag and replaced as a whole by parseABTests on every fromHorn call.
     */
    private Map<String, ABTest> abTestMap = Collections.emptyMap();

    /**
     * Receives any Throwable raised while fromHorn parses the config.
     */
    private final ErrorReporter reporter = new ErrorReporter("RemoteConfig", 2);

    /**
     * Used only for the page-sampling draw in detectActivity; A/B draws use abRandom instead.
     */
    private final Random random = new Random();

    private final Random abRandom = new Random();

    /**
     * Shared instance that outLinkInitConfig loads from the cached config string.
     */
    @NonNull
    public static final RemoteConfig sConfig = new RemoteConfig();

    /**
     * These public flags and CLS parameters are reset to fixed literals by fromHorn whenever their
     * keys are absent, so they do not keep earlier values.
     */
    public boolean pageStep;

    public boolean gridView;

    /**
     * Read by fromHorn as cls_cycle_length (default 200); clsCycleNum and clsThreshold come from
     * cls_cycle_num (5) and cls_threshold (0.02).
     */
    public int clsCycleLength;

    public int clsCycleNum;

    public double clsThreshold;

    public boolean customLinkEnable;

    /**是否启用{@link ElementDetector.CLSDetector.CLSDoubleQuadTree}*/
    public boolean enableDoubleViewTreeCls = true;

    /** 四叉树最大容量*/
    public int quadTreeMaxObject = 4;

    /**
     * Never set by fromHorn; when true, indicatorSample adds LAUNCH_OUT_LINK_SAMPLE for every
     * page, whatever the other samplers return.
     */
    public boolean outLinkT3;

    /**
     * detectActivity 监控的页面（用于ffp）
     *
     * @return
     */
    public boolean detectActivity(@NonNull PagePathHelper pagePathHelper) {

        // Debug mode lets detection go ahead even when the remote enable switch is off.
        if (!enable && !FFPDebugger.isDebug()) {
            return false;
        }

        // Matched exactly against the full class name; ignore entries are not treated as wildcard
        // patterns here.
        String activityClassName = pagePathHelper.getActivityClassName();
        if (ignoreActivities.contains(activityClassName)) {
            return false;
        }

        // Container activities are matched by substring, so any class name containing, e.g.,
        // "WebView" anywhere is skipped.
        if (activityClassName.contains("WebView") ||
                activityClassName.contains("WebActivity") ||
                activityClassName.contains("HeraActivity") ||
                activityClassName.contains(".MPActivity")) {
            return false;
        }

        // MSC activities are excluded only when the helper is the native kind; other helper types
        // carrying an MSC class name continue to the sampling step.
        if (pagePathHelper instanceof PagePathHelper.NativePathHelper &&
                activityClassName.contains("MSCActivity")) {
            return false;
        }

        // Pages with a special path can also be ignored by listing that config page path in
        // ignore_activity.
        if (pagePathHelper.hasSpecialPagePath()) {
            if (ignoreActivities.contains(pagePathHelper.getConfigPagePath())) {
                return false;
            }
        }

        // A sample of exactly 1 returns true without drawing and without recording the sample on
        // the helper. Otherwise the sample is stored on the helper and compared with a draw in
        // [0,1): with sample 0.3, draws up to 0.3 pass, so about 30% of visits are detected. A
        // sample above 1 always passes.
        double sample = sampleForActivity(pagePathHelper);
        if (sample == 1) {
            return true;
        } else {
            pagePathHelper.withSample(sample);
            return random.nextDouble() <= sample;
        }
    }

    /**
     * 反馈阻断独立的抽样逻辑，与FFP的页面采样互不影响
     */
    private boolean detectActivityByFeedbackBlockSampler(@NonNull PagePathHelper pagePathHelper) {
        // Reading the static field into a local once makes the null check and the later call use
        // the same reference.
        final ISessionSampler sampler = feedbackBlockSampler;
        if (sampler == null) {
            return false;
        }
        // Container pages never take part in feedback-block sampling, whatever the sampler says.
        if (isPageDetectIgnore(pagePathHelper)) {
            return false;
        }
        return sampler.isFeedbackBlockSample();
    }

    private boolean detectActivityByCustomLinkSampler(@NonNull PagePathHelper pagePathHelper) {
        if (isPageDetectIgnore(pagePathHelper)) {
            return false;
        }
        // The decision is delegated to the CustomLinkMonitor singleton, which receives the page's
        // activity.
        return CustomLinkMonitor.getInstance().isCustomLinkSample(pagePathHelper.getActivity());
    }

    // 容器类页面不参与反馈阻断/自定义链路采样
    private boolean isPageDetectIgnore(@NonNull PagePathHelper pagePathHelper) {
        // This container list is wider than the one in detectActivity: it also covers EHContainer,
        // HybridCashier and StandardKnb activities. As there, MSCActivity is excluded only for
        // native helpers.
        String activityClassName = pagePathHelper.getActivityClassName();
        if (activityClassName.contains("WebView") ||
                activityClassName.contains("WebActivity") ||
                activityClassName.contains("HeraActivity") ||
                activityClassName.contains(".MPActivity") ||
                activityClassName.contains(".EHContainerActivity") ||
                activityClassName.contains("HybridCashierActivity") ||
                activityClassName.contains("StandardKnbActivity")) {
            return true;
        }
        return pagePathHelper instanceof PagePathHelper.NativePathHelper &&
                activityClassName.contains("MSCActivity");
    }

    /**
     * @param pageName activity名
     * @return 该页面是否被忽略
     */
    public boolean pageStackIgnorePage(@NonNull String pageName) {
        // TextUtils.isEmpty is also true for null, so a null or empty name counts as ignored.
        return TextUtils.isEmpty(pageName) || pageStackIgnorePages.contains(pageName);
    }

    public boolean detectNativeFragment(@NonNull String fragmentName) {
        // Uses the same switch as detectActivity; fragment names must match exactly.
        if (!enable && !FFPDebugger.isDebug()) {
            return false;
        }

        return nativeFragments.contains(fragmentName);
    }

    public boolean detectNonFullPage(PagePathHelper pagePathHelper) {
        String pagePath = pagePathHelper.getConfigPagePath();
        // A page without a config page path is never treated as non-full, even when the set holds
        // "*".
        if (nonFullPages == null || nonFullPages.isEmpty() || TextUtils.isEmpty(pagePath)) {
            return false;
        }

        if (nonFullPages.size() == 1 && nonFullPages.contains("*")) {
            return true;
        }

        return nonFullPages.contains(pagePath);
    }

    /**
     * 容器页面判断（容器页面结束不做兜底处理）
     * @param className
     * @return
     */
    public boolean isContainerActivity(@NonNull String className) {
        // Unlike isPageDetectIgnore, MSC activities count as containers here whatever kind of path
        // helper is used.
        return className.contains("WebView") ||
                className.contains("WebActivity") ||
                className.contains("HeraActivity") ||
                className.contains(".MPActivity") ||
                className.contains(".EHContainerActivity") ||
                className.contains("MSCActivity") ||
                className.contains("MSCTransparentActivity");
    }

    public boolean isTransferActivity(@NonNull String className) {
        return TRANSFER_ACTIVITIES.contains(className);
    }

    /**
     * A key that is missing from feature_switch counts as off.
     */
    private boolean feature(String key) {
        Boolean b = featureSwitch.get(key);
        return b == null ? false : b;
    }

    /**
     * Each featureX accessor below reads a single key of the feature_switch object, so a feature
     * is on only when the config sets that key to true.
     */
    public boolean featureWatermark() {
        return feature("watermark");
    }

    //特殊图片处理
    public boolean featureFullScreenSrcImage() {
        return feature("full_screen_src_image");
    }

    public boolean featureAddRef() {
        return feature("ref");
    }

    //页面间栈
    public boolean featurePageStack() {
        return feature("page_stack");
    }

    public boolean featureViewInfo() {
        return feature("view_info");
    }

    public boolean featureNet() {
        return feature("net");
    }

    public boolean featureRenderRate() {
        return feature("render_rate");
    }

    public boolean featureMRNFromMetrics() {
        return feature("mrn_from_metrics");
    }

    public boolean featureScheduleLoadedInspect() {
        return feature("schedule_loaded_inspect");
    }

    public boolean featureFFPCallback() {
        return feature("ffp_callback");
    }

    /**
     * Single-line accessors behave the same way: each one reads one feature_switch key and
     * defaults to false.
     */
    public boolean featureNonFullPage() { return feature("non_full_page"); }

    public boolean featureRangeInfo() { return feature("ffp_range_info"); }

    public boolean featurePageStackFixRef() { return feature("page_stack_fix_ref"); }

    public boolean featureMscWebWidgetId() { return feature("msc_web_widget_id"); }

    //MSC自渲染替换RootView
    public boolean featureMSCReplaceRootView() { return feature("msc_replace_root_view"); }

    public boolean featureMrnPagePath() { return feature("mrn_page_path"); }

    public boolean enableViewType(String viewType){
        // The debugger's correctFFP mode enables every self-render view type; otherwise only types
        // mapped to true in self_render_config are enabled.
        if (FFPDebugger.getFFPDebugger().correctFFP()) {
            return true;
        } else {
            Boolean b = ffpSelfRenderViewConfig.get(viewType);
            return b == null ? false : b;
        }
    }

    public int indicatorSample(@NonNull PagePathHelper pagePathHelper){
        // FFP sampling runs first and sets bit 1 on a hit; detectActivity may also record the
        // sample on the helper.
        int indicator = detectActivity(pagePathHelper) ? FFP_HIT_SAMPLE : NO_SAMPLE;

        // Both samplers are evaluated before any bit is set, so each one always runs. For example,
        // an FFP miss plus a feedback hit with outLinkT3 on gives 0|2|8 = 10.
        boolean isFeedbackSample = detectActivityByFeedbackBlockSampler(pagePathHelper);
        boolean isCustomLinkSample = detectActivityByCustomLinkSampler(pagePathHelper);
        if (isFeedbackSample) {
            indicator |= FEEDBACK_BLOCK_HIT_SAMPLE;
        }

        if (isCustomLinkSample) {
            indicator |= CUSTOM_LINK_HIT_SAMPLE;
        }

        if(outLinkT3){
            indicator |= LAUNCH_OUT_LINK_SAMPLE;
        }

        if (FFPDebugger.isDebug()) {
            // In debug builds the mask is logged in binary; the value 10 above appears as "1010".
            Logger.getLogger().d("indicatorSample result: " + Integer.toBinaryString(indicator));
        }

        return indicator;
    }

    /**
     * detect 监控的图片
     *
     * @return
     */
    public boolean detectImage(@NonNull PagePathHelper pagePathHelper) {
        // Like the other page detectors below, this goes through containPage(Set, helper), where
        // the debugger's correctFFP mode turns every detector on and a set of just "*" matches all
        // pages.
        return containPage(imageDetectPages, pagePathHelper);
    }

    /**
     * 直播封面丢失
     * @return
     */
    public boolean detectLive(@NonNull PagePathHelper pagePathHelper) {
        return containPage(liveDetectPages, pagePathHelper);
    }

    /**
     * 图文塌陷，空文字检测
     * @param pagePathHelper
     * @return
     */
    public boolean detectEmptyText(@NonNull PagePathHelper pagePathHelper) {
        return containPage(emptyTextDetectPages, pagePathHelper);
    }

    public boolean ignoreText(String text) {
        // Exact text match only; no wildcard handling is applied to ignore_texts.
        return ignoreTexts.contains(text);
    }

    /**
     * 地图方向检测
     * @param pagePathHelper
     * @return
     */
    public boolean detectMap(@NonNull PagePathHelper pagePathHelper) {
        return containPage(mapDetectPages, pagePathHelper);
    }

    /**
     * 底部缺失
     * @param pagePathHelper
     * @return
     */
    public boolean detectBottom(@NonNull PagePathHelper pagePathHelper) {
        return containPage(bottomDetectPages, pagePathHelper);
    }

    /**
     * CLS检测
     * @param pagePathHelper
     * @return
     */
    public boolean detectCLS(@NonNull PagePathHelper pagePathHelper) {
        // CLS detection is only switched on by cls_detect_pages; cls_cycle_length, cls_cycle_num
        // and cls_threshold are separate settings.
        return containPage(clsDetectPages, pagePathHelper);
    }

    /**
     * 黑名单页面，需要过滤掉的页面
     * @param pagePathHelper
     * @return
     */
    public boolean detectIgnoreFilter(@NonNull PagePathHelper pagePathHelper) {
        // Matches against ignore_filter_pages, using the same activity-name or config-path rules
        // as the other detectors.
        return containPage(ignoreFilterPages, pagePathHelper);
    }

    /**
     * litho detect数据处理
     * @param pagePathHelper
     * @return
     */
    public boolean detectLitho(@NonNull PagePathHelper pagePathHelper) {
        return containPage(lithoDetectPages, pagePathHelper);
    }

    /**
     * litho 图片数据处理
     * @param pagePathHelper
     * @return
     */
    public boolean detectLithoImage(@NonNull PagePathHelper pagePathHelper) {
        return containPage(lithoImageDetectPages, pagePathHelper);
    }

    /**
     * 是否需要矫正ffp页面
     * @return
     */
    public boolean needCorrectFfp(@NonNull PagePathHelper pagePathHelper) {
        return containPage(correctPages, pagePathHelper);
    }

    /**
     * 需要矫正的msc页面
     * @param pageStartData
     * @return
     */
    public boolean needCorrect(PagePathHelper pageStartData) {
        // An empty correct_msc_pages set turns MSC correction off entirely; otherwise the config
        // page path is matched with the string overload, so an empty path never matches.
        if (!needCorrectMsc()) {
            return false;
        }
        return containPage(correctMscPages, pageStartData.getConfigPagePath());
    }

    /**
     * 是否需要矫正msc页面
     * @param containerEvent
     * @return
     */
    public boolean needCorrect(ContainerEvent containerEvent) {
        // Only events whose map has a "tType" of "msc" are considered; a missing map or a
        // non-string type means no correction.
        if (containerEvent == null || containerEvent.getMap() == null) {
            return false;
        }

        Object containerType = containerEvent.getMap().get("tType");
        if (!(containerType instanceof String)) {
            return false;
        }

        //非msc
        if (!TextUtils.equals("msc", (String) containerType)) {
            return false;
        }

        if (!needCorrectMsc()) {
            return false;
        }

        //页面名匹配
        if (!containPage(correctMscPages, containerEvent.getPageId())) {
            return false;
        }

        // The A/B draw happens only after every filter has passed. The group is recorded on the
        // event even when it is COMPARE or DEFAULT, and only TEST leads to a correction.
        int abGroup = abGroup(AB_CORRECT_MSC_FFP);
        containerEvent.addInfo(AB_CORRECT_MSC_FFP, abGroup);
        return abGroup == ABGroup.TEST ? true : false;
    }

    /**
     * 是否需要校准MSCStart事件
     * @param pageId
     * @return
     */
    public boolean needCorrectMSCStart(String pageId) {
        // Uses the string overload, so the debugger override does not apply and an empty pageId
        // never matches.
        return containPage(correctMscStart, pageId);
    }

    /**
     * 是否需要矫正cls页面
     * @return
     */
    public boolean needCorrectClsPage(PagePathHelper pagePathHelper) {
        String name;
        // The name is the config page path for special pages and the page path otherwise; if that
        // is empty, the activity class name is used as a fallback.
        if (pagePathHelper.hasSpecialPagePath()) {
            name = pagePathHelper.getConfigPagePath();
        } else {
            name = pagePathHelper.getPagePath();
        }
        if (TextUtils.isEmpty(name)) {
            name = pagePathHelper.getActivityClassName();
        }
        return containPage(correctClsPages, name);
    }
    
    /**
     * Horn回调函数
     *
     * @param s
     */
    public void fromHorn(String s) {
        // enable, timeout, attachDataTimeout, grids, renderSample and enableDoubleViewTreeCls fall
        // back to their current values, so a missing key keeps the last setting; delay and the
        // public flags fall back to fixed literals instead.
        if (FFPDebugger.isDebug()) {
            Logger.getLogger().d(" fromHorn ", s);
        }
        // If an exception is thrown partway through, the fields already assigned keep their new
        // values and the later ones keep their old values; the error goes to the reporter.
        try {
            JSONObject json = new JSONObject(s);
            enable = json.optBoolean("enable", enable);
            timeout = json.optLong("timeout", timeout);
            attachDataTimeout = json.optInt("attach_data_timeout",attachDataTimeout);
            grids = json.optInt("grids", grids);
            // A missing delay key resets it to 2000 rather than keeping the previous value.
            delay = json.optInt("delay", 2000);
            renderSample = json.optDouble("renderSample", renderSample);
            // Map keys may be activity class names or config page paths; sampleForActivity,
            // timeoutOfActivity and gridsOfActivity try the class name first.
            activity2Sample = FFPUtil.json2Map(json.optJSONObject("activity2Sample"));
            activity2Timeout = FFPUtil.json2Map(json.optJSONObject("activity2timeout"));
            activity2Grids = FFPUtil.json2Map(json.optJSONObject("activity2grids"));
            ignoreActivities = FFPUtil.array2Set(json.optJSONArray("ignore_activity"));
            pageStackIgnorePages = FFPUtil.array2Set(json.optJSONArray("page_stack_ignore_pages"));
            nativeFragments = FFPUtil.array2Set(json.optJSONArray("native_fragment"));
            nonFullPages = FFPUtil.array2Set(json.optJSONArray("non_full_page"));

            // Replaced on every call, so tags that are missing or invalid in the new JSON
            // disappear from abTestMap.
            abTestMap = parseABTests(json.optJSONObject("ab"));

            correctPages = FFPUtil.array2Set(json.optJSONArray("correct_pages"));

            imageDetectPages = FFPUtil.array2Set(json.optJSONArray("image_detect_pages"));

            liveDetectPages = FFPUtil.array2Set(json.optJSONArray("live_detect_pages"));

            emptyTextDetectPages = FFPUtil.array2Set(json.optJSONArray("empty_text_detect_pages"));
            ignoreTexts = FFPUtil.array2Set(json.optJSONArray("ignore_texts"));
            mapDetectPages = FFPUtil.array2Set(json.optJSONArray("map_detect_pages"));

            bottomDetectPages = FFPUtil.array2Set(json.optJSONArray("bottom_detect_pages"));

            clsDetectPages = FFPUtil.array2Set(json.optJSONArray("cls_detect_pages"));
            
            lithoDetectPages = FFPUtil.array2Set(json.optJSONArray("litho_detect_pages"));

            lithoImageDetectPages = FFPUtil.array2Set(json.optJSONArray("litho_image_detect_pages"));

            correctMscPages = FFPUtil.array2Set(json.optJSONArray("correct_msc_pages"));

            correctMscStart = FFPUtil.array2Set(json.optJSONArray("correct_msc_start"));

            correctClsPages = FFPUtil.array2Set(json.optJSONArray("correct_cls_pages"));

            featureSwitch = FFPUtil.json2Map(json.optJSONObject("feature_switch"));

            ffpSelfRenderViewConfig = FFPUtil.json2Map(json.optJSONObject("self_render_config"));

            ignoreFilterPages = FFPUtil.array2Set(json.optJSONArray("ignore_filter_pages"));

            pageStep = json.optBoolean("page_step", false);

            gridView = json.optBoolean("grid_view", false);

            clsCycleLength = json.optInt("cls_cycle_length", 200);

            clsCycleNum = json.optInt("cls_cycle_num", 5);

            clsThreshold = json.optDouble("cls_threshold", 0.02d);

            customLinkEnable = json.optBoolean("custom_link_enable", false);

            // Unlike the sets above, the ignore-image list is replaced only when the new array
            // yields at least one valid entry.
            parseIgnoreImageConfigs(json.optJSONArray("ignore_images"));

            enableDoubleViewTreeCls = json.optBoolean("enable_double_view_tree_cls", enableDoubleViewTreeCls);
            // A missing key resets the quad-tree capacity to 4, while enableDoubleViewTreeCls on
            // the line above keeps its current value.
            quadTreeMaxObject = json.optInt("quad_tree_max_object", 4);
        } catch (Throwable e) {
            reporter.report(e);
        }
    }

    @WorkerThread
    public static void outLinkInitConfig() {
        Logger.getLogger().d("outLinkInitConfig");
        // Reads whatever config string is already cached, on a worker thread as annotated; an
        // empty or missing cache leaves sConfig unchanged.
        String hornConfig = Horn.accessCache(WeaverProxy.hornConfigName());
        if (TextUtils.isEmpty(hornConfig)) {
            return;
        }
        sConfig.fromHorn(hornConfig);
    }

    /**
     * return isAttachDataTimeout，default 200ms
     */
    public int getAttachDataTimeout() {
        return attachDataTimeout;
    }
    /**
     * 获取监控节点的网格数量
     * @return 返回网格数量
     */
    public int getGrids() {
        return grids;
    }

    /**
     * cls监控延时
     */
    public int getDelay() {
        return delay;
    }

    /**
     * 随机采样
     *
     * @param pagePathHelper
     */
    private double sampleForActivity(PagePathHelper pagePathHelper) {
        // Full-sample debug mode forces a sample of 1, which makes detectActivity return true
        // without drawing.
        if (FFPDebugger.isDebug() && FFPDebugger.getFFPDebugger().isFullSample()) {
            return 1.0;
        }

        String activityClassName = pagePathHelper.getActivityClassName();
        // Lookup order is class name, then config page path. A value that is not a Number (or no
        // value) falls back to renderSample; for example, activity2Sample {"A": 0.5} gives 0.5 for
        // activity A.
        Object sampleObject = activity2Sample.get(activityClassName);
        if (sampleObject == null && pagePathHelper.hasSpecialPagePath()) {
            sampleObject = activity2Sample.get(pagePathHelper.getConfigPagePath());
        }

        if (sampleObject instanceof Number) {
            return ((Number) sampleObject).doubleValue();
        } else {
            return renderSample;
        }
    }

    /**
     * MSC correction counts as enabled whenever at least one correct_msc_pages entry exists.
     */
    public boolean needCorrectMsc() {
        return !correctMscPages.isEmpty();
    }

    /**
     * Same lookup order as sampleForActivity. intValue truncates, so a configured 17.9 gives 17
     * grids.
     */
    public int gridsOfActivity(@NonNull PagePathHelper pagePathHelper) {
        String activityClassName = pagePathHelper.getActivityClassName();
        Object gridsObject = activity2Grids.get(activityClassName);
        if (gridsObject == null && pagePathHelper.hasSpecialPagePath()) {
            gridsObject = activity2Grids.get(pagePathHelper.getConfigPagePath());
        }

        if (gridsObject instanceof Number) {
            return ((Number) gridsObject).intValue();
        } else {
            return grids;
        }
    }

    /**
     * Falls back to the global timeout, 6000 unless the config has changed it.
     */
    public long timeoutOfActivity(@NonNull PagePathHelper pagePathHelper) {
        String activityClassName = pagePathHelper.getActivityClassName();
        Object timeoutObject = activity2Timeout.get(activityClassName);
        if (timeoutObject == null && pagePathHelper.hasSpecialPagePath()) {
            timeoutObject = activity2Timeout.get(pagePathHelper.getConfigPagePath());
        }

        if (timeoutObject instanceof Number) {
            return ((Number) timeoutObject).longValue();
        } else {
            return timeout;
        }
    }

    public int abGroup(String tag) {
        // With no tests configured, or an unknown or empty tag, no draw is made and DEFAULT is
        // returned.
        if (abTestMap == null || abTestMap.size() == 0) {
            return ABGroup.DEFAULT;
        }

        if (TextUtils.isEmpty(tag) || !abTestMap.containsKey(tag)) {
            return ABGroup.DEFAULT;
        }

        ABTest abTest = abTestMap.get(tag);
        // Every call draws again, so the same tag can fall into different groups on different
        // calls. With test 0.1 and compare 0.2: v ≤ 0.1 gives TEST, v ≤ 0.3 gives COMPARE, and
        // anything above gives DEFAULT.
        double v = abRandom.nextDouble();
        if (v <= abTest.testPercent) {
            return ABGroup.TEST;
        } else if (v <= abTest.testPercent + abTest.comparePercent) {
            return ABGroup.COMPARE;
        } else {
            return ABGroup.DEFAULT;
        }
    }

    public int abGroupV2(String tag) {
        return abGroup(tag);
    }

    private boolean containPage(Set<String> set, @NonNull PagePathHelper pagePathHelper) {
        // The debugger's correctFFP mode makes every set match. Otherwise an empty set never
        // matches, a set of only "*" always matches, and empty entries are skipped.
        if (FFPDebugger.getFFPDebugger().correctFFP()) {
            return true;
        } else {
            if (set == null || set.isEmpty()) {
                return false;
            } else if (set.size() == 1 && set.contains("*")) {
                return true;
            }

            for (String page : set) {
                if (TextUtils.isEmpty(page)) {
                    continue;
                }

                if (containPage(page, pagePathHelper)) {
                    return true;
                }
            }

            return false;
        }
    }

    private boolean containPage(String set, @NonNull PagePathHelper helper) {
        // Without a trailing "*", the pattern must equal the activity class name or, for special
        // pages, the non-empty config page path.
        if (!set.endsWith("*")) {
            if (set.equals(helper.getActivityClassName())) {
                return  true;
            }

            return (helper.hasSpecialPagePath() && !TextUtils.isEmpty(helper.getConfigPagePath()) && set.equals(helper.getConfigPagePath()));

        } else {
            // For a trailing "*" pattern, dest comes from cutEnds and is checked as a prefix of
            // the class name or of the non-empty config page path.
            String dest = ArithmeticAndTextSteps.cutEnds(1, 0, set);
            if (helper.getActivityClassName().startsWith(dest)) {
                return true;
            }

            return (helper.hasSpecialPagePath() && !TextUtils.isEmpty(helper.getConfigPagePath()) && helper.getConfigPagePath().startsWith(dest));

        } 
    }
    
    private boolean containPage(Set<String> set, String name) {
        // This string form has no debugger override, and an empty name never matches.
        if (set == null || set.isEmpty() || TextUtils.isEmpty(name)) {
            return false;
        } else if (set.size() == 1 && set.contains("*")) {
            return true;
        }

        for (String page : set) {
            if (TextUtils.isEmpty(page)) {
                continue;
            }

            if (!page.endsWith("*")) {
                if (page.equals(name)) {
                    return  true;
                }
            } else {
                // Dropping the last character turns "pages/home*" into the prefix "pages/home",
                // which matches, for example, "pages/home/index".
                if (name.startsWith(page.substring(0, page.length() - 1))) {
                    return true;
                }
            } 
        }

        return false;
    }
    
    private Map<String, ABTest> parseABTests(JSONObject json) {
        // An absent or empty "ab" object gives an empty map, so abGroup returns DEFAULT for every
        // tag.
        if (json == null || json.length() == 0) {
            return Collections.emptyMap();
        }

        Iterator<String> keys = json.keys();
        if (keys == null) {
            return Collections.emptyMap();
        }

        Map<String, ABTest> map = new HashMap<>();
        String key;
        JSONObject val;
        double test;
        double compare;
        while (keys.hasNext()) {
            key = keys.next();
            // Entries whose value is not a JSON object are skipped.
            val = json.optJSONObject(key);
            if (val == null) {
                continue;
            }

            test = val.optDouble("test");
            if (test < 0) {
                continue;
            }

            compare = val.optDouble("compare");
            if (compare < 0) {
                continue;
            }

            // The test and compare shares together must fit inside the [0,1) draw range; for
            // example, 0.6 + 0.5 is rejected.
            if (test + compare > 1) {
                continue;
            }

            map.put(key, new ABTest(test, compare));
        }

        return map;
    }

    public boolean ignoreImage(@NonNull PagePathHelper pagePathHelper) {
        // True as soon as any configured entry's page pattern matches, whatever its size
        // thresholds.
        if (CollectionUtils.isEmpty(ignoreImageConfigs)) {
            return false;
        }

        for (IgnoreImageConfig config : ignoreImageConfigs) {
            if (containPage(config.page, pagePathHelper)) {
                return true;
            }
        }

        return false;
    }

    public boolean ignoreImage(@NonNull PagePathHelper pagePathHelper, int grids, double widthRatio, double heightRatio) {
        if(CollectionUtils.isEmpty(ignoreImageConfigs)) {
            return false;
        }

        for (IgnoreImageConfig config : ignoreImageConfigs) {
            if (containPage(config.page, pagePathHelper)) {
                // Every bit of config.grids must be set in grids: a config value of 3 matches
                // grids 7 (7&3 = 3) but not 5 (5&3 = 1). Both ratios must also be strictly greater
                // than their thresholds.
                if ((grids & config.grids) == config.grids && widthRatio > config.widthRatio && heightRatio > config.heightRatio) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     *
     * @param json [{"page":"Activity","grids":3,"widthRatio":0.2,"heightRatio":0.2},{...}]
     */
    private void parseIgnoreImageConfigs(JSONArray json) {
        // A missing or empty array keeps the current list.
        if (json == null || json.length() <= 0) {
            return;
        }

        List<IgnoreImageConfig> result = null;

        JSONObject object;
        for (int i = 0; i < json.length(); i++) {
            try {
                // Elements that are not JSON objects throw JSONException and are skipped one by
                // one, so the remaining elements are still parsed.
                object = json.getJSONObject(i);
                String page = object.optString("page");
                int grids = object.optInt("grids");
                double widthRatio = object.optDouble("widthRatio");
                double heightRatio = object.optDouble("heightRatio");

                // optDouble gives NaN for a missing key, and !(x > 0) rejects NaN as well as zero
                // and negative values.
                if (TextUtils.isEmpty(page) || grids <= 0 || !(widthRatio > 0) || !(heightRatio > 0)) {
                    continue;
                }

                if (result == null) {
                    result = new ArrayList<>();
                }

                result.add(new IgnoreImageConfig(page, grids, widthRatio, heightRatio));
            } catch (JSONException e) {
                // ignored
            }
        }

        if (result != null) {
            ignoreImageConfigs = result;
        }
    }

    public static void setFeedbackBlockSampler(ISessionSampler iSessionSampler) {
        // The first non-null sampler is kept. Later calls throw in debug builds and are silently
        // ignored otherwise; a null argument leaves the field open for a later call.
        if (feedbackBlockSampler != null) {
            if (FFPDebugger.isDebug()) {
                throw new RuntimeException("ISessionSampler 只能被反馈阻断组件设置一次");
            }
            return;
        }
        feedbackBlockSampler = iSessionSampler;
    }

    /**
     * page is a pattern for containPage(String, helper), exact or with a trailing "*"; grids is a
     * bit mask that must be fully present; the ratios are exclusive lower bounds.
     */
    public static class IgnoreImageConfig {
        String page;
        int grids;
        double widthRatio;
        double heightRatio;

        public IgnoreImageConfig(String page, int grids, double widthRatio, double heightRatio) {
            this.page = page;
            this.grids = grids;
            this.widthRatio = widthRatio;
            this.heightRatio = heightRatio;
        }
    }
}
