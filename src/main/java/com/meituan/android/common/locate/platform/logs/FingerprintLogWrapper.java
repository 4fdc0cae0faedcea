/*
 * Reports how long a location snapshot took, through one lazily created shared instance.
 * reportSnapshot stops early without an app context or when snapshot reporting is switched off;
 * otherwise it sends the base class's common parameters plus the duration and type under one event
 * key.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.LocateReporter;

import java.util.concurrent.ConcurrentHashMap;

public class FingerprintLogWrapper extends BaseDataWrapper {
    private static FingerprintLogWrapper instance;
    public static FingerprintLogWrapper getInstance() {
        if (instance == null) {
            synchronized (FingerprintLogWrapper.class) {
                // This second check stops a thread that waited on the lock from building another
                // instance.
                if (instance == null) {
                    instance = new FingerprintLogWrapper();
                }
            }
        }
        return instance;
    }

    private FingerprintLogWrapper() {
    }

    /**
     * 快照耗时
     *
     * @param timeConsuming 耗时
     */
    public void reportSnapshot(long timeConsuming, int type) {
        if (AppContextHolder.getContext() == null) {
            LocateLogger.log("LogGetFingerprintDataWrapper::ContextProvider::context is null", 3);
            return;
        }
        if (!LocateReporter.getInstance().isSnapshotReportEnabled()) {
            return;
        }
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        // Common parameters go in first, so "timeConsuming" and "type" overwrite any common
        // entries with the same keys.
        super.addCommonParams(map);
        map.put("timeConsuming", String.valueOf(timeConsuming));
        map.put("type", String.valueOf(type));
        BabelReporter.report("maplocatesdksnapshot", map);
    }

}
