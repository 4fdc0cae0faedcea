package androidx.camera.core.processing.concurrent;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.Map;

public final class d implements Runnable {
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final int a;

    public d(Object target, Object value, Object extra, Object callback, int kind) {
        this.a = kind;
        this.b = target;
        this.c = value;
        this.d = extra;
        this.e = callback;
    }

    @Override
    public final void run() {
        // Every kind other than 0 takes the room engine branch, which casts c and d to String.
        // Kind 0 needs a DynamicRange and a Map in those slots.
        switch (a) {
            case 0:
                DualSurfaceProcessor.h((DualSurfaceProcessor)this.b, (DynamicRange)this.c, (Map)this.d, (CallbackToFutureAdapter.Completer)this.e);
                return;
            default:
                TUIRoomEngineImpl.O((TUIRoomEngineImpl)this.b, (String)this.c, (String)this.d, (TUIRoomDefine.ActionCallback)this.e);
        }
    }
}
