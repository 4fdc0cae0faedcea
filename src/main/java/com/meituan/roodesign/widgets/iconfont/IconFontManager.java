/*
 * Loads icon-font typefaces from the app's assets at fonts/<key>.ttf and caches them per key,
 * through one shared instance held in a nested holder class. initialize must be called with a
 * non-null context before getTypeface returns anything; until then it returns null.
 */
package com.meituan.roodesign.widgets.iconfont;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("RedundantTypeArguments")
public final class IconFontManager {

    public ConcurrentHashMap<String, Typeface> typefaces; // 线程安全
    public AssetManager assets;
    public volatile boolean initialized; // 原子操作

    public static void init() {
        IconFontManager instance = Holder.instance;
    }

    /**
     * The JVM creates this instance once, when Holder is first accessed.
     */
    public static final class Holder {
        public static final IconFontManager instance = new IconFontManager();
    }

    public final Typeface getTypeface(String key) {
        if (!this.initialized) {
            return null;
        }

        Typeface typeface = typefaces.get(key);
        if (typeface == null) {
            // For example, key "roo" loads the asset fonts/roo.ttf.
            String typefacePath = "fonts/" + key + ".ttf";
            if (this.initialized) {
                try {
                    typeface = Typeface.createFromAsset(assets, typefacePath);
                } catch (RuntimeException e) {
                    typeface = null;
                }
                // Failed loads, the default typeface and empty keys are never stored, so they are
                // retried on later calls.
                if (typeface != null && typeface != Typeface.DEFAULT && this.initialized
                        && !TextUtils.isEmpty(key) && !typefaces.contains(key)) {
                    typefaces.put(key, typeface);
                }
            }
            return typeface;
        } else {
            return typeface;
        }
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * A null context leaves the manager uninitialized; a repeat call replaces the map and drops
     * cached typefaces.
     */
    public final void initialize(Context context) {
        if (null != context) {
            typefaces = new ConcurrentHashMap<String, Typeface>();
            assets = context.getAssets();
            initialized = true;
        }
    }
}
