/*
 * Render listener that lets the base class handle a JavaScript error first, then logs it and calls
 * dismissWithDestroy so the failed dialog is closed.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.waimai.machpro.DaltaVoRenderListener;

public final class DynamicDialogErrorListener extends DaltaVoRenderListener {

    public final SailorDynamicDialog dialog;

    public DynamicDialogErrorListener(SailorDynamicDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onJsError(Throwable ex) {
        super.onJsError(ex);
        SailorUtils.logWarnFormattedThrowable("SailorDynamicDialog", "onJsError", ex);
        dialog.dismissWithDestroy();
    }
}
