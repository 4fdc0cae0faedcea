package com.sankuai.sailor.baseadapter.extension.courier.utils;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

/**
 * The compass sensor measures against the device's natural orientation: the degrees to add to
 * its heading so that it matches the screen as the rider holds it.
 */
public final class CompassUtils {

    private CompassUtils() {
    }

    public static float getDegreeOffset(Context context) {
        WindowManager windowManager = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0f;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90f;
            case Surface.ROTATION_180:
                return 180f;
            case Surface.ROTATION_270:
                return 270f;
            default:
                return 0f;
        }
    }
}
