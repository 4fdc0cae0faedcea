/*
 * A horizontal control for picking a time range over a strip of frame thumbnails. Two draggable
 * handles bound the range, with dimming masks outside it, white borders and a tinted bar inside
 * it, time labels above and a separate draggable cursor. All child views are built once in
 * onLayoutChange from the measured width, so none exist before the first layout pass. Touches and
 * setSelection then move the children by rewriting their FrameLayout margins. getSelection turns
 * handle margins into milliseconds through msPerPixel and caches them in startTime and endTime,
 * and refreshSelectionColor uses that range to tint the bar.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dianping.peacock.video.DrawableIds;
import com.dianping.video.util.DensityUtils2;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * One instance is the touch listener for both handles and the cursor and the layout-change
 * listener for itself, so all interaction runs through onTouch and onLayoutChange below.
 */
public class VideoSegmentSelectView extends FrameLayout implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * These are static, so every instance shares them. The one-argument constructor rewrites both
     * to the 10dp pixel size, and that new value then applies to all instances.
     */
    public static int handleVerticalPadding = 20;
    public static int handleHorizontalPadding = 20;
    public TextView leftTimeLabel;
    public TextView rightTimeLabel;

    public long startTime;
    public long endTime;

    public VideoFrameListView frameList;

    /**
     * The number of equal thumbnail slots the timeline is divided into; onLayoutChange sets
     * frameWidth to timelineWidth / 10.
     */
    public final int frameCount = 10;
    /**
     * The minimum pixel distance kept between the inner edges of the two handle images while
     * dragging. The starting 30 is the 3000 ms default divided by 100, and setMinClickTime
     * rescales it.
     */
    public int minGapPixels = 3000 / 100;

    public FrameLayout leftHandle;
    public FrameLayout rightHandle;
    public ImageView leftHandleImage;
    public ImageView rightHandleImage;
    public TextView leftMask;
    public TextView rightMask;
    public View topBorder;
    public View bottomBorder;
    public View selectionBar;

    /**
     * The raw X from the previous touch event on a handle or the cursor. Each move measures its
     * delta against it and then replaces it.
     */
    public int handleTouchX = 0;
    public int cursorTouchX = 0;
    /**
     * 0 means no handle is held, 1 the left handle and 2 the right handle. getSelection uses it to
     * decide which end to move when the range is shorter than minDuration.
     */
    public int selectMode = 0;

    /**
     * All three durations are in milliseconds.
     */
    public int minDuration = 3000;
    public long maxDuration = 15 * 1000;
    public long frameDuration = 1000;

    public View cursor;
    public int viewWidth = 0;
    public final int handleWidth;
    public int frameWidth;
    public int frameHeight;
    public int timelineWidth;
    public final int edgeMargin;
    /**
     * Milliseconds per timeline pixel; getSelection multiplies handle pixel offsets by it.
     */
    public double msPerPixel;
    /**
     * Formats seconds with one decimal. With the HALF_UP mode set by the one-argument constructor,
     * 3.25 becomes "3.3".
     */
    public final DecimalFormat timeFormat = new DecimalFormat("##0.0");

    /**
     * Converts the paddings, handle width and edge margin from dp to pixels. The children are
     * built later, in onLayoutChange.
     */
    public VideoSegmentSelectView(Context context) {
        super(context);
        handleVerticalPadding = DensityUtils2.dip2px(context, 10);
        handleHorizontalPadding = DensityUtils2.dip2px(context, 10);
        handleWidth = DensityUtils2.dip2px(getContext(), 10);
        edgeMargin = DensityUtils2.dip2px(getContext(), 15);
        // The children need getWidth(), which is only known after layout, so their construction
        // waits for the first layout change.
        this.addOnLayoutChangeListener(this);
        timeFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Sets handleWidth and edgeMargin the same way as the first constructor. It leaves the static
     * paddings as they are and keeps the format's default rounding.
     */
    public VideoSegmentSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handleWidth = DensityUtils2.dip2px(getContext(), 10);
        edgeMargin = DensityUtils2.dip2px(getContext(), 15);
        this.addOnLayoutChangeListener(this);
    }

    /**
     * 获取选择的位置
     *
     * @return long[0]是start time, long[1]是end time
     */
    private long[] getSelection() {
        // The left handle's image starts at its leftMargin, and the timeline's first pixel sits at
        // edgeMargin + handleWidth. Subtracting edgeMargin therefore gives the start offset in
        // timeline pixels. For example, margin 105 with edgeMargin 45 gives 60 px.
        int start = ((LayoutParams) leftHandle.getLayoutParams()).leftMargin;
        start -= edgeMargin;

        int left = ((LayoutParams) rightHandle.getLayoutParams()).leftMargin;
        // The right image's inner edge is its handle's leftMargin plus the padding. Measuring it
        // from the same origin (edgeMargin + handleWidth) keeps start and end comparable.
        int end = left + handleHorizontalPadding - handleWidth - edgeMargin;

        long startTime = Math.round(start * msPerPixel);
        // Math.min with 0 caps endTime at zero, so the end stored here is never positive.
        // setSelection likewise only accepts non-positive end values.
        long endTime = Math.min(Math.round(end * msPerPixel), 0);

        // This widens only the returned times, not the handle positions. With start 1000, end 3000
        // and min 3000, left-drag mode moves the start to 0, while any other mode moves the end to
        // 4000.
        if (endTime - startTime < minDuration) {
            if (selectMode == 1) {
                startTime = endTime - minDuration;
            } else {
                endTime = startTime + minDuration;
            }
        }

        // The result is also stored in the fields, so each call overwrites whatever setSelection
        // stored there.
        long[] result = {startTime, endTime};
        this.startTime = startTime;
        this.endTime = endTime;
        return result;
    }

    private void setSelectMode(int mode) {
        selectMode = mode;
    }

    /**
     * Recomputes the range through getSelection, which also refreshes startTime and endTime. It
     * then tints the bar red when the range is at the minimum duration, and orange otherwise.
     */
    public final void refreshSelectionColor() {
        long[] selection = getSelection();
        float duration = (selection[1] - selection[0]) / (1000f);
        if (selection[1] > 0) {
            selection[1] = 0;
            selection[0] = 0 - (long) (duration * 1000);
        }

        // The 0.05 s tolerance absorbs float rounding. With minDuration 3000, a duration of 3.04 s
        // counts as minimum (red), while 3.1 s does not (orange).
        if (Math.abs(duration - (minDuration * 1.0f / 1000F)) < 0.05) {
            selectionBar.setBackgroundColor(Color.parseColor("#80ff0000"));
        } else {
            selectionBar.setBackgroundColor(Color.parseColor("#80ff6633"));
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    public interface OnVideoSelectionChangedListener {
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so this runs once. Adding the children triggers further layouts, and
        // without the removal each of them would build another full set of views.
        this.removeOnLayoutChangeListener(this);

        this.viewWidth = this.getWidth();
        // Both handle images and both edge margins are cut from the width. For example, width 1080
        // with handleWidth 30 and edgeMargin 45 gives 930 px, so frameWidth is 93 and frameHeight
        // is 130.
        this.timelineWidth = this.viewWidth - (this.handleWidth + this.handleWidth) - edgeMargin * 2;
        this.frameWidth = this.timelineWidth / this.frameCount;
        this.frameHeight = (int) (this.frameWidth * 1.4);

        this.frameList = new VideoFrameListView(this.getContext());
        this.frameList.setThumbSize(this.frameHeight, this.frameWidth);
        // -1 is MATCH_PARENT and gravity 16 is CENTER_VERTICAL, so the strip spans the full width
        // at the frame height.
        LayoutParams listParam = new LayoutParams(-1, this.frameHeight);
        listParam.gravity = 16;
        listParam.leftMargin = 0;
        listParam.rightMargin = 0;
        this.addView(this.frameList, listParam);

        // Starts covering only the edge margin plus the handle image, with gravity 19
        // (LEFT|CENTER_VERTICAL). Left-handle drags widen it to follow the handle.
        leftMask = new TextView(this.getContext());//遮罩条
        leftMask.setBackgroundColor(Color.parseColor("#B1000000"));
        LayoutParams leftMaskParam = new LayoutParams(-1, this.frameHeight);
        leftMaskParam.gravity = 19;
        leftMaskParam.width = this.handleWidth + edgeMargin;
        this.addView(leftMask, leftMaskParam);

        // The mirror of the left mask, anchored by gravity 21 (RIGHT|CENTER_VERTICAL).
        // Right-handle drags set its width.
        rightMask = new TextView(this.getContext());//遮罩条
        rightMask.setBackgroundColor(Color.parseColor("#B1000000"));
        LayoutParams rightMaskParam = new LayoutParams(-1, this.frameHeight);
        rightMaskParam.gravity = 21;
        rightMaskParam.width = this.handleWidth + edgeMargin;
        this.addView(rightMask, rightMaskParam);

        // A 5 px line at the top (gravity 48), inset on both sides to where the timeline starts.
        // Drags move its left or right margin with the handles.
        topBorder = new View(this.getContext());//上边框
        topBorder.setBackground(new ColorDrawable(0xFFFFFFFF));
        LayoutParams topBorderParam = new LayoutParams(-1, 5);
        topBorderParam.topMargin = DensityUtils2.dip2px(this.getContext(), 20.2F);
        topBorderParam.leftMargin = this.handleWidth + edgeMargin;
        topBorderParam.rightMargin = topBorderParam.leftMargin;
        topBorderParam.gravity = 48;
        this.addView(topBorder, topBorderParam);

        // The same as the top border, but placed at the bottom with gravity 80.
        bottomBorder = new View(this.getContext());//下边框
        bottomBorder.setBackground(new ColorDrawable(0xFFFFFFFF));
        LayoutParams bottomBorderParam = new LayoutParams(-1, 5);
        bottomBorderParam.leftMargin = this.handleWidth + edgeMargin;
        bottomBorderParam.rightMargin = bottomBorderParam.leftMargin;
        bottomBorderParam.bottomMargin = DensityUtils2.dip2px(this.getContext(), 20.2F);
        bottomBorderParam.gravity = 80;
        this.addView(bottomBorder, bottomBorderParam);

        LayoutParams selectionBarParam;
        LayoutParams leftHandleParam;
        LayoutParams rightHandleParam;
        // The handle frame is wider than its image by handleHorizontalPadding and taller by the
        // vertical padding on both sides, which enlarges the touch area. The left image sits at
        // the frame's left edge, with the padding on its right.
        leftHandle = new FrameLayout(this.getContext());
        leftHandle.setOnTouchListener(this);
        leftHandleImage = new ImageView(this.getContext());
        leftHandleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftHandleImage.setImageResource(DrawableIds.video_clip_left);
        selectionBarParam = new LayoutParams(handleWidth, this.frameHeight);
        selectionBarParam.leftMargin = 0;
        selectionBarParam.rightMargin = handleHorizontalPadding;
        selectionBarParam.bottomMargin = handleVerticalPadding;
        selectionBarParam.topMargin = selectionBarParam.bottomMargin;
        selectionBarParam.gravity = 16;
        leftHandle.addView(leftHandleImage, selectionBarParam);
        // Positioned only by leftMargin, since gravity 19 aligns it to the left. The drag code and
        // getSelection read this margin as the handle's position.
        leftHandleParam = new LayoutParams(handleWidth + handleHorizontalPadding,
                this.frameHeight + handleVerticalPadding + handleVerticalPadding);
        leftHandleParam.leftMargin = edgeMargin;
        leftHandleParam.gravity = 19;
        this.addView(leftHandle, leftHandleParam);

        // The mirror of the left handle: the padding is on the image's left, so the image sits at
        // the frame's right edge, next to the range.
        rightHandle = new FrameLayout(this.getContext());//右拉手
        rightHandle.setOnTouchListener(this);
        rightHandleImage = new ImageView(this.getContext());
        rightHandleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightHandleImage.setImageResource(DrawableIds.video_clip_right);
        selectionBarParam = new LayoutParams(handleWidth, this.frameHeight);
        selectionBarParam.leftMargin = handleHorizontalPadding;
        selectionBarParam.rightMargin = 0;
        selectionBarParam.bottomMargin = handleVerticalPadding;
        selectionBarParam.topMargin = selectionBarParam.bottomMargin;
        selectionBarParam.gravity = 16;
        rightHandle.addView(rightHandleImage, selectionBarParam);
        rightHandleParam = new LayoutParams(handleWidth + handleHorizontalPadding,
                this.frameHeight + handleVerticalPadding + handleVerticalPadding);
        // Chosen so that the frame's right edge lands at viewWidth - edgeMargin. The rightMargin
        // is not used for placement but is read by the drag code as the handle's distance from the
        // right edge.
        rightHandleParam.leftMargin = this.viewWidth - (handleWidth + edgeMargin + handleHorizontalPadding);
        rightHandleParam.rightMargin = edgeMargin;
        rightHandleParam.gravity = 19;
        this.addView(rightHandle, rightHandleParam);

        // Spans between the two handle images and is 10 px shorter than the frames. It is hidden
        // until setSelectionVisibility shows it.
        selectionBar = new View(this.getContext());//中间区域
        selectionBar.setBackgroundColor(Color.parseColor("#80ff6633"));
        selectionBarParam = new LayoutParams(-1, this.frameHeight - 10);
        selectionBarParam.rightMargin = selectionBarParam.leftMargin = edgeMargin + this.handleWidth;
        selectionBarParam.gravity = 16;
        this.addView(selectionBar, selectionBarParam);

        LayoutParams labelParam;
        leftTimeLabel = new TextView(this.getContext());
        leftTimeLabel.setText("0.0s");
        leftTimeLabel.setTextColor(Color.parseColor("#999999"));
        leftTimeLabel.setTextSize(11);
        labelParam = new LayoutParams(-2, -2);
        labelParam.topMargin = 0;
        labelParam.bottomMargin = DensityUtils2.dip2px(this.getContext(), 26.0F) + this.frameHeight;
        labelParam.leftMargin = this.edgeMargin;
        // Gravity 51 is TOP|LEFT; the right label uses 53, TOP|RIGHT. The labels are therefore
        // moved by their left and right margins.
        labelParam.gravity = 51;
        leftTimeLabel.setLayoutParams(labelParam);
        this.addView(leftTimeLabel, labelParam);
        long playerDuration = 0;
        rightTimeLabel = new TextView(this.getContext());
        // playerDuration is 0 here, so the label starts as "0.0s".
        rightTimeLabel.setText(timeFormat.format((float) playerDuration * 1.0F / 1000F) + "s");
        rightTimeLabel.setTextColor(Color.parseColor("#999999"));
        rightTimeLabel.setTextSize(11);
        labelParam = new LayoutParams(-2, -2);
        labelParam.topMargin = 0;
        labelParam.rightMargin = this.edgeMargin;
        labelParam.bottomMargin = DensityUtils2.dip2px(this.getContext(), 26.0F) + this.frameHeight;
        labelParam.gravity = 53;
        rightTimeLabel.setLayoutParams(labelParam);
        this.addView(rightTimeLabel, labelParam);

        // A 14dp by 55dp cursor with its own touch handling. It starts near the left handle and is
        // hidden until setCursorVisibility.
        cursor = new View(this.getContext());
        cursor.setOnTouchListener(this);
        cursor.setBackground(this.getContext().getResources().getDrawable(DrawableIds.video_segment_cursor_padding_background));
        labelParam = new LayoutParams(DensityUtils2.dip2px(this.getContext(), 14.0F), DensityUtils2.dip2px(this.getContext(), 55.0F));
        labelParam.gravity = 19;
        labelParam.leftMargin = edgeMargin + (handleHorizontalPadding / 2);
        cursor.setLayoutParams(labelParam);
        this.addView(cursor, labelParam);

        cursor.setVisibility(View.INVISIBLE);
        selectionBar.setVisibility(View.INVISIBLE);

        if (this.frameList != null && !TextUtils.isEmpty(null)) {
            if (playerDuration < maxDuration) {
                frameDuration = playerDuration / frameCount;
                minGapPixels = Math.round(timelineWidth * minDuration * 1.0f / playerDuration);
                msPerPixel = 1.0 * playerDuration / timelineWidth;
            } else {
                frameDuration = maxDuration / frameCount;
                minGapPixels = Math.round(timelineWidth * minDuration * 1.0f / maxDuration);
                msPerPixel = 1.0 * maxDuration / timelineWidth;
            }
            long frameCount = playerDuration / frameDuration;
            this.frameList.setThumbFillWidth(edgeMargin + handleWidth);
            if (TextUtils.isEmpty(null)) {
                this.frameList.loadTemplateFrames((int) playerDuration, (int) frameDuration);
            } else {
                this.frameList.loadVideoFrames(0, (int) playerDuration, (int) frameDuration);
            }
        }

        // Called only after leftHandle, rightHandle and selectionBar exist, because getSelection
        // and the tinting dereference them.
        refreshSelectionColor();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Raw screen X is used because the touched handle moves under the finger. A view-relative
        // X would shift with it and corrupt the deltas.
        int x = (int) event.getRawX();
        int action = event.getAction();
        if (leftHandle == v || rightHandle == v) {
            if (action == MotionEvent.ACTION_DOWN) {
                // ACTION_DOWN records which handle is held and the baseline X for the deltas that
                // follow.
                setSelectMode(leftHandle == v ? 1 : 2);
                handleTouchX = x;
            } else if (MotionEvent.ACTION_MOVE == action) {
                x = (int) event.getRawX();
                int dx = x - handleTouchX;
                // A zero-pixel move changes nothing, so it is skipped.
                if (Math.abs(dx) >= 1) {
                    LayoutParams lp;
                    int left;
                    int minDistance;
                    if (selectMode == 1) {
                        left = ((LayoutParams) leftHandle.getLayoutParams()).leftMargin;
                        left = left + dx;
                        // rightLimit is the right image's inner edge, the same point getSelection
                        // uses as the range end.
                        int rightLimit = ((LayoutParams) rightHandle.getLayoutParams()).leftMargin + handleHorizontalPadding;
                        // Keeps minGapPixels between the two inner edges. With rightLimit 600,
                        // handleWidth 30 and gap 30, left is capped at 540.
                        if (left + handleWidth + minGapPixels > rightLimit) {
                            left = rightLimit - handleWidth - minGapPixels;
                        }
                        // This floor is applied after the gap clamp, so at the view edge it takes
                        // precedence even if the gap ends up smaller.
                        if (left < edgeMargin) {
                            left = edgeMargin;
                        }

                        lp = (LayoutParams) leftHandle.getLayoutParams();
                        lp.leftMargin = left;
                        leftHandle.setLayoutParams(lp);

                        // The borders, mask and bar all follow the left image's inner edge, at
                        // left + handleWidth.
                        lp = (LayoutParams) topBorder.getLayoutParams();
                        lp.leftMargin = handleWidth + left;
                        topBorder.setLayoutParams(lp);
                        lp = (LayoutParams) bottomBorder.getLayoutParams();
                        lp.leftMargin = handleWidth + left;
                        bottomBorder.setLayoutParams(lp);
                        lp = (LayoutParams) leftMask.getLayoutParams();
                        lp.width = handleWidth + left;
                        leftMask.setLayoutParams(lp);
                        lp = (LayoutParams) selectionBar.getLayoutParams();
                        lp.leftMargin = handleWidth + left;
                        selectionBar.setLayoutParams(lp);
                        // The params objects were changed in place, so getSelection already sees
                        // the new margins before the next layout pass.
                        long[] selection = getSelection();
                        leftTimeLabel.setText(this.timeFormat.format(selection[0] * 1.0f / 1000f) + "s");
                        rightTimeLabel.setText(this.timeFormat.format(selection[1] * 1.0f / 1000f) + "s");
                        LayoutParams leftTimeLabelParams = (LayoutParams) leftTimeLabel.getLayoutParams();
                        LayoutParams rightTimeLabelParams = (LayoutParams) rightTimeLabel.getLayoutParams();
                        // Uses the label widths from the last layout. If the left label would run
                        // into the right one, it is parked just left of the right label instead of
                        // following the handle.
                        if (left + leftTimeLabel.getWidth() + rightTimeLabel.getWidth() + rightTimeLabelParams.rightMargin > this.getWidth()) {
                            leftTimeLabelParams.leftMargin = this.getWidth() - rightTimeLabelParams.rightMargin - leftTimeLabel.getWidth() - rightTimeLabel.getWidth();
                        } else {
                            leftTimeLabelParams.leftMargin = left;
                        }
                        leftTimeLabel.setLayoutParams(leftTimeLabelParams);
                        lp = (LayoutParams) this.cursor.getLayoutParams();
                        // The cursor jumps to the dragged left handle.
                        lp.leftMargin = left + handleWidth / 2;
                        this.cursor.setLayoutParams(lp);
                        refreshSelectionColor();
                    } else {
                        int right = ((LayoutParams) rightHandle.getLayoutParams()).leftMargin;
                        // Despite its name, this holds the right handle's rightMargin, which is
                        // its distance from the right edge of the view.
                        int leftMargin = ((LayoutParams) rightHandle.getLayoutParams()).rightMargin;
                        float right2 = right + dx;
                        minDistance = ((LayoutParams) leftHandle.getLayoutParams()).leftMargin + handleWidth + minGapPixels;
                        // Mirrors the left-side gap rule. The right image's inner edge (right2 +
                        // padding) must stay at least minGapPixels past the left image's right
                        // edge.
                        if (minDistance > right2 + handleHorizontalPadding) {
                            right2 = minDistance - handleHorizontalPadding;
                        }

                        // The outermost allowed position, the same one onLayoutChange sets
                        // initially.
                        int end = viewWidth - handleWidth - edgeMargin - handleHorizontalPadding;
                        if (right2 > end) {
                            right2 = end;
                        }

                        // leftMargin plus rightMargin stays constant, so moving by d changes the
                        // distance from the right by -d. For example, right 900, rightMargin 45
                        // and new right2 880 give margin 65.
                        float margin = right + leftMargin - right2;
                        LayoutParams rightHandleParams = (LayoutParams) rightHandle.getLayoutParams();
                        rightHandleParams.leftMargin = (int) right2;
                        rightHandleParams.rightMargin = (int) margin;
                        rightHandle.setLayoutParams(rightHandleParams);

                        // The right insets of the borders and bar, and the mask width, follow the
                        // handle's distance from the right edge.
                        lp = (LayoutParams) topBorder.getLayoutParams();
                        lp.rightMargin = (int) (handleWidth + margin);
                        topBorder.setLayoutParams(lp);
                        lp = (LayoutParams) bottomBorder.getLayoutParams();
                        lp.rightMargin = (int) (handleWidth + margin);
                        bottomBorder.setLayoutParams(lp);
                        lp = (LayoutParams) rightMask.getLayoutParams();
                        lp.width =  (int) (handleWidth + margin);
                        rightMask.setLayoutParams(lp);
                        lp = (LayoutParams) selectionBar.getLayoutParams();
                        lp.rightMargin = (int) (handleWidth + margin);
                        selectionBar.setLayoutParams(lp);


                        long[] selection = getSelection();
                        leftTimeLabel.setText(this.timeFormat.format(selection[0] * 1.0f / 1000f) + "s");
                        rightTimeLabel.setText(this.timeFormat.format(selection[1] * 1.0f / 1000f) + "s");
                        LayoutParams rightTimeLabelParams = (LayoutParams) rightTimeLabel.getLayoutParams();
                        LayoutParams leftTimeLabelParams = (LayoutParams) leftTimeLabel.getLayoutParams();
                        // The mirror of the left-label check. The right label's margin shrinks so
                        // that it ends next to the left label instead of overlapping it.
                        if (margin + leftTimeLabel.getWidth() + rightTimeLabel.getWidth() + leftTimeLabelParams.leftMargin > this.getWidth()) {
                            rightTimeLabelParams.rightMargin = this.getWidth() - leftTimeLabelParams.leftMargin - leftTimeLabel.getWidth() - rightTimeLabel.getWidth();
                        } else {
                            rightTimeLabelParams.rightMargin = (int) margin;
                        }
                        rightTimeLabel.setLayoutParams(rightTimeLabelParams);
                        lp = (LayoutParams) this.cursor.getLayoutParams();
                        // The cursor moves next to the right image's inner edge.
                        lp.leftMargin = (int) (right2 - handleWidth / 2 + handleHorizontalPadding);
                        this.cursor.setLayoutParams(lp);
                        refreshSelectionColor();
                    }
                }
                // The baseline is reset on every move, so each dx is the increment since the
                // previous event.
                handleTouchX = x;
            } else if (MotionEvent.ACTION_UP == action) {
                // Release clears the mode, so later getSelection calls meet a short range by
                // moving the end.
                setSelectMode(0);
                handleTouchX = 0;
                refreshSelectionColor();
            }
        } else if (cursor == v) {
            // The cursor moves on its own. Its drags change no handle, label or selection times.
            if (action == MotionEvent.ACTION_DOWN) {
                cursorTouchX = x;
            } else if (MotionEvent.ACTION_MOVE == action) {
                x = (int) event.getRawX();
                int dx = x - cursorTouchX;
                if (Math.abs(dx) >= 1) {
                    int left = ((LayoutParams) cursor.getLayoutParams()).leftMargin;
                    left = left + dx;
                    // Clamped between half a handle past the left margin and a point inset from
                    // the right by edgeMargin, twice the padding and half a handle.
                    if (left < edgeMargin + handleWidth / 2) {
                        left = edgeMargin + handleWidth / 2;
                    } else if (left > viewWidth - (edgeMargin + handleHorizontalPadding * 2) - handleWidth / 2) {
                        left = viewWidth - (edgeMargin + handleHorizontalPadding * 2) - handleWidth / 2;
                    }

                    LayoutParams lp = (LayoutParams) cursor.getLayoutParams();
                    lp.leftMargin = left;
                    cursor.setLayoutParams(lp);
                }
                cursorTouchX = x;
            } else if (MotionEvent.ACTION_UP == action) {
                cursorTouchX = 0;
            }
        } else {
            // Returning false for any other view leaves its event unconsumed.
            return false;
        }
        return true;
    }

    public void setStyle(int style) {

    }

    public void setMaxSelectedDuration(long millisecond) {
        this.maxDuration = millisecond;
    }

    public void setMinClickTime(int minClickTime) {
        minDuration = minClickTime;
        // Scales the current gap in proportion to the 3000 ms base. With gap 30 and minClickTime
        // 6000, it becomes 60.
        minGapPixels = Math.round(minGapPixels * minClickTime * 1.0f / 3000);
    }

    public void setLeftPadding(int leftPadding) {

    }


    public void setRightPadding(int rightPadding) {

    }

    public void setCursorVisibility(int visibility) {
        // The cursor is created in onLayoutChange, so this must run after the first layout.
        cursor.setVisibility(visibility);
    }

    /**
     * The handles, borders and bar take the given visibility, but both masks are always set to
     * INVISIBLE. Like the other setters here, it needs the views from the first layout.
     */
    public void setSelectionVisibility(int visibility) {
        topBorder.setVisibility(visibility);
        bottomBorder.setVisibility(visibility);
        leftHandle.setVisibility(visibility);
        rightHandle.setVisibility(visibility);
        selectionBar.setVisibility(visibility);
        leftMask.setVisibility(View.INVISIBLE);
        rightMask.setVisibility(View.INVISIBLE);
    }

    public void setHintVisibility(int visibility) {
        leftTimeLabel.setVisibility(visibility);
        rightTimeLabel.setVisibility(visibility);
    }

    public void setOnVideoSelectionChangedListener(OnVideoSelectionChangedListener listener) {

    }

    public void setSelection(long[] selection) {
        // A null array or one whose length is not 2 skips the time update. A negative start or a
        // positive end is ignored, yet the labels still show the raw array values.
        if (selection != null && selection.length == 2) {
            if (selection[0] >= 0) {
                startTime = selection[0];
            }
            if (selection[1] <= 0) {
                endTime = selection[1];
            }

            if (leftTimeLabel != null && rightTimeLabel != null) {
                leftTimeLabel.setText(this.timeFormat.format(selection[0] * 1.0f / 1000f) + "s");
                rightTimeLabel.setText(this.timeFormat.format(selection[1] * 1.0f / 1000f) + "s");
            }
        }

        // The geometry is only rebuilt once onLayoutChange has created these views.
        if (topBorder != null && bottomBorder != null
                && leftHandle != null && rightHandle != null) {   // setSelection should after onLayoutChanged

            long playerDuration = 0;
            int selectStartPixels = Math.round(1.0f * startTime / playerDuration * timelineWidth);
            int selectEndPixels = Math.round(1.0f * (0 - endTime) / playerDuration * timelineWidth);

            LayoutParams params;

            //蒙版
            leftMask.setBackgroundColor(Color.parseColor("#B1000000"));
            // Fresh LayoutParams replace the ones drag handling has modified. The mask is re-added
            // if it has been detached from this view.
            params = new LayoutParams(-1, frameHeight);
            params.gravity = 19;
            params.width = this.handleWidth + edgeMargin + selectStartPixels;
            if (leftMask.getParent() != null) {
                leftMask.setLayoutParams(params);
            }else {
                this.addView(leftMask, params);
            }

            params = new LayoutParams(-1, frameHeight);
            params.gravity = 21;
            params.width = this.handleWidth + edgeMargin + selectEndPixels;
            if (rightMask.getParent() != null) {
                rightMask.setLayoutParams(params);
            }else {
                this.addView(rightMask, params);
            }


            params = new LayoutParams(-1, 5);
            params.topMargin = DensityUtils2.dip2px(this.getContext(), 20.2F);
            params.leftMargin = handleWidth + edgeMargin + selectStartPixels;
            params.rightMargin = handleWidth + edgeMargin + selectEndPixels;
            params.gravity = 48;
            topBorder.setLayoutParams(params);

            params = new LayoutParams(-1, 5);
            params.leftMargin = handleWidth + edgeMargin + selectStartPixels;
            params.rightMargin = handleWidth + edgeMargin + selectEndPixels;
            params.bottomMargin = DensityUtils2.dip2px(this.getContext(), 20.2F);
            params.gravity = 80;
            bottomBorder.setLayoutParams(params);

            // The same formulas as in onLayoutChange, shifted inward by the start and end pixel
            // offsets.
            params = new LayoutParams(handleWidth + handleHorizontalPadding,
                    frameHeight + handleVerticalPadding + handleVerticalPadding);
            params.leftMargin = edgeMargin + selectStartPixels;
            params.gravity = 19;
            leftHandle.setLayoutParams(params);

            params = new LayoutParams(handleWidth + handleHorizontalPadding,
                    frameHeight + handleVerticalPadding + handleVerticalPadding);
            params.leftMargin = viewWidth - (handleWidth + edgeMargin + handleHorizontalPadding) - selectEndPixels;
            params.rightMargin = edgeMargin + selectEndPixels;
            params.gravity = 19;
            rightHandle.setLayoutParams(params);

            params = new LayoutParams(-1, frameHeight - 10);
            params.leftMargin = edgeMargin + handleWidth + selectStartPixels;
            params.rightMargin = edgeMargin + handleWidth + selectEndPixels;
            params.gravity = 16;
            selectionBar.setLayoutParams(params);

            LayoutParams leftLabelParams = new LayoutParams(-2, -2);
            leftLabelParams.topMargin = 0;
            leftLabelParams.bottomMargin = DensityUtils2.dip2px(this.getContext(), 26.0F) + frameHeight;
            leftLabelParams.leftMargin = edgeMargin + selectStartPixels;
            leftLabelParams.gravity = 51;
            leftTimeLabel.setLayoutParams(leftLabelParams);

            LayoutParams rightLabelParams = new LayoutParams(-2, -2);
            rightLabelParams.topMargin = 0;
            rightLabelParams.rightMargin = edgeMargin + selectEndPixels;
            rightLabelParams.bottomMargin = DensityUtils2.dip2px(this.getContext(), 26.0F) + frameHeight;
            rightLabelParams.gravity = 53;
            rightTimeLabel.setLayoutParams(rightLabelParams);

            params = new LayoutParams(DensityUtils2.dip2px(this.getContext(), 14.0F), DensityUtils2.dip2px(this.getContext(), 55.0F));
            params.gravity = 19;
            params.leftMargin = edgeMargin + (handleHorizontalPadding / 2) + selectStartPixels;
            cursor.setLayoutParams(params);

            // requestLayout to show
            leftMask.requestLayout();
            rightMask.requestLayout();
            topBorder.requestLayout();
            bottomBorder.requestLayout();
            leftHandle.requestLayout();
            rightHandle.requestLayout();
            selectionBar.requestLayout();
            leftTimeLabel.requestLayout();
            rightTimeLabel.requestLayout();
            cursor.requestLayout();

            // A fixed 65dp width estimate is used for the labels instead of their measured widths.
            int timeLabelWidth = DensityUtils2.dip2px(this.getContext(), 65F);

            // reset leftTimeLabel layout
            if (leftLabelParams.leftMargin + timeLabelWidth + rightLabelParams.rightMargin > this.getWidth()) {
                leftLabelParams.leftMargin = this.getWidth() - timeLabelWidth
                        - rightLabelParams.rightMargin;
                if (leftLabelParams.leftMargin >= edgeMargin) {
                    leftTimeLabel.setLayoutParams(leftLabelParams);
                    leftTimeLabel.requestLayout();
                } else {    // set leftTimeLabel, rightTimeLabel stick edges
                    leftLabelParams.leftMargin = edgeMargin;
                    rightLabelParams.rightMargin = edgeMargin;

                    leftTimeLabel.setLayoutParams(leftLabelParams);
                    leftTimeLabel.requestLayout();
                    rightTimeLabel.setLayoutParams(rightLabelParams);
                    rightTimeLabel.requestLayout();
                }
            }
        }
    }
}
