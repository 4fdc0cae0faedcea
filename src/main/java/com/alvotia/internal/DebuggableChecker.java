/*
 * Reports whether the host app is debuggable by testing bit 2 of ApplicationInfo.flags, Android's
 * FLAG_DEBUGGABLE.
 */
package com.alvotia.internal;

import android.content.Context;

public final class DebuggableChecker {
    public final Context context;

    public DebuggableChecker(Context context) {
        this.context = context;
    }

    public final boolean isDebuggable() {
        return (this.context.getApplicationInfo().flags & 2) != 0;
    }
}
