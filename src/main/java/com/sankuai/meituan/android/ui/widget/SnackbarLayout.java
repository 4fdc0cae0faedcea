package com.sankuai.meituan.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The snackbar's view: its message and any icon or custom view in a row (or a column). It tells
 * its snackbar when it is attached to and detached from a window, and after each layout.
 */
public class SnackbarLayout extends LinearLayout {
    public interface OnAttachListener {
        void onAttached();
    }

    public interface OnDetachListener {
        void onDetached();
    }

    public interface OnLayoutChangeListener {
        void onLayoutChange(View view, int left, int top, int right, int bottom);
    }

    private Snackbar snackbar;
    private OnAttachListener onAttachListener;
    private OnDetachListener onDetachListener;
    private OnLayoutChangeListener onLayoutChangeListener;

    public SnackbarLayout(Context context) {
        super(context);
    }

    public SnackbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public TextView getMessageView() {
        return (TextView) findViewById(Ids.snackbar_text);
    }

    public void setOnAttachListener(OnAttachListener listener) {
        onAttachListener = listener;
    }

    public void setOnDetachListener(OnDetachListener listener) {
        onDetachListener = listener;
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        onLayoutChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onAttachListener != null) {
            onAttachListener.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onDetachListener != null) {
            onDetachListener.onDetached();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (onLayoutChangeListener != null) {
            onLayoutChangeListener.onLayoutChange(this, l, t, r, b);
        }
    }
}
