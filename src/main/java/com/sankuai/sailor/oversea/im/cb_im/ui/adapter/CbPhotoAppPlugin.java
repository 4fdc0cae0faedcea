/*
 * Photo entry for the quick-action bar that shows the label passed in, falling back to the parent
 * plugin's own name when that label is null or empty.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.sailor.oversea.im.cb_im.plugin.outer.CbPhotoWrapperOuterPlugin;

public final class CbPhotoAppPlugin extends CbPhotoWrapperOuterPlugin {
    public final String pluginName;

    public CbPhotoAppPlugin(Context context, String pluginName) {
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
