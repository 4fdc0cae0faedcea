/*
 * Draws a horizontal range picker over discrete ticks, one per string in a label list: a row of
 * labels on top, then a track, then two thumb bitmaps. `initRangeSeekBar` sets the labels and
 * starting tick indices, and nothing is drawn until it has been given at least two labels. Each
 * `onDraw` recomputes the track width and tick spacing from the view width, then snaps any thumb
 * that is not being dragged back onto its tick. Touch handling picks a thumb on down, drags it
 * within limits on move, and on up or cancel snaps it, stores the result in `mRangeHolder` and
 * calls the listener. `mCurrentTop` is a shared vertical cursor: it is reset at the start of each
 * draw and advanced by the label and track steps, and hit testing reuses the value left by the
 * last draw.
 */
package com.meituan.android.common.ui.selector;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.meituan.android.common.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MTRangeSeekBar extends View {
    private static final String LINE_DEFAULT_COLOR = "#EFEFEF";
    private static final String LINE_SELECT_COLOR = "#06C1AE";

    private static final float MARGIN_0_5 = 0.5f;

    private static final int MARGIN_4 = 4;

    private static final int MARGIN_10 = 10;

    /**
     * Highest tick index, which is the label count minus one.
     */
    private int mRange;

    private float mLineHeight;

    private String lineSelectedColor;

    private String lineDefaultColor;

    private Drawable mDrawableNodeEdge;

    private Thumb mThumbLeft;
    private Thumb mThumbRight;

    /**
     * True while a drag that started on a thumb is in progress. ACTION_DOWN always recomputes it.
     */
    private boolean mThumbMove = false;

    /**
     * Track length between the centers of the first and last ticks; mSectionLength is that length
     * divided by mRange.
     */
    private float mLineWidth;
    private float mSectionLength;

    /**
     * Vertical drawing cursor in pixels, moved downward by drawNodeText and drawSlideLine.
     */
    private float mCurrentTop = 0;

    private List<String> nodeTextList;

    private Paint mTextPaint = new Paint();

    private boolean mIsFirstDraw = true;

    private final Resources mRes = getResources();

    private float mDensity = mRes.getDisplayMetrics().density;

    /**
     * Holds the last committed range, which changes only on init and on release, never mid-drag.
     */
    private RangeHolder mRangeHolder;

    private OnRangeChangListener mOnRangeChangedListener;

    public MTRangeSeekBar(Context context) {
        this(context, null);
    }

    public MTRangeSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTRangeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MTRangeSeekBar, defStyleAttr, 0);

        // The line height defaults to 4dp when the attribute is absent.
        this.mLineHeight = a.getDimension(R.styleable.MTRangeSeekBar_lineHeight, mDensity * MARGIN_4);
        this.lineDefaultColor = a.getString(R.styleable.MTRangeSeekBar_colorLineDefault);
        this.lineSelectedColor = a.getString(R.styleable.MTRangeSeekBar_colorLineSelected);
        this.mDrawableNodeEdge = getDrawable(a, mRes, R.styleable.MTRangeSeekBar_drawableThumb,
                R.drawable.commonui_range_seekbar_thumb);
        final float defTestSize = mRes.getDimension(R.dimen.commonui_range_seek_bar_title_text_size);
        float textSize = a.getDimension(R.styleable.MTRangeSeekBar_android_textSize, defTestSize);
        a.recycle();

        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);

        // Colors are kept as hex strings and parsed with Color.parseColor on every draw.
        if (lineSelectedColor == null) {
            this.lineSelectedColor = LINE_SELECT_COLOR;
        }

        if (lineDefaultColor == null) {
            this.lineDefaultColor = LINE_DEFAULT_COLOR;
        }

        this.mThumbLeft = new Thumb();
        this.mThumbRight = new Thumb();
        this.mRangeHolder = new RangeHolder();
    }

    /**
     * Returns the drawable from the attribute if one is set, otherwise the default resource.
     */
    private Drawable getDrawable(TypedArray a, Resources res, int thumb, int commonui_range_seekbar_thumb) {
        final Drawable thumbDrawable = a.getDrawable(thumb);
        if (thumbDrawable != null) {
            return thumbDrawable;
        }
        return res.getDrawable(commonui_range_seekbar_thumb);
    }

    /**
     * Rounds an x coordinate to the nearest tick. Example: paddingLeft 10, section 100, position
     * 165 gives fix 155 and 155/100 = 1. The remainder 55 is greater than 50, so the index becomes
     * 2. Callers pass a thumb's left edge, which sits exactly on getThumbX(i) at tick i.
     */
    private int calculateIndex(float position) {
        float fix = position - getPaddingLeft();
        int nodeIndex = (int) (fix / mSectionLength);
        if (fix % mSectionLength > mSectionLength / 2f) {
            nodeIndex += 1;
        }
        return nodeIndex;
    }

    /**
     * Center x of tick i, which is also the thumb's center when its left edge is at getThumbX(i).
     */
    private float getIndicatorX(int position) {
        return getPaddingLeft() + position * mSectionLength + mDrawableNodeEdge.getIntrinsicWidth() / 2;
    }

    private float getThumbX(int position) {
        return getPaddingLeft() + position * mSectionLength;
    }

    /**
     * 当前滑块滑动时，判断是否滑过上一个节点与下一个节点
     *
     * @param leftLimit  左边界
     * @param rightLimit 右边界
     * @param xPos       当前位置
     * @param isLeft     是否为位移左端点
     * @return 滑动合法
     */
    private boolean moveInLimit(int leftLimit, int rightLimit, float xPos, boolean isLeft) {
        // The dragged thumb's center must stay strictly between the outer tick's center and the
        // other thumb's center, minus this gap. Example: section 100 and thumb width 40 give a gap
        // of 50. So the left thumb's center must stay more than 50px left of the right thumb's
        // center.
        float moveDistance = Math.max(mSectionLength / 2f, mDrawableNodeEdge.getIntrinsicWidth());
        if (isLeft) {
            return xPos > getIndicatorX(leftLimit) && xPos < getIndicatorX(rightLimit) - moveDistance;
        } else {
            return xPos > getIndicatorX(leftLimit) + moveDistance && xPos < getIndicatorX(rightLimit);
        }
    }

    /**
     * 判断按下点是否在滑块上
     */
    private boolean pressOnThumb(float xPos, float yPos) {
        // The vertical band matches where drawSingleThumb places the bitmap, using mCurrentTop
        // from the previous draw. Horizontally a touch must fall within half a thumb width of a
        // center, and the left thumb is tested first, so it wins when the two overlap.
        if (yPos >= mCurrentTop + mLineHeight / 2 && yPos <= mCurrentTop + mLineHeight / 2 + mDrawableNodeEdge.getIntrinsicHeight()) {
            if (Math.abs(xPos - getIndicatorX(mThumbLeft.getIndex())) < mDrawableNodeEdge.getIntrinsicWidth() / 2) {
                this.mThumbLeft.setPressed(true);
                return true;
            } else if (Math.abs(xPos - getIndicatorX(mThumbRight.getIndex())) < mDrawableNodeEdge.getIntrinsicWidth() / 2) {
                this.mThumbRight.setPressed(true);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新滑动节点位置
     */
    private void setThumbPoi(float xPos) {
        // A rejected move leaves the position and index unchanged. An accepted one moves the
        // bitmap's left edge under the finger and recomputes the nearest tick.
        if (this.mThumbLeft.isPressed() && moveInLimit(0, mThumbRight.getIndex(), xPos, true)) {
            this.mThumbLeft.setPosition(xPos - mDrawableNodeEdge.getIntrinsicWidth() / 2);
            // 滑动位置映射为最近的点
            this.mThumbLeft.setIndex(calculateIndex(mThumbLeft.getPosition()));
        } else if (this.mThumbRight.isPressed() && moveInLimit(mThumbLeft.getIndex(), mRange, xPos, false)) {
            this.mThumbRight.setPosition(xPos - mDrawableNodeEdge.getIntrinsicWidth() / 2);
            this.mThumbRight.setIndex(calculateIndex(mThumbRight.getPosition()));
        }
    }

    /**
     * 矫正滑动节点位置
     */
    private void correctThumbIndex() {
        // On release, the pressed thumb jumps from its drag position to its tick's exact x.
        if (this.mThumbLeft.isPressed()) {
            this.mThumbLeft.setPosition(getThumbX(mThumbLeft.getIndex()));
        } else if (this.mThumbRight.isPressed()) {
            this.mThumbRight.setPosition(getThumbX(mThumbRight.getIndex()));
        }
    }

    /**
     * 清除滑动节点pressed状态
     */
    private void clearPressedState() {
        this.mThumbLeft.setPressed(false);
        this.mThumbRight.setPressed(false);
    }

    /**
     * 绘制滑动轴
     */
    private void drawSlideLine(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        // xLeft and xRight are the centers of the first and last ticks, and the inner points are
        // the two thumb centers.
        float xLeft = paddingLeft + mDrawableNodeEdge.getIntrinsicWidth() / 2;
        float xLeftInner = mThumbLeft.getPosition() + mDrawableNodeEdge.getIntrinsicWidth() / 2;
        float xRightInner = mThumbRight.getPosition() + mDrawableNodeEdge.getIntrinsicWidth() / 2;
        float xRight = xLeft + mLineWidth;

        // Leaves a 4dp gap below the labels. The track's y is the cursor plus half the thumb
        // height.
        mCurrentTop += mDensity * MARGIN_4;
        int yPos = (int) (mCurrentTop + mDrawableNodeEdge.getIntrinsicHeight() / 2);


        Paint paint = new Paint();
        paint.setStrokeWidth(mLineHeight);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(Color.parseColor(lineDefaultColor));
        canvas.drawLine(xLeft, yPos, xLeftInner, yPos, paint);
        canvas.drawLine(xRightInner, yPos, xRight, yPos, paint);

        // The selected segment is drawn after the gray ones, so it covers their rounded caps where
        // they meet.
        paint.setColor(Color.parseColor(lineSelectedColor));
        canvas.drawLine(xLeftInner, yPos, xRightInner, yPos, paint);
    }


    private void drawThumb(Canvas canvas) {
        drawSingleThumb(mThumbLeft.getPosition(), mDrawableNodeEdge, canvas);
        drawSingleThumb(mThumbRight.getPosition(), mDrawableNodeEdge, canvas);
    }

    private void drawSingleThumb(float x, Drawable drawable, Canvas canvas) {
        // The thumb drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        canvas.drawBitmap(bitmap, x, mCurrentTop + mLineHeight / 2f, null);
    }

    /**
     * 绘制滑动节点文描
     */
    private void drawNodeText(Canvas canvas, List<String> nodeTextList) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Moves the cursor down by one text line first, so the cursor becomes the baseline for
        // every label.
        mCurrentTop += (mTextPaint.descent() - mTextPaint.ascent());

        for (int w = 0; w < nodeTextList.size(); w++) {
            float startX = getIndicatorX(w);
            // Only the two labels at the thumb indices get the highlight color.
            if (w == mThumbLeft.getIndex() || w == mThumbRight.getIndex()) {
                mTextPaint.setColor(mRes.getColor(R.color.commonui_tab_indicator_color));
            } else {
                mTextPaint.setColor(mRes.getColor(R.color.commonui_unusable_color));
            }
            canvas.drawText(nodeTextList.get(w), startX, mCurrentTop, mTextPaint);
        }
    }

    /**
     * Lists with fewer than two labels are ignored. Example with 5 labels (mRange 4): start 4 and
     * end 6 become 0..4. Start 2 and end 1 become 0..1, because start >= end resets the left thumb
     * to 0.
     */
    public void initRangeSeekBar(@IntRange(from = 0) int start, @IntRange(from = 1) int end, @Nullable ArrayList<String> tickValue) {
        if (tickValue == null || tickValue.size() == 0 || tickValue.size() == 1) return;

        this.mThumbMove = true;
        this.nodeTextList = tickValue;
        this.mRange = tickValue.size() - 1;
        if (start >= this.mRange || start >= end) {
            this.mThumbLeft.setIndex(0);
        } else {
            this.mThumbLeft.setIndex(start);
        }

        if (end > this.mRange) {
            this.mThumbRight.setIndex(this.mRange);
        } else {
            this.mThumbRight.setIndex(end);
        }

        // Before the first layout mSectionLength is 0, so both thumbs land at paddingLeft; the
        // first onDraw repositions them.
        this.mThumbLeft.setPosition(getThumbX(mThumbLeft.getIndex()));
        this.mThumbRight.setPosition(getThumbX(mThumbRight.getIndex()));
        this.mRangeHolder.start = this.mThumbLeft.getIndex();
        this.mRangeHolder.end = this.mThumbRight.getIndex();

        invalidate();
    }

    /**
     * Receives the left and right tick indices on every release or cancel of a drag, even if they
     * did not change.
     */
    public interface OnRangeChangListener {
        void onRangeChanged(int from, int to);
    }

    public void setOnRangeChangedListener(OnRangeChangListener mOnRangeChangedListener) {
        this.mOnRangeChangedListener = mOnRangeChangedListener;
    }

    /**
     * Selects the full range, from the first tick to the last.
     */
    public void initRangeSeekBar(@Nullable ArrayList<String> tickValue) {
        if (tickValue == null || tickValue.size() == 0 || tickValue.size() == 1) return;
        this.mThumbMove = true;
        this.nodeTextList = tickValue;
        this.mRange = tickValue.size() - 1;
        this.mThumbLeft.setIndex(0);
        this.mThumbRight.setIndex(nodeTextList.size() - 1);
        this.mThumbLeft.setPosition(getThumbX(mThumbLeft.getIndex()));
        this.mThumbRight.setPosition(getThumbX(mThumbRight.getIndex()));
        this.mRangeHolder.start = 0;
        this.mRangeHolder.end = nodeTextList.size() - 1;

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (nodeTextList == null) return;
        // Example: width 500, padding 10 and 10, thumb 40 gives a track of 440. With 5 labels
        // (mRange 4), each section is 110.
        this.mLineWidth = getWidth() - getPaddingLeft() - getPaddingRight() - mDrawableNodeEdge.getIntrinsicWidth();
        // 计算每个区间的间距
        this.mSectionLength = this.mLineWidth / (float) mRange;

        // A thumb being dragged keeps its finger-following x. Otherwise both thumbs snap to their
        // ticks, which also applies width changes.
        if (mIsFirstDraw || (!mThumbLeft.isPressed() && !mThumbRight.isPressed())) {
            mIsFirstDraw = false;
            mThumbLeft.setPosition(getThumbX(mThumbLeft.getIndex()));
            mThumbRight.setPosition(getThumbX(mThumbRight.getIndex()));
        }

        // The cursor must reset here because labels, track and thumbs are laid out in that order
        // by advancing it.
        mCurrentTop = getPaddingTop();

        drawNodeText(canvas, nodeTextList);
        drawSlideLine(canvas);
        drawThumb(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float height;
        // With an exact height the view is at least one thumb tall. Otherwise the height stacks
        // top padding, the 4dp gap, half the line, the thumb, one text line and bottom padding.
        // The width always takes the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = Math.max(MeasureSpec.getSize(heightMeasureSpec), mDrawableNodeEdge.getIntrinsicHeight());
        } else {
            height = 0;
            height += getPaddingTop();
            height += mDensity * MARGIN_4 + mLineHeight / 2f + mDrawableNodeEdge.getIntrinsicHeight();
            height += mTextPaint.descent() - mTextPaint.ascent();
            height += getPaddingBottom();
        }
        setMeasuredDimension(width, (int) height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mThumbMove = pressOnThumb(ev.getX(), ev.getY());
                if (!mThumbMove) {
                    // Returning false on down means this view gets no further events from that
                    // gesture.
                    return false;
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (mThumbMove) {
                    setThumbPoi(ev.getX());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like up, so the range is committed and the listener is
                // notified either way.
                if (mThumbMove) {
                    correctThumbIndex();
                    clearPressedState();
                    mThumbMove = false;
                    invalidate();
                    this.mRangeHolder.start = mThumbLeft.getIndex();
                    this.mRangeHolder.end = mThumbRight.getIndex();
                    if (this.mOnRangeChangedListener != null) {
                        mOnRangeChangedListener.onRangeChanged(mThumbLeft.getIndex(), mThumbRight.getIndex());
                    }
                }
                break;
        }

        // All other events in a gesture that started on a thumb are consumed.
        return true;
    }

    /**
     * Per-thumb state: the tick index, the bitmap's left-edge x in pixels, and whether a drag
     * holds it.
     */
    public class Thumb {
        private int mIndex;
        private boolean mIsPressed;
        private float mPosition;

        private Thumb() {
        }

        public int getIndex() {
            return mIndex;
        }

        public float getPosition() {
            return mPosition;
        }

        public boolean isPressed() {
            return mIsPressed;
        }

        public void setIndex(int index) {
            mIndex = index;
        }

        public void setPosition(float position) {
            mPosition = position;
        }

        public void setPressed(boolean isPressed) {
            mIsPressed = isPressed;
        }
    }

    public class RangeHolder {
        public int start = 0;

        /**
         * This initializer reads mRange while the constructor runs, when it is still 0;
         * initRangeSeekBar overwrites it.
         */
        public int end = mRange;
    }

    /**
     * Returns a new two-element array of the committed start and end indices, which does not
     * reflect a drag in progress.
     */
    public int[] getRange() {
        return new int[]{this.mRangeHolder.start, this.mRangeHolder.end};
    }
}
