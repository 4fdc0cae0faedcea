/*
 * Keeps the latest MtLocation for each string key in a process-wide ConcurrentHashMap, so threads
 * read and record locations without extra locking.
 */
package com.meituan.android.common.pos.utils;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;

import java.util.concurrent.ConcurrentHashMap;

public class MTLocationPara {

    private static final ConcurrentHashMap<String, MtLocation> mRecordMtlocation = new ConcurrentHashMap<>();

    /**
     * 获取记录的定位
     */
    public static MtLocation getRecordMtlocation(String key) {
        return mRecordMtlocation.get(key) == null ? null : mRecordMtlocation.get(key);
    }

    /**
     * 记录定位
     */
    public static void setRecordMtlocation(String key, @NonNull MtLocation mtLocation) {
        // ConcurrentHashMap rejects null values, so a null location is ignored and the previous
        // entry stays.
        if (mtLocation == null) {
            return;
        }

        mRecordMtlocation.put(key, mtLocation);
    }
}
