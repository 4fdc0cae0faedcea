package com.alvotia.internal;

import android.content.Context;

import kotlin.jvm.functions.Function0;

// Shared task whose behaviour is selected by kind.
public final class RunnableTask implements JsonAction {

    public final int kind;

    public final Object payload;

    public RunnableTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: SdkScheduler.sync((Function0) payload); return;
            case 1: ((PhonePermissionTracker) payload).requestPermission(); return;
            default: MigrationRunner.runStartupTasks((Context) payload); return;
        }
    }
}
