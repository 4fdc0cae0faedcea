/*
 * Keeps a short-lived, time-ordered cache of finished network request records and matches them
 * against colored time windows, so each request can be tagged with the windows it overlapped
 * before it is reported through Babel. add stores records keyed by request end time and evicts by
 * age and by capacity; eviction is the moment a record is reported, after color/doColor may have
 * tagged it by building a ColorInterval over the overlapping cached records. Each ColorInterval
 * collects counts, sizes and lag figures, tags later records and images that overlap it, and
 * reports its own summary once it expires. A parallel image path, driven by
 * CoreImageReportListener through executorService, caches ImageReportRecords by end time, colors
 * them against open intervals and reports them when they age out. All behaviour is governed by a
 * Config object that is replaced as a whole from Horn JSON.
 */
package com.meituan.metrics.traffic.report;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.AbsNetReportProvider;
import com.meituan.metrics.Metrics;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.squareup.picasso.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class NetReportCache {

    /**
     * Key under which the JSON Config is requested from Horn in the constructor.
     */
    private static final String HORN_KEY = "netlib_color_report_cache_config";
    /**
     * Default limit in milliseconds above which a core API request counts as lag in checkApiLag;
     * the image value below is compared with imageRequestDuration in checkImageLag.
     */
    public static final long DEFAULT_API_LAG_THRESHOLD = 1800;
    public static final long DEFAULT_IMAGE_LAG_THRESHOLD = 900;

    /**
     * Tag for per-record reports from doReport; the core tag below is used by
     * ImageReportRecord.report.
     */
    private static final String REPORT_NET_GROUP_COLORED = "net_group_colored";
    private static final String REPORT_NET_GROUP_CORE = "net_group_core";

    /**
     * Replaced as a whole object by onHornConfigChanged; volatile so other threads see the newest
     * instance.
     */
    private static volatile Config config = new Config();
    private static final Random random = new Random();

    /**
     * Key：请求结束时间，TreeMap按升序遍历，Long从早到晚
     * Value：同一请求结束时间的网络请求记录列表，Record中含有Tags/Detail信息
     */
    TreeMap<Long, List<AbsNetReportProvider.Record>> cache;
    /**
     * Image data that onBegin saw with cacheOnly false; doOnEnd removes each entry and treats a
     * failed removal as cache-only, so an entry serves a single end event.
     */
    List<e> notCacheOnlyImages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Image records keyed by end time, guarded by synchronizing on this map itself rather than on
     * the instance; doOnEnd adds to it and reports entries once they are older than
     * neoCoreImageExpireDurationMillis.
     */
    final TreeMap<Long, List<ImageReportRecord>> imageCache = new TreeMap<>();
    /**
     * Links a network record to its image data; set by bindImageReportData, read by checkImageLag,
     * and removed by onEvict, where its presence selects the image reporting path.
     */
    Map<AbsNetReportProvider.Record, e> imageRecordBindings = new ConcurrentHashMap<>();

    //记录每次颜色区间的信息
    List<ColorInterval> intervalCache = new ArrayList<>();
    /**
     * Wildcard lag-whitelist patterns already split on '*', so isCoreApi splits each pattern only
     * once.
     */
    Map<String, String[]> apiWhiteUrlSegmentsCache = new ConcurrentHashMap<>();
    /**
     * Effective limits used by add and the eviction methods; they start from the reduced config
     * values and change only through extend and reduce.
     */
    private volatile int currentCapacity;
    private volatile long currentExpireDuration;
    /**
     * Number of records across all buckets of cache, not the number of keys; add and both eviction
     * methods keep it in step.
     */
    private volatile int currentSize;

    //扩容计数器
    private final AtomicInteger openingIntervalCounter = new AtomicInteger();
    /**
     * Runs doColor, the image coloring pass, image-evict reports and doOnEnd so that this work
     * leaves the caller's thread.
     */
    private final ScheduledExecutorService executorService = JarvisExecutors.createDefaultSingleScheduler("NetColorCache");
    /**
     * Shared listener, handed to e.g in onHornConfigChanged only when enableNeoCoreImage is true.
     */
    private static final e.a_2 coreImageReportListener = new CoreImageReportListener();
    //最近一次淘汰记录
    private long lastEvictedRequestEndTime = 0;
    /**
     * Key and reason of the latest eviction, copied into each new ColorInterval so its report can
     * show that records near its start had already left the cache before coloring.
     */
    private String lastEvictedReason = "";

    public static boolean allEnabled() {
        return config.allEnable;
    }
    
    /**
     * Fallback limits for Config: the reduced pair applies normally, the extended pair while at
     * least one interval is open through extend.
     */
    private static final int DEFAULT_CAPACITY = 50;
    private static final long DEFAULT_EXPIRE_DURATION_MILLIS = 1500;
    private static final int DEFAULT_EXTENDED_CAPACITY = 200;
    private static final long DEFAULT_EXTENDED_EXPIRE_DURATION_MILLIS = 10000;

    /**
     * Limits are copied from the config as it stands before the Horn calls below; later config
     * changes reach currentCapacity and currentExpireDuration only through extend and reduce.
     */
    private NetReportCache() {
        currentCapacity = config.reducedCapacity;
        currentExpireDuration = config.reducedExpireDurationMillis;
        currentSize = 0;
        cache = new TreeMap<>();
        Horn.HornCallback hornCallback = new HornConfigListener();
        Horn.accessCache(HORN_KEY, hornCallback);
        Horn.register(HORN_KEY, hornCallback);
    }

    /**
     * Holder idiom: the JVM creates instance once, on the first getInstance call, and class
     * initialization publishes it safely to all threads.
     */
    public static final class InstanceHolder {
        static final NetReportCache instance = new NetReportCache();

        private InstanceHolder() {
        }
    }

    public static NetReportCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A disabled or empty value only clears enable on the current Config and keeps its other
     * fields; a parseable value replaces the whole Config, and keys absent from the JSON keep
     * Config's constructor defaults because Gson builds the object through it. If parsing throws,
     * the previous Config and the e flags stay as they were.
     */
    private static void onHornConfigChanged(String config, boolean enable) {
        if (!enable || TextUtils.isEmpty(config)) {
            NetReportCache.config.enable = false;
            e.e0 = false;
            e.a(false);
            return;
        }
        try {
            NetReportCache.config = new Gson().fromJson(config, NetReportCache.Config.class);
            e.e0 = true;
            boolean enableNeoCoreImage = NetReportCache.config.enableNeoCoreImage;
            e.a(enableNeoCoreImage);
            if (enableNeoCoreImage) {
                e.g(coreImageReportListener);
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Synchronized so capacity and expiry change together; ignored while disabled, so an extend or
     * reduce made in that state leaves the limits as they were.
     */
    private synchronized void updateCurrentCacheConfig(int currentCapacity, long currentExpireDuration) {
        if (!config.enable) {
            return;
        }
        this.currentCapacity = currentCapacity;
        this.currentExpireDuration = currentExpireDuration;
    }

    /**
     * 新增一次网络请求记录。超过容量时，先淘汰掉最先结束的网络请求。
     *
     *@param record 网络请求记录数据结构 {@link com.meituan.metrics.AbsNetReportProvider.Record}
     */
    public synchronized void add(AbsNetReportProvider.Record record, long currentTimeMillis) {

        // Records without tags or detail are dropped, and expired entries are purged first so that
        // currentSize counts only live records before the capacity check below.
        if (!config.enable || record.tags == null || record.detail == null) {

            return;

        }
        evictExpired(currentTimeMillis);
        Object RequestEndTimeObj = record.tags.get("request_end_time");

        // Both timestamps must be boxed Long; any other type, such as Integer, drops the record
        // silently.
        if (!(RequestEndTimeObj instanceof Long)) {

            return;

        }

        Object RequestBeginTimeObj = record.tags.get("request_start_time");
        if (!(RequestBeginTimeObj instanceof Long)) {

            return;

        }

        final Long recordKey = (Long) RequestEndTimeObj;
        final long recordRequestEndTime = recordKey;

        // Example: with currentExpireDuration 1500 and now 10000, a record ending at 8400 is 1600
        // ms old and is discarded without ever being reported.
        if (currentTimeMillis - recordRequestEndTime >= currentExpireDuration) {

            //已过期，跳过

            return;

        }


        // Attaches the dolphin stats map once per record and lifts its netStatus entry to the top
        // level of tags.
        if (record.tags != null && !record.tags.containsKey("dolphin")) {

            Map<String, Object> dolphinStats = NetLogManager.getDolphinMap();

            if (dolphinStats != null && !dolphinStats.isEmpty()) {

                if (dolphinStats.containsKey("netStatus")) {

                    record.tags.put("netStatus", dolphinStats.get("netStatus"));
                }
                record.tags.put("dolphin", dolphinStats);
            }
        }

        // Evicts whole end-time buckets, oldest first, until there is room; a bucket can hold
        // several records, so one pass may free more than one slot, and each evicted record is
        // reported here.
        while (currentSize >= currentCapacity) {

            evictOldest();

        }

        // Expired intervals are reported and pruned before the new record is colored, so only live
        // intervals tag it.
        evictExpiredIntervals(currentTimeMillis);

        for (ColorInterval interval : intervalCache) {
            // Closed-range overlap test between the interval and the request's start and end.
            // Example: interval 1000–2000 and request 1900–2300 overlap, since 1000 <= 2300 and
            // 1900 <= 2000.
            if (interval.start <= recordRequestEndTime && (long)RequestBeginTimeObj <= interval.end) {
                interval.color(record);
            }
        }

        // 请求结束时间相同时，追加到同一个value列表
        List<AbsNetReportProvider.Record> bucket = cache.get(recordKey);

        if (bucket == null) {

            bucket = new ArrayList<>();

            cache.put(recordKey, bucket);

        }

        bucket.add(record);

        // Counts the record, not the bucket; eviction subtracts whole bucket sizes to match.
        currentSize++;
    }

    /**
     * 根据颜色开始时间和结束时间，查询/反向颜色出对应网络请求，返回数据包含标签和部分信息（Record中主要保存tags和details）
     *
     * @param colorStartTime 颜色开始时间
     * @param colorEndTime   颜色结束时间
     * @return 在start与end之间的网络请求信息数组，返回数据包含标签和部分信息（Record中主要保存tags和details）
     */
    public synchronized List<AbsNetReportProvider.Record> query(long colorStartTime, long colorEndTime) {
        // Returns an empty immutable list while disabled, so callers cannot add to the result in
        // that case.
        if (!config.enable) {
            return Collections.emptyList();
        }
        final List<AbsNetReportProvider.Record> found = new ArrayList<>();

        // 遍历所有的节点，校验时间范围
        for (Map.Entry<Long, List<AbsNetReportProvider.Record>> e : cache.headMap(colorEndTime, true).entrySet()) {
            for (AbsNetReportProvider.Record r : e.getValue()) {
                // headMap(colorEndTime, true) already keeps only records ending at or before
                // colorEndTime; this also skips records without a Long start time, so the result
                // holds requests whose end lies inside the window.
                if (!(r.tags.get("request_start_time") instanceof Long) || colorStartTime > e.getKey()) { // 请求结束时间早于颜色开始时间
                    continue;
                }
                Object colorTag = r.tags.get("color_tag");
                // Skips records whose color_tag is not a String or appears in
                // ffpFilterColorTagBlacklist; a null blacklist filters nothing.
                if (!(colorTag instanceof String) || !(config.ffpFilterColorTagBlacklist == null || !config.ffpFilterColorTagBlacklist.contains(colorTag))) {
                    continue;
                }

                Object extraTag = r.tags.get("extra");
                // Fills a missing biz_request_id in place, so the cached record itself changes;
                // host and path are joined by string concatenation, e.g. "a.com" and "/list" give
                // "a.com/list", and a missing value becomes "null".
                if (extraTag instanceof Map && !((Map<?, ?>) extraTag).containsKey("biz_request_id")) {
                    ((Map) extraTag).put(
                            "biz_request_id",
                            r.tags.get("host") + "" + r.tags.get("path")
                    );
                }
                // Each result holds a copy of detail and a read-only view of the live tags; if
                // copying throws, that record is left out of the result.
                try {
                    final JSONObject detail = new JSONObject();
                    for (Iterator<String> it = r.detail.keys(); it.hasNext(); ) {
                        final String k = it.next();
                        detail.put(k, r.detail.get(k));
                    }
                    found.add(new AbsNetReportProvider.Record(Collections.unmodifiableMap(r.tags), detail));
                } catch (Throwable ignored) {
                }
            }
        }

        return found;
    }

    /**
     * Counts open intervals; only the call that raises the count to 1 switches to the extended
     * limits, and reduce restores the reduced ones when it falls back to 0. Example: extend,
     * extend, reduce leaves the count at 1 and the extended limits in place.
     */
    public void extend() {
        int count = openingIntervalCounter.incrementAndGet();
        if (count == 1) {
            updateCurrentCacheConfig(config.extendedCapacity, config.extendedExpireDurationMillis);
        }
    }

    /**
     * Not synchronized itself; its callers add and doColor both hold the instance lock. cnt is how
     * far the list is over intervalCacheCapacity: with 25 intervals and capacity 20, at most 5
     * expired ones are removed when neo core image is on, while every expired interval is still
     * passed to report.
     */
    private void evictExpiredIntervals(long now) {
        int cnt = intervalCache.size() - config.intervalCacheCapacity;
        for (Iterator<ColorInterval> it = intervalCache.iterator(); it.hasNext(); ) {
            ColorInterval interval = it.next();
            // Intervals expire on the record expiry duration, so extend keeps them alive longer as
            // well.
            if (now - interval.end >= currentExpireDuration) {
                interval.report();
                //未启用上图数据上报时直接删除，否则仅删除超出缓存容量的部分
                if (!config.enableNeoCoreImage) {
                    it.remove();
                } else if (cnt > 0) {
                    it.remove();
                    --cnt;
                }
            }
        }
    }

    /**
     * Removes every bucket whose end time is at or before now minus currentExpireDuration and
     * reports each record through onEvict. Keys are copied out first because removing from cache
     * while iterating its headMap view would throw a ConcurrentModificationException.
     */
    private synchronized void evictExpired(long currentTimeMillis) {
        final long cutoff = currentTimeMillis - currentExpireDuration;
        // 判定所有过期元素
        final List<Long> expiredKeys = new ArrayList<>(cache.headMap(cutoff, true).keySet());
        if (expiredKeys.isEmpty()) {
            return;
        }
        // 遍历淘汰过期元素
        for (Long k : expiredKeys) {
            List<AbsNetReportProvider.Record> expired = cache.remove(k);

            if (expired == null) {
                continue;
            }

            this.currentSize -= expired.size();

            for (AbsNetReportProvider.Record record : expired) {
                onEvict(record);
            }

            // Keys ascend, so this ends up holding the newest expired end time.
            lastEvictedRequestEndTime = k;
        }
        // Reached only when something expired, because the empty case returned above.
        lastEvictedReason = "expired";
    }

    /**
     * Drops the bucket with the earliest end time; on an empty cache it returns without change.
     */
    private synchronized void evictOldest() {

        final Map.Entry<Long, List<AbsNetReportProvider.Record>> eldest = cache.firstEntry();

        if (eldest == null) {

            return;

        }

        final List<AbsNetReportProvider.Record> eldests = cache.remove(eldest.getKey());

        if (eldests == null) {

            return;

        }

        this.currentSize -= eldests.size();

        for (AbsNetReportProvider.Record record : eldests) {

            onEvict(record);

        }
        lastEvictedRequestEndTime = eldest.getKey();
        lastEvictedReason = "oldest";
    }

    /**
     * A record with bound image data hands data.i a callback that submits doImageReport to
     * executorService; any other record is reported at once on the evicting thread.
     */
    private void onEvict(AbsNetReportProvider.Record record) {
        e data = imageRecordBindings.remove(record);
        if (data != null) {
            //回调中由异步线程上报image
            data.i(() -> executorService.submit(() -> doImageReport(record, data)));
        } else {
            doReport(record);
        }
    }

    /**
     * Writes image_extra into the record's own tags, holding the image tags chosen by getImageTags
     * and the result of data.j(), then reports through the normal path.
     */
    private static void doImageReport(AbsNetReportProvider.Record record, e data) {
        Map<String, Object> imageExtra = new HashMap<>();
        imageExtra.put("tags", getImageTags(data));
        imageExtra.put("details", data.j());
        record.tags.put("image_extra", imageExtra);
        doReport(record);
    }
    /**
     * Sends one record on channel p14 under net_group_colored; sample keeps records already tagged
     * by a ColorInterval and samples the rest by color_tag, and records with neither are dropped.
     */
    private static void doReport(AbsNetReportProvider.Record record) {
        if (!sample(record.tags)) {
            return;
        }
        Log.Builder builder = new Log.Builder("");
        builder.reportChannel("p14")
                .tag(REPORT_NET_GROUP_COLORED)
                .lv4LocalStatus(true);

        final Map<String, Object> tags = record.tags;
        final JSONObject detail = new JSONObject();

        // 拼接记录信息

        if (tags != null) {
            builder.optional(tags);
        }
        // Example: a detail key net_elapsed_time is sent as colored_net_elapsed_time, while
        // business_elapsed_time, written by ColorInterval.color, keeps its name; a key whose value
        // fails to copy is skipped.
        if (record.detail != null) {
            //除business_elapsed_time外，details指标以colored_前缀上报
            for (final Iterator<String> it = record.detail.keys(); it.hasNext(); ) {
                final String k = it.next();
                try {
                    if ("business_elapsed_time".equals(k)) {
                        detail.put(k, record.detail.get(k));
                    } else {
                        detail.put("colored_" + k, record.detail.get(k));
                    }
                } catch (Throwable ignored) {
                }
            }
            builder.details(detail.toString());
        }

        Babel.logRT(builder.build());

        if (Metrics.debug) {
            System.out.println("[NetReportCache] report: tags=" + tags + "details=" + detail);
        }
    }
    /**
     * Returns at once; doColor later runs on executorService and colors whatever records are in
     * cache at that time.
     */
    public synchronized void color(String tag, long colorStartTime, long colorEndTime, Map<String, Object> extra, String ffpType) {
        if (!config.enable) {
            return;
        }
        executorService.submit(() -> this.doColor(tag, colorStartTime, colorEndTime, extra, ffpType));
    }

    /**
     * Holds the instance lock, so it never interleaves with add, query or eviction. A tag that
     * fails sampling creates no interval at all; a sampled one tags cached records ending at or
     * after colorStartTime and starting at or before colorEndTime, then joins intervalCache so
     * later adds and image ends are colored too.
     */
    private synchronized void doColor(String tag, long colorStartTime, long colorEndTime, Map<String, Object> extra, String ffpType) {
        // colorEndTime stands in as the current time for pruning old intervals.
        evictExpiredIntervals(colorEndTime);
        if (sampleFailed(tag)) {
            return;
        }
        //每次颜色扣出来的网络请求数据都记录成ColorInterval
        final ColorInterval interval = new ColorInterval(tag, colorStartTime, colorEndTime, extra, lastEvictedRequestEndTime, lastEvictedReason, ffpType);
        for (List<AbsNetReportProvider.Record> e : cache.tailMap(colorStartTime, true).values()) {
            for (AbsNetReportProvider.Record r : e) {
                Object requestBeginObj = r.tags.get("request_start_time");
                if (requestBeginObj instanceof Long && (long)requestBeginObj <= colorEndTime) {
                    interval.color(r);
                }
            }
        }
        // The image pass is a separate task, so it takes the imageCache lock without also holding
        // the instance lock.
        if (config.enableNeoCoreImage) {
            executorService.submit(() -> {
                synchronized (imageCache) {
                    for (List<ImageReportRecord> e : imageCache.tailMap(colorStartTime, true).values()) {
                        for (ImageReportRecord r : e) {
                            if (r.imageStartTime <= colorEndTime) {
                                interval.colorImage(r);
                            }
                        }
                    }
                }
            });
        }
        intervalCache.add(interval);
    }


    /**
     * True when the record already carries color_interval, which ColorInterval.color and
     * colorImage set, so interval-tagged records are always kept; otherwise a String color_tag
     * must pass sampling.
     */
    private static boolean sample(Map<String, Object> tags) {
        boolean colored = tags.containsKey("color_interval");
        if (!colored) {
            Object c = tags.get("color_tag");
            colored = c instanceof String && !sampleFailed((String) c);
        }
        return colored;
    }
    /**
     * Uses the tag's rate from specifiedSampleRate, else colorSampleRate. Example: at rate 0.1 a
     * draw of 0.35 exceeds it and fails, so about nine calls in ten fail; at rate 1.0 nothing
     * fails, since nextDouble stays below 1.
     */
    private static boolean sampleFailed(String tag) {
        Double sampleRate = config.specifiedSampleRate.get(tag);
        if (sampleRate == null) {
            sampleRate = config.colorSampleRate;
        }
        return ThreadLocalRandom.current().nextDouble() > sampleRate;
    }

    public static boolean enableNetInfoOfPhases() {
        return config.netInfoOfPhasesEnable;
    }

    public static boolean netInfoFfpPageEnable() {
        return config.netInfoFfpPageEnable;
    }


    /**
     * Needs both switches, while allEnabled reads only allEnable.
     */
    public static boolean enabled() {
        return config.enable && config.allEnable;
    }

    public static boolean enableLag() {
        return config.enableLag;
    }

    /**
     * Restores the reduced limits only when the last open interval closes and the count returns to
     * 0.
     */
    public void reduce() {
        int count = openingIntervalCounter.decrementAndGet();
        if (count == 0) {
            updateCurrentCacheConfig(config.reducedCapacity, config.reducedExpireDurationMillis);
        }
    }

    /**
     * Summary of one colored time window: it counts and tags overlapping network and image
     * requests, tracks API and image lag, and sends one report when it expires.
     */
    public static class ColorInterval {
        String tag;
        long start;
        long end;
        /**
         * Read from extra only when lag is enabled; types 1 and 3 let records be tagged, types 2
         * and 3 enable the lag checks, and an empty ffpPage also allows tagging.
         */
        int ffpSampleType;
        String ffpPage;
        Map<String, Object> extra;
        int requestCount = 0;
        Map<String, Object> requestInfo = new HashMap<>();
        long requestSizeTotal = 0;
        long responseSizeTotal = 0;
        /**
         * Set only when the latest eviction reached this interval's start; zero otherwise.
         */
        long lastEvictedTime = 0;
        String lastEvictedReason = null;

        //ffp是否算成功
        String ffpType;


        //记录颜色内网络请求lag数，以及最长的耗时
        int apiLagCount = 0;
        /**
         * Request with the largest lag seen so far, reported later with its tags and detail.
         */
        AbsNetReportProvider.Record apiLongestLagRecord;
        long apiLongestLag = 0;
        int imageLagCount = 0;
        AbsNetReportProvider.Record imageLongestLagRecord;
        long imageLongestLag = 0;

        //上报标志，避免重复上报
        boolean reported = false;

        /**
         * Example: colorStartTime 5000 with a last eviction at 5200 copies that time and reason,
         * since cached records ending up to 5200, possibly inside the window, were already gone.
         */
        public ColorInterval(String tag, long colorStartTime, long colorEndTime, Map<String, Object> extra, long lastEvictedRequestEndTime, String lastEvictedReason, String ffpType) {
            this.tag = tag;
            this.start = colorStartTime;
            this.end = colorEndTime;
            if (NetReportCache.enableLag() && extra != null) {
                Object ffpPage = extra.get("ffp_page");
                if (ffpPage instanceof String) {
                    this.ffpPage = (String) ffpPage;
                }
                Object ffpSampleType = extra.get("ffpSampleType");
                if (ffpSampleType instanceof Integer) {
                    this.ffpSampleType = (int) ffpSampleType;
                }
            }
            this.extra = extra;
            if (colorStartTime <= lastEvictedRequestEndTime) {
                this.lastEvictedTime = lastEvictedRequestEndTime;
                this.lastEvictedReason = lastEvictedReason;
            }
            this.ffpType = ffpType;
        }

        /**
         * Does nothing when neo core image is on and ffpType is not "success". Otherwise counts
         * the record, then aggregates sizes, tags the record and checks lag, each step gated
         * separately.
         */
        public void color(AbsNetReportProvider.Record record) {
            if (NetReportCache.config.enableNeoCoreImage && !"success".equals(this.ffpType)) {
                return;
            }
            this.requestCount += 1;
            if (!NetReportCache.netInfoFfpPageEnable()) {
            } else {
                // Groups by host, or by host plus path when the path is in
                // ffpHostForPathWhiteList; e.g. host a.com with whitelisted path /list gives key
                // a.com/list.
                Object host = record.tags.get("host");
                if (host != null) {
                    Object path = record.tags.get("path");
                    String key;
                    if (path != null
                            && NetReportCache.config.ffpHostForPathWhiteList != null
                            && NetReportCache.config.ffpHostForPathWhiteList.contains(path.toString())) {
                        key = host.toString() + path.toString();
                    } else {
                        key = host.toString();
                    }
                    long requestSize = record.detail.optLong("net_request_size", 0);
                    long responseSize = record.detail.optLong("net_response_size", 0);
                    // Only records with both sizes positive are summed. Example: two same-key
                    // records of 100/2000 and 50/500 bytes leave count 2, net_request_size 150 and
                    // net_response_size 2500.
                    if (requestSize > 0 && responseSize > 0) {
                        this.requestSizeTotal += requestSize;
                        this.responseSizeTotal += responseSize;
                        @SuppressWarnings("unchecked")
                        Map<String, Object> hostInfoMap = (Map<String, Object>) this.requestInfo.get(key);
                        if (hostInfoMap == null) {
                            Map<String, Object> newHostInfoMap = new HashMap<>();
                            newHostInfoMap.put("count", 1L);
                            newHostInfoMap.put("net_request_size", requestSize);
                            newHostInfoMap.put("net_response_size", responseSize);
                            this.requestInfo.put(key, newHostInfoMap);
                        } else {
                            // The stored values are boxed Long, put by this method, so these casts
                            // hold.
                            long count = (long) hostInfoMap.get("count");
                            long preRequestSize = (long) hostInfoMap.get("net_request_size");
                            long preResponseSize = (long) hostInfoMap.get("net_response_size");
                            hostInfoMap.put("count", ++count);
                            hostInfoMap.put("net_request_size", preRequestSize + requestSize);
                            hostInfoMap.put("net_response_size", preResponseSize + responseSize);
                        }
                    }
                }
            }
            // The first interval to tag a record sets color_interval, merges extra and writes
            // business_elapsed_time; later intervals only add their tag and length to
            // color_intervals. Example: a window from 3000 to 4200 stores 1200.
            if (this.ffpSampleType == 1 || this.ffpSampleType == 3 || TextUtils.isEmpty(this.ffpPage)) {
                if (!record.tags.containsKey("color_interval")) {
                    record.tags.put("color_interval", this.tag);
                    if (this.extra != null) {
                        record.tags.putAll(this.extra);
                    }
                    try {
                        record.detail.put("business_elapsed_time", this.end - this.start);
                    } catch (Throwable ignored) {
                    }
                }
                Object tagObj = record.tags.get("color_intervals");
                if (tagObj instanceof Map) {
                    @SuppressWarnings("unchecked") Map<String, Object> tagMap = (Map<String, Object>) tagObj;
                    try {
                        tagMap.put(this.tag, this.end - this.start);
                    } catch (Throwable ignored) {
                    }
                } else {
                    Map<String, Object> tagMap = new HashMap<>();
                    tagMap.put(this.tag, this.end - this.start);
                    record.tags.put("color_intervals", tagMap);
                }
            }
            if (NetReportCache.config.enableLag) {
                if (this.ffpSampleType == 2 || this.ffpSampleType == 3) {
                    checkImageLag(record);
                    checkApiLag(record);
                }
            }
        }

        /**
         * Counts an API lag when ffpPage has a non-empty whitelist, net_elapsed_time is a Number
         * above apiLagThresholdMillis and the URL matches the whitelist. Example: 2100 ms against
         * the default 1800 counts, and a longer later lag replaces apiLongestLagRecord.
         */
        private void checkApiLag(AbsNetReportProvider.Record record) {
            List<String> lagList = NetReportCache.config.lagWhiteList.get(ffpPage);
            if (lagList == null) {
            } else if (lagList.isEmpty()) {
            } else {
                Object netTimeObj = record.detail.opt("net_elapsed_time");
                if (netTimeObj instanceof Number) {
                    long netTime = ((Number) netTimeObj).longValue();
                    if (netTime <= NetReportCache.config.apiLagThresholdMillis) {
                    } else {
                        if (isCoreApi(lagList, record)) {
                            this.apiLagCount += 1;
                            if (netTime > this.apiLongestLag) {
                                this.apiLongestLag = netTime;
                                this.apiLongestLagRecord = record;
                            }
                        }
                    }
                }
            }
        }

        private static boolean isCoreApi(List<String> lagList, AbsNetReportProvider.Record record) {
            String url = (String) record.tags.get("url");
            if(TextUtils.isEmpty(url)) {
                return false;
            }
            for (String fragment : lagList) {
                //通配支持
                if (fragment.contains("*")) {
                    String[] urlFragments = NetReportCache.getInstance().apiWhiteUrlSegmentsCache.get(fragment);
                    if (urlFragments == null) {
                        urlFragments = fragment.split("\\*");
                        // Stored in the singleton so each pattern is split once; a duplicate put
                        // from another thread stores an equal array.
                        NetReportCache.getInstance().apiWhiteUrlSegmentsCache.put(fragment, urlFragments);
                    }
                    if (urlFragments.length == 0) {
                        //出现+*+情况，直接返回false
                        return false;
                    }
                    int startIndex = 0;
                    boolean matched = true;
                    for (String urlFragment : urlFragments) {
                        // Each fragment is searched from the end of the previous match. A
                        // leading "*" gives an empty first fragment, which matches at index 0.
                        startIndex = url.indexOf(urlFragment, startIndex);
                        if (startIndex == -1) {
                            matched = false;
                            break;
                        }
                        startIndex += urlFragment.length();
                    }
                    //url中按照顺序能依次匹配urlSegments，返回true
                    if (matched) {
                        return true;
                    }
                } else {
                    if (url.contains(fragment)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Skipped when ffpPage is set and the sample type is neither 1 nor 3. Cross type and
         * ffpType are rewritten on every call, so the last interval wins those, while
         * color_interval, extra and businessElapsedTime come from the first interval.
         */
        public void colorImage(ImageReportRecord record) {
            if (!(this.ffpSampleType == 1 || this.ffpSampleType == 3)) {
                if (!TextUtils.isEmpty(this.ffpPage)) {
                    return;
                }
            }
            record.decideCrossType(this.start, this.end);
            record.tags.put("ffpType", this.ffpType);
            if (!record.tags.containsKey("color_interval")) {
                record.tags.put("color_interval", this.tag);
                if (this.extra != null) {
                    record.tags.putAll(this.extra);
                }
                record.businessElapsedTime = this.end - this.start;
            }
            Object tagObj = record.tags.get("color_intervals");
            if (tagObj instanceof Map) {
                @SuppressWarnings("unchecked") Map<String, Object> tagMap = (Map<String, Object>) tagObj;
                try {
                    tagMap.put(this.tag, this.end - this.start);
                } catch (Throwable ignored) {
                }
            } else {
                Map<String, Object> tagMap = new HashMap<>();
                tagMap.put(this.tag, this.end - this.start);
                record.tags.put("color_intervals", tagMap);
            }
        }


        /**
         * Needs an ffpPage key in lagWhiteList, even with an empty list, and image data bound to
         * this record; the value read into imageRequestDuration must exceed
         * imageLagThresholdMillis (900 by default) and pass isCoreImage.
         */
        private void checkImageLag(AbsNetReportProvider.Record imageRecord) {
            if (!NetReportCache.config.lagWhiteList.containsKey(ffpPage)) {
            } else {
                e data = NetReportCache.getInstance().imageRecordBindings.get(imageRecord);
                if (data == null) {

                } else {
                    long imageRequestDuration = data.s;
                    if (imageRequestDuration <= NetReportCache.config.imageLagThresholdMillis) {
                    } else {
                        if (isCoreImage(data)) {
                            this.imageLagCount += 1;
                            if (imageRequestDuration > this.imageLongestLag) {
                                this.imageLongestLag = imageRequestDuration;
                                this.imageLongestLagRecord = imageRecord;
                            }
                        }
                    }
                }
            }
        }

        /**
         * With the values read into width and height both nonzero, an image is core when both
         * exceed their thresholds, or else when width/height lies strictly between the ratio
         * limits. Example: 200×250 gives 0.8, inside 0.66–1.5, so true; 1000×100 gives 10, so
         * false. A zero gives false before the division.
         */
        private static boolean isCoreImage(e imageRecord) {
            try {
                int width = imageRecord.M;
                int height = imageRecord.N;
                if (height != 0 && width != 0) {
                    if(width > NetReportCache.config.imageWidthThreshold && height > NetReportCache.config.imageHeightThreshold) {
                        return true;
                    }
                    double wrh = (double) width / height;
                    return wrh > NetReportCache.config.imageRatioLowerLimit && wrh < NetReportCache.config.imageRatioUpperLimit;
                }
            } catch (Throwable ignored) {
            }
            return false;
        }

        /**
         * Sends once; the reported flag stops repeats, since evictExpiredIntervals calls this on
         * every pass for each expired interval still in the list. The value sent is the window
         * length, end minus start.
         */
        public void report() {
            if (this.reported) {
                return;
            }
            this.reported = true;
            Map<String, Object> tags = new HashMap<>();
            tags.put("colorTag", this.tag);
            tags.put("begin", this.start);
            tags.put("end", this.end);
            tags.put("requestCount", this.requestCount);
            if(NetReportCache.netInfoFfpPageEnable()) {
                tags.put("requestInfo", this.requestInfo);
                tags.put("requestSizeTotal", this.requestSizeTotal);
                tags.put("responseSizeTotal", this.responseSizeTotal);
            }
            if (NetReportCache.config.enableLag) {
                if (this.ffpSampleType == 2 || this.ffpSampleType == 3) {
                    tags.put("apiLagCount", this.apiLagCount);
                    tags.put("apiLongestLag", this.apiLongestLag);
                    if (this.apiLongestLagRecord != null && this.apiLongestLagRecord.tags != null && this.apiLongestLagRecord.detail != null) {
                        // Map.of rejects null values, which the checks above rule out for tags and
                        // detail.
                        tags.put("apiLongestLagRecord", Map.of(
                                "tags", apiLongestLagRecord.tags,
                                "details", apiLongestLagRecord.detail));
                    }
                    tags.put("imageLagCount", this.imageLagCount);
                    tags.put("imageLongestLag", this.imageLongestLag);
                    if (this.imageLongestLagRecord != null && this.imageLongestLagRecord.tags != null && this.imageLongestLagRecord.detail != null) {
                        tags.put("imageLongestLagRecord", Map.of(
                                "tags", imageLongestLagRecord.tags,
                                "details", imageLongestLagRecord.detail));
                    }
                }
            }
            // Eviction info is sent only when the constructor saw an eviction at or after the
            // window start.
            if (lastEvictedTime != 0 && lastEvictedReason != null) {
                tags.put("lastEvictedTime", lastEvictedTime);
                tags.put("lastEvictedReason", lastEvictedReason);
            }
            // extra is merged last, so its keys override summary keys of the same name, such as
            // begin.
            if (this.extra != null) {
                tags.putAll(this.extra);
            }
            Babel.log(new Log.Builder("")
                    .tag("net.color.interval")
                    .optional(tags)
                    .value(this.end - this.start)
                    .generalChannelStatus(true)
                    .build());
            if (Metrics.debug) {
                System.out.println("[NetIntervalCache] report: " + tags);
            }
        }
    }


    /**
     * Built by Gson from the Horn JSON; debug builds default to enabled features and full
     * sampling, and keys missing from the JSON keep these initial values.
     */
    @Keep
    public static final class Config {
        public boolean allEnable = true;
        public boolean enable = Metrics.debug;
        public int reducedCapacity = DEFAULT_CAPACITY;
        public int extendedCapacity = DEFAULT_EXTENDED_CAPACITY;
        public long reducedExpireDurationMillis = DEFAULT_EXPIRE_DURATION_MILLIS;
        public long extendedExpireDurationMillis = DEFAULT_EXTENDED_EXPIRE_DURATION_MILLIS;
        public double colorSampleRate = Metrics.debug ? 1.0 : 0.1;
        public Map<String, Double> specifiedSampleRate = Collections.emptyMap();
        public List<String> ffpFilterColorTagBlacklist = Collections.emptyList();

        public boolean enableLag = Metrics.debug;
        public long apiLagThresholdMillis = DEFAULT_API_LAG_THRESHOLD;
        public long imageLagThresholdMillis = DEFAULT_IMAGE_LAG_THRESHOLD;
        public int imageWidthThreshold = 300;
        public int imageHeightThreshold = 300;
        public double imageRatioUpperLimit = 1.5;
        public double imageRatioLowerLimit = 0.66;
        // 用于控制api是否纳入lag统计，只有上报ffp的页面，且只有该page内的api才需要判定是否属核心api
        Map<String, List<String>> lagWhiteList = Collections.emptyMap();
        public boolean enableMRNExtra = Metrics.debug;

        public boolean netInfoFfpPageEnable = Metrics.debug;
        public boolean netInfoOfPhasesEnable = Metrics.debug;
        public List<String> ffpHostForPathWhiteList = Collections.emptyList();

        public boolean enableNeoCoreImage = false;
        //颜色区间缓存容量
        public int intervalCacheCapacity = 20;
        //上图数据最长存活时间，10s
        public long neoCoreImageExpireDurationMillis = 10000;

        private Config() {
        }
    }


    /**
     * Binds image data to a network record for onEvict and checkImageLag, and with neo core image
     * on also links them for ImageReportRecord.report; the binding is removed only when the record
     * is evicted.
     */
    public void bindImageReportData(e data, AbsNetReportProvider.Record record) {
        imageRecordBindings.put(record, data);
        if (config.enableNeoCoreImage) {
            ImageReportRecord.onImageNetworkRequestEnd(data, record);
        }
    }

    /**
     * Picks data.l() when data.C is zero and data.k() otherwise; doOnEnd sets C to 2002 for status
     * 2, which selects k().
     */
    private static Map<String, Object> getImageTags(e data) {
        if (data.C == 0) {
            return data.l();
        } else {
            return data.k();
        }
    }


    /**
     * An image request seen by CoreImageReportListener, kept in imageCache by end time, colored by
     * overlapping intervals and reported once it ages out.
     */
    public static class ImageReportRecord {
        static final int INTERVAL_CROSS_TYPE_NONE = 0;
        static final int INTERVAL_CROSS_TYPE_END = 1;
        static final int INTERVAL_CROSS_TYPE_START = 2;
        static final int INTERVAL_CROSS_TYPE_CONTAINED_BY_INTERVAL = 3;
        static final int INTERVAL_CROSS_TYPE_CONTAINS_INTERVAL = 4;

        //note: 需要将ColorInterval与当前record的交叉情况一并上报
        e data;
        int intervalCrossType = INTERVAL_CROSS_TYPE_NONE;

        Map<String, Object> tags;
        long imageStartTime;
        long imageEndTime;
        long businessElapsedTime;
        /**
         * Links image data to its network record; filled by onImageNetworkRequestEnd and emptied
         * by report, whether or not the image passes sampling.
         */
        static Map<e, AbsNetReportProvider.Record> imageRequestRecord = new ConcurrentHashMap<>();

        public ImageReportRecord(e data) {
            this.data = data;
            this.imageStartTime = data.j;
            this.tags = new HashMap<>();
        }

        public static void onImageNetworkRequestEnd(e data, AbsNetReportProvider.Record record) {
            imageRequestRecord.put(data, record);
        }

        /**
         * Later tests overwrite earlier ones, so the last matching test decides. Example: with
         * interval 100–200, image 50–250 gives CONTAINS_INTERVAL (4), image 150–250 gives START
         * (2), and image 150–180 passes the last three tests and ends as END (1); with no overlap
         * the type is left unchanged.
         */
        public void decideCrossType(long start, long end) {
            if (this.imageStartTime < start && this.imageEndTime > end) {
                this.intervalCrossType = INTERVAL_CROSS_TYPE_CONTAINS_INTERVAL;
            }
            if (this.imageStartTime >= start && this.imageEndTime <= end) {
                this.intervalCrossType = INTERVAL_CROSS_TYPE_CONTAINED_BY_INTERVAL;
            }
            if (this.imageStartTime > start && this.imageStartTime < end) {
                this.intervalCrossType = INTERVAL_CROSS_TYPE_START;
            }
            if (this.imageEndTime > start && this.imageEndTime < end) {
                this.intervalCrossType = INTERVAL_CROSS_TYPE_END;
            }
        }

        /**
         * color_tag is forced to null before sampling, so only images tagged with color_interval
         * by colorImage are reported, and the rest just drop their network-record link. Sent tags
         * combine image_extra with the linked network record's tags, skipping its own image_extra,
         * and details come from that record.
         */
        public void report() {
            Log.Builder builder = new Log.Builder("");
            builder.reportChannel("p14")
                    .tag(REPORT_NET_GROUP_CORE)
                    .lv4LocalStatus(true);
            Map<String, Object> tags = new HashMap<>();
            Map<String, Object> imageExtra = new HashMap<>();
            this.tags.putAll(getImageTags(this.data));
            this.tags.put("interval_cross_type", this.intervalCrossType);
            this.tags.put("color_tag", null);
            imageExtra.put("tags", this.tags);
            if (!sample(this.tags)) {
                ImageReportRecord.imageRequestRecord.remove(this.data);
                return;
            }
            Map<String, Object> details = this.data.j();
            // Writes straight into the map returned by data.j().
            details.put("business_elapsed_time", this.businessElapsedTime);

            imageExtra.put("details", details);
            tags.put("image_extra", imageExtra);

            AbsNetReportProvider.Record imageRequestRecord = ImageReportRecord.imageRequestRecord.remove(this.data);
            if (imageRequestRecord != null) {
                if (imageRequestRecord.tags != null) {
                    Map<String, Object> iTags = imageRequestRecord.tags;
                    for (Map.Entry<String, Object> entry : iTags.entrySet()) {
                        if ("image_extra".equals(entry.getKey())) {
                            continue;
                        }
                        tags.put(entry.getKey(), entry.getValue());
                    }
                }
                if (imageRequestRecord.detail != null) {
                    builder.details(imageRequestRecord.detail.toString());
                }
            }

            builder.optional(tags);
            Babel.logRT(builder.build());
            if (Metrics.debug) {
                System.out.println("[NetReportImageCore] report: tags=" + tags + "details=" + ((imageRequestRecord != null) ? imageRequestRecord.detail : ""));
            }
        }
    }

    /**
     * Forwards Horn updates, with the argument order swapped to match onHornConfigChanged.
     */
    private static class HornConfigListener implements Horn.HornCallback {

        @Override
        public void onChanged(boolean enable, String value) {
            NetReportCache.onHornConfigChanged(value, enable);
        }
    }

    public static boolean enableMRNExtra() {
        return config.enableMRNExtra;
    }

    public static boolean enableNeoCoreImage() {
        return config.enableNeoCoreImage;
    }

    /**
     * Feeds the image cache: onBegin marks loads that are not cache-only, and onEnd moves the rest
     * of the work onto executorService.
     */
    public static class CoreImageReportListener extends e.a_2 {

        private CoreImageReportListener() {
        }

        @Override
        public void onBegin(e data, boolean cacheOnly) {
            // 过滤磁盘缓存
            if (!cacheOnly && data != null) {
                NetReportCache.getInstance().notCacheOnlyImages.add(data);
            }
        }

        /**
         * Each image end first reports and drops cached images that ended at or before endTime
         * minus neoCoreImageExpireDurationMillis, e.g. endTime 50000 with 10000 purges keys up to
         * 40000, so cached images are reported only when a later image ends. The new image is then
         * colored by overlapping open intervals under the instance lock and stored by its end
         * time.
         */
        private static void doOnEnd(e data, int status, long endTime) {
            synchronized (NetReportCache.getInstance().imageCache) {
                //清理过期数据
                final long expireInterval = endTime - NetReportCache.config.neoCoreImageExpireDurationMillis;
                List<Long> needRemovedKeyList = new ArrayList<>(NetReportCache.getInstance().imageCache.headMap(expireInterval, true).keySet());
                List<ImageReportRecord> needRemovedList;
                for (Long each : needRemovedKeyList) {
                    needRemovedList = NetReportCache.getInstance().imageCache.remove(each);
                    if (needRemovedList == null) {
                        continue;
                    }
                    for (ImageReportRecord each2 : needRemovedList) {
                        each2.report();
                    }
                }
            }
            // The purge above runs even when data is null.
            if (data == null) return;
            // Absent from notCacheOnlyImages means onBegin saw the image as cache-only or never
            // saw it; removing it also keeps that list from growing.
            boolean cacheOnly = !NetReportCache.getInstance().notCacheOnlyImages.remove(data);
            if (cacheOnly) return;
            //缓存命中类型为1或2时直接忽略
            if (data.A == 1 || data.A == 2) return;

            ImageReportRecord record = new ImageReportRecord(data);
            long requestEndTime = data.p;
            // For status 2 the end time comes from the event and data.C and data.p are
            // overwritten, so the record is stored under endTime and getImageTags later picks k().
            if (status == 2) {
                data.C = 2002;
                data.p = endTime;
                requestEndTime = endTime;
            }
            record.imageEndTime = requestEndTime;
            synchronized (getInstance()) {
                for (ColorInterval interval : NetReportCache.getInstance().intervalCache) {
                    // Same closed-range overlap test as in add, using the image's start and end.
                    if (interval.start <= record.imageEndTime && record.imageStartTime <= interval.end) {
                        interval.colorImage(record);
                    }
                }
            }
            final Map<Long, List<ImageReportRecord>> tagMap = NetReportCache.getInstance().imageCache;
            synchronized (tagMap) {
                List<ImageReportRecord> tagList = tagMap.get(requestEndTime);
                if (tagList == null) {
                    tagList = new ArrayList<>();
                    tagMap.put(requestEndTime, tagList);
                }
                tagList.add(record);
            }
        }

        @Override
        public void onEnd(e data, int status, long endTime) {
            // Returns at once; the purge, coloring and storing happen later on executorService.
            NetReportCache.getInstance().executorService.submit(() -> doOnEnd(data, status, endTime));
        }
    }


}
