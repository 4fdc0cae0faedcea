package androidx.camera.video;

import androidx.camera.core.SurfaceRequest;

import com.tencent.cloud.tuikit.engine.base.AppStateMonitor;
import com.tencent.cloud.tuikit.engine.base.SystemInfoAndroid;

/**
 * Implements two listeners over one field. Whichever is invoked decides whether target is cast to
 * SystemInfoAndroid or Recorder.
 */
public final class k implements SurfaceRequest.TransformationInfoListener, AppStateMonitor.BackgroundStateListener {
    public final Object target;

    public k(Object target) {
        this.target = target;
    }

    @Override
    public void onStateChanged(boolean state) {
        SystemInfoAndroid.b((SystemInfoAndroid) this.target, state);
    }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        Recorder.m((Recorder) this.target, transformationInfo);
    }
}
