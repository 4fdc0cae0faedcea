/*
 * Forces every line the span covers to a fixed pixel height by rewriting the font metrics that
 * chooseHeight receives, shrinking the tallest parts first or padding evenly when the line is
 * short.
 */
package com.sankuai.waimai.daltavo.component.text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class FixedLineHeightSpan implements LineHeightSpan {
    public final int fixedHeight;

    public FixedLineHeightSpan(float fixedHeight) {
        // Rounded up, so 20.3 becomes 21.
        this.fixedHeight = (int) Math.ceil(fixedHeight);
    }

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        if (fm.descent > fixedHeight) {
            fm.bottom = fm.descent = Math.min(fixedHeight, fm.descent);
            fm.ascent = 0;
            fm.top = 0;
        } else if (fm.descent - fm.ascent > fixedHeight) {
            fm.ascent = fm.descent - fixedHeight;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        } else if (fm.bottom - fm.ascent > fixedHeight) {
            fm.bottom = fm.ascent + fixedHeight;
            fm.top = fm.ascent;
        } else if (fm.bottom - fm.top > fixedHeight) {
            fm.top = fm.bottom - fixedHeight;
        } else {
            // Short line: the gap is split between top and bottom, e.g. fixedHeight 30 with top
            // -20 and bottom 9 gives 1.5, so top moves to -22 and bottom to 10.
            double extraHeight = (fixedHeight - (fm.bottom - fm.top)) / 2F;
            fm.top -= Math.ceil(extraHeight);
            fm.bottom += Math.floor(extraHeight);
            fm.ascent = fm.top;
            fm.descent = fm.bottom;
        }
    }
}
