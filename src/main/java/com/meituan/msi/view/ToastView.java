/*
 * Shows a toast-like view inside a window. init inflates the layout, starts hidden, and creates
 * the Handler that show and hideTask rely on. show picks the text view, the icon or image, and the
 * touch mask from ToastApiParam. Unless it is in loading mode, show posts hideTask after
 * param.duration, and hideTask hides the view and removes it from its parent. On attach, the top
 * margin is pushed below the status and navigation bars. On detach, any pending hide is cancelled.
 * requestCreator is rebuilt on every show and read by setImage when a custom image is displayed.
 */
package com.meituan.msi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.msi.DrawableRes;
import com.meituan.msi.IdRes;
import com.meituan.msi.LayoutRes;
import com.meituan.msi.api.toast.ToastApiParam;
import com.meituan.msi.bean.ToastParamHolder;
import com.meituan.msi.util.ScreenUtil2;
import com.meituan.msi.util.ScreenUtils;
import com.meituan.msi.util.file.FileResolver;
import com.squareup.picasso.RequestCreator;

public class ToastView extends LinearLayout {
    public ImageView imageView;
    public TextView titleText;
    public TextView longTextView;
    public Handler handler;
    public ProgressBar loadingView;
    public RequestCreator requestCreator;

    public ToastView(Context context) {
        super(context);
        init(context);
    }

    public ToastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Maps the icon argument to widgets. "none" hides both. Null, empty or "success" shows the
     * built-in success drawable. "loading" shows the spinner. Any other string counts as a custom
     * image and is loaded through the current requestCreator, if one exists.
     */
    private void setImage(String icon) {
        if ("none".equals(icon)) {
            loadingView.setVisibility(GONE);
            imageView.setVisibility(GONE);
        } else if (TextUtils.isEmpty(icon) || "success".equals(icon)) {
            loadingView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(DrawableRes.msi_success);
        } else if ("loading".equals(icon)) {
            loadingView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        } else {
            //设置为客户端提供的图片
            loadingView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            RequestCreator requestCreator = getRequestCreator();
            if (requestCreator != null) {
                requestCreator.into(imageView);
            }
        }
    }

    /**
     * The view stays attached while hidden until this runs. The removal needs a parent that is a
     * ViewGroup, otherwise only the visibility changes.
     */
    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(ToastView.this);
            }
        }
    };

    public final void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        inflate(context, LayoutRes.msi_toast_view, this);
        imageView = findViewById(IdRes.toast_image);
        loadingView = findViewById(IdRes.toast_loading);
        titleText = findViewById(IdRes.toast_text);
        longTextView = findViewById(IdRes.toast_long_text);
        // A Handler made with the no-argument constructor binds to the looper of the constructing
        // thread, so this view must be created on a thread with a Looper, normally the UI thread.
        handler = new Handler();
    }

    /*
     * 显示toast
     */
    public final void show(Boolean toastLoading, ToastApiParam param, ToastParamHolder holder) {
        // Built from param.image before anything else, so setImage below uses the request for this
        // call and not one left from an earlier show.
        requestCreator = FileResolver.createRequestCreator(holder.getFileContext(), param.image, holder);
        // Stops a hide scheduled by an earlier show, so re-showing does not disappear at the old
        // deadline.
        if (handler != null) {
            handler.removeCallbacks(hideTask);
        }
        String title = param.title;
        String icon = param.icon;
        // Any icon other than "none" or "loading" is normalised to "success". For example, "error"
        // and null both become "success".
        if (!("none".equals(icon) || "loading".equals(icon))) {
            icon = "success";
        }
        String image = param.image;
        int duration = param.duration;
        boolean mask = param.mask;
        // A plain text toast, with icon "none" and no image, uses longTextView. Every other case
        // puts the title under the icon in titleText.
        if ("none".equals(icon) && TextUtils.isEmpty(image)) {
            titleText.setVisibility(GONE);
            longTextView.setVisibility(VISIBLE);
            longTextView.setText(title);
        } else {
            titleText.setVisibility(VISIBLE);
            longTextView.setVisibility(GONE);
            titleText.setText(title);
        }
        setMask(mask);
        // In loading mode the image and icon are ignored and no hide is posted, so the spinner
        // stays up until something else hides or removes the view.
        if (toastLoading) {
            setImage("loading");
        } else {
            if (!TextUtils.isEmpty(image)) {
                // A non-empty image goes to setImage. Unless it happens to equal "none", "success"
                // or "loading", it reaches the custom-image branch.
                setImage(image);
            } else {
                setImage(icon);
            }
            // Clears every callback and message on this handler, then schedules the hide.
            // postDelayed takes milliseconds, so a duration of 1500 hides the toast 1.5 seconds
            // later.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(hideTask, duration);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 顶部留出状态栏与导航栏的高度
        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        int navigationBarHeight = ScreenUtil2.getNavigationBarHeight(getContext());
        // The cast requires the parent to supply FrameLayout.LayoutParams, otherwise it throws
        // ClassCastException. As an example, bar heights of 60 and 126 give a top margin of 186.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.topMargin = statusBarHeight + navigationBarHeight;
        setLayoutParams(params);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancels the pending hide so it does not run on a view that has already left the window.
        if (handler != null) {
            handler.removeCallbacks(hideTask);
        }
        super.onDetachedFromWindow();
    }

    public void setMask(boolean mask) {
        // With the mask on, every touch reaching this view is consumed. With it off, the listener
        // is cleared and touches are handled normally.
        if (mask) {
            setOnTouchListener(new MaskTouchListener());
        } else {
            setOnTouchListener(null);
        }

    }

    // 遮罩模式下拦截所有触摸事件
    private static class MaskTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true marks the event as consumed, so it does not go on to other handlers.
            return true;
        }
    }

    /**
     * Read by setImage for custom images. show overwrites the field each time, so a value from
     * setRequestCreator lasts only until the next show.
     */
    private RequestCreator getRequestCreator() {
        return requestCreator;
    }

    public void setRequestCreator(RequestCreator requestCreator) {
        this.requestCreator = requestCreator;
    }
}
