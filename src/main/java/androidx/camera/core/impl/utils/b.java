package androidx.camera.core.impl.utils;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

import java.util.concurrent.CountDownLatch;

/**
 * Kind 0 takes a Runnable and a latch; any other kind takes a bridge and a callback. The stored
 * objects must match the kind.
 */
public final class b implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public b(Object target, Object arg, int kind) {
        this.a = kind;
        this.b = target;
        this.c = arg;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Runnable todo = (Runnable) this.b;
                CountDownLatch latch = (CountDownLatch) this.c;
                Threads.a(todo, latch);
                return;
            default:
                CallBridge.a((CallBridge) this.b, (TUICommonDefine.Callback) this.c);
                return;
        }
    }
}
