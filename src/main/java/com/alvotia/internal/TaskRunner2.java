package com.alvotia.internal;

/**
 * kind picks the operation, and controller must be the matching concrete type or the cast fails.
 */
public final class TaskRunner2 implements JsonAction {
    public final int kind;
    public final StateController controller;

    public TaskRunner2(StateController controller,int i){
        kind=i;
        this.controller=controller;
    }

    @Override
    public final void run() {
        // 0 and 1 are explicit; every other value goes to the location update.
        switch (this.kind) {
            case 0:
                // Which of PhoneStateHistory's listener steps this was no line says; no line creates this kind.
                throw new UnsupportedOperationException("PhoneStateHistory.refresh");
            case 1:
                CrashReportManager.uploadPending((CrashReportManager) this.controller);
                return;
            default:
                ((ScanTask) this.controller).updateLocation();
                return;
        }
    }
}
