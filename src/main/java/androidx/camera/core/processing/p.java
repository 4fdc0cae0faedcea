package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;
import com.tencent.qcloud.tuikit.callkit.view.component.recents.gridimage.GridImageSynthesizer;

import java.util.List;

/**
 * 按 kind 的取值执行对应的操作
 */
public final class p implements Runnable {
    public final Object target;
    public final Object argument;
    public final Object callback;
    public final int kind;

    /**
     * Fields target, argument and callback are untyped; run casts them according to kind. Each kind must be given
     * arguments of the matching types, or run throws ClassCastException.
     */
    public p(Object target, Object argument, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only 0, 1 and 2 are matched. Every other value, negatives included, goes to the grid
        // image branch, with target cast to String.
        switch (this.kind) {
            case 0:
                InternalImageProcessor.b((InternalImageProcessor)this.target, (ImageProcessor.Request)this.argument, (CallbackToFutureAdapter.Completer)this.callback);
                return;
            case 1:
                TUIRoomEngineImpl.d((TUIRoomEngineImpl)this.target, (TUIRoomDefine.RoomCustomMessage)this.argument, (TUIRoomDefine.SendCustomMessageCallback)this.callback);
                return;
            case 2:
                TUIRoomEngineImpl.i((TUIRoomEngineImpl)this.target, (List)this.argument, (TUIRoomDefine.GetRoomMetadataCallback)this.callback);
                return;
            default:
                GridImageSynthesizer.b((String)this.target, (GridImageSynthesizer)this.argument, (GridImageSynthesizer.GridImageData)this.callback);
        }
    }
}
