package com.meituan.passport.oversea.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public final class SpannableHelper {

    /**
     * Keeps the link colour but removes the underline; a null paint is ignored.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public final void updateDrawState(TextPaint tp) {
            if (tp != null) {
                tp.setColor(tp.linkColor);
                tp.setUnderlineText(false);
            }

        }
    }
}
