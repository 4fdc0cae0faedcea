/*
 * Text button that paints its own background as two colored bands, split at a point set by
 * progress, inside a rounded-corner clip, and then draws its text on top. initAttributes reads the
 * corner radius and both colors from XML, with resource colors as defaults. setProgress stores a
 * value and invalidates, and onDraw turns that value into a width against a fixed maximum of 100.
 */
package com.sankuai.sailor.homepage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.ColorRes2;
import com.sankuai.sailor.homepage.StyleableIds;
import com.rallavik.android.i18n.I18nEnvironment;

public class ProgressButton extends AppCompatTextView implements ProgressTarget {
    /**
     * The rectangles, path and paint are built once in initAttributes and reset on each draw, so
     * onDraw allocates nothing.
     */
    public RectF buttonRect;
    public float cornerRadius;
    public float progress;
    public Paint paint;
    public Path path;
    public RectF bounds;
    /**
     * Both constructors fix this at 100, and getMaxProgress exposes it.
     */
    public final float maxProgress;
    public RectF progressRect;
    public int buttonColor, progressColor;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = 0;
        maxProgress = 100;
        initAttributes(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = 0;
        maxProgress = 100;
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // The typeface helpers are applied only when the view already has a typeface: a BOLD style
        // picks the bold helper, and any other style picks the regular one.
        Typeface typeface = getTypeface();
        if (typeface != null) {
            if (typeface.getStyle() == Typeface.BOLD) {
                DataServiceUtils.applyBoldTypeface(this);
            } else {
                DataServiceUtils.applyRegularTypeface(this);
            }
        }

        final int defaultButtonColor = getResources().getColor(ColorRes2.color_4DFFE608);
        final int defaultProgressColor = getResources().getColor(ColorRes2.color_FFFFE608);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ProgressButton);
        try {
            cornerRadius = typedArray.getDimension(StyleableIds.ProgressButton_cornerRadius, cornerRadius);
            buttonColor = typedArray.getColor(StyleableIds.ProgressButton_buttonColor, defaultButtonColor);
            progressColor = typedArray.getColor(StyleableIds.ProgressButton_progressColor, defaultProgressColor);

        } finally {
            // Because recycle is in finally, the TypedArray is released even if a read throws.
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        bounds = new RectF();
        buttonRect = new RectF();
        progressRect = new RectF();
    }

    @Override
    public float getMaxProgress() {
        return maxProgress;
    }

    @Override
    public void setProgress(float targetProgress) {
        // The value is not clamped; onDraw uses it as given.
        this.progress = targetProgress;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        path.reset();
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping before both fills gives the rectangles the rounded-corner shape.
        canvas.clipPath(path);
        // Example: a measured width of 200 and progress 25 give 200 × 25/100 = 50 px for the split
        // point.
        float progressWidth = getMeasuredWidth() * ((progress - 0) / maxProgress - 0);
        boolean isRtl = I18nEnvironment.isLocaleEnabled(PushLogger.getContext());
        // When isLocaleEnabled returns true, the sides swap: the progress color fills from the
        // split point to the right edge, and the button color fills the left part.
        if (!isRtl) {
            buttonRect.set(progressWidth, 0, getMeasuredWidth(), getMeasuredHeight());
            progressRect.set(0, 0, progressWidth, getMeasuredHeight());
        } else {
            progressRect.set(progressWidth, 0, getMeasuredWidth(), getMeasuredHeight());
            buttonRect.set(0, 0, progressWidth, getMeasuredHeight());
        }

        paint.setColor(buttonColor);
        canvas.drawRect(buttonRect, paint);
        paint.setColor(progressColor);
        canvas.drawRect(progressRect, paint);
        // Called last so the text is drawn over both bands.
        super.onDraw(canvas);
    }
}
