/*
 * Caches Typeface objects under keys made of "msi_" plus a family name. getTypeface returns a
 * cached face or builds one from the app assets, trying fonts/<name>.ttf and then .otf, and falls
 * back to a system font of that name, caching whichever it got. putTypeface stores faces loaded
 * elsewhere under the same prefix, so both paths share one cache.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.log.MsiLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 字体文件加载功能
 */
public final class TypefaceProvider {

    /**
     * A ConcurrentHashMap lets calls from different threads read and insert without extra locking;
     * it accepts no null keys or values.
     */
    public final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public static final String[] FONT_EXTENSIONS = {".ttf", ".otf"};

    @NonNull
    public Typeface getTypeface(@NonNull String fontFamily) {
        String key = "msi_" + fontFamily;
        Typeface typeface = typefaceCache.get(key);
        if (typeface == null) {
            typeface = createTypeface(fontFamily);
            typefaceCache.put(key, typeface);
        }
        return typeface;
    }

    @Nullable
    public Typeface getCachedTypeface(@NonNull String key) {
        // Unlike the other methods, the key is used as given, so callers must include the "msi_"
        // prefix themselves.
        return typefaceCache.get(key);
    }


    public void putTypeface(@NonNull String key, @NonNull Typeface typeface) {
        if (key == null) {
            return;
        }
        typefaceCache.put("msi_" + key, typeface);
    }

    @NonNull
    private Typeface createTypeface(@NonNull String fontName) {
        //加载内置字体
        Typeface typeface = null;
        if (fontName != null) {
            // Extensions are tried in array order: a missing fonts/<name>.ttf makes
            // createFromAsset throw, the loop moves on to .otf, and the first that loads is
            // returned at once.
            for (String fontExtension : FONT_EXTENSIONS) {
                String fontPath = "fonts/" + fontName + fontExtension;
                try {
                    // The assets come from the global MsiEnvironment context, not from a per-call
                    // context.
                    typeface = Typeface.createFromAsset(MsiEnvironment.getContext().getAssets(), fontPath);
                    return typeface;
                } catch (RuntimeException e) {
                    MsiLog.error("MSIFontProvider createTypeface RuntimeException" + e.getMessage());
                }
            }
        }
        // 加载系统字体
        return Typeface.create(fontName, Typeface.NORMAL);
    }


}
