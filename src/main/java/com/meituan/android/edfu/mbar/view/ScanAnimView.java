/*
 * Draws the viewfinder overlay for the scanner: a mask color over everything outside a framing
 * rectangle, a white border around it, corner marks inside it, and a scan-line drawable. The
 * framing rectangle is worked out once from the display size and cached, unless setRect supplies
 * one. The first onDraw, and the first onDraw after each stopAnimation, starts an endless
 * ValueAnimator over the frame's height. scanPosition gives the line's offset below the frame's
 * top edge.
 */
package com.meituan.android.edfu.mbar.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meituan.android.edfu.mbar.R;

public final class ScanAnimView extends View {
    public final Rect scanBounds;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, and this one paint is reused for every shape in onDraw.
     */
    public final Paint paint = new Paint(1);
    public ValueAnimator animator = null;
    public boolean animating = false;
    public Rect framingRect = null;
    public int scanPosition = 0;
    /**
     * These field initializers run after View's constructor, which is why getResources() can be
     * used here. All the sizes below are converted from dp to pixels once, when the view is built.
     */
    public final int maskColor = getResources().getColor(R.color.mbar_viewfinder_mask);
    public final Drawable scanLine = getResources().getDrawable(R.drawable.mbar_scanner_line);
    public final int scanLineHeight = dpToPx(5);
    public final int scanLineOverhang = dpToPx(6);
    public final int cornerThickness = dpToPx(4);
    public final int cornerLength = dpToPx(17);
    public final int borderWidth = dpToPx(1);

    public ScanAnimView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.scanBounds = new Rect();
    }

    /**
     * The result is truncated, not rounded. For example, 5 dp at density 2.75 gives 13.75, which
     * becomes 13 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public final void refresh() {
        invalidate();
    }

    /**
     * The animator is cancelled, ended and dropped, and animating is reset. As a result, the next
     * onDraw builds and starts a fresh animator.
     */
    public final void stopAnimation() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator.end();
            this.animator = null;
            this.animating = false;
        }
    }

    public Rect getFramingRect() {
        // The rectangle is computed only when none is cached, so display changes after the first
        // call are not picked up unless setRect(null) clears the cache. Example: a 1080x2340
        // display gives screenSize (2340, 1080). frameWidth is 1080*5/8=675, and frameHeight is
        // 2340*5/8=1462, clamped to 675. That makes size 675 and reducedSize 640. left is
        // (1080-675)/2=202, and top is (2340-640)/2=850, shifted to 805. The result is Rect(202,
        // 805, 877, 1445).
        if (this.framingRect == null) {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            // The display size is used with width and height swapped
            Point screenSize = new Point();
            screenSize.x = point.y;
            screenSize.y = point.x;
            // The width is clamped to 240..1200 px and the height to 240..675 px. The frame then
            // uses the smaller of the two, so it starts out square.
            int frameWidth = (screenSize.y * 5) / 8;
            if (frameWidth < 240) {
                frameWidth = 240;
            } else if (frameWidth > 1200) {
                frameWidth = 1200;
            }
            int frameHeight = (screenSize.x * 5) / 8;
            if (frameHeight < 240) {
                frameHeight = 240;
            } else if (frameHeight > 675) {
                frameHeight = 675;
            }
            int size = Math.min(frameHeight, frameWidth);
            // The frame's height is 35 px less than its width.
            int reducedSize = size - 35;
            if (reducedSize <= 0) {
                reducedSize = size;
            }
            int left = (screenSize.y - size) / 2;
            int top = (screenSize.x - reducedSize) / 2;
            // Shift the frame upwards when there is room for it
            if (top - 45 > 0) {
                top -= 45;
            }
            this.framingRect = new Rect(left, top, size + left, reducedSize + top);
        }
        return this.framingRect;
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public final void onDraw(Canvas canvas) {
        Rect framingRect = getFramingRect();
        if (framingRect == null) {
            return;
        }
        if (!this.animating) {
            // The animated value runs from 0 to the frame's height. It is handed to
            // ScanLineUpdateListener together with the frame that was used when the animator was
            // created.
            this.animator = ValueAnimator.ofInt(0, framingRect.bottom - framingRect.top);
            this.animator.setDuration(4000L);
            // -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so each 4-second sweep starts
            // again from 0.
            this.animator.setRepeatCount(-1);
            this.animator.setRepeatMode(1);
            this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
            this.animator.addUpdateListener(new ScanLineUpdateListener(this, framingRect));
            this.animator.start();
            this.animating = true;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        this.paint.setColor(this.maskColor);
        // The mask is drawn as four bands: the full-width top, the left and right sides of the
        // frame, and the full-width bottom. The +1 offsets start the right and bottom bands one
        // pixel past the frame's edges.
        canvas.drawRect(0.0f, 0.0f, width, framingRect.top, this.paint);
        canvas.drawRect(0.0f, framingRect.top, framingRect.left, framingRect.bottom + 1, this.paint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, this.paint);
        canvas.drawRect(0.0f, framingRect.bottom + 1, width, height, this.paint);
        // -1 is opaque white. The border is drawn outside framingRect, borderWidth pixels thick on
        // every side.
        this.paint.setColor(-1);
        canvas.drawRect(framingRect.left - this.borderWidth, framingRect.top - this.borderWidth, framingRect.left, framingRect.bottom + this.borderWidth, this.paint);
        canvas.drawRect(framingRect.left - this.borderWidth, framingRect.top - this.borderWidth, framingRect.right + this.borderWidth, framingRect.top, this.paint);
        canvas.drawRect(framingRect.right, framingRect.top - this.borderWidth, framingRect.right + this.borderWidth, framingRect.bottom + this.borderWidth, this.paint);
        canvas.drawRect(framingRect.left - this.borderWidth, framingRect.bottom, framingRect.right + this.borderWidth, framingRect.bottom + this.borderWidth, this.paint);
        // The corner marks are two rectangles per corner, cornerLength long and cornerThickness
        // thick, drawn inside the frame to form an L. Their color is read from resources on every
        // draw.
        this.paint.setColor(getResources().getColor(R.color.mbar_corner));
        canvas.drawRect(framingRect.left, framingRect.top, framingRect.left + this.cornerLength, framingRect.top + this.cornerThickness, this.paint);
        canvas.drawRect(framingRect.left, framingRect.top, framingRect.left + this.cornerThickness, framingRect.top + this.cornerLength, this.paint);
        canvas.drawRect(framingRect.right - this.cornerLength, framingRect.top, framingRect.right, framingRect.top + this.cornerThickness, this.paint);
        canvas.drawRect(framingRect.right - this.cornerThickness, framingRect.top, framingRect.right, framingRect.top + this.cornerLength, this.paint);
        canvas.drawRect(framingRect.left, framingRect.bottom - this.cornerLength, framingRect.left + this.cornerThickness, framingRect.bottom, this.paint);
        canvas.drawRect(framingRect.left, framingRect.bottom - this.cornerThickness, framingRect.left + this.cornerLength, framingRect.bottom, this.paint);
        canvas.drawRect(framingRect.right - this.cornerLength, framingRect.bottom - this.cornerThickness, framingRect.right, framingRect.bottom, this.paint);
        canvas.drawRect(framingRect.right - this.cornerThickness, framingRect.bottom - this.cornerLength, framingRect.right, framingRect.bottom, this.paint);
        // The line sticks out scanLineOverhang past each side of the frame and is centred on top +
        // scanPosition. scanLineHeight/2 uses integer division, so 15 px gives 7 above and 7
        // below. scanBounds is reused, which avoids an allocation on every draw.
        this.scanBounds.set(framingRect.left - this.scanLineOverhang, (framingRect.top + this.scanPosition) - (this.scanLineHeight / 2), framingRect.right + this.scanLineOverhang, framingRect.top + this.scanPosition + (this.scanLineHeight / 2));
        this.scanLine.setBounds(this.scanBounds);
        this.scanLine.draw(canvas);
    }

    public void setRect(Rect rect) {
        this.framingRect = rect;
    }
}
