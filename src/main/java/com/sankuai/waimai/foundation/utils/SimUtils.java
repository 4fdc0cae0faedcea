/*
 * Reports whether the device SIM is ready, reading its state through a privacy-wrapped telephony
 * manager created for this module's identifier.
 */
package com.sankuai.waimai.foundation.utils;

import android.content.Context;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;

public final class SimUtils {
    public static boolean isSimReady(Context context) {
        MtTelephonyManager telephonyManager = Privacy.createTelephonyManager(
                context, "com.sankuai.waimai.foundation:utils");

        // 5 is TelephonyManager.SIM_STATE_READY
        if (telephonyManager == null || telephonyManager.getSimState() != 5) {
            return false;
        } else {
            return true;
        }
    }
}
