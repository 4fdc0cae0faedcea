/*
 * A TextView that draws its own text instead of using TextView's text layout, since onDraw never
 * calls super. On first draw it splits the text into at most maxLines pieces with Paint.breakText
 * and caches each line's character offsets in lineBreaks and its x position in lineX. Later draws
 * reuse that cache until a text change or setMYTextSize nulls both arrays. Each line is drawn at
 * baseline lineNum * textSize * lineSpacing. The last allowed line ends in "..." when ellipsize is
 * END and text remains. drawableStateChanged keeps the paint colour in step with the view state.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

public class WellChineseFormattedTextView extends TextView {

    public float textSize;
    public float lineSpacing = 1.3f;
    /**
     * Read once from the android:lines attribute, defaulting to 2, and fixed for the view's life;
     * it sizes both cache arrays and the height.
     */
    public final int maxLines;
    /**
     * Total paddings are captured once in the constructor, so padding changed later does not move
     * the drawn text.
     */
    public final float paddingLeftPx;
    public final float paddingRightPx;

    public static final int DEFAULT_INDEX = 0;

    public final Paint paint = new Paint();
    /**
     * lineBreaks[i] is the offset where line i starts and lineBreaks[i + 1] where it ends; index 0
     * stays 0, and null means the breaks must be recomputed on the next draw.
     */
    public int[] lineBreaks;
    public float[] lineX;


    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Dropping both caches makes the next onDraw re-break the new text; the callback does
            // not itself request a redraw.
            lineBreaks = null;
            lineX = null;
        }
    };

    public WellChineseFormattedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs must be non-null here, or this call throws NullPointerException, so the view can
        // only be built with attributes.
        this.maxLines = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "lines", 2);
        this.textSize = getTextSize();
        int textColor = getTextColors().getDefaultColor();
        paddingLeftPx = getTotalPaddingLeft();
        paddingRightPx = getTotalPaddingRight();
        paint.setTextSize(this.textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        // The height is fixed from the values at construction: textSize 30, 2 lines and spacing
        // 1.3 give 30 * 2 * 1.3 + 10 = 88 px, with the size truncated to int first.
        setHeight((int) ((int) textSize * maxLines * lineSpacing + 10));
        addTextChangedListener(textWatcher);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Resolves the colour for the current drawable state, or 0 when no state matches, and
        // redraws so pressed or disabled colours show at once.
        final int currentTextColor = getTextColors().getColorForState(getDrawableState(), 0);
        paint.setColor(currentTextColor);
        invalidate();
    }

    public float getMYmLineSpacing() {
        return lineSpacing;
    }

    public void setMYmLineSpacing(float lineSpacing) {
        // Only stored; the line breaks do not depend on spacing, and the baseline is recomputed on
        // each draw, so it applies at the next redraw.
        this.lineSpacing = lineSpacing;
    }

    public float getMYTextSize() {
        return textSize;
    }

    public void setMYTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        // The cached breaks were measured at the old size, so they are cleared to force
        // re-breaking.
        lineBreaks = null;
        lineX = null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int maxLines = this.maxLines;
        Paint paint = this.paint;
        if (lineBreaks == null) {
            String text = getText().toString();
            // Blank text or no lines returns before any cache is built, so lineBreaks stays null
            // and the next draw tries again.
            if (text.length() == 0 || text.trim().equals("") || maxLines <= 0) {
                return;
            }
            float lineX = this.paddingLeftPx + 0;
            float lineW = getWidth() - this.paddingLeftPx - this.paddingRightPx;
            lineW -= 0;
            lineW -= 0;
            // A zero result from breakText means not even one character fits the width, so nothing
            // is laid out.
            if (lineW <= 0 || paint.breakText(text, 0, text.length(), true, lineW, null) <= 0) {
                return;
            }

            lineBreaks = new int[maxLines + 1];
            this.lineX = new float[maxLines];

            int lineId = 1;
            while (true) {
                // breakText measures the remaining suffix, so n is relative; adding the previous
                // end turns it into an absolute offset. Example: 25 characters, 10 fitting per
                // line, maxLines 2 gives lineBreaks {0, 10, 20}.
                int n = paint.breakText(text, 0, text.length(), true, lineW, null);
                int textLegth = text.length();
                if (n > textLegth) {
                    n = textLegth;
                }
                lineBreaks[lineId] = lineBreaks[lineId - 1] + n;
                this.lineX[lineId - 1] = lineX;
                if (lineId == 1 && !TextUtils.isEmpty(text) && "【".equals(text.substring(0, 1))) {
                	//首行以【开头时，起始位置左移三分之一字号。
                	this.lineX[lineId - 1] = lineX - textSize / 3f;
                }
                // Stops when the rest fits on this line or the line limit is reached; any lines
                // not filled keep end offset 0.
                if (n == text.length() || lineId + 1 > maxLines) {
                    break;
                }
                text = text.substring(n);
                lineId++;
            }
        }

        if (lineBreaks == null) {
            return;
        }
        String mText = getText().toString(); //当前正在显示的text字符串
        // lineId indexes the cache from 0, while lineNum counts from 1 so that the first baseline
        // sits one line height down.
        for (int lineId = 0, lineNum = 1; lineId < lineBreaks.length - 1; lineId++, lineNum++) {
            int start = lineBreaks[lineId];
            int end = lineBreaks[lineId + 1];
            // A zero offset after the first line marks a slot that was never filled. Example: text
            // that fits on one line with maxLines 3 gives {0, 8, 0, 0}.
            if (lineId != 0 && (start == 0 || end == 0)) {
                break;
            }
            // Ellipsis applies only on the last allowed line, with ellipsize END, when text still
            // runs past this line's end.
            boolean newEnd = lineNum == maxLines && end > 0 && getEllipsize() == TextUtils.TruncateAt.END && end < mText.length();
            if (newEnd) {
                if (start < end) {
                    // The last char of the line is replaced by "...": with start 10 and end 20,
                    // nine chars plus "..." give 12, and end = 20 - 10 + 2 = 12 draws the whole
                    // new string.
                    mText = mText.substring(start, end - 1) + "...";
                    end = end - start + 2;
                    start = 0;
                } else {
                    start = 0;
                    end = "...".length();
                    mText = "...";
                }
            }
            // With textSize 30 and spacing 1.3, the baselines fall at 39 and 78 px; top padding is
            // not added to y.
            canvas.drawText(mText, start, end, lineX[lineId], lineNum * textSize * lineSpacing, paint);
        }
    }

}
