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
 * button finishes the activity unless another listener is set.
 */
public class DefaultTitleBarAdapter implements TitleBarAdapter {
    public Activity activity;
    public View titleBarView;
    public TextView backView;
    public TextView titleView;
    public ImageView rightButton;
    public View.OnClickListener backClickListener;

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
        hideRightButton();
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
        titleView.setText(title);
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        titleView.setVisibility(View.INVISIBLE);
    }

    public void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    public void setRightButtonImage(int resId) {
        rightButton.setImageResource(resId);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onDetach() {
        activity = null;
    }
}
