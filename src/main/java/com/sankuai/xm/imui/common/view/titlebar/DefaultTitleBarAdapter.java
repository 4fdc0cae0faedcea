package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar of a back button with its text, the title, and an image button at the end; the back
 * button finishes the activity unless another listener is set. The title and the end button may be set before the
 * bar is created (the chat binds its bar when it creates the adapter): they are kept and shown once it is.
 */
public class DefaultTitleBarAdapter implements TitleBarAdapter {
    public Activity activity;
    public View titleBarView;
    public TextView backView;
    public TextView titleView;
    public ImageView rightButton;
    public View.OnClickListener backClickListener;
    private CharSequence title;
    private int titleVisibility = View.VISIBLE;
    private int rightVisibility = View.GONE;
    private int rightImage;
    private View.OnClickListener rightClickListener;

    @Override
    public View createView(Activity activity, ViewGroup parent) {
        this.activity = activity;
        Context context = activity;
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(new TextView(context));
        bar.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(new ImageView(context));
        onViewCreated(bar);
        return bar;
    }

    /** Takes the bar's back text, title and end button (its children in that order). */
    public void onViewCreated(View view) {
        titleBarView = view;
        ViewGroup bar = (ViewGroup) view;
        backView = (TextView) bar.getChildAt(0);
        titleView = (TextView) bar.getChildAt(1);
        rightButton = (ImageView) bar.getChildAt(2);
        backView.setText("<");
        backView.setOnClickListener(v -> {
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else if (activity != null) {
                activity.finish();
            }
        });
        titleView.setText(title);
        titleView.setVisibility(titleVisibility);
        rightButton.setVisibility(rightVisibility);
        if (rightImage != 0) {
            rightButton.setImageResource(rightImage);
        }
        rightButton.setOnClickListener(rightClickListener);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = listener;
    }

    public void setBackText(String text) {
        backView.setText(text);
    }

    public void setTitleBarBackground(int resId) {
        titleBarView.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showTitle() {
        setTitleVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        setTitleVisibility(View.INVISIBLE);
    }

    private void setTitleVisibility(int visibility) {
        titleVisibility = visibility;
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    public void showRightButton() {
        setRightVisibility(View.VISIBLE);
    }

    public void hideRightButton() {
        setRightVisibility(View.GONE);
    }

    private void setRightVisibility(int visibility) {
        rightVisibility = visibility;
        if (rightButton != null) {
            rightButton.setVisibility(visibility);
        }
    }

    public void setRightButtonImage(int resId) {
        rightImage = resId;
        if (rightButton != null) {
            rightButton.setImageResource(resId);
        }
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
        if (rightButton != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onDetach() {
        activity = null;
    }
}
