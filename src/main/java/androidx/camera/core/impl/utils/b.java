/*
 * Runnable for two deferred calls chosen by kind. Kind 0 passes a Runnable target and a
 * CountDownLatch argument to Threads.a, and any other kind passes a CallBridge and a
 * TUICommonDefine.Callback to CallBridge.a.
 */
package androidx.camera.core.impl.utils;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

import java.util.concurrent.CountDownLatch;

public final class b implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public b(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Runnable todo = (Runnable) this.target;
                CountDownLatch latch = (CountDownLatch) this.argument;
                Threads.a(todo, latch);
                return;
            // Every kind except 0 comes here.
            default:
                CallBridge.a((CallBridge) this.target, (TUICommonDefine.Callback) this.argument);
                return;
        }
    }
}
