/*
 * On click, copies the text of the activity's default-from-key field into the static
 * PassportTestToolActivity.testToolTag.
 */
package com.meituan.passport.oversea.utils;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class TestToolInputClickListener implements View.OnClickListener {

    public final PassportTestToolActivity activity;

    public TestToolInputClickListener(PassportTestToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        // With a null field or null text, the previous tag stays.
        if (activity.defaultFromKeyEdit != null && activity.defaultFromKeyEdit.getText() != null) {
            PassportTestToolActivity.testToolTag = activity.defaultFromKeyEdit.getText().toString();
        }
    }
}
