/*
 * Fits the camera wrapper plugin to the outer-plugin contract. The outer icon and name come from
 * the plugin's own, and no view is inflated. Camera launching and result routing are overridden
 * here, so a launch failure becomes a toast rather than an exception.
 */
package com.sankuai.sailor.oversea.im.plugin.outer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.plugin.CameraWrapperPlugin;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.monitor.statistics.Statistics2;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

public class CameraWrapperOuterPlugin extends CameraWrapperPlugin implements OuterPlugin {

    public CameraWrapperOuterPlugin(Context context) {
        super(context);
    }

    @Override
    public final View createView(LayoutInflater inflater, Plugin plugin) {
        // No view is inflated from the given inflater for this plugin.
        return null;
    }

    public CameraWrapperOuterPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraWrapperOuterPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getOuterPluginIcon() {
        return super.getPluginIcon();
    }

    @Override
    public String getOuterPluginName() {
        return getPluginName();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 请求码100原样派发，其余请求码按0派发给父类
        if (requestCode == 100) {
            super.onActivityResult(100, resultCode, data);
        } else {
            super.onActivityResult(0, resultCode, data);
        }
    }

    @Override
    public final void invokeCamera(Intent intent) {
        // Any failure to start the camera, such as no activity able to handle the intent, is
        // logged, reported as an exception under the camera-plugin tag and shown as a failure
        // toast rather than propagated.
        try {
            getActivity().startActivityForResult(intent, 257);
        } catch (Throwable t) {
            LogUtils2.logThrowable(t);
            Statistics2.reportException("imui", "CameraPlugin::invokeCamera", t);
            Context context = getContext();
            ToastUtils.showResToast(StringResourceIds.xm_sdk_camera_failed, context);
        }
    }
}
