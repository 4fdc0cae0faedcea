package androidx.camera.video;

import androidx.camera.core.SurfaceRequest;

import com.tencent.cloud.tuikit.engine.base.AppStateMonitor;
import com.tencent.cloud.tuikit.engine.base.SystemInfoAndroid;

/**
 * Implements two listeners over one field. Whichever is invoked decides whether a is cast to
 * SystemInfoAndroid or Recorder.
 */
public final class k implements SurfaceRequest.TransformationInfoListener, AppStateMonitor.BackgroundStateListener {
    public final Object a;

    public k(Object obj) {
        this.a = obj;
    }

    @Override
    public void onStateChanged(boolean state) {
        SystemInfoAndroid.b((SystemInfoAndroid) this.a, state);
    }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        Recorder.m((Recorder) this.a, transformationInfo);
    }
}
