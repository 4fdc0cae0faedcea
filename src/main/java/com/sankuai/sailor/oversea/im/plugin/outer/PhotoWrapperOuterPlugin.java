/*
 * Exposes CbPhotoWrapperPlugin as an outer plugin, reusing its icon and name, while Activity
 * results delivered through this class are dropped.
 */
package com.sankuai.sailor.oversea.im.plugin.outer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.sankuai.sailor.oversea.im.cb_im.plugin.CbPhotoWrapperPlugin;

public class PhotoWrapperOuterPlugin extends CbPhotoWrapperPlugin implements OuterPlugin {

    public PhotoWrapperOuterPlugin(Context context) {
        super(context);
    }

    public PhotoWrapperOuterPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoWrapperOuterPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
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
        //不用重写，重写方法清空
    }

}
