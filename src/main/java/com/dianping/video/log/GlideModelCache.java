package com.dianping.video.log;

import android.text.TextUtils;

import com.dianping.codelog.CodeLog;

/**
 * The video SDK's log: each method ignores a null or empty message and hands the rest to CodeLog.
 */
public final class GlideModelCache {
    public static GlideModelCache instance;

    /**
     * The second null check inside the lock keeps two racing first callers from creating two
     * instances.
     */
    public static GlideModelCache getInstance() {
        if (instance == null) {
            synchronized (GlideModelCache.class) {
                if (instance == null) {
                    instance = new GlideModelCache();
                }
            }
        }

        return instance;
    }

    /**
     * A null or empty obj makes this a no-op.
     */
    public final void setModelKey(Class cls, String obj) {
        if (!TextUtils.isEmpty(obj)) {
            CodeLog.logError(cls, obj);
        }
    }
    /**
     * Only str2 is checked for emptiness; str is passed through as given.
     */
    public final void setModelKeyPair(Class cls, String str, String str2) {
        if (!TextUtils.isEmpty(str2)) {
            CodeLog.logErrorWithTag(cls, str, str2);
        }
    }

    public final void removeModelKey(Class cls, String str) {
        if (!TextUtils.isEmpty(str)) {
            CodeLog.logNormal(cls, str);
        }
    }
    public final void removeModelKeyPair(Class cls, String str, String str2) {
        if (!TextUtils.isEmpty(str2)) {
            CodeLog.logNormalWithTag(cls, str, str2);
        }
    }
}
