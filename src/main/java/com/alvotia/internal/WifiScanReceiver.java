/*
 * Reacts to two Wi-Fi broadcasts by posting a TaskDispatcher, built from this receiver and 1, to
 * the scheduler. A SCAN_RESULTS broadcast always posts. A WIFI_STATE_CHANGED broadcast posts only
 * when its wifi_state extra is 1, which Android's WifiManager defines as WIFI_STATE_DISABLED. The
 * static onWifiDisabled and onScanResults helpers both invoke the stored callback.
 */
package com.alvotia.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class WifiScanReceiver extends BroadcastReceiver
{
    public final TaskScheduler scheduler;
    public final Function0<Unit> callback;

    public WifiScanReceiver(final TaskScheduler scheduler, final Function0<Unit> callback) {
        this.scheduler = scheduler;
        this.callback = callback;
    }

    public static final void onWifiDisabled(final WifiScanReceiver receiver) {
        receiver.callback.invoke();
    }

    public static final void onScanResults(final WifiScanReceiver receiver) {
        receiver.callback.invoke();
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // A null intent or a null action ends processing without posting anything.
        final String action = (intent != null) ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        // The hash only narrows the candidates. Each case still compares the full action string,
        // because different actions can share a hash.
        switch (action.hashCode()) {
            case -1875733435: {
                String action2;
                action2 = "android.net.wifi.WIFI_STATE_CHANGED";
                if (!action.equals(action2)) {
                    break;
                }
                int intExtra = 0;
                if (intent != null) {
                    // A broadcast without the extra yields 0, which does not match, so nothing is
                    // posted.
                    intExtra = intent.getIntExtra("wifi_state", 0);
                }
                if (intExtra == 1) {
                    this.scheduler.post(new TaskDispatcher(this, 1));
                }
                break;
            }
            case 1878357501: {
                String action3;
                action3 = "android.net.wifi.SCAN_RESULTS";
                if (!action.equals(action3)) {
                    break;
                }
                this.scheduler.post(new TaskDispatcher(this, 1));
                break;
            }
        }
    }
}
