/*
 * Names the bold font in one constant; the static loadBoldFont hook reads only that name.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.typeface;

import android.text.TextUtils;

public final class TypefaceUtils {
    private static final String FONT_BOLD = "KeeTa-Bold";

    public static void loadBoldFont() {
        // 只对字体名判空，不做实际加载
        TextUtils.isEmpty(FONT_BOLD);
    }
}
