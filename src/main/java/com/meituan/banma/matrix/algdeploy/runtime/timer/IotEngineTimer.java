/*
 * Lets scripts start repeating calls of a named script method, and keeps each executor's running
 * timers in the static TIMER registry. IotEngineTimerCancel reads that registry to stop one timer,
 * and destroy empties it to stop all of them. The constructor registers an empty map for its
 * executor. call schedules a periodic runnable, stores its future under the future's hash code,
 * and returns that code to the script as the timer handle. Each tick is throttled per method name
 * and may be gated by a loop condition expression.
 */
package com.meituan.banma.matrix.algdeploy.runtime.timer;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.expression.runtime.Value;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public class IotEngineTimer extends JavaInterface {
    private final static String TAG = "NativeTimer";

    /**
     * Keyed by executor, then by the handle returned from call; constructing another timer for the
     * same executor replaces that executor's map.
     */
    public final static Map<AlgExecutor, Map<Integer, ScheduledFuture>> TIMER =
            new LinkedHashMap<AlgExecutor, Map<Integer, ScheduledFuture>>();

    private AlgExecutor mAlgExecutor;

    /**
     * Keyed by method name, so timers started for the same method share one last-run time.
     */
    private Map<String, Long> mLastTimerInvokedTime;

    public IotEngineTimer(AlgExecutor executor) {
        mAlgExecutor = executor;
        mLastTimerInvokedTime = new HashMap<>();
        TIMER.put(mAlgExecutor, new LinkedHashMap<Integer, ScheduledFuture>());
    }

    @Override
    public String name() {
        return "nativeTimer";
    }

    @Override
    public boolean paramsCheck(Object[] jsParams) {
        return jsParams != null && jsParams.length >= 2 && jsParams[0] instanceof String
                && jsParams[1] instanceof Number;
    }

    /**
     * Removes the executor's map first, so a later call finds no map and cancels its new future
     * straight away.
     */
    public static void destroy(AlgExecutor executor) {
        Map<Integer, ScheduledFuture> future = TIMER.remove(executor);
        if (future == null) {
            return;
        }

        Collection<ScheduledFuture> value = future.values();
        if (value == null || value.isEmpty()) {
            return;
        }
        for (ScheduledFuture future1 : value) {
            if (future1 != null && !future1.isCancelled()) {
                future1.cancel(true);
            }
        }
    }

    /**
     * Returns true when the loop condition is empty or evaluates to Boolean true.
     */
    private boolean dslTimerCheck(String loopDsl) {
        if (TextUtils.isEmpty(loopDsl)) {
            return true;
        }
        Value value = mAlgExecutor.evaluator.evaluate(loopDsl);
        if (value == null || !(value.value instanceof Boolean) || !((Boolean) value.value)) {
            return false;
        }
        return true;
    }

    @Override
    public Object call(Object[] jsParams) {

        final String method = (String) jsParams[0];
        int interval = ((Number) jsParams[1]).intValue();
        String loopDsl = null;
        // The third argument is used as the loop condition only if it is a string; arguments from
        // the fourth on are forwarded to the method either way.
        if (jsParams.length > 2 && jsParams[2] instanceof String) {
            loopDsl = (String) jsParams[2];
        }
        final Object[] rejectJsParams = jsParams.length > 3 ? Arrays.copyOfRange(jsParams, 3, jsParams.length) : null;

        final int finalInterval = interval;
        final String finalLoopDsl = loopDsl;
        Future future = MatrixExecutorService.periodExecute(interval, interval,
                new Runnable() {
                    @Override
                    public void run() {
                        long now = SystemClock.elapsedRealtime();
                        Long lastInvokedTime = mLastTimerInvokedTime.get(method);
                        long lastTime = lastInvokedTime == null ? 0 : lastInvokedTime.longValue();

                        long duration = now - lastTime;
                        // Drops ticks that come too early: with an interval of 1000, a tick 750
                        // after the last run is skipped and leaves the stored time unchanged. The
                        // first tick compares against 0, that is, against the time since boot.
                        if (duration < finalInterval * 0.8f) {
                            LogUtils.d(TAG,
                                    mAlgExecutor.modelKey + " " + method + " interval " + finalInterval
                                            + " factor 0.8 check fail. " + duration);
                            return;
                        }

                        // A false condition only skips this run; the timer keeps firing and the
                        // time of this tick is still recorded.
                        if (dslTimerCheck(finalLoopDsl)) {
                            ScriptTaskManager.getInstance().invoke(mAlgExecutor, method, rejectJsParams, null);
                        } else {
                            LogUtils.e(TAG,
                                    mAlgExecutor.modelKey + " " + method + " loop condition dsl evaluate false, no need loop");
                        }

                        mLastTimerInvokedTime.put(method, now);
                    }
                });

        int result = future.hashCode();
        Map<Integer, ScheduledFuture> registerMap = TIMER.get(mAlgExecutor);
        if (registerMap != null) {
            registerMap.put(result, (ScheduledFuture) future);
        } else {
            LogUtils.e(TAG, "script task has destroyed, no need schedule timer!");
            future.cancel(true);
        }
        return result;
    }
}
