package com.sankuai.xm.imui.common.view;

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
 * A plain View that uses an internal TextView to lay out and paint its text. That TextView is
 * never added to the hierarchy, so every layout, measure, enabled and params call must be
 * forwarded by hand, and a change of its text, color or size redraws this view.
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
        // The TextView receives the same attributes, so text styling set in XML applies to it.
        textView = new TextView(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{
                android.R.attr.text,
        });
        // Only a string-resource android:text gives a nonzero id here. Literal text gives 0 and is
        // left to the TextView's own parsing of attrs.
        int textId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        if (textId != 0) {
            setText(textId);
        }
    }

    @Override
    public final void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // The TextView gets the same bounds so its width and height match this view.
        textView.layout(l, t, r, b);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        textView.draw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view's own size comes from View's default measuring, which ignores the text. The
        // TextView is measured only so it can lay out its text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(@StringRes int id) {
        textView.setText(id);
        invalidate();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        invalidate();
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Shared params let the TextView see the same width and height rules as this view.
        textView.setLayoutParams(params);
    }
}
