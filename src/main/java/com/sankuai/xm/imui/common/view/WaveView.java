/*
 * Text view that, while recognizing, replaces its text with a symmetric bar waveform of recent
 * input levels. putValue records each new level and redraws. setRecognizing switches between text
 * and waveform, and setLightTheme swaps the background level and colors.
 */
package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.xm.imui.ColorRes2;
import com.sankuai.xm.imui.common.util.DensityUtils2;

import java.util.LinkedList;

public class WaveView extends AppCompatTextView {
    public final Paint paint = new Paint();
    public final int barWidth;
    public final int barGap;
    public final int barCount;
    public final int minBarHeight;
    public final int maxBarHeight;

    /**
     * The newest value sits at index 0; at most ceil(barCount / 2) values are kept, which is 10
     * for 19 bars.
     */
    public final LinkedList<Integer> values = new LinkedList<>();
    /**
     * Only grows, starting at 10, so bar heights are scaled against the largest value seen so far.
     */
    public int maxValue = 10;
    public boolean recognizing = false;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barWidth = DensityUtils2.dp2px(context, 2f);
        barGap = DensityUtils2.dp2px(context, 3f);
        barCount = 19;

        minBarHeight = DensityUtils2.dp2px(context, 6f);
        maxBarHeight = DensityUtils2.dp2px(context, 36f);

        paint.setStrokeWidth(barWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getResources().getColor(ColorRes2.xm_sdk_recording_text_deep_color));
    }

    public final void putValue(int value) {
        LogUtils2.logImuiDebug("WaveView::putValue value:%s", value);
        if (value > maxValue) {
            maxValue = value;
        }
        values.add(0, value);
        // With 19 bars the limit is 9 + 1 = 10, so an eleventh value pushes out the oldest.
        if (values.size() > barCount / 2 + (barCount % 2 == 1 ? 1 : 0)) {
            values.pollLast();
        }
        invalidate();
    }

    public final void setLightTheme(boolean light) {
        if (light) {
            // Levels 1 and 0 pick the light or dark state of a level-aware background drawable; a
            // background must be set before this is called.
            getBackground().setLevel(1);
            paint.setColor(getResources().getColor(ColorRes2.xm_sdk_recording_text_light_color));
            setTextColor(getResources()
                    .getColor(ColorRes2.xm_sdk_recording_text_light_color));
        } else {
            getBackground().setLevel(0);
            paint.setColor(getResources().getColor(ColorRes2.xm_sdk_recording_text_deep_color));
            setTextColor(getResources()
                    .getColor(ColorRes2.xm_sdk_recording_text_deep_color));
        }
    }

    public final void setRecognizing(boolean recognizing) {
        if (this.recognizing != recognizing) {
            this.recognizing = recognizing;
            if (recognizing) {
                // The text cleared here is not restored when recognizing ends; the caller must set
                // it again.
                setText(null);
            }
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!recognizing) {
            super.onDraw(canvas);
            return;
        }

        int x = getWidth() / 2;
        int y = getHeight() / 2;
        // Bars are drawn as lines at their center x, so the start shifts by half a bar width. With
        // 2 px bars and 3 px gaps, 19 bars span 38 + 54 = 92 px, so the first bar sits at x - 46 +
        // 1.
        int left = x - (barCount * barWidth + (barCount - 1) * barGap) / 2 + barWidth / 2;

        for (int i = 0; i < barCount; i++) {
            int value = 0;
            if (values.size() != 0) {
                // The waveform mirrors around bar reverseIdx. Bars 0 to reverseIdx show values
                // from oldest to newest, and later bars show values 1, 2 and so on, growing older
                // again. With 10 values the newest lands on bar 9, the middle of 19; bars with no
                // value draw at minimum height.
                int reverseIdx = values.size() - 1;
                if (i <= reverseIdx) {
                    value = values.get(reverseIdx - i);
                } else {
                    int valueIdx = i - reverseIdx;
                    if (valueIdx <= reverseIdx) {
                        value = values.get(valueIdx);
                    }
                }
            }
            // Height grows linearly from the minimum to the maximum. With 6 and 36 px, maxValue 10
            // and value 5, the half height is (6 + 15) / 2 = 10.5, truncated to 10.
            int halfHeight = (int) ((minBarHeight + (maxBarHeight - minBarHeight) * value * 1.0f / maxValue) / 2f);
            float left2 = i * (barWidth + barGap) + left;
            canvas.drawLine(left2, y - halfHeight, left2, y + halfHeight, paint);
        }
    }
}
