package androidx.camera.video;

import android.app.Activity;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;

import com.facetec.sdk.dh;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import org.json.JSONObject;

/**
 * Runnable whose field kind selects the static call made with target, argument and extra. Any value other than 0 or 1
 * takes the last branch.
 */
public final class d implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object extra;

    /**
     * The selector comes last in the constructor but is stored in kind.
     */
    public d(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The casts must fit this selector, or run throws ClassCastException.
        switch (this.kind) {
            case 0:
                Timebase timebase = (Timebase) this.extra;
                Recorder.e((Recorder) this.target, (SurfaceRequest) this.argument, timebase);
                return;
            case 1:
                JSONObject jSONObject = (JSONObject) this.extra;
                dh.s((dh) this.target, (Activity) this.argument, jSONObject);
                return;
            default:
                TUIRoomDefine.ExperimentalAPIResponseCallback experimentalAPIResponseCallback = (TUIRoomDefine.ExperimentalAPIResponseCallback) this.extra;
                TUIRoomEngineImpl.a0((TUIRoomEngineImpl) this.target, (String) this.argument, experimentalAPIResponseCallback);
                return;
        }
    }
}
