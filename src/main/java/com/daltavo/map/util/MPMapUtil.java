package com.daltavo.map.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

import com.daltavo.map.MPMapCommonOptions;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.waimai.daltavo.adapter.ImageAdapter;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.image.ImageComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * Conversions between the map components' script values (maps of latitude/longitude, bounds as
 * {northeast, southwest}, paddings in dp, image urls) and the map's own types, and the bitmaps
 * that marker and overlay icons are drawn from.
 */
public final class MPMapUtil {
    private MPMapUtil() {
    }

    /** The gesture kind as the script sees it: 0 none, 1 move, 2 zoom, 3 rotate, 4 tilt. */
    public static int MapGestureTypeToInt(CameraMapGestureType gestureType) {
        return gestureType == null ? 0 : gestureType.ordinal();
    }

    /** {left, right, top, bottom} in dp to pixels; a missing side is 0. */
    public static MPMapCommonOptions.MPMapPadding getPadding(MachMap padding) {
        MPMapCommonOptions.MPMapPadding result = new MPMapCommonOptions.MPMapPadding();
        if (padding != null) {
            result.left = ConvertUtils.dp2px(ConvertUtils.toFloat(padding.get("left")));
            result.right = ConvertUtils.dp2px(ConvertUtils.toFloat(padding.get("right")));
            result.top = ConvertUtils.dp2px(ConvertUtils.toFloat(padding.get("top")));
            result.bottom = ConvertUtils.dp2px(ConvertUtils.toFloat(padding.get("bottom")));
        }
        return result;
    }

    /** What the image adapter needs to load an icon url (network, or a local path). */
    public static ImageAdapter.ImageLoadParams getImageDescriptor(MPContext context, String url) {
        ImageAdapter.ImageLoadParams params = new ImageAdapter.ImageLoadParams();
        params.url = url;
        params.cacheKeyPrefix = url == null ? "" : url;
        params.loadingResId = url != null && url.startsWith("http") ? 1 : 0;
        return params;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /** The drawable at width x height pixels (its own size where one is not positive). */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        int w = width > 0 ? width : Math.max(1, drawable.getIntrinsicWidth());
        int h = height > 0 ? height : Math.max(1, drawable.getIntrinsicHeight());
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), w, h, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The view laid out and drawn at width x height pixels. */
    public static Bitmap viewToBitmap(View view, int width, int height) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** {latitude, longitude}; null when either is missing. */
    public static LatLng getLatLng(MachMap point) {
        if (point == null || point.get("latitude") == null || point.get("longitude") == null) {
            return null;
        }
        return new LatLng(ConvertUtils.toDouble(point.get("latitude")), ConvertUtils.toDouble(point.get("longitude")));
    }

    /** The bounds under a config's "bounds" key; see getLatLngBounds2. */
    public static LatLngBounds getLatLngBounds(MachMap config) {
        Object bounds = config == null ? null : config.get("bounds");
        return bounds instanceof MachMap ? getLatLngBounds2((MachMap) bounds) : null;
    }

    /** {northeast: {latitude, longitude}, southwest: {...}}; null when a corner is missing. */
    public static LatLngBounds getLatLngBounds2(MachMap bounds) {
        if (bounds == null || !(bounds.get("northeast") instanceof MachMap) || !(bounds.get("southwest") instanceof MachMap)) {
            return null;
        }
        LatLng northeast = getLatLng((MachMap) bounds.get("northeast"));
        LatLng southwest = getLatLng((MachMap) bounds.get("southwest"));
        return northeast == null || southwest == null ? null : new LatLngBounds(southwest, northeast);
    }

    /** Every image component under the given one (itself included), depth first, added to images. */
    public static void getAllImageChild(MPComponent<?> component, List<ImageComponent> images) {
        if (component instanceof ImageComponent) {
            images.add((ImageComponent) component);
        }
        for (MPComponent child : component.getChildComponent()) {
            getAllImageChild(child, images);
        }
    }
}
