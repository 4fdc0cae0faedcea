package com.meituan.android.common.metricx.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the metrics SDK keeps its files.
 */
public final class StoreUtils {

    private StoreUtils() {
    }

    /** The named file or folder under the app's files dir, in a "metricx" folder. */
    public static File getFile(Context context, String name) {
        return new File(new File(context.getFilesDir(), "metricx"), name);
    }
}
