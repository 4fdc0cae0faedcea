package com.alvotia.internal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

// Shared callback whose behaviour is selected by kind.
public final class CallbackTask implements DeviceCollector.ChecksumCallback, JsonAction {

    public final int kind;

    public final Object target;
    public final Object argument;

    public CallbackTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onResult(String result) {
        RefreshingTokenProvider.postValue((RefreshingTokenProvider) target, (Function1) argument, result);
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 1 (PendingLocationRequests.resetAndRun's step) is cut while PendingLocationRequests stays out.
            default: SessionCallback.handleLocation((ScanTask) target, (GeoPoint3) argument); return;
        }
    }
}
