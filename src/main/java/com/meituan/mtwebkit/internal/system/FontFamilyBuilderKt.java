/*
 * Single helper that starts a platform FontFamily.Builder seeded with the given Font.
 */
package com.meituan.mtwebkit.internal.system;

import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;

public final class FontFamilyBuilderKt {
    public static final FontFamily.Builder createFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }
}
