/*
 * One object acting as both a runnable and an upload result listener: run switches on kind between
 * LocationTracker.addListener for 0 and DhcpInfoProvider.collectDhcpInfo for any other value,
 * while onResult ignores kind and forwards the success flag to
 * CrashReportManager.handleSendResult.
 */
package com.alvotia.internal;

public final class CallbackRunnable implements JsonAction, ScanRequestSender.ResultListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public CallbackRunnable(Object target, Object argument, final int classId) {
        this.kind = classId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                LocationTracker.addListener((LocationTracker) this.target, (ResultDispatcher2) this.argument);
                break;
            default:
                DhcpInfoProvider.collectDhcpInfo((ResultCallback2) this.target, (DhcpInfoProvider) this.argument);
                break;
        }
    }

    @Override
    public void onResult(boolean success) {
        // CrashReportManager.sendReport builds this with kind 2, so here target is that manager
        // and argument is the single event it just submitted.
        CrashReportManager.handleSendResult((CrashReportManager) this.target, (DeviceEvent) this.argument, success);
    }
}
