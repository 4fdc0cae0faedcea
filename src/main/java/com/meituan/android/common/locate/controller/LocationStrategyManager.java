/*
 * Tracks the location strategies currently registered and reference-counts their business ids and
 * privacy tokens, so a repeated id or token is listed once and stays listed until its last
 * strategy unregisters. Each strategy object's kind (instant, normal or unknown) is recorded as
 * well. The counted ids and tokens feed the joined strings and the report and flush decisions,
 * which consult LocateConfig, ReportStrategyConfig and GpsMonitorStateManager. Calls to register
 * and unregister are meant to be paired for each strategy. Each one also acquires or releases a
 * DbSimilarityConfig key, which is the privacy token, or the business id when the token is empty.
 */
package com.meituan.android.common.locate.controller;

import android.text.TextUtils;

import com.dianping.networklog.protocol.SetFactory;
import com.meituan.android.common.locate.api.GpsMonitorStateManager;
import com.meituan.android.common.locate.loader.LocationStrategy;
import com.meituan.android.common.locate.loader.strategy.Instant;
import com.meituan.android.common.locate.loader.strategy.Normal;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.DbSimilarityConfig;
import com.meituan.android.common.locate.reporter.LocateConfig;
import com.meituan.android.common.locate.reporter.ReportStrategyConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocationStrategyManager {
    private static volatile LocationStrategyManager instance = null;
    /**
     * getStrategyState returns these codes, and instant outranks normal.
     */
    private final int instantState = 1, normalState = 0, unknownState = -1;
    /**
     * Holds the business ids whose reference count is currently positive.
     */
    private Set<String> bizIds = SetFactory.newSet();
    /**
     * An id is entered only when its first reference comes from an Instant strategy. A later
     * Instant registration of an id already counted does not add it.
     */
    private Map<String, Boolean> instantBizMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
    private Map<String, Integer> bizRefCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
    /**
     * Keyed by the strategy object, so registering the same object twice leaves one entry, and a
     * single unregister removes it.
     */
    private Map<LocationStrategy, Integer> strategyStates = Collections.synchronizedMap(new HashMap<LocationStrategy, Integer>());
    private Set<String> privacyTokens = SetFactory.newSet();
    private Map<String, Integer> privacyTokenRefCounts = Collections.synchronizedMap(new HashMap<String, Integer>());

    private LocationStrategyManager() {
    }

    public static LocationStrategyManager getInstance() {
        if (instance == null) {
            synchronized (LocationStrategyManager.class) {
                if (instance == null) {
                    instance = new LocationStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any type other than Instant or Normal maps to the unknown code.
     */
    private int strategyType(LocationStrategy S) {
        if (S instanceof Instant) return instantState;
        if (S instanceof Normal) return normalState;
        return unknownState;
    }

    /**
     * Both counts are decremented. The id leaves bizIds and instantBizMap when its count reaches
     * zero, or when it was never counted. The DbSimilarityConfig key is released on every call,
     * matching the acquire made on every register.
     */
    public synchronized void unregister(LocationStrategy S) {
        if (S == null) {
            return;
        }
        String privacyToken = S.getPrivacyToken();
        String bizId = S.getBusinessId();
        if (decrementRef(bizId, bizRefCounts)) {
            removeBizId(bizId);
            if (instantBizMap.containsKey(bizId)) {
                instantBizMap.remove(bizId);
            }
        }
        // An empty or null token is still counted in the map but is never placed in privacyTokens.
        if (decrementRef(privacyToken, privacyTokenRefCounts) && !TextUtils.isEmpty(privacyToken)) {
            privacyTokens.remove(privacyToken);
        }
        DbSimilarityConfig.getInstance(AppContextHolder.getContext()).releaseKey(TextUtils.isEmpty(privacyToken) ? bizId : privacyToken);
        strategyStates.remove(S);
    }

    private void addBizId(String bizId) {
        bizIds.add(bizId);
    }

    public synchronized void register(LocationStrategy locationStrategy) {
        if (locationStrategy == null) {
            return;
        }
        boolean instant = locationStrategy instanceof Instant;
        String privacyToken = locationStrategy.getPrivacyToken();
        String bizId = locationStrategy.getBusinessId();
        // For example, two strategies with id "a" bring the count to 2; the first unregister drops
        // it to 1 and "a" stays, and the second drops it to 0 and "a" is removed.
        if (incrementRef(bizId, bizRefCounts)) {
            addBizId(bizId);
            if (instant) {
                instantBizMap.put(bizId, instant);
            }
        }

        if (incrementRef(privacyToken, privacyTokenRefCounts) && !TextUtils.isEmpty(privacyToken)) {
            privacyTokens.add(privacyToken);
        }
        DbSimilarityConfig.getInstance(AppContextHolder.getContext()).acquireKey(TextUtils.isEmpty(privacyToken) ? bizId : privacyToken);
        strategyStates.put(locationStrategy, strategyType(locationStrategy));
    }

    /**
     * For example, ids {"a","b"} give "a;b" in set iteration order. A lone empty id yields just
     * ";", whose length is 1, so null is returned.
     */
    public synchronized String getBizIdsJoined() {
        if (bizIds.size() == 0) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (String item : bizIds) {
            result.append(item + ";");
        }
        if (result.length() > 1) {
            return result.substring(0, result.length()-1);
        }
        return null;
    }

    private void removeBizId(String bizId) {
        bizIds.remove(bizId);
    }

    public synchronized boolean isBizReportable(String bizId) {
        if (TextUtils.isEmpty(bizId)) {
            return false;
        }
        // Wraps the single id in a one-element set for LocateConfig.
        return LocateConfig.getInstance(AppContextHolder.getContext()).isReportable(Collections.singleton(bizId));
    }

    public synchronized boolean hasInstantBiz() {
        return instantBizMap.size() > 0;
    }

    // Returns true only for the first reference to the key
    private boolean incrementRef(String key, Map<String, Integer> registry) {
        // A stored count of zero or less, as decrementRef leaves behind, is treated like an absent
        // key and reset to 1.
        Integer refCount = registry.get(key);
        if (refCount != null && refCount > 0) {
            registry.put(key, refCount + 1);
            return false;
        } else {
            registry.put(key, 1);
            return true;
        }
    }

    // Returns true when no reference to the key is left (or it was never counted)
    private boolean decrementRef(String key, Map<String, Integer> registry) {
        // The entry stays in the map at zero, or below zero if unregisters outnumber registers,
        // rather than being removed.
        Integer refCount = registry.get(key);
        boolean needClear = true;
        if (refCount != null) {
            refCount -= 1;
            registry.put(key, refCount);
            needClear = refCount <= 0;
        }
        return needClear;
    }

    private boolean flushBizIds() {
        // Passes the whole live id set, not a copy, to shouldReport.
        return ReportStrategyConfig.getInstance(AppContextHolder.getContext()).shouldReport(bizIds);
    }

    public synchronized String getPrivacyTokensJoined() {
        if (privacyTokens.size() == 0) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (String item : privacyTokens) {
            result.append(item + ";");
        }
        if (result.length() > 1) {
            return result.substring(0, result.length()-1);
        }
        return null;
    }

    public int getStrategyState() {
        synchronized (this) {
            // Returns the instant code if any registered strategy is Instant; with no strategies,
            // or only unknown types, it falls through to the unknown code.
            if (strategyStates.containsValue(instantState)) {
                return instantState;
            }

            if (strategyStates.containsValue(normalState)) {
                return normalState;
            }
        }
        return unknownState;
    }

    /**
     * A reportable id that GPS monitoring reports as active returns true before the report switch
     * is consulted; otherwise the switch must be on and shouldReport decides.
     */
    public synchronized boolean canReportBiz() {
        if (bizIds == null || bizIds.size() == 0) {
            return false;
        }

        if (hasActiveGpsBiz()) {
            return true;
        }
        if (!ReportStrategyConfig.getInstance(AppContextHolder.getContext()).isReportSwitchOn()) {
            return false;
        }
        return flushBizIds();
    }

    public synchronized boolean hasActiveGpsBiz() {
        Set<String> activeGpsBiz = GpsMonitorStateManager.getInstance().getBizNames();
        if (bizIds.size() == 0 || activeGpsBiz.size() == 0) {
            return false;
        }
        // A copy is made so that retainAll leaves bizIds unchanged. An empty intersection is still
        // passed to isReportable.
        Set<String> intersection = new HashSet<>(bizIds);
        intersection.retainAll(activeGpsBiz);
        return LocateConfig.getInstance(AppContextHolder.getContext()).isReportable(intersection);
    }

    public synchronized boolean isBizIdsReportable() {
        return LocateConfig.getInstance(AppContextHolder.getContext()).isReportable(bizIds);
    }

    /**
     * Follows the same pattern as canReportBiz but checks the flush switch and has no active-GPS
     * shortcut.
     */
    public synchronized boolean isFlushAllowed() {
        if (bizIds == null || bizIds.size() == 0) {
            return false;
        }
        if (!ReportStrategyConfig.getInstance(AppContextHolder.getContext()).isFlushSwitchOn()) {
            return false;
        }
        return flushBizIds();
    }
}
