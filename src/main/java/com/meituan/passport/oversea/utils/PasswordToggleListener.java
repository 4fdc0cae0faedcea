/*
 * Listener on the test tool screen that mirrors its checked state onto the activity's
 * showThirdSwitch and sets the passport custom-UI flag to the opposite value.
 */
package com.meituan.passport.oversea.utils;

import android.widget.CompoundButton;

import com.meituan.passport.oversea.PassportUIConfig;

public final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final PassportTestToolActivity activity;
    public PasswordToggleListener(PassportTestToolActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.showThirdSwitch.setChecked(isChecked);
            // Checked turns custom UI off and unchecked turns it on, which is the inverse of the
            // mirrored switch.
            PassportUIConfig.newUpdater().setCustomUi(!isChecked);
        }
    }
