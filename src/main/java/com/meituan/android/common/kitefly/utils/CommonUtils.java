package com.meituan.android.common.kitefly.utils;

import android.content.Context;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.babel.BabelConfig;

/**
 * Helpers of the log reporter (kitefly / Babel).
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The app's report token from the Babel config given at init; "" before Babel has a config. */
    public static String obtainToken(Context context) {
        BabelConfig config = Babel.config;
        String token = config == null ? null : config.getToken();
        return token == null ? "" : token;
    }
}
