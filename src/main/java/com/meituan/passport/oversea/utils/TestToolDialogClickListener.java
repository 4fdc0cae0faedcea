/*
 * Opens the third-party entry dialog from the test tool and, once it is dismissed, brings the
 * activity's showThirdSwitch in line with PassportUIConfig.
 */
package com.meituan.passport.oversea.utils;

import android.content.DialogInterface;
import android.view.View;

import com.meituan.passport.oversea.PassportUIConfig;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class TestToolDialogClickListener implements View.OnClickListener {
    public final PassportTestToolActivity activity;

    public TestToolDialogClickListener(PassportTestToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        ThirdTypeDialogUtils.showThirdTypeDialog(activity, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The switch is kept opposite to hasLowUiFlags(). It is flipped only when it
                // currently equals that value, so a switch that already matches is left alone.
                if (activity.showThirdSwitch.isChecked() == PassportUIConfig.hasLowUiFlags()) {
                    activity.showThirdSwitch.setChecked(!PassportUIConfig.hasLowUiFlags());
                }
            }
        });

    }
}
