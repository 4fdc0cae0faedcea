/*
 * Test-tool click listener that reports the click to AopHelper and then opens the ClientSwitcher
 * dialog on the activity.
 */
package com.meituan.passport.oversea.utils;

import android.view.View;

import com.meituan.passport.ClientSwitcher;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class TestToolClickListener implements View.OnClickListener {
    public final PassportTestToolActivity activity;

    public TestToolClickListener(PassportTestToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        ClientSwitcher.showClientDialog(activity);
    }
}
