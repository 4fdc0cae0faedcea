package com.bumptech.glide.manager;

import android.content.Context;
import android.util.Log;

import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CustomLatLngBounds;

import java.io.Closeable;
import java.util.Collection;

/**
 * The app's merged static helpers: collection checks, quiet closing, screen size, dp to pixels and
 * the upgrade log.
 */
public final class d {

    private d() {
    }

    /** Whether a collection is null or empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Closes without throwing; null is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /** dp to whole pixels. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in pixels. */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Logs a line of the upgrade flow. */
    public static void logUpgrade(String message) {
        Log.i("upgrade", message);
    }

    /** The map limit bounds of the current region, null when the courier config names none. */
    public static CustomLatLngBounds currentMapLimitBounds() {
        I18nCompassInfo compass = I18nManager.getInstance().getCompassInfo();
        return compass == null ? null : mapLimitBounds(compass.getRegion());
    }

    /** The map limit bounds that the courier config gives a region under mapConfig/mapLimitBounds. */
    public static CustomLatLngBounds mapLimitBounds(String region) {
        if (region == null || region.isEmpty()) {
            return null;
        }
        return CourierConfig.getInstance().getObject("mapConfig/mapLimitBounds/" + region, CustomLatLngBounds.class);
    }
}
