/*
 * Reports the identity verification event to the courier monitor each time the dialog it is
 * attached to is shown, and does nothing else on show.
 */
package com.sankuai.sailor.shell.push;

import android.content.DialogInterface;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

import java.util.ArrayList;

public final class IdentityVerificationShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ArrayList arrayList = ConcretePushMessageReceiver.pendingCancelInBackground;
        CourierMonitor.getInstance().report("identity_verification_1120101");
    }
}
