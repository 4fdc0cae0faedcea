/*
 * Draws and drives a horizontal two-thumb range picker over segmentCount equal steps: a row of
 * dividers, then a line split into unselected, selected and unselected parts, then two thumb
 * bitmaps. Each thumb stores a fractional position from 0 to 1 along the track between the left
 * and right insets. onTouchEvent picks a thumb on press, moves it while dragging and snaps both
 * thumbs to the nearest step on release, then invalidates so onDraw repaints from those positions.
 * The lower and upper thumbs are chosen by step each time, so the two thumbs may cross freely.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meituan.android.common.ui.R;

public class HotelRangeSeekBar extends ImageView {

    /**
     * Number of equal intervals, fixed at 5, which gives 6 dividers and steps 0 to 5.
     */
    public final int segmentCount;
    /**
     * Either thumb may hold the lower value; getMinThumb and getMaxThumb sort them by step.
     */
    public final RangeThumb startThumb;
    public final RangeThumb endThumb;
    public final Paint textPaint;
    /**
     * Reused for every divider in onDraw; only left and right change per tick.
     */
    public final Rect tickBounds;
    /**
     * Reused for the three line parts, with left and right reset before each one.
     */
    public final Rect lineBounds;
    public final float           lineHeight;
    public final Drawable lineDrawable;
    public final Drawable selectedLineDrawable;
    public final Drawable thumbDrawable;
    public final Drawable dividerDrawable;
    public final int thumbHeight;
    /**
     * Left track inset: left padding plus half the thumb width plus 1, so a thumb centred at
     * position 0 stays inside the padding; padding 10 and a 40px thumb give 31.
     */
    public final float           lineStart;
    /**
     * Right track inset, built the same way from the right padding.
     */
    public final float           lineEnd;

    public HotelRangeSeekBar(Context context) {
        this(context, null);
    }

    public HotelRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mtRangeSeekBarStyle);
    }

    public HotelRangeSeekBar(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        segmentCount = 5;
        startThumb = new RangeThumb();

        endThumb = new RangeThumb();
        textPaint = new Paint();
        tickBounds = new Rect();
        lineBounds = new Rect();
        final Resources resources = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.HotelRangeSeekBar, styleAttr, 0);

        lineHeight = a.getDimension(R.styleable.HotelRangeSeekBar_lineHeight1,
                resources.getDimension(R.dimen.default_rangeseekbar_line_height));

        Drawable line = a.getDrawable(R.styleable.HotelRangeSeekBar_drawableLine1);
        // Each drawable falls back to a library default when the style does not supply one.
        lineDrawable = line == null ? resources.getDrawable(R.drawable.commonui_range_seekbar_line) : line;

        Drawable selectedLine = a.getDrawable(R.styleable.HotelRangeSeekBar_drawableLineSelected1);
        selectedLineDrawable = selectedLine == null
                ? resources.getDrawable(R.drawable.commonui_rangeseekbar_line_selected) : selectedLine;

        Drawable thumb = a.getDrawable(R.styleable.HotelRangeSeekBar_drawableThumb1);
        thumbDrawable = thumb == null ? resources.getDrawable(R.drawable.commonui_rangeseekbar_node_edge) : thumb;
        dividerDrawable = resources.getDrawable(R.drawable.rangeseekbar_horizontal_divider);

        textPaint.setTextSize(a.getDimension(R.styleable.HotelRangeSeekBar_android_textSize,
                resources.getDimension(R.dimen.default_rangeseekbar_text_size)));
        int textColor = a.getColor(R.styleable.HotelRangeSeekBar_android_textColor, -1);
        if (textColor == -1) {
            textColor = textPaint.getColor();
        }
        int textGrayColor = a.getColor(R.styleable.HotelRangeSeekBar_textGrayColor1, -1);
        a.recycle();
        textPaint.setAntiAlias(true);

        // The thumb must be a BitmapDrawable, because its bitmap size drives the insets and the
        // measured height; any other drawable type fails this cast.
        int thumbWidth = ((BitmapDrawable) thumbDrawable).getBitmap().getWidth();
        thumbHeight = ((BitmapDrawable) thumbDrawable).getBitmap().getHeight();
        lineStart = getPaddingLeft() + (thumbWidth / 2 + 1);
        lineEnd = getPaddingRight() + (thumbWidth / 2 + 1);
    }

    private float getIndicatorTop() {
        float topMargin = (((BitmapDrawable) thumbDrawable).getBitmap().getHeight() - getLineHeight()) / 2;
        if (topMargin < 0) {
            topMargin = 0;
        }
        return getLineBottom() + topMargin + 10;
    }

    private float getLineBottom() {
        return getLineCenter() + getLineHeight() / 2;
    }

    private float getLineCenter() {
        int paddingTop = getPaddingTop();
        return paddingTop + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    private float getLineHeight() {
        return lineHeight;
    }

    private float getLineTop() {
        return getLineCenter() - getLineHeight() / 2;
    }

    private float getLineWidth() {
        // Track span between the insets; a width of 300 with insets of 31 each gives 238.
        return getWidth() - lineStart - lineEnd;
    }

    private RangeThumb getMaxThumb() {
        // Ties go to startThumb here and to endThumb in getMinThumb, so equal steps still yield
        // two distinct thumbs.
        return startThumb.getStep() < endThumb.getStep() ? endThumb : startThumb;
    }

    private RangeThumb getMinThumb() {
        return startThumb.getStep() < endThumb.getStep() ? startThumb : endThumb;
    }

    private RangeThumb getPressedThumb() {
        if (startThumb.pressed) {
            return startThumb;
        }
        if (endThumb.pressed) {
            return endThumb;
        }
        return null;
    }

    private float getTextTop() {
        return getIndicatorTop() + dividerDrawable.getIntrinsicHeight() + 5f;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void setOnRangeChangeListener(OnRangeChangeListener onRangeChangeListener) {

    }

    private void setPressedThumb(float touchPosition) {
        startThumb.pressed = false;
        endThumb.pressed = false;
        // Grab radius is 60% of one interval: with 5 segments a touch must be within 0.12 of a
        // thumb. The start thumb wins when both are in reach, and a touch far from both leaves
        // neither pressed.
        float threshold = (1.0F / segmentCount) * 0.6F;
        if (Math.abs(startThumb.position - touchPosition) < threshold)
            startThumb.pressed = true;
        else if (Math.abs(endThumb.position - touchPosition) < threshold)
            endThumb.pressed = true;
    }

    public final void drawThumb(RangeThumb thumb, Canvas canvas, float top) {
        float position = thumb.position;
        Bitmap bitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
        Paint paint = new Paint();
        // Centres the bitmap horizontally on lineStart plus position times the track width; top is
        // the bitmap's top edge.
        canvas.drawBitmap(bitmap, lineStart + position * (getLineWidth()) - bitmap.getWidth() / 2,
                top, paint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getMinThumb().getStep();
        getMaxThumb().getStep();
        if (segmentCount < 0) {
            throw null;
        }
        int tick = 0;
        // Dividers sit below a band of line height plus text size plus 8px; the line and thumbs go
        // below the dividers.
        float tickTop = (int) getLineHeight() + textPaint.getTextSize() + 8;
        int left = (int) lineStart;
        int top = (int) tickTop;
        int right = ((int) (getWidth() - lineEnd));
        int bottom = top + ((int) dividerDrawable.getMinimumHeight());
        this.tickBounds.set(left, top, right, bottom);

        //画间隔 这里回走分成segmentCount个间隔.
        float dis = 0;
        // Draws a divider for each tick from 0 through segmentCount inclusive; once tick passes
        // segmentCount, it draws the line and thumbs and returns.
        while (true) {
            if (tick > segmentCount) {
                float thumbTop = tickTop + dividerDrawable.getMinimumHeight() + 8;
                float minPosition = getMinThumb().position;
                float maxStep = segmentCount * getMaxThumb().position;
                // Centres the line vertically on the thumb row by half the difference between the
                // thumb and line heights.
                float lineOffset = (thumbDrawable.getMinimumHeight() - getLineHeight()) / 2;
                top = (int) (lineOffset + thumbTop);
                right = (int) (getWidth() - lineEnd);
                bottom = (int) (top + getLineHeight());
                lineBounds.set(left, top, right, bottom);
                // Both ends reduce to lineStart plus position times the track width, using the raw
                // position rather than the step, so the selected part follows a thumb during a
                // drag.
                int minX = (int) (lineStart + minPosition * segmentCount / segmentCount * (getLineWidth()));
                int maxX = (int) (lineStart + maxStep / segmentCount * (getLineWidth()));
                int endX = (int) (lineStart + getLineWidth());
                //画非0点的左边线
                Rect rect = lineBounds;
                rect.left = left;
                rect.right = minX;
                lineDrawable.setBounds(lineBounds);
                lineDrawable.draw(canvas);
                //画两个滑块之间的选中背景
                rect = lineBounds;
                rect.left = minX;
                rect.right = maxX;
                selectedLineDrawable.setBounds(lineBounds);
                selectedLineDrawable.draw(canvas);

                rect = lineBounds;
                rect.left = maxX;
                rect.right = endX;
                lineDrawable.setBounds(lineBounds);
                lineDrawable.draw(canvas);

                // The thumb drawn second lies on top: a pressed start thumb stays above the end
                // thumb, otherwise the end thumb is on top.
                if (startThumb.pressed) {
                    drawThumb(endThumb, canvas, thumbTop);
                    drawThumb(startThumb, canvas, thumbTop);
                    return;
                }
                drawThumb(startThumb, canvas, thumbTop);
                drawThumb(endThumb, canvas, thumbTop);
                return;
            }
            // Tick fraction along the track; tick 2 of 5 gives 0.4, so x is lineStart + 0.4 × 238
            // with the example span.
            dis = tick * 1.0f / segmentCount;
            tickBounds.left = (int) (lineStart + dis * (getLineWidth()));
            int tickX = (int) (lineStart + dis * (getLineWidth()));
            tickBounds.right = tickX + dividerDrawable.getIntrinsicWidth();
            dividerDrawable.setBounds(tickBounds);
            dividerDrawable.draw(canvas);
            tick++;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no segments the view takes no space.
        if (segmentCount == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Width is the spec size whatever the mode.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        float heightMode = MeasureSpec.getMode(heightMeasureSpec);
        float heightSize;
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Unless the height is exact, it is 20px plus two text lines, the taller of line and
            // thumb, bottom padding and one divider height.
            float contentHeight = Math.max(lineHeight, thumbHeight) + 0.0F;
            float textHeight = textPaint.descent() - textPaint.ascent();
            heightSize = 20.0F + (textHeight * 2.0F + contentHeight + getPaddingBottom()
                    + dividerDrawable.getIntrinsicHeight());
        }
        setMeasuredDimension(widthSize, (int) heightSize);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch x as a fraction of the track; it falls outside 0..1 when the press lands
                // in an inset.
                float touchPosition = (motionEvent.getX() - lineStart) / getLineWidth();
                //按下事件 获取到点击的点的个数位置=数字
                setPressedThumb(touchPosition);
                // fall through: a press also moves the picked thumb
            case MotionEvent.ACTION_MOVE:
                //正在拖动
                float x = motionEvent.getX();
                RangeThumb pressedThumb = getPressedThumb();
                if (pressedThumb != null) {
                    float newPosition = (x - lineStart) / getLineWidth();
                    // Drags past either end are ignored rather than clamped, so the thumb keeps
                    // its last in-range position.
                    if (newPosition >= 0.0F && newPosition <= 1.0F) {
                        pressedThumb.position = newPosition;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startThumb.pressed = false;
                endThumb.pressed = false;

                // snap both thumbs to the nearest step
                startThumb.position = ((float) startThumb.getStep() / segmentCount);
                endThumb.position = ((float) endThumb.getStep() / segmentCount);
                break;
            default:
                // Other actions are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    public static interface OnRangeChangeListener {

    }

    public final class RangeThumb {
        /**
         * Fraction of the track from 0 to 1; both thumbs start at 0, the left end.
         */
        public float position;

        /**
         * Set only for the thumb grabbed on press and cleared on release or cancel.
         */
        public boolean pressed;


        public final int getStep() {
            // Adding 0.5 before truncating rounds to the nearest step, half up, giving 0 to
            // segmentCount for positions in 0..1.
            return (int) (position * segmentCount + 0.5D);
        }
    }
}
