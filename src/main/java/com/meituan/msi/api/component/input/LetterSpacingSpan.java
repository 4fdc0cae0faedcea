/*
 * Span that sets a letter spacing, measured in ems, on the TextPaint for both measuring and
 * drawing. A NaN spacing leaves the paint unchanged.
 */
package com.meituan.msi.api.component.input;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * @function：字间距设置
 */
public final class LetterSpacingSpan extends MetricAffectingSpan {

    public final float letterSpacing;

    /**
     * 输入字间距倍数
     *
     * @param letterSpacing 字间距倍数
     */
    public LetterSpacingSpan(final float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    /**
     * 输入字间距像素
     *
     * @param letterSpacing 字间距像素
     * @param textSize      字符高度（无单位值）
     * @return 返回span
     */
    public static LetterSpacingSpan fromRatio(final float letterSpacing, final float textSize) {
        // Turns a pixel spacing into ems by dividing by the text size: 4 px at text size 16 gives
        // 0.25. A text size of 0 gives infinity, or NaN when the spacing is also 0; a NaN value is
        // then skipped.
        return new LetterSpacingSpan(letterSpacing / textSize);
    }

    @Override
    public final void updateMeasureState(final TextPaint textPaint) {
        if (!Float.isNaN(letterSpacing)) {
            // Measuring and drawing must apply the same value, or the measured width would not
            // match the drawn glyphs.
            textPaint.setLetterSpacing(letterSpacing);
        }
    }

    @Override
    public final void updateDrawState(final TextPaint textPaint) {
        if (!Float.isNaN(letterSpacing)) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }
}
