/*
 * Applies Horn payloads to Grayscale. A failed fetch is ignored, an empty payload makes parse2
 * return null and keeps the old config, and parse exceptions are logged without replacing it.
 */
package com.meituan.msi.util;

import com.meituan.android.common.horn.HornCallback;

public final class GrayscaleCallback implements HornCallback {
    @Override
    public void onChanged(boolean b, String s) {
        if (b) {
            try {
                Grayscale.GrayscaleConfig config = Grayscale.GrayscaleConfig.parse2(s);
                if (config != null) {
                    Grayscale.config = config;
                }
            } catch (Exception e) {
                androidx.core.graphics.LogSteps.logError(e, new StringBuilder("parse grayscale error: "));
            }
        }
    }
}
