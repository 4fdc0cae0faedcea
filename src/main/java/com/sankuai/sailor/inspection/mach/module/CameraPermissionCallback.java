package com.sankuai.sailor.inspection.mach.module;

import com.sankuai.sailor.baseadapter.extension.courier.screenshot.ScreenShotHelper;
import com.sankuai.sailor.baseadapter.extension.courier.utils.PermissionUtils;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * Opens the chosen camera page only when permission is granted; a denial does nothing.
 */
final class CameraPermissionCallback implements PermissionUtils.PermissionCallback {
    private final PermissionClickListener clickListener;
    public CameraPermissionCallback(PermissionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onComplete(boolean granted) {
        if (granted) {
            FoundationRouter.open(clickListener.context, AppUrls.scheme + clickListener.path, ConvertUtils.toParcelable(clickListener.params));
            // Screenshot registration happens only on the granted path, after the open call.
            ScreenShotHelper.getInstance().register();
        }
    }
}
