/*
 * Supplies the collector's SharedPreferences from CommonUtils2.getMapCacheOf, named by CHANNEL
 * joined with the process directory name, so each process directory gets its own name.
 */
package com.sankuai.meituan.location.collector.utils;

import android.content.SharedPreferences;

import com.sankuai.meituan.location.collector.CollectModule;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

public class StorageUtil {

    /**
     * Public and non-final, so reassigning it changes the name later calls request.
     */
    public static String CHANNEL = "map_locate_collect";

    public static SharedPreferences getPrivateSharedPreferences() {
        return CommonUtils2.getMapCacheOf(1, CHANNEL + CollectModule.getProcessDirName());
    }
}
