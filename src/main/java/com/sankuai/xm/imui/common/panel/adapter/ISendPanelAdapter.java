package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.common.panel.plugin.Plugin;

/**
 * Builds the chat's send panel (input box and plugin buttons) and hears its plugins' events.
 */
public interface ISendPanelAdapter extends Plugin.PluginEventListener {
    View createView(Context context, ViewGroup sendPanel);

    void destroy();
}
