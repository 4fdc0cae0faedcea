/*
 * Wraps a TextView that is never attached as a child. This plain View passes measure, layout,
 * draw, enabled state and layout params to it and draws it onto its own canvas. The XML attributes
 * reach the inner view at construction, and each text setter changes the inner view and then
 * invalidates this one so onDraw repaints.
 */
package com.sankuai.xm.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * View that measures, lays out and draws an inner TextView.
 */
public class SimpleTextView extends View {
    public final TextView textView;

    public SimpleTextView(Context context) {
        this(context, null);
    }

    public SimpleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Given the same attrs and style so that the XML text appearance applies to the inner
        // view.
        textView = new TextView(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // getResourceId is non-zero only when android:text refers to a string resource; a literal
        // or missing value gives 0 and nothing is set here.
        int textRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        if (textRes != 0) {
            setText(textRes);
        }
    }

    @Override
    public final void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // The inner view gets the same four bounds that this view received.
        textView.layout(l, t, r, b);
    }

    @Override
    public final void onDraw(Canvas c) {
        this.textView.draw(c);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view's own size comes from the default View measurement; the text's measured size
        // does not change it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        textView.setLayoutParams(params);
    }


    public void setText(@StringRes int resId) {
        textView.setText(resId);
        invalidate();
    }

    public void setText(CharSequence text) {
        this.textView.setText(text);
        invalidate();
    }


    public void setTextColor(@ColorInt int color) {
        this.textView.setTextColor(color);
        invalidate();
    }


    public void setTextSize(float size) {
        this.textView.setTextSize(size);
        invalidate();
    }

}
