/*
 * Inherits all its sending behaviour from SendPlugin. The three constructors pass their arguments
 * straight through to it, and the fixed display name and icon come from the two getters.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.sankuai.xm.imui.common.panel.plugin.SendPlugin;

/**
 * Send-button plugin that only overrides its name and icon. createView returns null instead of a view.
 */
public class CbSendBtnPlugin extends SendPlugin {

    /**
     * The shorter constructors chain down to the three-argument one, filling in null attributes
     * and style 0.
     */
    public CbSendBtnPlugin(@NonNull Context context) {
        this(context, null);
    }

    public CbSendBtnPlugin(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CbSendBtnPlugin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getPluginName() {
        return "发送按钮";
    }

    @Override
    public int getPluginIcon() {
        return DrawableIds.im_pop_plugin_send;
    }

    @Override
    public final View createView(LayoutInflater inflater, Plugin plugin) {
        return null;
    }
    
}
