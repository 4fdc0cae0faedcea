/*
 * Runnable carrying a target and two further objects, which it forwards on run to a static method
 * chosen by kind. Kind 0 gives BufferedAudioStream.e the stream, an AudioStreamCallback and the
 * Executor held in extra. Any other kind gives TUIRoomEngineImpl.T the engine, a RoomInfo and the
 * ActionCallback held in extra.
 */
package androidx.camera.video.internal.audio;

import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.concurrent.Executor;

public final class BufferedStreamActionTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object extra;

    /**
     * The order is target, argument, extra, kind. extra is cast to Executor or ActionCallback
     * depending on kind, so swapping it with argument only fails when the task runs.
     */
    public BufferedStreamActionTask(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Executor executor = (Executor) this.extra;
                BufferedAudioStream.e((BufferedAudioStream) this.target, (AudioStream.AudioStreamCallback) this.argument, executor);
                return;
            default:
                TUIRoomDefine.ActionCallback actionCallback = (TUIRoomDefine.ActionCallback) this.extra;
                TUIRoomEngineImpl.T((TUIRoomEngineImpl) this.target, (TUIRoomDefine.RoomInfo) this.argument, actionCallback);
                return;
        }
    }
}
