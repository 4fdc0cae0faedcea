/*
 * Shows a two-button zoom control inflated from a layout and forwards taps on its zoom-in and
 * zoom-out images to a listener. Each constructor calls initView, so the buttons exist however the
 * view is created. Each click goes first through AopHelper and then to zoomIn or zoomOut on the
 * listener. The listener must also be a LayerClickListener, because OnZoomListener declares no
 * methods.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.core.LayerClickListener;
import com.sankuai.meituan.mapsdk.mtmapadapter.IdRes2;
import com.sankuai.meituan.mapsdk.mtmapadapter.LayoutRes2;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public class ZoomControlView extends FrameLayout implements View.OnClickListener {

    public ImageView zoomInButton;
    public ImageView zoomOutButton;

    public OnZoomListener zoomListener;

    public ZoomControlView(Context context) {
        super(context);
        initView();
    }

    public ZoomControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZoomControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // attachToRoot true puts the inflated children inside this FrameLayout, so findViewById
        // finds the buttons right after.
        LayoutInflater.from(getContext()).inflate(LayoutRes2.mtmapsdk_zoom_control, this, true);
        zoomInButton = findViewById(IdRes2.img_zoom_in);
        zoomOutButton = findViewById(IdRes2.img_zoom_out);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The AOP hook runs for every click, even when no listener is set.
        AopHelper.onViewClicked(view);
        OnZoomListener listener = zoomListener;
        if (listener == null) {
            return;
        }
        // Clicks from any other view are ignored.
        if (view == zoomInButton) {
            ((LayerClickListener) listener).zoomIn();
        } else if (view == zoomOutButton) {
            ((LayerClickListener) listener).zoomOut();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling also hides the control with GONE, so it takes no layout space; enabling shows
        // it again.
        setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * With a null listener, clicks stop after the AOP hook.
     */
    public void setOnZoomListener(OnZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public interface OnZoomListener {

    }
}
