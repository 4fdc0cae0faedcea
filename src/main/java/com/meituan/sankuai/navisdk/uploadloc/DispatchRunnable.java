/*
 * Runs a submitted pack on the upload manager's scheduler thread: mode 0, the only mode handled,
 * passes the payload to the manager's submit handling, and any other mode throws.
 */
package com.meituan.sankuai.navisdk.uploadloc;


public final class DispatchRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public final Object payload;

    public DispatchRunnable(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Goes through the static bridge because handleSubmit is private.
                CrossroadUploadManager.submitPack((CrossroadUploadManager) this.target, (CrossroadUploadManager.DataPack) this.payload);
                return;
            default:
                // Other modes served a live-list library that this app does not hold.
                throw new IllegalStateException("mode " + this.mode);
        }
    }
}
