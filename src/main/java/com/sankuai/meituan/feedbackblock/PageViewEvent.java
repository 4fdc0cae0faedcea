/*
 * Records one page visit for feedback reporting and turns it into a flat report map. A constructor
 * captures the activity class, URL, session and a start time kept only if it is within the last
 * five seconds. fillFFPData then replaces the timing and URL with a first-screen report event and
 * keeps its extra values as string tags. onPageExit sets the end time and derives pagePath and
 * tType from the page's tech stack (MSC, MRN, web container, Mach or plain native). fillReportData
 * merges the tags and fields into a map and computes pageId from them. Events are stored as JSON
 * through a Gson converter, which skips the transient fields.
 */
package com.sankuai.meituan.feedbackblock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.StringConverter;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMRN;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageDaltaVo;
import com.meituan.metrics.MetricsTagsProvider;
import com.meituan.metrics.MetricsTechStackProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public class PageViewEvent {

    /**
     * Keys under which addFFPTags stores the FFP tags "pagePath" and "hit_sampling_type";
     * generatePageId later reads the ffpPagePath value back from the report map.
     */
    static final String TAG_FFP_PAGE_PATH = "ffpPagePath";
    static final String TAG_FFP_SAMPLE_TYPE = "ffpSampleType";

    static final String EVENT_TAG_CRASH = "crash";
    static final String EVENT_TAG_ANR = "anr";
    static final String EVENT_TAG_CONTAINER_FAILED = "container_fail";

    static final String OUT_TAG_CRASH = "crash";
    static final String OUT_TAG_BACK = "back";
    static final String OUT_TAG_NEXT = "next";
    static final String OUT_TAG_BACKGROUND = "background";
    static final String OUT_TAG_KILL = "kill";

    /**
     * Window in ms for accepting a caller-given start time. A timestamp that is in the future, or
     * that many ms old or older, is replaced by the construction time.
     */
    private static final long FFP_TIMEOUT = 5000;

    /**
     * Gson-backed converter for persisting events. A parse failure is logged and yields null
     * instead of throwing, so callers must handle null. The gson field is declared further down,
     * but it is only read when a method runs, after static initialization has finished.
     */
    static final StringConverter<PageViewEvent> PAGE_VIEW_EVENT_SERIALIZER = new StringConverter<PageViewEvent>() {
        @Override
        public PageViewEvent deserializeFromString(String json) {
            try {
                return PageViewEvent.gson.fromJson(json, PageViewEvent.class);
            } catch (Throwable throwable) {
                XLog.e("FeedbackBlock", "deserialize", throwable);
                return null;
            }
        }

        @Override
        public String serializeAsString(PageViewEvent event) {
            return PageViewEvent.gson.toJson(event);
        }
    };

    private static final Gson gson = new Gson();
    
    /**
     * -1 means not computed yet; fillFFPData sets it to 1 or 0.
     */
    int negativeExp = -1;
    int ffpSampleType = -1;
    /**
     * Holds the FFP extra-map entries as strings in a synchronized map, not an unmodifiable one.
     * It stays null until fillFFPData sees a non-null extra map.
     */
    private Map<String, String> ffpUnmodifiableTags;

    /**
     * Leading segment of MRN page paths, which take the form rn|biz|entry|component.
     */
    private static final String MRN_PAGE_PATH_KEY = "rn";

    private static final String MALL_MSC_ACTIVITY_CLASS_NAME = "com.meituan.retail.c.android.msc.MallMSCActivity";
    private static final String MSC_ACTIVITY_CLASS_NAME_PREFIX = "com.meituan.msc.modules.container";
    private static final String MSC_ACTIVITY_CLASS_NAME = "com.meituan.msc.modules.container.MSCActivity";
    /**
     * Loaded once by reflection. It stays null when the MSC container class is absent, and then
     * isMSCPage relies only on the name checks.
     */
    private static Class<?> mscActivityClass;

    static {
        try {
            mscActivityClass = Class.forName(MSC_ACTIVITY_CLASS_NAME);
        } catch (Throwable ignore) {

        }
    }

    /**
     * Checks the name first: the container package prefix or the mall class. Then, if the base
     * class was loaded, it loads nativePagePath by name and tests whether that class is a
     * subclass. A null or unloadable name ends in the catch and gives false.
     */
    public static boolean isMSCPage(String nativePagePath) {
        if (nativePagePath != null && (nativePagePath.startsWith(MSC_ACTIVITY_CLASS_NAME_PREFIX) || MALL_MSC_ACTIVITY_CLASS_NAME.equals(nativePagePath))) {
            return true;
        }
        if (mscActivityClass != null) {
            try {
                Class<?> clazz = Class.forName(nativePagePath);
                return mscActivityClass.isAssignableFrom(clazz);
            } catch (Throwable throwable) {
                return false;
            }
        }
        return false;
    }

    /**
     * Checks run in this order: the tech-stack tag (mp-webview, mp-native and react-native all
     * count as MSC), then a subclass of the loaded container class, then the same name checks as
     * the string overload.
     */
    public static boolean isMSCPage(android.app.Activity activity) {
        if (activity == null)
            return false;
        if (activity instanceof MetricsTechStackProvider) {
            String techStack = ((MetricsTechStackProvider) activity).getTechStack();
            if (TextUtils.equals("mp-webview", techStack) || TextUtils.equals("mp-native", techStack) || TextUtils.equals("react-native", techStack)) {
                return true;
            }
        }
        if (mscActivityClass != null && mscActivityClass.isAssignableFrom(activity.getClass())) {
            return true;
        }
        String clzName = activity.getClass().getName();
        return clzName.startsWith(MSC_ACTIVITY_CLASS_NAME_PREFIX) || MALL_MSC_ACTIVITY_CLASS_NAME.equals(clzName);
    }

    /**
     * Constructor for mini-program pages; pagePath starts as the helper's concatenation of mpAppId
     * and mpPage. The activity must be non-null, because its class is read without a check.
     */
    public PageViewEvent(android.app.Activity activity, String mpAppId, String mpPage, long startTs) {
        activityClass = activity.getClass().getName();
        activityHashCode = activity.hashCode();
        pagePath = androidx.camera.core.StringConcatSteps.concat(mpAppId, mpPage);
        pageUrl = mpPage;
        sessionId = Statistics.getSession();
        this.mpAppId = mpAppId;
        this.mpPage = mpPage;
        long now = System.currentTimeMillis();
        innerStartTime = now;
        // Example: with now 10000, a startTs of 6000 (4000 ms old) is kept, while 4000 (6000 ms
        // old) falls back to now.
        if (startTs <= now && now - startTs < FFP_TIMEOUT) {
            pageStartTs = startTs;
        } else {
            pageStartTs = innerStartTime;
        }
    }

    /**
     * Constructor for native pages; pagePath starts as the activity class name and pageUrl as the
     * intent's data string. A null activity leaves these null and activityHashCode at 0.
     */
    public PageViewEvent(Activity activity, long pageStartTime) {
        if (activity != null) {
            activityClass = activity.getClass().getName();
            pagePath = activityClass;
            Intent intent = activity.getIntent();
            if (intent != null) {
                pageUrl = intent.getDataString();
            }
            activityHashCode = activity.hashCode();
        }
        sessionId = Statistics.getSession();
        long now = System.currentTimeMillis();
        innerStartTime = now;
        if (pageStartTime <= now && now - pageStartTime < FFP_TIMEOUT) {
            pageStartTs = pageStartTime;
        } else {
            pageStartTs = innerStartTime;
        }
    }

    /**
     * 添加ffp的tag
     *
     * @param resultMap 添加到目标map
     */
    private void addFFPTags(Map<String, Object> resultMap) {
        if (ffpUnmodifiableTags != null) {
            Set<Map.Entry<String, String>> set = ffpUnmodifiableTags.entrySet();
            for (Map.Entry<String, String> next : set) {
                String key = next.getKey();
                Object value = next.getValue();
                // The two renamed keys stop FFP values from being overwritten by the report's own
                // fields, since fillReportData puts pagePath after this method. Every other tag is
                // copied as-is and can be overwritten by a later put of the same key.
                if ("hit_sampling_type".equals(key)) {
                    resultMap.put(TAG_FFP_SAMPLE_TYPE, value);
                } else if ("pagePath".equals(key)) {
                    resultMap.put(TAG_FFP_PAGE_PATH, value);
                } else {
                    resultMap.put(key, value);
                }
            }

            // Added only when tags exist but none supplied a sample type; when there are no tags,
            // no sample type is written.
            if (!resultMap.containsKey(TAG_FFP_SAMPLE_TYPE)) {
                resultMap.put(TAG_FFP_SAMPLE_TYPE, 3);//兜底为3
            }
        }
    }

    /**
     * Tech-stack label that selects the pageId rule; it comes from the report event and may be
     * overridden by formatPagePath.
     */
    String tType;
    /*啟動白屏时间 */
    long loadDuration;
    /*fps fsp 上报记录*/
    boolean isStartLoading;
    /*fsp上报原因*/
    String fspEventType;
    String pageUrl;
    /*页面开始时间 */
    long pageStartTs;
    /*页面结束时间*/
    long pageEndTs;
    /*页面真正加载时间*/
    long pageLoadedTs;
    /*页面离开事件*/
    String pageOutTag;
    /*当前页面是否回退回来的页面*/
    boolean isPageReturn;
    /*页面事件异常枚举类型 */
    String pageEventTag;
    /* 页面唯一标识 */
    String pagePath;
    /**
     * Copied from the report event and kept in JSON, but fillReportData does not put it in the
     * report map.
     */
    String ffpDetails;

    /**
     * Overwrites the start time, loaded time and pageUrl with the event's values, which discards
     * the start time the constructor clamped. Call it before onPageExit so that formatPagePath
     * works on the reported URL and tType.
     */
    public void fillFFPData(@NonNull FFPReportListener.IReportEvent reportEvent) {
        pageStartTs = reportEvent.startTimeInMs();
        pageLoadedTs = reportEvent.endTimeInMs();
        loadDuration = reportEvent.ffpInMs();
        // The test is strictly greater than: an ffpInMs of 3500 gives 1, and 3000 gives 0.
        negativeExp = reportEvent.ffpInMs() > 3000 ? 1 : 0;
        isStartLoading = true;
        fspEventType = reportEvent.finishResult();
        tType = reportEvent.pageType();
        pageUrl = reportEvent.pageUrl();

        Map<String, Object> extraMap = reportEvent.extraMap();
        if (extraMap != null) {
            Map<String, String> resultMap = new HashMap<>();
            Set<Map.Entry<String, Object>> set = extraMap.entrySet();
            for (Map.Entry<String, Object> next : set) {
                String key = next.getKey();
                Object value = next.getValue();
                // A null value is stored as the text "null", so the tag map never holds null
                // values.
                resultMap.put(key, value != null ? value.toString() : "null");
            }
            // Replaces any earlier tags instead of merging with them; a null extra map keeps the
            // previous tags.
            ffpUnmodifiableTags = Collections.synchronizedMap(resultMap);
        }

        ffpDetails = reportEvent.details();
    }

    /**
     * Written into the report only when non-empty.
     */
    String pageEventReason;
    /* 页面是否退到后台*/
    boolean isBackground;
    /* activity onResume的时间*/
    long innerStartTime;
    /* activity 图层类名*/
    String activityClass;
    /* mp appId*/
    String mpAppId;
    /* mp Page*/
    String mpPage;
    /* 会话session*/
    String sessionId;

    public String convertImeituanToHttps(String urlString) {
        String result = null;
        try {
            Uri uri = Uri.parse(urlString);
            // 尝试先获取 "url" 参数
            result = uri.getQueryParameter("url");
            // 如果 "url" 参数不存在，尝试获取 "inner_url" 参数
            if (TextUtils.isEmpty(result)) {
                result = uri.getQueryParameter("inner_url");
            }
            // 如果获取到了参数，对其进行 URL 解码
            if (!TextUtils.isEmpty(result)) {
                result = Uri.decode(result);
                Uri decodedUri = Uri.parse(result);
                // 只保留 scheme、host 和 path
                result = new Uri.Builder()
                        .scheme(decodedUri.getScheme())
                        .authority(decodedUri.getHost())
                        .path(decodedUri.getPath())
                        .build()
                        .toString();
            }
        } catch (Exception e) {
            XLog.e("FeedbackBlock", "Error decoding URL", e);
        }
        // 如果获取到有效内容，返回转换后的 URL，否则返回原始 URL
        return result != null ? result : urlString;
    }

    /**
     * Looks up mach_bundle_name, then mp_entry, then the FFP tag __ffpbundle. Each lookup
     * overwrites result, so the starting pagePath remains only if an exception is thrown before
     * the first lookup.
     */
    public String extractMachBundleOrMpEntry(String urlString) {
        String result = pagePath;

        try {
            Uri uri = Uri.parse(urlString);
            result = uri.getQueryParameter("mach_bundle_name");
            if (TextUtils.isEmpty(result)) {
                result = uri.getQueryParameter("mp_entry");
            }

            if (TextUtils.isEmpty(result)) {
                if (ffpUnmodifiableTags != null) {
                    result = ffpUnmodifiableTags.get("__ffpbundle");
                }
            }
        } catch (Exception e) {
            XLog.e("FeedbackBlock", "Error extracting mach_bundle_name or mp_entry", e);
        }

        return result;
    }

    /**
     * A missing parameter is appended as the text null; for example, ?mrn_biz=a&mrn_entry=b gives
     * rn|a|b|null.
     */
    public static String constructMRNPagePath(@NonNull Uri uri) {
        // 构造包含需要字段的字符串
        StringBuilder result = new StringBuilder();
        result.append(MRN_PAGE_PATH_KEY).append("|");
        result.append(uri.getQueryParameter("mrn_biz")).append("|");
        result.append(uri.getQueryParameter("mrn_entry")).append("|");
        result.append(uri.getQueryParameter("mrn_component"));
        return result.toString();
    }

    /**
     * Class names that formatPagePath treats as web containers, matched exactly against
     * activityClass.
     */
    private static final List<String> WEB_ACTIVITY_CLASSES = Arrays.asList(
            "com.sankuai.titans.adapter.mtapp.KNBWebViewActivity",
            "com.sankuai.eh.framework.EHContainerActivity",
            "com.meituan.android.hybridcashier.HybridCashierActivity",
            "com.sankuai.waimai.business.knb.TakeoutKNBWebActivity",
            "com.meituan.android.lightbox.activity.LightBoxActivity",
            "com.sankuai.waimai.business.knb.WMMultiWebViewActivity"
    );

    private static final List<String> MACH_ACTIVITY_CLASSES = Arrays.asList(
            "com.sankuai.waimai.platform.daltavo.container.WMMPActivity",
            "com.sankuai.waimai.business.ugc.mach.container.WMMPCouponPackageActivity",
            "com.sankuai.waimai.platform.daltavo.container.MPTranslucentActivity"
    );

    /**
     * True for an IFFPPageDaltaVo activity, a "mach" tech-stack tag, or a listed class name. With
     * a null activity, only the class-name list can match, because instanceof on null is false.
     */
    private boolean isMachPage(Activity activity) {
        if (activity instanceof IFFPPageDaltaVo) {
            return true;
        }
        if (activity instanceof MetricsTechStackProvider && "mach".equals(((MetricsTechStackProvider) activity).getTechStack())) {
            return true;
        }
        return MACH_ACTIVITY_CLASSES.contains(activityClass);
    }

    /**
     * Checks only that the three names occur somewhere in the string, not that they are query keys
     * with values.
     */
    private boolean isMrnUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 检查是否包含特定参数
        return url.contains("mrn_biz") && url.contains("mrn_entry") && url.contains("mrn_component");
    }

    private void formatPagePath(@Nullable Activity activity) {
        if (!TextUtils.isEmpty(activityClass) && !TextUtils.isEmpty(pageUrl)) {
            // For example, mpAppId app1 and pageUrl pages/index?x=1 give app1pages/index; a null
            // mpAppId is appended as the text null.
            if (TextUtils.equals("msc", tType) || isMSCPage(activityClass)) {
                String escapedPagePath = getPagePath(pageUrl);
                StringBuilder pageIdBuilder = new StringBuilder();
                pageIdBuilder.append(mpAppId);
                pageIdBuilder.append(escapedPagePath);
                pagePath = pageIdBuilder.toString();
                tType = "msc";
            } else {
                // A full MRN URL gives rn|biz|entry|component. Otherwise the FFP pagePath tag is
                // used if present, and failing that, pagePath is left as it was.
                if (TextUtils.equals("mrn", tType) || activityClass.contains("MRNBaseActivity")) {
                    if (isMrnUrl(pageUrl)) {
                        Uri uri = Uri.parse(pageUrl);
                        pagePath = constructMRNPagePath(uri);
                        tType = "mrn";
                    } else {
                        if (ffpUnmodifiableTags != null) {
                            Object pagePathObj = ffpUnmodifiableTags.get("pagePath");
                            if (pagePathObj instanceof String) {
                                pagePath = (String) pagePathObj;
                            }
                        }
                    }
                } else if (WEB_ACTIVITY_CLASSES.contains(activityClass)) {
                    // A pagePath that already starts with http is kept; otherwise pageUrl is
                    // unwrapped.
                    if (TextUtils.isEmpty(pagePath) || !pagePath.startsWith("http")) {
                        pagePath = convertImeituanToHttps(pageUrl);
                    }
                } else {
                    if (isMachPage(activity)) {
                        pagePath = extractMachBundleOrMpEntry(pageUrl);
                        tType = "mach";
                    } else {
                        if (activity == null || !tryFillMrnPagePath(activity)) {
                            Uri uri = Uri.parse(pageUrl);
                            pagePath = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                        } else {
                            tType = "mrn";
                        }
                    }
                }

            }
        }
    }

    /**
     * Cuts at the first '?', so pages/index?id=7 gives pages/index. Null, empty or query-free
     * input is returned as it is.
     */
    public static String getPagePath(String originPagePath) {
        if (!TextUtils.isEmpty(originPagePath) && originPagePath.contains("?")) {
            originPagePath = originPagePath.substring(0, originPagePath.indexOf("?"));
        }
        return originPagePath;
    }

    /**
     * Tries the IFFPPageMRN accessors first, which must all be non-empty. Then it tries the ffp
     * tags of an activity with the "mrn" tech stack, where biz, entry_name and component_name must
     * all be strings. It sets pagePath and returns true only on success.
     */
    private boolean tryFillMrnPagePath(@NonNull Activity activity) {
        if (activity instanceof IFFPPageMRN) {
            IFFPPageMRN page = (IFFPPageMRN) activity;
            if (!TextUtils.isEmpty(page.mrnBiz()) && !TextUtils.isEmpty(page.mrnEntry()) && !TextUtils.isEmpty(page.mrnComponent())) {
                StringBuilder pagePathBuilder = new StringBuilder();
                pagePathBuilder.append(MRN_PAGE_PATH_KEY).append("|");
                pagePathBuilder.append(page.mrnBiz()).append("|");
                pagePathBuilder.append(page.mrnEntry()).append("|");
                pagePathBuilder.append(page.mrnComponent());
                pagePath = pagePathBuilder.toString();
                return true;
            }
        }
        if (activity instanceof MetricsTechStackProvider && TextUtils.equals("mrn", ((MetricsTechStackProvider) activity).getTechStack())) {
            // 通过MRN的ffp标签获取
            if (activity instanceof MetricsTagsProvider) {
                Map<String, Object> tags = ((MetricsTagsProvider) activity).getTags("ffp");
                // The size check only screens the map; the instanceof tests are what actually
                // require the three keys.
                if (tags != null && tags.size() >= 3) {
                    if (tags.get("biz") instanceof String && tags.get("entry_name") instanceof String && tags.get("component_name") instanceof String) {
                        String biz = (String) tags.get("biz");
                        String entry = (String) tags.get("entry_name");
                        String component = (String) tags.get("component_name");
                        pagePath = "rn|" + biz + "|" + entry + "|" + component;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /* 页面离开时最高层级View绘制的比例. 若异常为未知值-1*/
    float renderRateOnLeave = -1;
    /* 页面离开时最高层级的View宫格绘制情况 */
    int[] gridCoverageOnLeave;

    /**
     * -1 means not recorded, and the 5 s render metrics are reported only once this is positive.
     */
    long tsOn5s = -1;
    /* 页面5s时最高层级View绘制的比例. 若异常为未知值-1*/
    float renderRateOn5s = -1;
    /* 页面5s时最高层级的View宫格绘制情况 */
    int[] gridCoverageOn5s;

    /**
     * Transient fields are runtime-only: Gson does not write them, so a deserialized event does
     * not carry their values.
     */
    transient FFPStartEvent ffpStartEvent;
    transient boolean reported;
    transient long tsOn5sForWeb = -1;
    transient int activityHashCode;

    /**
     * Ready once a positive start time exists and a leave reason has been set; no method in this
     * class sets pageOutTag.
     */
    public boolean checkDataReadiness() {
        return pageStartTs > 0 && !TextUtils.isEmpty(pageOutTag);
    }

    /**
     * True only when both URLs contain all three mrn_* names and the three values match pairwise.
     * Parameter order and extra parameters do not matter, so
     * ?mrn_biz=a&mrn_entry=b&mrn_component=c&x=1 matches ?mrn_component=c&mrn_biz=a&mrn_entry=b.
     */
    public boolean isSameMrnPage(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }

        // 检查是否包含特定参数
        if (!isMrnUrl(url) || !isMrnUrl(pageUrl)) {
            return false;
        }

        Uri uri1, uri2;
        try {
            uri1 = Uri.parse(url);  // 第一个URL
            uri2 = Uri.parse(pageUrl);  // 第二个URL
        } catch (Exception e) {
            XLog.e("FeedbackBlock", "Error parsing URI", e);
            return false;
        }

        if (uri1 == null || uri2 == null) {
            return false;
        }

        // 比较这三个参数，检查它们是否相同
        String biz1 = uri1.getQueryParameter("mrn_biz");
        String entry1 = uri1.getQueryParameter("mrn_entry");
        String component1 = uri1.getQueryParameter("mrn_component");

        String biz2 = uri2.getQueryParameter("mrn_biz");
        String entry2 = uri2.getQueryParameter("mrn_entry");
        String component2 = uri2.getQueryParameter("mrn_component");

        // 如果三个参数都相同，返回true
        return TextUtils.equals(biz1, biz2) && TextUtils.equals(entry1, entry2) && TextUtils.equals(component1, component2);
    }

    /**
     * Treats a page reached by going back as a new visit: it restarts the start time at now and
     * fixes loadDuration at 1.
     */
    public void setPageReturn() {
        isPageReturn = true;
        loadDuration = 1;
        pageStartTs = System.currentTimeMillis();
    }

    /**
     * Must run before fillReportData so that the report carries the derived pagePath and tType.
     */
    public void onPageExit(Activity activity, long pageEndTs) {
        this.pageEndTs = pageEndTs;
        formatPagePath(activity);
    }

    /**
     * Fills and returns the caller's map. The FFP tags go in first so that the named fields below
     * override same-named tags. generatePageId runs after them because it reads ffpPagePath and
     * mscAppId from this map.
     */
    public Map<String, Object> fillReportData(Map<String, Object> result) {
        addFFPTags(result);
        // Strips the query from the pagePath field itself, not only from the reported value.
        if (!TextUtils.isEmpty(pagePath) && pagePath.contains("?")) {
            pagePath = pagePath.substring(0, pagePath.indexOf("?"));
        }
        result.put("pagePath", pagePath);
        result.put("tType", tType);
        result.put("nPage", activityClass);
        String urlStr = pageUrl; /*处理页面地址 限长 1024字节*/
        // The cut is made in bytes of the default charset, so it may fall inside a multi-byte
        // character.
        if (urlStr != null && urlStr.getBytes().length > 1024) {
            byte[] bytes = urlStr.getBytes();
            urlStr = new String(bytes, 0, 1024);
        }
        result.put("pageUrl", urlStr);
        result.put("loadDuration", loadDuration);
        result.put("negativeExp", negativeExp);
        result.put("isStartLoading", isStartLoading);
        result.put("isPageReturn", isPageReturn);
        result.put("innerStartTime", innerStartTime);
        result.put("pageStartTs", pageStartTs);
        result.put("pageEndTs", pageEndTs);
        // An empty tag is reported as "normal", and that value is also stored back into the field.
        if (TextUtils.isEmpty(pageEventTag)) {
            pageEventTag = "normal";
        }
        result.put("pageEventTag", pageEventTag);
        result.put("pageOutTag", pageOutTag);
        result.put("sessionId", sessionId);
        if (!TextUtils.isEmpty(pageEventReason)) {
            result.put("pageEventReason", pageEventReason);
        }
        if (!TextUtils.isEmpty(fspEventType)) {
            result.put("fspEventType", fspEventType);
        }
        result.put("pageId", generatePageId(result));
        // The 5 s values are added only after a 5 s timestamp was recorded; a negative render rate
        // means unknown and is left out.
        if (tsOn5s > 0) {
            result.put("tsOn5s", tsOn5s);
            if (renderRateOn5s >= 0) {
                result.put("renderRateOn5s", renderRateOn5s);
            }
            if (gridCoverageOn5s != null) {
                result.put("gridCoverageOn5s", gridCoverageOn5s);
            }
        }

        // The leave metrics do not depend on tsOn5s; each one is added only when known.
        if (renderRateOnLeave >= 0) {
            result.put("renderRateOnLeave", renderRateOnLeave);
        }
        if (gridCoverageOnLeave != null) {
            result.put("gridCoverageOnLeave", gridCoverageOnLeave);
        }
        return result;
    }

    @Override
    public String toString() {
        return "PageViewEvent{" + "activityClass='" + activityClass + '\'' + ", pageStartTs=" + pageStartTs + ", pageLoadedTs=" + pageLoadedTs + ", pageEndTs=" + pageEndTs + ", pageOutTag='" + pageOutTag + '\'' + ", isPageReturn=" + isPageReturn + ", pageEventTag='" + pageEventTag + '\'' + ", pagePath='" + pagePath + '\'' + ", pageUrl='" + pageUrl + '\'' + ", mpAppId='" + mpAppId + '\'' + ", mpPage='" + mpPage + '\'' + ", tType=" + tType + ", loadDuration=" + loadDuration + ", isStartLoading=" + isStartLoading + ", sessionId='" + sessionId + '\'' + ", pageEventReason='" + pageEventReason + '\'' + ", isBackground=" + isBackground + ", resumeTime=" + innerStartTime + '}';
    }

    /**
     * msc gives mscAppId/ffpPagePath, so app1 with pages/index gives app1/pages/index. knb and mrn
     * give the ffpPagePath tag, mach the derived pagePath, and native the activity class. Any
     * other or empty tType gives "". The mach case needs this.pagePath because the msc case's
     * local pagePath stays in scope for the whole switch.
     */
    private String generatePageId(Map<String, Object> resultMap) {
        if (TextUtils.isEmpty(tType)) {
            return "";
        }
        String pageId = "";
        switch (tType) {
            case "msc":
                Object pagePath = resultMap.get("ffpPagePath");
                pageId = String.format("%s/%s", resultMap.get("mscAppId"), pagePath != null ? pagePath : "");
                break;
            case "knb":
            case "mrn":
                Object pageIdObj = resultMap.get("ffpPagePath");
                pageId = pageIdObj != null ? pageIdObj.toString() : "";
                break;
            case "mach":
                pageId = this.pagePath;
                break;
            case "native":
                pageId = activityClass;
                break;
        }

        return pageId;
    }
}
