/*
 * Paints a light band that sweeps left to right across a skeleton placeholder. The animator runs
 * from 0 to 1 every 2.6 seconds without end. Each frame stores the fraction and invalidates the
 * view. applyShader is called with each shape's rect and paint, reads that fraction, and shifts a
 * cached horizontal gradient built from the paint colour and two darker shades.
 */
package com.meituan.android.mrn.component.skeleton.anim;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;

import com.meituan.android.mrn.component.skeleton.SkeletonView;

public final class ShimmerGradientAnimation extends BaseShimmerAnimation {

    /**
     * Latest animated fraction, in the range 0 to 1; written on each frame and read by
     * applyShader.
     */
    public float fraction;

    public final Matrix matrix = new Matrix();
    /**
     * Gradients keyed by paint colour; each is built once, from the view's measured size at that
     * time.
     */
    public final SparseArray<LinearGradient> shaderCache = new SparseArray<>();

    public ShimmerGradientAnimation(final SkeletonView view) {
        super(view);
    }

    /**
     * Each channel drops by 6 per factor step, stopping at 0, e.g. 0xF0 with factor 2 becomes 0xE4; the input
     * alpha is dropped.
     */
    public static int darkenColor(final int color, final int factor) {
        final int r = Math.max(0, Color.red(color) - 6 * factor);
        final int g = Math.max(0, Color.green(color) - 6 * factor);
        final int b = Math.max(0, Color.blue(color) - 6 * factor);
        // result is always fully opaque
        return 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    @Override
    public ValueAnimator createAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(2600);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        return valueAnimator;
    }

    public void applyShader(final RectF rect, final Paint paint) {
        // Shapes taller than one eleventh of the screen height are drawn flat, with no shader; on
        // a 2200 px screen the limit is 200 px.
        if (rect.height() > (view.getContext().getResources().getDisplayMetrics().heightPixels / 11)) {
            paint.setShader(null);
            return;
        }
        LinearGradient linearGradient = shaderCache.get(paint.getColor(), null);

        if (linearGradient == null) {
            // The gradient spans x from 0 to the view width, with six evenly spaced stops: base,
            // darker, darkest, darkest, darker, base.
            linearGradient = new LinearGradient(0f, view.getMeasuredHeight(), view.getMeasuredWidth(), view.getMeasuredHeight(), new int[]{
                    paint.getColor(),
                    darkenColor(paint.getColor(), 1),
                    darkenColor(paint.getColor(), 2),
                    darkenColor(paint.getColor(), 2),
                    darkenColor(paint.getColor(), 1),
                    paint.getColor()
            }, null, Shader.TileMode.CLAMP);
            // On first use the band sits at -1.3 widths, fully left of the view.
            matrix.setTranslate((float) (-1.3 * view.getMeasuredWidth()), 0);
            linearGradient.setLocalMatrix(matrix);
            paint.setShader(linearGradient);

            shaderCache.put(paint.getColor(), linearGradient);
        } else {
            // The offset runs from -1.3w at fraction 0 to +1.3w at 1; with width 100 and fraction
            // 0.5 it is -130 + 130 = 0, which centres the band over the view.
            matrix.setTranslate((float) (-1.3 * view.getMeasuredWidth() + (2.6 * view.getMeasuredWidth() * fraction)), 0);
            linearGradient.setLocalMatrix(matrix);
            paint.setShader(linearGradient);
        }
    }

    public void onAnimationFrame(final ValueAnimator animation) {
        this.fraction = animation.getAnimatedFraction();
        // postInvalidate may be called off the UI thread; it queues a redraw that picks up the new
        // fraction.
        view.postInvalidate();
    }

}
