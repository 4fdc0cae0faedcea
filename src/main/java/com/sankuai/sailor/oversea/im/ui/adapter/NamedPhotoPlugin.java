/*
 * Photo outer plugin whose name can be overridden at construction. getOuterPluginName returns
 * pluginName when it is non-empty and the inherited name otherwise, so null or empty keeps the
 * default.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.sailor.oversea.im.plugin.outer.PhotoWrapperOuterPlugin;

public final class NamedPhotoPlugin extends PhotoWrapperOuterPlugin {

    public final String pluginName;

    public NamedPhotoPlugin(Context context, String pluginName) {
        super(context);
        this.pluginName = pluginName;
    }

    @Override
    public final String getOuterPluginName() {
        if (!TextUtils.isEmpty(pluginName)) {
            return pluginName;
        }
        return super.getOuterPluginName();
    }
}
