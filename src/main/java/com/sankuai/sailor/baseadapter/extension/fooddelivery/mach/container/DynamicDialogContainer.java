/*
 * Container for the dynamic dialog's bundle. A failed bundle load logs the error and tears the
 * dialog down. A successful load registers the alert with DaltaVoAlertManager under a null tag,
 * which DynamicDialogEventListener later clears with its matching null-tag dismiss.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.widget.FrameLayout;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.daltavo.container.MPViewContainer;

public final class DynamicDialogContainer extends MPViewContainer {
    public final SailorDynamicDialog dialog;

    public DynamicDialogContainer(SailorDynamicDialog dialog, FrameLayout parentView) {
        super(null, null, false, parentView);
        this.dialog = dialog;
    }

    @Override
    public void onBundleLoadFailed(CacheException ex) {
        super.onBundleLoadFailed(ex);
        SailorUtils.logWarnFormattedThrowable("SailorDynamicDialog", "onBundleLoadFailed", ex);
        dialog.dismissWithDestroy();
    }

    @Override
    public void onBundleLoadSuccess(MPBundle bundle) {
        super.onBundleLoadSuccess(bundle);
        // The null tag pairs with the dismissAlert(..., null) call made on the "close" event.
        DaltaVoAlertManager.getInstance().showAlert(null);
    }
}
