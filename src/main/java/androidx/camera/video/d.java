package androidx.camera.video;

import android.app.Activity;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;

import com.facetec.sdk.dh;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import org.json.JSONObject;

/**
 * Runnable whose field a selects the static call made with b, c and d. Any value other than 0 or 1
 * takes the last branch.
 */
public final class d implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * The selector comes last in the constructor but is stored in a.
     */
    public d(Object obj, Object obj2, Object obj3, int i) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
        this.d = obj3;
    }

    @Override
    public final void run() {
        // The casts must fit this selector, or run throws ClassCastException.
        switch (this.a) {
            case 0:
                Timebase timebase = (Timebase) this.d;
                Recorder.e((Recorder) this.b, (SurfaceRequest) this.c, timebase);
                return;
            case 1:
                JSONObject jSONObject = (JSONObject) this.d;
                dh.s((dh) this.b, (Activity) this.c, jSONObject);
                return;
            default:
                TUIRoomDefine.ExperimentalAPIResponseCallback experimentalAPIResponseCallback = (TUIRoomDefine.ExperimentalAPIResponseCallback) this.d;
                TUIRoomEngineImpl.a0((TUIRoomEngineImpl) this.b, (String) this.c, experimentalAPIResponseCallback);
                return;
        }
    }
}
