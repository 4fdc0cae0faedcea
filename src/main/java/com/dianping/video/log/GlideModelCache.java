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
     * A null or empty message makes this a no-op.
     */
    public final void logError(Class cls, String message) {
        if (!TextUtils.isEmpty(message)) {
            CodeLog.logError(cls, message);
        }
    }
    /**
     * Only message is checked for emptiness; tag is passed through as given.
     */
    public final void logErrorWithTag(Class cls, String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            CodeLog.logErrorWithTag(cls, tag, message);
        }
    }

    public final void logNormal(Class cls, String message) {
        if (!TextUtils.isEmpty(message)) {
            CodeLog.logNormal(cls, message);
        }
    }
    public final void logNormalWithTag(Class cls, String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            CodeLog.logNormalWithTag(cls, tag, message);
        }
    }
}
