/*
 * Closes the host activity when the error view's close button is clicked, after first reporting
 * the click to AopHelper.
 */
package com.meituan.android.mrn.container;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class CloseClickListener implements View.OnClickListener {
    public final MRNBaseActivity activity;

    public CloseClickListener(MRNBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        this.activity.finish();
    }
}
