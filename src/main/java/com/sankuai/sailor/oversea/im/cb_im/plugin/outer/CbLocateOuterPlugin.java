/*
 * Presents the location plugin as an outer plugin: it sets the themed background and reports the
 * parent's icon and name through OuterPluginContract.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin.outer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.sankuai.sailor.oversea.im.ColorResources;
import com.sankuai.sailor.oversea.im.plugin.LocatePlugin;

public class CbLocateOuterPlugin extends LocatePlugin implements OuterPluginContract {
    public CbLocateOuterPlugin(Context context) {
        super(context);
        setBackgroundResource(ColorResources.im_theme_bg_color);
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
     * Only the single-argument constructor applies the themed background.
     */
    public CbLocateOuterPlugin(Context context, AttributeSet set) {
        super(context, set);
    }

    public CbLocateOuterPlugin(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    /**
     * Final and empty, so activity results routed here are dropped and subclasses cannot change
     * that.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
