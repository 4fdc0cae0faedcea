package androidx.camera.core.processing.concurrent;

import com.meituan.metrics.sampler.fps.MetricsFpsSamplerImpl;
import com.tencent.qcloud.tuikit.callkit.view.component.hint.CallHintView;

public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // 0 and 1 are matched. Every other value goes to the call hint branch, so target must then be a
        // CallHintView.
        switch (this.kind) {
            case 0:
                DualSurfaceProcessor.d((DualSurfaceProcessor)this.target);
                return;
            case 1:
                MetricsFpsSamplerImpl.runSampling((MetricsFpsSamplerImpl)this.target);
                return;
            default:
                CallHintView.b((CallHintView)this.target);
        }
    }
}
