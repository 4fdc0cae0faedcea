/*
 * Test-tool toggle listener that copies the new checked state onto the activity's privacy switch
 * and then applies a fresh PassportUIConfig updater.
 */
package com.meituan.passport.oversea.utils;

import android.widget.CompoundButton;

import com.meituan.passport.oversea.PassportUIConfig;

public final class TestToolCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final PassportTestToolActivity activity;

    public TestToolCheckedListener(PassportTestToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.privacySwitch.setChecked(isChecked);
        PassportUIConfig.newUpdater().apply();
    }
}
