package androidx.camera.core.processing.concurrent;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.Map;

public final class d implements Runnable {
    public final Object target;
    public final Object value;
    public final Object extra;
    public final Object callback;
    public final int kind;

    public d(Object target, Object value, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Every kind other than 0 takes the room engine branch, which casts value and extra to String.
        // Kind 0 needs a DynamicRange and a Map in those slots.
        switch (kind) {
            case 0:
                DualSurfaceProcessor.h((DualSurfaceProcessor)this.target, (DynamicRange)this.value, (Map)this.extra, (CallbackToFutureAdapter.Completer)this.callback);
                return;
            default:
                TUIRoomEngineImpl.O((TUIRoomEngineImpl)this.target, (String)this.value, (String)this.extra, (TUIRoomDefine.ActionCallback)this.callback);
        }
    }
}
