package com.alvotia.internal;

import android.telephony.PhoneStateListener;

/** TelephonyMonitor's call-state listener before Android 12: hands each call state to the monitor. */
@SuppressWarnings("deprecation")
public final class PhoneStateWatcher extends PhoneStateListener {
    public final TelephonyMonitor monitor;

    public PhoneStateWatcher(TelephonyMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        monitor.onValue(state);
    }
}
