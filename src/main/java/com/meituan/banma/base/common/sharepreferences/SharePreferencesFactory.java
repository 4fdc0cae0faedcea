/*
 * Hands out ISharePreferences instances from a process-wide cache keyed by file name alone,
 * creating each on first request. The multi-process bit of the mode picks the backing: a
 * JsonFileSharePreferences when set, otherwise a wrapper over the system SharedPreferences.
 * Creation for one name runs under a lock on the interned name with a recheck inside, so
 * concurrent first calls build a single instance. Because the key ignores mode, a later call for
 * the same name with another mode returns whatever the first call created.
 */
package com.meituan.banma.base.common.sharepreferences;

import android.content.Context;

import com.meituan.banma.base.common.log.LogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * SP工厂类
 */
public class SharePreferencesFactory {
    private static final String TAG = "SharePreferencesFactory";
    /**
     * 内存缓存
     */
    private static ConcurrentMap<String, ISharePreferences> spCache =
            new ConcurrentHashMap<String, ISharePreferences>();

    /**
     * 获取多进程SP
     *
     * @param context
     * @param fileName
     * @return
     */
    public static ISharePreferences getMultiProcessSp(Context context, String fileName) {
        return getSharePreferences(context, fileName, Context.MODE_MULTI_PROCESS);
    }

    /**
     * 获取私有SP
     *
     * @param context
     * @param fileName
     * @return
     */
    public static ISharePreferences getPrivateSp(Context context, String fileName) {
        return getSharePreferences(context, fileName, Context.MODE_PRIVATE);
    }

    /**
     * 获取SP对象
     *
     * @param context
     * @param fileName
     * @param mode
     * @return
     */
    public static ISharePreferences getSharePreferences(Context context, String fileName, int mode) {
        // Lock-free fast path for names already cached.
        if (spCache.containsKey(fileName))
            return spCache.get(fileName);

        // intern() maps equal names to one String object, so callers passing separate but equal
        // strings contend on the same monitor.
        synchronized (fileName.intern()) {
            // Recheck because another thread may have created the entry between the fast path and
            // taking the lock.
            if (spCache.containsKey(fileName))
                return spCache.get(fileName);

            //多进程使用json sp
            if ((mode &Context.MODE_MULTI_PROCESS) !=0) {
                try {
                    JsonFileSharePreferences fileSharePreferences = new JsonFileSharePreferences(context, fileName);
                    spCache.put(fileName, fileSharePreferences);
                    LogUtils.d(TAG, "create sp_json for " + fileName +" success");
                    return fileSharePreferences;
                } catch (Exception e) {
                    LogUtils.e(TAG, "Failed to create tray instance, " + fileName);
                    // The failure is logged and propagated with nothing cached, so the next call
                    // for this name tries again.
                    throw e;
                }
            } else {
                //单进程使用 系统 sp
                try {
                    SharePreferences_SP_impl prefImpl = new SharePreferences_SP_impl(context, fileName, mode);
                    spCache.put(fileName, prefImpl);
                    LogUtils.d(TAG, "create sp_impl for " + fileName +" success");
                    return prefImpl;
                } catch (Exception e) {
                    LogUtils.e(TAG, "Failed to create tray instance, " + fileName);
                    throw e;
                }
            }
        }

    }
}
