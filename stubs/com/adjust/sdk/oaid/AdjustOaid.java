package com.adjust.sdk.oaid;

import android.content.Context;

/**
 * Stand-in for the attribution SDK's OAID plug-in, which this build does not have: the OAID comes
 * from a vendor service on the device that is not here, so reading it finds none and the
 * attribution SDK goes on without it.
 */
public final class AdjustOaid {
    private AdjustOaid() {
    }

    public static void readOaid(Context context) {
    }
}
