package com.google.zxing.qrcode.encoder;

import android.content.res.Resources;

/**
 * The map SDK's merged static helper: dp to pixels by the system density.
 */
public final class d {

    private d() {
    }

    /** dp to whole pixels. */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
