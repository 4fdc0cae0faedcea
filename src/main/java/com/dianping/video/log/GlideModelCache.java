package com.dianping.video.log;

import android.text.TextUtils;

import com.bumptech.glide.load.model.p;

/**
 * Process-wide holder of one lazily created p. Each method ignores a null or empty key and only
 * then allocates modelCache.
 */
public final class GlideModelCache {
    public p modelCache;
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
     * A null or empty obj makes this a no-op and leaves modelCache unallocated.
     */
    public final void setModelKey(Class cls, String obj) {
        if (!TextUtils.isEmpty(obj)) {
            if (modelCache == null) {
                modelCache = new p();
            }

            modelCache.o(cls,obj);
        }
    }
    /**
     * Only str2 is checked for emptiness; str is passed through as given.
     */
    public final void setModelKeyPair(Class cls, String str, String str2) {
        if (!TextUtils.isEmpty(str2)) {
            if (modelCache == null) {
                modelCache = new p();
            }

            modelCache.p(cls,str,str2);
        }
    }

    /**
     * Even a removal allocates modelCache first, so after any call with a non-empty str it is
     * non-null.
     */
    public final void removeModelKey(Class cls, String str) {
        if (!TextUtils.isEmpty(str)) {
            if (modelCache == null) {
                modelCache = new p();
            }

            modelCache.F(cls,str);
        }
    }
    public final void removeModelKeyPair(Class cls, String str, String str2) {
        if (!TextUtils.isEmpty(str2)) {
            if (modelCache == null) {
                modelCache = new p();
            }

            modelCache.G(cls,str,str2);
        }
    }

    public final void putStringKey(String str, String str2) {
        if (!TextUtils.isEmpty(str2)) {
            if (modelCache == null) {
                modelCache = new p();
            }

            modelCache.Q(str,str2);
        }
    }
}
