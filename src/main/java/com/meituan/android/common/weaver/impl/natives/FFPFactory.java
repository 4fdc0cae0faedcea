/*
 * Watches layout inflation for one activity id without creating any view. For each tag naming
 * ImageView or a subclass, onCreateView reads the android id and src resource references and, when
 * both are set, stores the pair with ViewInfoManager under that activity id. Every call adds its
 * elapsed milliseconds and one to a count, which logCost reports. Returning null leaves view
 * creation to the inflater's other factories or its default path.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.impl.utils.Logger;

public class FFPFactory implements LayoutInflater.Factory {

    private String activityId;
    private long apiCost;
    private int apiCount;

    public FFPFactory(String activityId) {
        this.activityId = activityId;
    }

    private static final String ANDROID_NAME_SPACE = "http://schemas.android.com/apk/res/android";

    /**
     * Sentinels that getAttributeResourceValue returns when an attribute is absent, so a tag
     * lacking either id or src is skipped.
     */
    private static final int IMAGE_VIEW_ATTR_ID_DEFAULT_VALUE = -2024;
    private static final int IMAGE_VIEW_ATTR_SRC_DEFAULT_VALUE = -2023;

    private boolean imageView(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        // A bare tag name only matches when it is exactly ImageView, so a bare subclass tag such
        // as ImageButton is not matched here.
        if (!name.contains(".")) {
            return "ImageView".equals(name);
        }

        try {
            // Dotted names are loaded by class name, and a class that cannot be loaded is logged
            // and treated as not an ImageView.
            return ImageView.class.isAssignableFrom(Class.forName(name));
        } catch (Throwable e) {
            Logger.getLogger().d(activityId, " catch throwable from image view judge ", e.getMessage());
        }

        return false;
    }

    private void parseImageInfo(AttributeSet attrs) {
        int idValue = attrs.getAttributeResourceValue(ANDROID_NAME_SPACE, "id", IMAGE_VIEW_ATTR_ID_DEFAULT_VALUE);
        int srcValue = attrs.getAttributeResourceValue(ANDROID_NAME_SPACE, "src", IMAGE_VIEW_ATTR_SRC_DEFAULT_VALUE);

        if (idValue == IMAGE_VIEW_ATTR_ID_DEFAULT_VALUE || srcValue == IMAGE_VIEW_ATTR_SRC_DEFAULT_VALUE) {
            return;
        }

        Logger.getLogger().d(activityId, " ImageView idValue:", idValue, ", srcValue:", srcValue);
        ViewInfoManager.getInstance().putImageInfo(activityId, idValue, srcValue);
    }

    public void logCost() {
        Logger.getLogger().d(activityId, " FFPFactory.onCreateView apiCount:", apiCount, ", apiCost:", apiCost);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        long startTime = System.currentTimeMillis();

        Logger.getLogger().d(activityId, " FFPFactory.onCreateView name:", name, ", context:", context, ", attrs:", attrs);

        if (imageView(name)) {
            if (attrs != null) {
                parseImageInfo(attrs);
            }
        }

        apiCost += (System.currentTimeMillis() - startTime);
        apiCount++;

        // Only observes inflation; view creation is left to the default inflater.
        return null;
    }
}
