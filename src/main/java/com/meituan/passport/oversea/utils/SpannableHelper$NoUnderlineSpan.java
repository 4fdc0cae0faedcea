package com.meituan.passport.oversea.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Keeps the link colour but removes the underline; a null paint is ignored.
 */
public class SpannableHelper$NoUnderlineSpan extends UnderlineSpan {
    @Override
    public final void updateDrawState(TextPaint tp) {
        if (tp != null) {
            tp.setColor(tp.linkColor);
            tp.setUnderlineText(false);
        }

    }
}
