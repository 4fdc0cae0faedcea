/*
 * Image view that takes its rounded clipping and border from a RoundedCornerDelegate. When the
 * ratio attribute is positive, it sizes itself from its width alone, with the height set to width
 * divided by ratio.
 */
package com.sankuai.sailor.infra.commons.widget.corner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundedCornerImageView extends AppCompatImageView {
    public final RoundedCornerDelegate delegate = new RoundedCornerDelegate(this);

    public RoundedCornerImageView(Context context) {
        super(context);
        delegate.init(context, null);
    }

    public RoundedCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        delegate.init(context, attrs);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        delegate.drawBorder(canvas);
    }

    /**
     * A ratio of 0 or less keeps normal measuring. Otherwise the height spec is ignored: a 300px
     * width with ratio 1.5 gives a 200px height, and the int cast truncates any fraction.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (delegate.ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int calculatedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int calculatedHeight = (int) (calculatedWidth / delegate.ratio);
            setMeasuredDimension(calculatedWidth, calculatedHeight);
        }
    }
}
