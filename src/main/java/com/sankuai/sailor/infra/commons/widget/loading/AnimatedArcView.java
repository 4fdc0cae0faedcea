/*
 * Draws a looping loading spinner made of two round-capped arcs around the view's centre. A
 * ValueAnimator built in initPaints runs from 0 to 720 every two seconds. ArcUpdateListener turns
 * each value into start and sweep angles, writes them into this view's public fields and
 * invalidates the view, and onDraw then paints the trail arc under the main arc. The animator runs
 * only while the view is attached and its own visibility is VISIBLE: attaching, the end of a
 * temporary detach and showing start it, while detaching, the start of a temporary detach and
 * hiding cancel it.
 */
package com.sankuai.sailor.infra.commons.widget.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sankuai.sailor.infra.InfraColorRes;
import com.sankuai.sailor.infra.StyleableRes2;

public class AnimatedArcView extends View {

    public Paint firstPaint;

    public Paint secondPaint;

    public int strokeWidth;

    public float mainStart;

    public float mainSweep;

    public float trailStart;

    public float trailSweep;

    public int firstCircleColor;

    public int secondCircleColor;

    /**
     * Field initializers run after super() and before the constructor body, so both default
     * colours are ready when readAttributes falls back to them.
     */
    public final int defaultFirstColor = getResources().getColor(InfraColorRes.firstCircleColor);

    public final int defaultSecondColor = getResources().getColor(InfraColorRes.secondCircleColor);

    public ValueAnimator animator;

    public AnimatedArcView(Context context) {
        super(context);
        initPaints();
    }

    public AnimatedArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaints, which copies strokeWidth and the two colours
        // into the paints; later changes to those fields do not reach the paints.
        readAttributes(context, attrs);
        initPaints();
    }

    public AnimatedArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        firstPaint = new Paint();
        firstPaint.setColor(firstCircleColor);
        firstPaint.setStrokeWidth(strokeWidth);
        firstPaint.setStrokeCap(Paint.Cap.ROUND);
        firstPaint.setStyle(Paint.Style.STROKE);
        firstPaint.setAntiAlias(true);

        secondPaint = new Paint();
        secondPaint.setColor(secondCircleColor);
        secondPaint.setStrokeWidth(strokeWidth);
        secondPaint.setStyle(Paint.Style.STROKE);
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setAntiAlias(true);

        // Set default.
        mainSweep = 0;
        trailSweep = 0;
        // On an Android canvas -90 degrees is twelve o'clock, so both arcs begin at the top until
        // the first animation frame.
        mainStart = -90;
        trailStart = -90;

        int length = 720;

        // Each cycle turns the start angle through two full circles, and ArcUpdateListener's
        // sweeps are back at their starting values at 720, so a RESTART repeat shows no jump.
        animator = ValueAnimator.ofFloat(0, length);

        // Animation speed setting.
        animator.setDuration(2000L);

        // Keep playing.
        animator.setRepeatCount(ValueAnimator.INFINITE);

        // Restart from the beginning on each repeat.
        animator.setRepeatMode(ValueAnimator.RESTART);

        // Set uniform speed.
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new ArcUpdateListener(this));
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, StyleableRes2.AnimatedArcView);

        strokeWidth = (int) arr.getDimension(StyleableRes2.AnimatedArcView_lineStoke, 12);

        firstCircleColor = arr.getColor(StyleableRes2.AnimatedArcView_firstCircleColor, defaultFirstColor);

        secondCircleColor = arr.getColor(StyleableRes2.AnimatedArcView_secondCircleColor, defaultSecondColor);

        arr.recycle();
    }

    /**
     * Checks only this view's own visibility flag, not its parents'. The null check covers calls
     * made before initPaints has created the animator, and the isRunning checks keep a running
     * animation from being started again from 0.
     */
    public final void updateAnimation() {
        if (animator == null) {
            return;
        }
        if (getVisibility() == VISIBLE) {
            if (!animator.isRunning()) {
                animator.start();
            }
        } else {
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The arc's box is a square fitted to the smaller side and inset by strokeWidth, which
        // leaves room for the half of the stroke outside the radius. For a 100x60 view with stroke
        // 12: offset = 30 - 12 = 18, centre (50, 30), box (32, 12) to (68, 48).
        int deltaLength = Math.min(width, height);

        int offset = deltaLength / 2 - strokeWidth;

        // The trail is skipped when its sweep is zero, and it is drawn first so the main arc
        // paints over it.
        if (trailSweep != 0) {
            int x = width >> 1;
            int y = height >> 1;
            canvas.drawArc(x - offset, y - offset, x + offset, y + offset, trailStart, trailSweep, false, secondPaint);
        }

        int x = width >> 1;
        int y = height >> 1;
        canvas.drawArc(x - offset, y - offset, x + offset, y + offset, mainStart, mainSweep, false, firstPaint);
    }

    @Override
    public final void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        updateAnimation();
    }

    @Override
    public final void onStartTemporaryDetach() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        super.onStartTemporaryDetach();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            updateAnimation();
        } else {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }
}
