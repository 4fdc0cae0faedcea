/*
 * Reads, writes and removes string entries in a CipStorage that each subclass supplies through
 * getCIPStorageCenter. An empty key makes every operation return early without touching storage.
 * Failed writes are reported through MatrixMonitor.
 */
package com.meituan.banma.matrix.base.cmdcenter.storage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;

import java.util.HashMap;
import java.util.Map;

public abstract class CmdBaseDataBoard {

    // 缓存写入失败的次数
    private static int monitorCacheErrorCount = 0;

    public void cacheString(String k, String v) {
        if (TextUtils.isEmpty(k)) {
            return ;
        }
        // A null or empty value is stored as "", so a later getString returns "" for that key
        // rather than the default passed in.
        if (!getCIPStorageCenter().putString(k, TextUtils.isEmpty(v) ? "" : v)) {
            // The post-increment tests the old count, so failures 1 to 5 are reported with
            // cacheErrorCount 1 to 5. The static counter is shared by every subclass.
            if (monitorCacheErrorCount++ < 5) {
                // 缓存失败时上报监控，最多上报5次
                Map<String, Object> map = new HashMap<>();
                map.put("cfgKey", k);
                map.put("cfgValue", v);
                map.put("cacheErrorCount", monitorCacheErrorCount);
                MatrixMonitor.report2DaBai("iotCfgCacheError", map, 1);
            }
        }
    }

    public String getString(String k, String defaultV) {
        if (TextUtils.isEmpty(k)) {
            // An empty key gives "" even when a different default is passed.
            return "";
        }
        return getCIPStorageCenter().getString(k, defaultV);
    }

    public String getString(String k) {
        return getString(k, "");
    }

    public abstract CipStorage getCIPStorageCenter();

    public boolean remove(String k) {
        if (TextUtils.isEmpty(k)) {
            return true;
        }
        return getCIPStorageCenter().remove(k);
    }
}
