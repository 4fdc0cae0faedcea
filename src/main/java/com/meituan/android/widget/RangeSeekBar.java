/*
 * A two-thumb range slider that draws a track split into `steps` equal segments, with a tick
 * divider below each segment boundary. Each thumb's position is a fraction from 0 to 1 of the
 * track, which runs between leftOffset and rightOffset. On touch down, setPressedThumb picks the
 * thumb near the finger. moveThumb then drags that thumb while keeping it more than one thumb
 * bitmap width from the other, and on release the thumb snaps to a step. onDraw reads the same
 * Thumb fields to paint the track pieces, the thumbs and the ticks, and it needs thumbDrawable to
 * be a BitmapDrawable.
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

public class RangeSeekBar extends ImageView {

    /**
     * 默认刻度是 5
     */
    public final int steps;

    /**
     * 滑动条按钮
     */
    public final Drawable thumbDrawable;

    /**
     * 默认滑动条没滑过的颜色
     */
    public final Drawable lineDrawable;

    /**
     * 滑动滑动过的颜色
     */
    public final Drawable selectedLineDrawable;

    public final Drawable dividerDrawable;
    public final int thumbHeight;

    public final float lineHeight;

    public final float leftOffset;
    public final float rightOffset;
    public final Paint textPaint;

    public final Thumb leftThumb = new Thumb();
    public final Thumb rightThumb = new Thumb();

    public final Rect lineRect = new Rect();
    public final Rect tickRect = new Rect();

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mtRangeSeekBarStyle);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        steps = 5;
        Resources resources = getResources();
        // Attributes resolve from the XML set first, then the default style attribute; the typed
        // array is recycled once every value has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MTRangeSeekBar, defStyle, 0);
        float defaultLineHeight = resources.getDimension(R.dimen.default_rangeseekbar_line_height);
        lineHeight = typedArray.getDimension(R.styleable.MTRangeSeekBar_lineHeight, defaultLineHeight);
        Drawable line = typedArray.getDrawable(R.styleable.MTRangeSeekBar_drawableLine);
        // A missing drawable attribute falls back to the library's bundled drawable, and the same
        // pattern is used for the selected line and the thumb.
        lineDrawable = line == null ? resources.getDrawable(R.drawable.commonui_range_seekbar_line) : line;
        Drawable selectedLine = typedArray.getDrawable(R.styleable.MTRangeSeekBar_drawableLineSelected);
        selectedLineDrawable = selectedLine == null
                ? resources.getDrawable(R.drawable.commonui_rangeseekbar_line_selected) : selectedLine;
        Drawable thumbImage = typedArray.getDrawable(R.styleable.MTRangeSeekBar_drawableThumb);
        thumbDrawable = thumbImage == null
                ? resources.getDrawable(R.drawable.commonui_rangeseekbar_node_edge) : thumbImage;
        dividerDrawable = resources.getDrawable(R.drawable.rangeseekbar_horizontal_divider);
        float defaultTextSize = resources.getDimension(R.dimen.default_rangeseekbar_text_size);
        float textSize = typedArray.getDimension(R.styleable.MTRangeSeekBar_android_textSize, defaultTextSize);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        // -0x1 marks "not set", so it is never applied to the paint. Because -0x1 is also opaque
        // white as an ARGB int, an explicit white text color leaves the paint at its default
        // color.
        int textColor = typedArray.getColor(R.styleable.MTRangeSeekBar_android_textColor, -0x1);
        if (textColor != -0x1) {
            textPaint.setColor(textColor);
        }
        typedArray.recycle();
        textPaint.setAntiAlias(true);

        // The cast fails for any thumb drawable that is not a BitmapDrawable, and moveThumb,
        // drawThumb and getIndicatorTop rely on the same cast.
        Bitmap thumb = ((BitmapDrawable) thumbDrawable).getBitmap();
        int thumbWidth = thumb.getWidth();
        thumbHeight = thumb.getHeight();
        // The offsets leave room for half a thumb plus one pixel, so a thumb centred at position 0
        // or 1 stays inside the padding. For example, a 40px thumb with 10px padding gives an
        // offset of 31.
        int thumbHalfWidth = thumbWidth / 2 + 1;
        leftOffset = getPaddingLeft() + thumbHalfWidth;
        rightOffset = getPaddingRight() + thumbHalfWidth;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener onRangeChangeListener) {
    }

    private Thumb getMinThumb() {
        // This compares rounded step indices rather than raw positions, so when both thumbs are on
        // the same step the right thumb is returned as the minimum.
        return leftThumb.getIndex() < rightThumb.getIndex() ? leftThumb : rightThumb;
    }

    private Thumb getPressedThumb() {
        if (leftThumb.pressed) {
            return leftThumb;
        } else if (rightThumb.pressed) {
            return rightThumb;
        } else {
            return null;
        }
    }

    private Thumb getMaxThumb() {
        return leftThumb.getIndex() < rightThumb.getIndex() ? rightThumb : leftThumb;
    }

    /**
     * x is a fraction of the track width, and the grab tolerance is 0.6 of one step (0.12 when
     * steps is 5). The left thumb is tested first, so it wins when both are in range. If neither
     * is in range, no thumb is pressed and later moves are ignored.
     */
    private void setPressedThumb(float x) {
        leftThumb.pressed = false;
        rightThumb.pressed = false;
        float percent = 1f / steps * 0.6f;
        if (Math.abs(leftThumb.position - x) < percent) {
            leftThumb.pressed = true;
        } else if (Math.abs(rightThumb.position - x) < percent) {
            rightThumb.pressed = true;
        }
    }

    public final void moveThumb(float x) {
        Thumb pressedThumb = getPressedThumb();
        if (pressedThumb != null) {
            // The touch x in pixels is converted to a track fraction. The checks below keep the
            // left thumb's centre more than one bitmap width left of the right thumb's centre, and
            // the reverse for the right thumb. For example, with a 300px track, a 40px bitmap and
            // the right thumb at 0.5 (150px), the left thumb must stay below 110px, about 0.366.
            float newPosition = (x - leftOffset) / getLineWidth();
            Bitmap bitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
            if (leftThumb.pressed) {
                if (bitmap.getWidth() + newPosition * getLineWidth() >= rightThumb.position * getLineWidth()) {
                    return;
                }
            } else {
                if (newPosition * getLineWidth() <= leftThumb.position * getLineWidth() + bitmap.getWidth()) {
                    return;
                }
            }
            // An out-of-range position is dropped rather than clamped, so a fast drag past an end
            // leaves the thumb at its last accepted spot.
            if (newPosition >= 0 && newPosition <= 1) {
                pressedThumb.position = newPosition;
            }
        }
    }

    public final void drawThumb(Thumb thumb, Canvas canvas) {
        float newPosition = thumb.position;
        Bitmap bitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
        // The bitmap is centred horizontally on the thumb's pixel position and drawn from the top
        // of the view.
        canvas.drawBitmap(bitmap, leftOffset + newPosition * getLineWidth() - bitmap.getWidth() / 2, 0, new Paint());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float minIndex = getMinThumb().position;
        float maxIndex = getMaxThumb().position;
        // Multiplying by steps here and dividing by steps below gives back the original fractions,
        // so the segment edges come straight from the thumb positions.
        minIndex = minIndex * steps;
        maxIndex = maxIndex * steps;

        int left = (int) leftOffset;
        int top = 0;
        int right = (int) (getWidth() - rightOffset);
        int bottom = (int) getLineHeight();

        // The track occupies the band from y 0 to lineHeight. It is drawn as unselected up to the
        // min thumb, selected between the thumbs, and unselected again to the track end.
        lineRect.set(left, top, right, bottom);
        int lineEnd = (int) (leftOffset + minIndex / steps * getLineWidth());
        int selectedLineEnd = (int) (leftOffset + maxIndex / steps * getLineWidth());
        int rightLineEnd = (int) (leftOffset + getLineWidth());
        lineRect.left = left;
        lineRect.right = lineEnd;
        lineDrawable.setBounds(lineRect);
        lineDrawable.draw(canvas);

        lineRect.left = lineEnd;
        lineRect.right = selectedLineEnd;
        selectedLineDrawable.setBounds(lineRect);
        selectedLineDrawable.draw(canvas);

        lineRect.left = selectedLineEnd;
        lineRect.right = rightLineEnd;
        lineDrawable.setBounds(lineRect);
        lineDrawable.draw(canvas);
        // A pressed left thumb is drawn last so it appears on top of the right thumb; otherwise
        // the right thumb is on top.
        if (leftThumb.pressed) {
            drawThumb(rightThumb, canvas);
            drawThumb(leftThumb, canvas);
        } else {
            drawThumb(leftThumb, canvas);
            drawThumb(rightThumb, canvas);
        }

        int dividerTop = (int) getLineHeight();
        int dividerRight = (int) (getWidth() - rightOffset);
        int dividerBottom = dividerTop + dividerDrawable.getMinimumHeight();

        tickRect.set(left, dividerTop, dividerRight, dividerBottom);
        // The loop runs from 0 to steps inclusive, drawing steps + 1 dividers. Each divider starts
        // at a step boundary, is one intrinsic width wide, and sits just under the track.
        for (int i = 0; i <= steps; i++) {
            float percent = (float) i / (float) steps;
            tickRect.left = (int) (leftOffset + percent * getLineWidth());
            tickRect.right = (int)(leftOffset + percent * getLineWidth()) + dividerDrawable.getIntrinsicWidth();
            dividerDrawable.setBounds(tickRect);
            dividerDrawable.draw(canvas);
        }

        dividerDrawable.getMinimumHeight();
        // There are no tick labels to draw, so drawing ends here whenever steps is non-negative
        if (steps >= 0) {
            return;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With no steps there is nothing to lay out, so the view measures to zero size.
        if (steps == 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        // The width is taken from the spec size whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            float height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, (int) height);
        } else {
            // The wrap height is the taller of line and thumb, plus two text line heights, bottom
            // padding and the divider height. For example, a 4px line, 40px thumb, 20px text
            // height, no padding and a 2px divider give 82.
            float height = Math.max(lineHeight, thumbHeight);
            float textHeight = textPaint.descent() - textPaint.ascent();
            height += 2 * textHeight;
            height += getPaddingBottom();
            height += dividerDrawable.getIntrinsicHeight();
            setMeasuredDimension(width, (int) height);
        }
    }

    private float getIndicatorTop() {
        BitmapDrawable thumbDrawable = (BitmapDrawable) this.thumbDrawable;
        Bitmap thumb = thumbDrawable.getBitmap();

        // Half of the amount by which the thumb is taller than the line, floored at 0, is added
        // below the line bottom.
        float v1 = (thumb.getHeight() - getLineHeight()) / 2;
        float v2 = v1 < 0 ? 0 : v1;

        return getLineBottom() + v2;
    }

    private float getTextTop() {
        // Text starts 5px below the divider that follows the indicator top.
        return getIndicatorTop() + dividerDrawable.getIntrinsicHeight() + 5;
    }

    private float getLineTop() {
        return getLineCenter() - getLineHeight() / 2;
    }

    private float getLineCenter() {
        // The line is centred vertically within the padded content area.
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    private float getLineHeight() {
        return lineHeight;
    }

    private float getLineBottom() {
        return getLineCenter() + getLineHeight() / 2;
    }

    private float getLineWidth() {
        return getWidth() - leftOffset - rightOffset;
    }

    public final class Thumb {

        public boolean pressed;
        public float position;

        /**
         * The position scaled to steps is rounded half up; for example, 0.5 with 5 steps gives
         * 2.5, which becomes 3.
         */
        public final int getIndex() {
            double indexFloat = position * steps;
            return (int) (indexFloat + 0.5);
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // On touch down, a thumb is chosen by the fractional x, and it then jumps straight
                // to the finger.
                float x = (event.getX() - leftOffset) / getLineWidth();
                setPressedThumb(x);
                moveThumb(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, the left thumb snaps to its nearest step if that step is still
                // strictly left of the right thumb, and otherwise drops to the step below. For
                // example, with 5 steps, the left thumb at 0.55 and the right at 0.6, rounding
                // gives 0.6, which is not less than 0.6, so the thumb floors to 0.4.
                if (leftThumb.pressed) {
                    float tempPosition = leftThumb.getIndex() / (float) steps;
                    if (tempPosition < rightThumb.position) {
                        leftThumb.position = tempPosition;
                    } else {
                        int leftStep = (int) (leftThumb.position * steps);
                        leftThumb.position = leftStep / (float) steps;
                    }
                } else {
                    // This branch also runs when no thumb was pressed. The right thumb rounds to
                    // its nearest step if that step is strictly right of the left thumb, and
                    // otherwise moves up to the step above its current one.
                    float tempPosition = rightThumb.getIndex() / (float) steps;
                    if (tempPosition > leftThumb.position) {
                        rightThumb.position = tempPosition;
                    } else {
                        int rightStep = (int) (rightThumb.position * steps + 1.0);
                        rightThumb.position = rightStep / (float) steps;
                    }
                }
                leftThumb.pressed = false;
                rightThumb.pressed = false;
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed, so parents never receive touches that land on this view.
        return true;
    }

    public interface OnRangeChangeListener {
    }
}
