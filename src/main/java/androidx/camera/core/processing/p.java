package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;
import com.tencent.qcloud.tuikit.callkit.view.component.recents.gridimage.GridImageSynthesizer;

import java.util.List;

/**
 * 按 a 的取值执行对应的操作
 */
public final class p implements Runnable {
    public final Object b;
    public final Object c;
    public final Object d;
    public final int a;

    /**
     * Fields b, c and d are untyped; run casts them according to kind. Each kind must be given
     * arguments of the matching types, or run throws ClassCastException.
     */
    public p(Object target, Object argument, Object callback, int kind) {
        this.a = kind;
        this.b = target;
        this.c = argument;
        this.d = callback;
    }

    @Override
    public final void run() {
        // Only 0, 1 and 2 are matched. Every other value, negatives included, goes to the grid
        // image branch, with b cast to String.
        switch (this.a) {
            case 0:
                InternalImageProcessor.b((InternalImageProcessor)this.b, (ImageProcessor.Request)this.c, (CallbackToFutureAdapter.Completer)this.d);
                return;
            case 1:
                TUIRoomEngineImpl.d((TUIRoomEngineImpl)this.b, (TUIRoomDefine.RoomCustomMessage)this.c, (TUIRoomDefine.SendCustomMessageCallback)this.d);
                return;
            case 2:
                TUIRoomEngineImpl.i((TUIRoomEngineImpl)this.b, (List)this.c, (TUIRoomDefine.GetRoomMetadataCallback)this.d);
                return;
            default:
                GridImageSynthesizer.b((String)this.b, (GridImageSynthesizer)this.c, (GridImageSynthesizer.GridImageData)this.d);
        }
    }
}
