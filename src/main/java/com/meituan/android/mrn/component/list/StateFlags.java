/*
 * Holds two flags: schedule sets scheduled only when both are clear, markPending sets pending only
 * once scheduled, and nothing here clears either.
 */
package com.meituan.android.mrn.component.list;

public final class StateFlags {
    public boolean scheduled = false;
    public boolean pending = false;

    public final void schedule() {
        if (!scheduled && !pending) {
            scheduled = true;
        }
    }

    public final void markPending() {
        if (scheduled) {
            pending = true;
        }
    }
}
