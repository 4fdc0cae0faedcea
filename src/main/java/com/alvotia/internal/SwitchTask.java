/*
 * Runnable that performs one of three actions chosen by an integer kind, casting its single target
 * to the type that action needs.
 */
package com.alvotia.internal;

import com.meituan.sankuai.navisdk.uploadloc.CrossroadUploadManager;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

public final class SwitchTask implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Kind 0 calls onTimeout on pending location requests, and 1 triggers an upload check.
        // Every other value passes the target as a String to CallBridge.g, so a target that does
        // not match its kind fails with ClassCastException.
        switch (this.kind) {
            case 0:
                PendingLocationRequests.onTimeout((PendingLocationRequests) this.target);
                return;
            case 1:
                CrossroadUploadManager.triggerCheck((CrossroadUploadManager) this.target);
                return;
            default:
                CallBridge.g((String) this.target);
                return;
        }
    }
}
