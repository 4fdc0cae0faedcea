/*
 * Reacts to the test tool's environment switch by choosing the PassportUrls environment mode. It
 * also persists the choice under switch_env, which PassportTestToolActivity reads in onCreate to
 * restore the switch.
 */
package com.meituan.passport.oversea.utils;

import android.widget.CompoundButton;

import com.meituan.passport.oversea.network.PassportUrls;

public final class EnvSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PassportTestToolActivity activity;

    public EnvSwitchListener(PassportTestToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.switchEnv.setChecked(isChecked);
        // A checked switch selects mode 2 and an unchecked one selects mode 1.
        if (isChecked) {
            PassportUrls.setEnvMode(2);
        } else {
            PassportUrls.setEnvMode(1);
        }

        activity.cipStorage.setBoolean("switch_env", isChecked);
    }
}
