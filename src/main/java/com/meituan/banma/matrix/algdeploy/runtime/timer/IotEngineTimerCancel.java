/*
 * Stops a single timer started by IotEngineTimer. It looks up the handle in this executor's map in
 * the shared TIMER registry, then removes and cancels the matching future.
 */
package com.meituan.banma.matrix.algdeploy.runtime.timer;

import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;

public class IotEngineTimerCancel extends JavaInterface {

    private AlgExecutor mAlgExecutor;

    public IotEngineTimerCancel(AlgExecutor executor) {
        mAlgExecutor = executor;
    }

    @Override
    public String name() {
        return "nativeTimerCancel";
    }

    @Override
    public boolean paramsCheck(Object[] jsParams) {
        // Needs exactly one numeric argument, the handle that nativeTimer returned.
        return jsParams != null && jsParams.length == 1 && jsParams[0] instanceof Number;
    }

    @Override
    public Object call(Object[] jsParams) {

        int timerHashKey = ((Number) jsParams[0]).intValue();
        Map<Integer, ScheduledFuture> future = IotEngineTimer.TIMER.get(mAlgExecutor);
        if (future == null) {
            // Returns true even when the executor has been destroyed or the handle is unknown, so
            // scripts cannot tell whether anything was cancelled.
            return true;
        }

        ScheduledFuture scheduledFuture = future.remove(timerHashKey);
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            scheduledFuture.cancel(true);
        }

        return true;
    }
}
