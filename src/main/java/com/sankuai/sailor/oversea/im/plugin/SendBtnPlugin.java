/*
 * Send-button plugin that supplies its own icon drawable and a fixed name on top of SendPlugin.
 */
package com.sankuai.sailor.oversea.im.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;
import com.sankuai.xm.imui.common.panel.plugin.SendPlugin;

public class SendBtnPlugin extends SendPlugin {
    public SendBtnPlugin(Context context) {
        this(context, null);
    }

    public SendBtnPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendBtnPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getPluginIcon() {
        return DrawableIds.im_pop_plugin_send;
    }

    @Override
    public String getPluginName() {
        return "发送按钮";
    }

    @Override
    public final View createView(LayoutInflater infalter, Plugin parent) {
        return null;
    }
}
