/*
 * Presents the photo wrapper plugin as an outer plugin, setting the themed background and exposing
 * its icon and name through OuterPluginContract.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin.outer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.sankuai.sailor.oversea.im.ColorResources;
import com.sankuai.sailor.oversea.im.cb_im.plugin.CbPhotoWrapperPlugin;

public class CbPhotoWrapperOuterPlugin extends CbPhotoWrapperPlugin implements OuterPluginContract {
    public CbPhotoWrapperOuterPlugin(Context context) {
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
     * Unlike the single-argument constructor, this one and the next do not set the themed
     * background.
     */
    public CbPhotoWrapperOuterPlugin(Context context, AttributeSet set) {
        super(context, set);
    }

    public CbPhotoWrapperOuterPlugin(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    /**
     * Empty and final: results delivered through this override are ignored, here and in any
     * subclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
