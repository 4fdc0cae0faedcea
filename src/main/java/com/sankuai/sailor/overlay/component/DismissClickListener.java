package com.sankuai.sailor.overlay.component;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * Closes the dialog it was built with on every click and holds no other state.
 */
public final class DismissClickListener implements View.OnClickListener {

    public final OverlayDialog dialog;

    public DismissClickListener(OverlayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Hands the click to the shared AOP hook before handling it
        AopHelper.onViewClicked(view);
        dialog.dismiss();
    }
}
