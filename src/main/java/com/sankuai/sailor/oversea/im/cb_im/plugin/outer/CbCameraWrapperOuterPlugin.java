/*
 * Adapts the camera plugin for use as an outer plugin. It sets the themed background and exposes
 * the parent's icon and name through OuterPluginContract. It also wraps camera launching so that a
 * failure is logged, reported and shown as a toast instead of being thrown.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin.outer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.sailor.oversea.im.ColorResources;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.plugin.CameraWrapperPlugin;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.sankuai.xm.monitor.statistics.Statistics2;

public class CbCameraWrapperOuterPlugin extends CameraWrapperPlugin implements OuterPluginContract {
    public CbCameraWrapperOuterPlugin(Context context) {
        super(context);
        setBackgroundResource(ColorResources.im_theme_bg_color);
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, Plugin plugin) {
        return null;
    }

    @Override
    public final void invokeCamera(Intent intent) {
        try {
            // Any Throwable from getting the activity or starting it is caught here, so the caller
            // never sees the failure.
            getActivity().startActivityForResult(intent, 0x101);
        } catch (Throwable throwable) {
            LogUtils2.logThrowable(throwable);
            Statistics2.reportException("imui", "CameraPlugin::invokeCamera", throwable);
            ToastUtils.showResToast(StringResourceIds.xm_sdk_camera_failed, getContext());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 passes through unchanged; every other code, including the 0x101 used by
        // invokeCamera, reaches the parent as 0.
        if (requestCode == 100) {
            super.onActivityResult(100, resultCode, data);
        } else {
            super.onActivityResult(0, resultCode, data);
        }
    }

    @Override
    public int getOuterPluginIcon() {
        return super.getPluginIcon();
    }

    @Override
    public String getOuterPluginName() {
        return getPluginName();
    }

    /**
     * The attribute-set constructors skip the themed background that the single-argument
     * constructor sets.
     */
    public CbCameraWrapperOuterPlugin(Context context, AttributeSet set) {
        super(context, set);
    }

    public CbCameraWrapperOuterPlugin(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }
}
