/*
 * Storage-cleaner hook that acts only when log storage exceeds its limit, by clearing the log
 * directory at Logan's current path; the other three callbacks do nothing.
 */
package com.dianping.networklog;

import com.dianping.networklog.util.LogFileUtils;
import com.meituan.android.cipstorage.CIPSBusinessCleaner;
import com.meituan.android.cipstorage.CIPSStorageConfig;

public class LoganCIPSBusinessCleaner extends CIPSBusinessCleaner {
    public static final String KEY = "logan";

    @Override
    public void onClearDataStart(String key, CIPSStorageConfig storageConfig) {

    }

    @Override
    public void onClearDataOver(String key, CIPSStorageConfig storageConfig) {

    }

    @Override
    public void onStorageExceed(String key, CIPSStorageConfig storageConfig, long occupySize) {
        // Logan.getContext() is null until an init overload or setContext stores a context.
        LogFileUtils.cleanLogDir(Logan.getContext(), Logan.getPath());
    }

    @Override
    public void onConfigExceed(String key, CIPSStorageConfig storageConfig, long size, long limit) {

    }

}
