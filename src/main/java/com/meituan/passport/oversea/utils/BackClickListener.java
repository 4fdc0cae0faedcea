/*
 * Click handler for the test tool's back button: it reports the click to AopHelper first, then
 * delegates to the activity's onBackPressed.
 */
package com.meituan.passport.oversea.utils;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class BackClickListener implements View.OnClickListener {
    public final PassportTestToolActivity activity;

    public BackClickListener(PassportTestToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        activity.onBackPressed();
    }
}
