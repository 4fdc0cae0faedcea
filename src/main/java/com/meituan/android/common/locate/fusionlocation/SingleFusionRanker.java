/*
 * Picks the location to hand back by ranking a freshly located point against cached fixes taken
 * from the system location manager, the SDK's last result, the NLP locator and three controller
 * last-point queues. A process-wide singleton is used, and init must run before fusing because it
 * creates the location manager and the candidate list. fuseLocationInfo builds a report map and
 * calls selectFusedPoint, which refreshes the caches, collects candidates and lets rankCandidates
 * score them with scorePoint and the Wi-Fi scan ages; the winner is wrapped in a new
 * MtLocationInfo. computeDelay separately decides how much longer a caller should wait for a
 * better provider. The fusion, delay and reset methods are synchronized on the instance, so the
 * cache fields they share are changed by one thread at a time.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.controller.ControllerDispatcher;
import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.fusionlocation.utils.FusionUtils;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.locator.NLPLocator;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.logs.FusionBabelWrapper;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.FingerprintAgeController;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.SingleFusionConfig;
import com.meituan.android.common.locate.util.GeoUtils;
import com.meituan.android.common.locate.util.LocatePointUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.wifi.WifiScanSnapshot;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps one snapshot per cache source; selectFusedPoint overwrites these fields on each call, and
 * only the two cached* fields are meant to carry values from one fusion to the next.
 */
public class SingleFusionRanker {

    /**
     * Null until init runs; while it is null, selectFusedPoint does not refresh the system, SDK or
     * NLP cache fields.
     */
    private PrivacyLocationManager locationManager;
    /**
     * Reused list, cleared at the start of each selection and read again by logSelection, so it
     * holds the candidates of the latest ranking.
     */
    private ArrayList<FusionCandiPoint> candidates;

    /**
     * Newest filtered point of the primary, secondary and tertiary controller queues, rebuilt by
     * toLastMtLocation on every selection.
     */
    private MtLocation lastPointLocation1;
    private MtLocation lastPointLocation2;
    private MtLocation lastPointLocation3;
    /**
     * System fixes used as candidates in the current selection: either the location manager's last
     * known fix or the copy remembered from the previous fusion.
     */
    private Location systemNetworkLocation;
    private Location systemGpsLocation;
    private MtLocation sdkCacheLocation;
    private MtLocation nlpCachedLocation;

    // 上次融合时记录的系统GPS和网络位置
    private Location cachedNetworkLocation;
    private Location cachedGpsLocation;

    /**
     * Arithmetic mean rounded to two decimals; null or empty input yields 0. For example [-50,
     * -70] gives -60.0.
     */
    private double mean(ArrayList<Double> data) {
        if (data == null || data.isEmpty()) return 0;
        double sum = 0;
        for (double d : data) sum += d;
        return FusionCandiPoint.roundToTwoDecimals(sum / data.size());
    }

    /**
     * Population standard deviation (divides by n) around the rounded mean, then rounded to two
     * decimals. For example [-50, -70] has mean -60 and gives sqrt((100 + 100) / 2) = 10.0.
     */
    private double stdDev(ArrayList<Double> data) {
        if (data == null || data.isEmpty()) return 0;
        double mean = mean(data);
        double variance = 0;
        for (double d : data) {
            variance += Math.pow(d - mean, 2);
        }
        return FusionCandiPoint.roundToTwoDecimals(Math.sqrt(variance / data.size()));
    }

    /**
     * Scores one candidate as the sum of its kind, provider, accuracy and age priorities from
     * FusionCandiPoint, and stores both the parts and the score on the point. -404 marks a failed
     * lookup; if any part is -404 the score is -1, otherwise the sum is clamped at 0, so a valid
     * point never ranks below an invalid one.
     */
    private int scorePoint(FusionCandiPoint ptype, long now, int wifiSeen) {
        // Network-type fixes have the freshest Wi-Fi age added to their age in seconds: a network
        // fix timed 10 s before now with wifiSeen 5 gets an age of 15.
        int fixed = Arrays.asList(new String[]{"gears", "network", "nlp"}).contains(ptype.getProvider())
                ? wifiSeen : 0;
        float age = (now - ptype.location.getTime()) / 1000f + fixed;
        int accScore = FusionCandiPoint.getAccuracyPriority(ptype.getProvider(), ptype.location.getAccuracy());
        int disScore = FusionCandiPoint.getDistancePriority(ptype.getProvider(), age);
        // Kinds or providers missing from the tables become -404 so they fall into the invalid
        // branch below.
        Integer kindPriority0 = FusionCandiPoint.kindPriorities.get(ptype.getKind());
        int kindPriority = kindPriority0 != null ? kindPriority0 : -404;
        Integer providerPriority0 = FusionCandiPoint.providerPriorities.get(ptype.getProvider());
        int providerPriority = providerPriority0 != null ? providerPriority0 : -404;
        // Details are stored in the order kind, provider, accuracy, age.
        ptype.setDetails(new int[]{kindPriority, providerPriority, accScore, disScore});
        int score;
        if (accScore == -404 || disScore == -404 || kindPriority == -404 || providerPriority == -404) {
            LogUtils.log("SingleFusionRankerManager::scorePoint: SCORE NOT FOUND due to invalid ptype, score detail: "
                    + ptype.describe() + "; point info: " + ptype.getKind() + "#" + ptype.getProvider()
                    + "#" + ptype.location.getAccuracy() + "#" + age);
            score = -1;
        } else {
            score = Math.max(accScore + disScore + kindPriority + providerPriority, 0);
        }
        ptype.setScore(score);
        return ptype.getScore();
    }

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * object.
     */
    private static volatile SingleFusionRanker instance;

    public static SingleFusionRanker getInstance() {
        if (instance == null) {
            synchronized (SingleFusionRanker.class) {
                if (instance == null) {
                    instance = new SingleFusionRanker();
                }
            }
        }
        return instance;
    }

    private SingleFusionRanker() {
    }

    /**
     * Creates the privacy-wrapped location manager and a fresh candidate list, replacing any
     * earlier ones. With the empty-execute switch on, one fusion without an input point runs at
     * once, which fills the remembered system fixes for later calls.
     */
    public void init(Context context) {
        locationManager = Privacy.createLocationManager(context, "pt-c140c5921e4d3392");
        candidates = new ArrayList<>();
        if (SingleFusionConfig.getInstance(context).isOpenEmptyExecute()) {
            fuseLocationInfo(null, 0L, "init-fusion", false);
        }
    }

    /**
     * Returns true when currIProvider belongs to a different family from prevProvider, where the
     * families are network-type (nlp, network), gears and satellite (gps, mars). Waiting on nlp
     * and receiving gears gives true, nlp then network gives false, and gears then nlp also gives
     * false. A null or unknown prevProvider always gives false.
     */
    private boolean isSameProviderFamily(String prevProvider, String currIProvider) {
        if ("nlp".equals(prevProvider)
                || "network".equals(prevProvider)) {
            return Arrays.asList(new String[]{"gears", "gps", "mars"}).contains(currIProvider);
        } else if ("gears".equals(prevProvider)) {
            return "gps".equals(currIProvider) || "mars".equals(currIProvider);
        } else if ("gps".equals(prevProvider)
                || "mars".equals(prevProvider)) {
            return "gears".equals(currIProvider);
        }
        return false;
    }

    /**
     * Clears the remembered and current system fixes and the SDK cache so the next selection reads
     * live values; nlpCachedLocation and the last-point fields are left as they are.
     */
    public synchronized void resetCachedLocations() {
        cachedNetworkLocation = null;
        cachedGpsLocation = null;
        systemGpsLocation = null;
        systemNetworkLocation = null;
        sdkCacheLocation = null;
    }

    /**
     * Returns how many milliseconds the caller should still hold loc, given the provider it is
     * waiting on (empty if nothing has been delivered yet) and the elapsed-realtime start of the
     * locate. Each call with a non-null loc reports its decision under SINGLE-DELAY.
     */
    public synchronized long computeDelay(MtLocation loc, String provider, long locate_start,
                                          String token, long ts) {
        ConcurrentHashMap<String, String> info = new ConcurrentHashMap<>();
        long timeElapsed = SystemClock.elapsedRealtime();
        long timeSysnow = System.currentTimeMillis();
        info.put("loaderTs", String.valueOf(ts));
        info.put("elapsed", String.valueOf(timeElapsed));
        info.put("sysTime", String.valueOf(timeSysnow));

        // A null loc returns 0 before anything is reported.
        if (loc == null) {
            return 0;
        }
        long delayTs = 0;
        boolean isBreak = isSameProviderFamily(provider, loc.getProvider());
        info.put("firstProvider", String.valueOf(TextUtils.isEmpty(provider)));
        info.put("isBreak", String.valueOf(isBreak));
        info.put("waiting", provider == null ? "null" : provider);
        info.put("coming", loc.getProvider());
        info.put("token", token);
        // An indoor score at or below this threshold counts as outdoor in the delay lookup.
        double indoorScoreThr = SingleFusionConfig.getInstance(AppContextHolder.getContext()).getOutDoorScoreThr();
        // Nothing delivered yet: wait the full delay for the incoming provider.
        if (TextUtils.isEmpty(provider)) {
            info.put("info", "not loaded, delay");
            delayTs = getProviderDelay(loc.getProvider(),
                    loc.getAccuracy(), loc.getIndoorScore() <= indoorScoreThr, token);
        } else if (isBreak) {
            info.put("info", "loaded and break");
        } else {
            // Same family: only the rest of the provider delay remains. A 3000 ms delay with 1200
            // ms passed leaves 1800, and once the delay has run out the result is negative.
            long passed = SystemClock.elapsedRealtime() - locate_start;
            delayTs = getProviderDelay(loc.getProvider(),
                    loc.getAccuracy(), loc.getIndoorScore() <= indoorScoreThr, token) - passed;
            info.put("passed", String.valueOf(passed));
            info.put("info", MessageFormat.format("loaded and not break, passed {0}, continue delaying {1}", passed, delayTs));
        }
        info.put("delayTs", String.valueOf(delayTs));
        FusionBabelWrapper.getInstance().report(info, "SINGLE-DELAY");
        return delayTs;
    }

    /**
     * A new point keeps the got time it came with. A cached winner instead gets an
     * elapsed-realtime stamp moved back by its age: a fix whose time is 20 s behind the wall clock
     * yields elapsedRealtime() - 20000.
     */
    private long adjustedGotTime(FusionCandiPoint pFinal, long inputGotTime) {
        if (FusionCandiPoint.PointKind.NEW_POINT.equals(pFinal.getKind())) {
            return inputGotTime;
        }
        long offset = System.currentTimeMillis() - pFinal.location.getTime();
        long locateElapsed = SystemClock.elapsedRealtime() - offset;
        return locateElapsed;
    }

    /**
     * Satellite fixes are delayed only indoors. Network-type fixes are delayed only outdoors, and
     * only when their accuracy radius is at least the configured wait accuracy. Any other provider
     * gets 0.
     */
    private static long getProviderDelay(String provider, float accuracy, boolean outdoor, String token) {
        switch(provider) {
            case "mars":
            case "gps":
                return outdoor ? 0L : SingleFusionConfig.getInstance(AppContextHolder.getContext()).getGpsDelayTime(token);
            case "gears":
            case "network":
            case "nlp":
                return (outdoor && accuracy >= SingleFusionConfig.getInstance(AppContextHolder.getContext()).getOutDoorWaitAcc()) ?
                        SingleFusionConfig.getInstance(AppContextHolder.getContext()).getGearsDelayTime(token) : 0L;
            default:
                return 0L;
        }
    }

    /**
     * Turns the newest point that survives LocatePointUtils.filterPoints into an MtLocation.
     * Filtering runs on a copy of the list, and null, empty or fully filtered input gives null.
     * The point's id is used as the fix time.
     */
    private MtLocation toLastMtLocation(LinkedList<LocatePoint> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        ArrayList<LocatePoint> fixedPoints = new ArrayList<>(points);
        LocatePointUtils.filterPoints(fixedPoints);
        if (fixedPoints.isEmpty()) {
            return null;
        }
        LocatePoint lp = fixedPoints.get(fixedPoints.size() - 1);
        String providerType;
        // gps is checked first, so a source naming both gps and nlp maps to mars.
        if (lp.source.contains("gps")) {
            providerType = "mars";
        } else if (lp.source.contains("nlp")) {
            providerType = "network";
        } else {
            providerType = "gears";
        }

        MtLocation ret = new MtLocation(providerType);
        ret.setLatitude(lp.latitude);
        ret.setLongitude(lp.longitude);
        ret.setTime(lp.id);
        ret.setAccuracy(lp.accuracy);
        ret.setAltitude(lp.altitude);
        ret.setSpeed(lp.speed);
        return ret;
    }

    /**
     * Entry for real locate results; it always allows reverse geocoding during ranking.
     */
    public synchronized MtLocationInfo fuseLocation(MtLocationInfo input, long ts, String token) {
        return fuseLocationInfo(input, ts, token, true);
    }

    /**
     * Returns input with its location replaced by the ranked winner, keeping input's start time
     * and adjusting its got time. A null input still refreshes the caches and reports, but returns
     * an info with no location.
     */
    public synchronized MtLocationInfo fuseLocationInfo(MtLocationInfo input, long ts, String token,
                                                        boolean regeoRequired) {
        MtLocationInfo fusedPoint = input;
        long timeElapsed = SystemClock.elapsedRealtime();
        long timeSysnow = System.currentTimeMillis();

        ConcurrentHashMap<String, String> babel_info = new ConcurrentHashMap<>();

        babel_info.put("loaderTs", String.valueOf(ts));
        babel_info.put("elapsed", String.valueOf(timeElapsed));
        babel_info.put("sysTime", String.valueOf(timeSysnow));
        babel_info.put("token", token);

        if (input == null) {
            selectFusedPoint(null, babel_info, regeoRequired);
            FusionBabelWrapper.getInstance().report(babel_info, "SINGLE-FUSION");
            return new MtLocationInfo(null, false, 0L, 0L);
        }
        babel_info.put("locateUsage", String.valueOf(input.locationGotTime - input.locateStartTime));

        // 已融合且获取时间在30秒内的定位点不再重复融合
        boolean isFusioned = input.location != null && input.location.getExtras() != null && input.location.getExtras().getBoolean("fusioned");
        babel_info.put("isFusioned", String.valueOf(isFusioned));
        if (!isFusioned || (timeElapsed - input.locationGotTime) > 30_000L) {
            FusionCandiPoint pFinal = selectFusedPoint(input.location, babel_info, regeoRequired);
            // selectFusedPoint gives null only when there is no input and no candidate; the input
            // is then returned unchanged.
            if (pFinal != null) {
                // The extras exist here because selectFusedPoint writes fusioned and is_cache into
                // the winner's extras before returning it.
                boolean isCachePoint = pFinal.location.getExtras().getBoolean("is_cache");
                long adjustedGotTime = adjustedGotTime(pFinal, input.locationGotTime);
                babel_info.put("updateGotTime", input.locationGotTime + "," + adjustedGotTime);
                fusedPoint = new MtLocationInfo(pFinal.location, isCachePoint, input.locateStartTime,
                        adjustedGotTime);
            }
        }

        babel_info.put("timeUsage", String.valueOf(SystemClock.elapsedRealtime() - timeElapsed));
        FusionBabelWrapper.getInstance().report(babel_info, "SINGLE-FUSION");

        return fusedPoint;
    }

    /**
     * Refreshes every cache source, builds the candidate list, ranks it against input and marks
     * the winner. An exception while reading caches is logged and fusion goes on with whatever
     * fields are set, including values left from an earlier call.
     */
    private FusionCandiPoint selectFusedPoint(MtLocation input, ConcurrentHashMap<String, String> babel_info,
                                              boolean regeoRequired) {
        long timeBeforeGetCache = SystemClock.elapsedRealtime();
        babel_info.put("fusionOn", input != null ? input.getProvider() : "null");
        try {
            if (locationManager != null) {
                // For an incoming gps or mars point, the remembered system GPS fix replaces the
                // live one when present; otherwise the last known gps fix is read. The network fix
                // below follows the same rule for nlp and network points.
                systemGpsLocation = (input != null && ("mars".equals(input.getProvider())
                        || "gps".equals(input.getProvider()))
                        && cachedGpsLocation != null) ? cachedGpsLocation :
                        ((PrivacyLocationManagerDef) locationManager).getLastKnownLocation("gps");
                systemNetworkLocation = (input != null && ("network".equals(input.getProvider())
                        || "nlp".equals(input.getProvider()))
                        && cachedNetworkLocation != null) ? cachedNetworkLocation :
                        ((PrivacyLocationManagerDef) locationManager).getLastKnownLocation("network");
                sdkCacheLocation = MasterLocatorFactoryImpl.getMasterLocator().getLastMtLocation();
                nlpCachedLocation = NLPLocator.getInstance(AppContextHolder.getContext()).getCachedLocation();
            }
            long timeAfterGetCache = SystemClock.elapsedRealtime();
            babel_info.put("getCacheUsage", String.valueOf(timeAfterGetCache - timeBeforeGetCache));
            // Each controller queue adds at most one point, its newest after filtering.
            lastPointLocation1 = toLastMtLocation(ControllerDispatcher.getInstance().getPrimaryLastPoints());
            lastPointLocation2 = toLastMtLocation(ControllerDispatcher.getInstance().getSecondaryLastPoints());
            lastPointLocation3 = toLastMtLocation(ControllerDispatcher.getInstance().getTertiaryLastPoints());
            long timeAfterGetLSP = SystemClock.elapsedRealtime();
            babel_info.put("getLspUsage", String.valueOf(timeAfterGetLSP - timeAfterGetCache));
        } catch (Exception e) {
            LogUtils.log("SingleFusionRankerManager::singleFusionSelect: exception when get cache points" + e.getMessage());
        }

        // Candidates are added in a fixed order: SDK cache, system GPS, system network, the three
        // last points, then NLP cache. Ranking only replaces the best on a strictly higher score,
        // so this order decides ties.
        this.candidates.clear();

        if (sdkCacheLocation != null) {
            candidates.add(new FusionCandiPoint(sdkCacheLocation, FusionCandiPoint.PointKind.SDK_CACHE,
                    sdkCacheLocation.getFrom(), "singleFusion"));
        }
        if (systemGpsLocation != null) {
            // System fixes are wrapped in MtLocation so that they share the candidate type.
            candidates.add(new FusionCandiPoint(new MtLocation(systemGpsLocation),
                    FusionCandiPoint.PointKind.SYS_CACHE, "system_cache", "singleFusion"));
        }
        if (systemNetworkLocation != null) {
            candidates.add(new FusionCandiPoint(new MtLocation(systemNetworkLocation),
                    FusionCandiPoint.PointKind.SYS_CACHE, "system_cache", "singleFusion"));
        }
        if (lastPointLocation1 != null) {
            candidates.add(new FusionCandiPoint(lastPointLocation1, FusionCandiPoint.PointKind.LAST_POINTS,
                    "last_points", ""));
        }
        if (lastPointLocation2 != null) {
            candidates.add(new FusionCandiPoint(lastPointLocation2, FusionCandiPoint.PointKind.LAST_POINTS,
                    "last_points", ""));
        }
        if (lastPointLocation3 != null) {
            candidates.add(new FusionCandiPoint(lastPointLocation3, FusionCandiPoint.PointKind.LAST_POINTS,
                    "last_points", ""));
        }
        // The NLP locator's cache is ranked as an SDK cache point labelled network.
        if (nlpCachedLocation != null) {
            candidates.add(new FusionCandiPoint(nlpCachedLocation, FusionCandiPoint.PointKind.SDK_CACHE,
                    "network", ""));
        }

        long dynamicNow = System.currentTimeMillis();
        // The input stays outside the candidate list so that rankCandidates can weigh it against
        // the best cached point.
        FusionCandiPoint pInput = input != null ? new FusionCandiPoint(input, FusionCandiPoint.PointKind.NEW_POINT, input.getFrom(), "") : null;
        if (pInput == null && candidates.isEmpty()) {
            return null;
        }

        FusionCandiPoint pFinal = rankCandidates(pInput, candidates, dynamicNow, babel_info, regeoRequired);

        long rankDone = System.currentTimeMillis();
        babel_info.put("rankUsage", String.valueOf(rankDone - dynamicNow));
        logSelection(pInput, pFinal, babel_info, dynamicNow);

        // Remembers system fixes for the next call: the input's own family gets a fresh read from
        // the location manager, while the other family keeps the value used in this ranking.
        // Without an input, both keep the values used here.
        if (input != null) {
            if ("mars".equals(input.getProvider())
                    || "gps".equals(input.getProvider())) {
                // 记录系统GPS位置
                this.cachedGpsLocation = ((PrivacyLocationManagerDef) locationManager).getLastKnownLocation("gps");
                this.cachedNetworkLocation = systemNetworkLocation;
            }
            if ("network".equals(input.getProvider())
                    || "nlp".equals(input.getProvider())) {
                // 记录系统网络位置
                this.cachedNetworkLocation = ((PrivacyLocationManagerDef) locationManager).getLastKnownLocation("network");
                this.cachedGpsLocation = systemGpsLocation;
            }
        } else {
            this.cachedGpsLocation = systemGpsLocation;
            this.cachedNetworkLocation = systemNetworkLocation;
        }

        // Marks the winner so that a later fuseLocationInfo call can recognise it. is_cache
        // depends on the input, not the winner: it is true when there is no input or the input fix
        // time is more than 30 s behind now, so a 31 s old input gives true.
        if (pFinal.location.getExtras() == null) {
            pFinal.location.setExtras(new Bundle());
        }
        pFinal.location.getExtras().putBoolean("fusioned", true);
        boolean isCachePoint = input == null || (float) (dynamicNow - input.getTime()) / 1000 > 30;
        pFinal.location.getExtras().putBoolean("is_cache", isCachePoint);
        babel_info.put("isCachePoint", String.valueOf(isCachePoint));
        return pFinal;
    }

    /**
     * 计算各候选点分数，返回最终选中的点。若输入点为精度60以内的GEARS点且最近的wifi年龄小于6000，直接采用输入点
     */
    private FusionCandiPoint rankCandidates(FusionCandiPoint pInput, ArrayList<FusionCandiPoint> candidates,
                                            long dynamicNow, ConcurrentHashMap<String, String> babel_info,
                                            boolean regeoRequired) {
        // Summarises the current Wi-Fi scan. wifiSeen becomes the smallest age among access points
        // other than the connected one; the RSSI and age statistics are used only in the report.
        WifiScanSnapshot wifiInfo = WifiInfoProvider.getInstance(AppContextHolder.getContext()).getWifiScanSnapshot();
        WifiInfo connectedWifiInfo = WifiInfoProvider.getInstance(AppContextHolder.getContext()).getConnectionInfo();
        ArrayList<Double> wifiRssi = new ArrayList<>();
        ArrayList<Double> wifiAges = new ArrayList<>();
        int wifiSeen = Integer.MAX_VALUE;
        for (ScanResult scanResult : wifiInfo.getScanResults()) {
            int age = FingerprintAgeController.getInstance().getWifiAge(scanResult, wifiInfo.getScanTime());
            if ((connectedWifiInfo == null || !scanResult.BSSID.equals(connectedWifiInfo.getBSSID()))
                    && age < wifiSeen) {
                wifiSeen = age;
            }
            wifiAges.add((double) age);
            wifiRssi.add((double) scanResult.level);
        }
        // When no unconnected access point was seen, wifiSeen is 0, which also meets the
        // under-6000 test below.
        if (wifiSeen == Integer.MAX_VALUE) {
            wifiSeen = 0;
        }
        babel_info.put("wifiCnt", String.valueOf(wifiRssi.size()));
        if (!wifiAges.isEmpty()) {
            double meanWifiAge = mean(wifiAges);
            double maxRssi = Collections.max(wifiRssi);
            double minRssi = Collections.min(wifiRssi);
            double meanRssi = mean(wifiRssi);
            double stdRssi = stdDev(wifiRssi);
            babel_info.put("minWifiAge", String.valueOf(wifiSeen));
            babel_info.put("meanAge", String.valueOf(FusionUtils.round(meanWifiAge)));
            babel_info.put("rssiFeat", "" + minRssi + "," + maxRssi + "," + meanRssi + "," + stdRssi);
        }
        long calWifiUsage = System.currentTimeMillis();
        babel_info.put("calFeatUsage", String.valueOf(calWifiUsage - dynamicNow));
        String rankMethod = "final selection";

        // Ranking path, taken unless the gears shortcut described above applies.
        if (!(pInput != null && "gears".equals(pInput.location.getProvider())
                && pInput.location.getAccuracy() <= 60 && wifiSeen < 6000)) {
            int maxScore = Integer.MIN_VALUE;
            FusionCandiPoint pMax = null;
            FusionCandiPoint candidate;
            int nowScore;
            // Scores every cached candidate; pMax changes only on a strictly higher score, so of
            // equal scores the earliest added wins.
            for (Iterator<FusionCandiPoint> iterator = candidates.iterator(); iterator.hasNext(); ) {
                candidate = iterator.next();
                nowScore = scorePoint(candidate, dynamicNow, wifiSeen);
                if (nowScore > maxScore) {
                    pMax = candidate;
                    maxScore = nowScore;
                }
            }
            // The winner needs extras because the regeo call below receives them and
            // selectFusedPoint writes flags into them.
            if (pMax != null && pMax.location.getExtras() == null) {
                pMax.location.setExtras(new Bundle());
            }

            // The input wins when there is no cached point, when its own score ties or beats the
            // best, when it lies within 50 m of the best, or when regeo of the best fails.
            // Otherwise the cached point is returned: input score 30 against a best of 42 at 120 m
            // with regeo succeeding keeps the cached point.
            if (pInput != null) {
                if (pMax == null) {
                    rankMethod = "selection null";
                    pMax = pInput;
                } else if (scorePoint(pInput, dynamicNow, wifiSeen) >= maxScore) {
                    rankMethod = "entry higher score";
                    pMax = pInput;
                } else {
                    double curLat = pMax.location.getLatitude();
                    double curLng = pMax.location.getLongitude();
                    double dist = GeoUtils.vincentyDistance(pInput.location.getLatitude(),
                            pInput.location.getLongitude(), curLat, curLng);
                    babel_info.put("dist", String.valueOf(FusionCandiPoint.roundToTwoDecimals(dist)));
                    // 距离很近时保留输入点
                    if (dist < 50.0) {
                        rankMethod = "tiny dist";
                        pMax = pInput;
                    } else if (regeoRequired) {
                        // Reverse geocodes the cached winner; when needsReGeo still reports a need
                        // for the returned code, the lookup counts as failed and the input is
                        // kept.
                        int regeoCode = GeoRequester.getInstance().checkAndGetReGeoLocation(pMax.location,
                                pMax.location.getExtras(), AppContextHolder.getContext(), false);
                        babel_info.put("regeoType", String.valueOf(regeoCode));
                        if (!GeoRequester.getInstance().needsReGeo(regeoCode, true)) {
                            if (pMax.location.getMtAddress() != null) {
                                babel_info.put("regeoDetail", pMax.location.getMtAddress().getFormattedDetail());
                            }
                        } else {
                            rankMethod = "regeo fail";
                            pMax = pInput;
                        }
                    }
                }
            }
            babel_info.put("rankMethod", rankMethod);
            return pMax;
        } else {
            rankMethod = "gears high confidence";
            babel_info.put("rankMethod", rankMethod);
            return pInput;
        }
    }

    /**
     * Writes the input, every candidate and the winner, each with kind, score, score details and
     * coordinate type, into the report map as the candidates and selection JSON strings. In the
     * gears shortcut path no point is scored this round, so the logged scores are whatever the
     * points already hold.
     */
    private void logSelection(FusionCandiPoint pInput, FusionCandiPoint pFinal,
                              ConcurrentHashMap<String, String> babel_info, long nowms) {
        JSONArray ret = new JSONArray();
        JSONObject pair = new JSONObject();
        try {
            JSONObject pInputLog = pInput != null ? LogUtils.toJson(pInput.location, nowms) : null;
            if (pInputLog != null) {
                pInputLog.put("pkind", pInput.getKind());
                pInputLog.put("score", pInput.getScore());
                pInputLog.put("scoreDetail", pInput.describe());
                pInputLog.put("coord", pInput.getCoordinateType());
                ret.put(pInputLog);
            }
            for(FusionCandiPoint p:candidates) {
                JSONObject json = LogUtils.toJson(p.location, nowms);
                if (json != null) {
                    json.put("pkind", p.getKind());
                    json.put("score", p.getScore());
                    json.put("scoreDetail", p.describe());
                    json.put("coord", p.getCoordinateType());
                    ret.put(json);
                }
            }
            // When toJson returns null for the winner, no selection entry is written.
            pair = LogUtils.toJson(pFinal.location, nowms);
            if (pair != null) {
                pair.put("pkind", pFinal.getKind());
                pair.put("score", pFinal.getScore());
                pair.put("scoreDetail", pFinal.describe());
                pair.put("coord", pFinal.getCoordinateType());
            }
        } catch (Exception e) {
            LogUtils.log("SingleFusionRankerManager::inflateBabelInfo: " + e.getMessage());
        }
        babel_info.put("candidates", ret.toString());
        if (pair != null) {
            babel_info.put("selection", pair.toString());
        }
    }
}
