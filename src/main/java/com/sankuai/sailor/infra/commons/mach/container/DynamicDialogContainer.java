/*
 * View container that renders into the dialog's FrameLayout; when loading the bundle fails it logs
 * the cache exception as a warning and dismisses the owning dialog rather than leaving it open
 * with nothing rendered.
 */
package com.sankuai.sailor.infra.commons.mach.container;

import android.widget.FrameLayout;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.daltavo.container.MPViewContainer;

public final class DynamicDialogContainer extends MPViewContainer {
    public final SailorDynamicDialog dialog;

    public DynamicDialogContainer(final SailorDynamicDialog dialog, FrameLayout container) {
        // Only the target layout is supplied; the first two arguments are null.
        super(null, null, container);
        this.dialog = dialog;
    }

    @Override
    public final void onBundleLoadFailed(final CacheException e) {
        super.onBundleLoadFailed(e);

        SailorUtils.logWarnFormattedThrowable("SailorDynamicDialog", "onBundleLoadFailed", e);
        dialog.dismiss();
    }
}
