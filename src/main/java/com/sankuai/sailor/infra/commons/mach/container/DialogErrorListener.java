/*
 * Render listener bound to one dialog: when the script runtime reports a JS error, it logs the
 * throwable as a warning and then dismisses that dialog.
 */
package com.sankuai.sailor.infra.commons.mach.container;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.waimai.machpro.RenderListener;

public final class DialogErrorListener extends RenderListener {
    public final SailorDynamicDialog dialog;

    public DialogErrorListener(final SailorDynamicDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onJsError(final Throwable throwable) {
        // Base handling runs first, before logging and dismissal.
        super.onJsError(throwable);

        SailorUtils.logWarnFormattedThrowable("SailorDynamicDialog", "onJsError", throwable);
        dialog.dismiss();
    }
}
