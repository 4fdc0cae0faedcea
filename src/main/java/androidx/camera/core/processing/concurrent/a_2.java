package androidx.camera.core.processing.concurrent;

import com.meituan.metrics.sampler.fps.MetricsFpsSamplerImpl;
import com.tencent.qcloud.tuikit.callkit.view.component.hint.CallHintView;

public final class a_2 implements Runnable {
    public final Object b;
    public final int a;

    public a_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        // 0 and 1 are matched. Every other value goes to the call hint branch, so b must then be a
        // CallHintView.
        switch (this.a) {
            case 0:
                DualSurfaceProcessor.d((DualSurfaceProcessor)this.b);
                return;
            case 1:
                MetricsFpsSamplerImpl.runSampling((MetricsFpsSamplerImpl)this.b);
                return;
            default:
                CallHintView.b((CallHintView)this.b);
        }
    }
}
