/*
 * Forwards a click on the helmet info screen to the activity's onActionClick, after first handing
 * the clicked view to AopHelper.onViewClicked.
 */
package com.sankuai.sailor.helmet.view;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class HelmetInfoClickListener implements View.OnClickListener {
    public final HelmetInfoActivity activity;

    public HelmetInfoClickListener(HelmetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        int i = HelmetInfoActivity.INIT_MARKER;
        activity.onActionClick();
    }
}
