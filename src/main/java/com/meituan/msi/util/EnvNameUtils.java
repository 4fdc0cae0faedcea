/*
 * Sorts the app's current test-environment name into one of five fixed labels by substring match.
 * It also holds a constant DEFAULT_VALUE of 0.
 */
package com.meituan.msi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.msi.MsiEnvironment;
import com.sankuai.meituan.switchtestenv.DevOnekeySwitchTestEnv;

public final class EnvNameUtils {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;

        new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                int m_DEFAULT_VALUE = DEFAULT_VALUE;
            }
        };
    }

    public static String getEnvName() {
        // The name is lower-cased first, so case is ignored. Checks run in the order beta, stage,
        // test, dev, and the first match wins: "latest" contains "test" and yields "Test", while a
        // name matching none of them falls through to "Prod".
        String envName = DevOnekeySwitchTestEnv.getCurrentEnvName(MsiEnvironment.getContext()).toLowerCase();
        if (envName.contains("beta")) {
            return "Beta";
        } else if (envName.contains("stage")) {
            return "Stage";
        } else if (envName.contains("test")) {
            return "Test";
        } else if (envName.contains("dev")) {
            return "Dev";
        } else {
            return "Prod";
        }
    }
}
