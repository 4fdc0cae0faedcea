/*
 * ImageResultListener whose onResult ignores both the view state and the image handle.
 */
package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.imageloader.ImageHandle;

public final class NoOpResultListener implements ImageResultListener {
    @Override  // com.sankuai.waimai.mach.ImageResultListener
    public final void onResult(ViewState viewState, ImageHandle imageHandle) {
    }
}
