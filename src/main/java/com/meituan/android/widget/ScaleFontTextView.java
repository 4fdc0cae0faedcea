/*
 * A TextView that reduces its text size until the whole string fits on one line inside the padded
 * width. The fit is redone whenever the width changes or the text changes.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ScaleFontTextView extends TextView {

    public ScaleFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScaleFontTextView(Context context) {
        super(context);
    }

    public final void fitTextToWidth(ScaleFontTextView view, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        float tw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (tw <= 0)
            return;

        float origin_fontsize = view.getTextSize();
        if (origin_fontsize <= 0)
            return;

        // The search starts at the current size and only goes down, so the text never grows back
        // when it becomes shorter.
        float target = origin_fontsize;

        // Text is measured with a fresh Paint that has only its size set, not this view's
        // typeface.
        Paint tPaint = new Paint();

        // The size drops by 1px or by one fifteenth of the starting size, whichever is larger; a
        // 30px font drops 2px per try. The loop stops at the first size whose measured width is
        // strictly less than the available width.
        float step = 1;
        float nstep = origin_fontsize / 15;
        if (nstep > 1)
            step = nstep;
        while (target > 0) {
            tPaint.setTextSize(target);
            float twidth = tPaint.measureText(str);
            if (twidth < tw)
                break;
            target -= step;
        }

        // If the loop ran the size to zero or below, one step is added back so the size stays
        // positive.
        if (target <= 0)
            target += step;
        if (Float.compare(target, getTextSize()) != 0)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, target);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes trigger a refit, because height does not affect how much text fits on
        // one line.
        if (w != oldw) {
            CharSequence tChar = getText();
            fitTextToWidth(this, tChar.toString());
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fitTextToWidth(this, text.toString());
    }


}
