/*
 * Runs matrix work on one shared scheduled thread pool or on the main thread, wrapping each task
 * so a thrown Throwable is logged by EXCEPTION_HANDLER instead of escaping. Plain, delayed and
 * fixed-rate helpers submit straight to EXECUTOR_SERVICE, while the timeout variants run the task
 * through an RxJava Observable subscribed on that same pool, whose timeout operator fires a
 * TimeoutListener. init only widens the pool's maximum size and keep-alive, so the pool is already
 * usable before it.
 */
package com.meituan.banma.matrix.base.async;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Emitter;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MatrixExecutorService {
    private static final String TAG = "MatrixExecutorService";

    private static final String MATRIX_TASK = "Matrix-Task#";
    private static final int THREAD_CORE_SIZE = 6;
    private static final int THREAD_MAX_SIZE = 8;
    private static final int THREAD_KEEP_ALIVE_TIME = 10;

    public static final MatrixUncaughtExceptionHandler EXCEPTION_HANDLER = new MatrixUncaughtExceptionHandler();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Six core threads; the rejection handler logs the task's class name and throws
     * RejectedExecutionException back to the submitting caller.
     */
    public static final ScheduledThreadPoolExecutor EXECUTOR_SERVICE =
            new ScheduledThreadPoolExecutor(THREAD_CORE_SIZE, new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    // mCount is read before getAndIncrement, so the logged number matches the new
                    // thread's name, starting at Matrix-Task#1.
                    LogUtils.d(TAG, "Matrix Executor Service create thread " + MATRIX_TASK + mCount);
                    Thread thread = new Thread(runnable, MATRIX_TASK + mCount.getAndIncrement());
                    // 单独处理由此线程产生的崩溃
                    thread.setUncaughtExceptionHandler(EXCEPTION_HANDLER);
                    return thread;
                }
            }, (r, executor) -> {
                String message = r.getClass().getSimpleName() + " is reject from matrix executor";
                LogUtils.e(TAG, message);
                throw new RejectedExecutionException(message);
            });

    // 在worker线程执行，this --> this + time
    public static ScheduledFuture delayExecute(long time, Runnable r) {
        return EXECUTOR_SERVICE.schedule(new MonitorWrap(r), time, TimeUnit.MILLISECONDS);
    }

    // 在worker线程执行，每隔time周期执行
    public static ScheduledFuture periodExecute(long initialDelay, long time, Runnable r) {
        return EXECUTOR_SERVICE.scheduleAtFixedRate(new PeriodMonitorWrap(r, time),
                initialDelay, time, TimeUnit.MILLISECONDS);
    }

    // 可以主动取消
    public static ScheduledFuture delayExecute(long time, TimeUnit unit, Runnable r) {
        return EXECUTOR_SERVICE.schedule(new MonitorWrap(r), time, unit);
    }

    // 在worker线程执行
    public static void execute(Runnable r) {
        EXECUTOR_SERVICE.execute(new MonitorWrap(r));
    }

    // 在worker线程执行, 并且当执行超时时，将会执行TimeoutListener
    public static void execute(Runnable action, long timeout, TimeoutListener timeoutListener) {
        // The Observable body runs the action, with its exceptions swallowed by MonitorWrap, and
        // only then emits it, so onNext arrives after the action finishes and timeout measures
        // that span in milliseconds.
        Observable<Runnable> observable = Observable.create(new Action1<Emitter<Runnable>>() {

            @Override
            public void call(Emitter<Runnable> runnableEmitter) {
                new MonitorWrap(action).run();
                runnableEmitter.onNext(action);
                runnableEmitter.onCompleted();
            }
        }, Emitter.BackpressureMode.BUFFER);
        observable.subscribeOn(Schedulers.from(MatrixExecutorService.EXECUTOR_SERVICE))
                .timeout(timeout, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Runnable>() {
                    @Override
                    public void call(Runnable runnable) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A TimeoutException arrives here when the action outlasts timeout; the
                        // listener runs, and then every error, timeout included, is logged through
                        // EXCEPTION_HANDLER.
                        if (throwable instanceof TimeoutException) {
                            if (timeoutListener != null) {
                                timeoutListener.timeout();
                            }
                        }
                        EXCEPTION_HANDLER.uncaughtException(Thread.currentThread(), throwable);
                    }
                });
    }

    public static ScheduledFuture delayExecute(long time, Runnable r, long timeout, TimeoutListener timeoutListener) {
        // After the delay, a pool thread only starts the timed execution, which submits the action
        // again as a separate task, so the returned future may complete before the action has run.
        return EXECUTOR_SERVICE.schedule(new Runnable() {
            @Override
            public void run() {
                execute(new MonitorWrap(r), timeout, timeoutListener);
            }
        }, time, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture periodExecute(long initialDelay, long time, Runnable r, long timeout, TimeoutListener timeoutListener) {
        // Each tick starts an independent timed execution and returns at once, so a run longer
        // than time does not delay the next tick and runs can overlap.
        return EXECUTOR_SERVICE.scheduleAtFixedRate(new PeriodMonitorWrap(new Runnable() {
            @Override
            public void run() {
                execute(r, timeout, timeoutListener);
            }
        }, time), initialDelay, time, TimeUnit.MILLISECONDS);
    }

    // 在主线程执行延时操作
    public static void delayExecuteOnMainThread(long time, Runnable r) {
        // The Handler is bound to the main looper, so r runs on the UI thread after time
        // milliseconds, with its exceptions caught.
        MAIN_HANDLER.postDelayed(new MonitorWrap(r), time);
    }

    public static void executeOnMainThread(Runnable r) {
        MAIN_HANDLER.post(new MonitorWrap(r));
    }

    public static void init() {
        ThreadPoolExecutor threadPoolExecutor = EXECUTOR_SERVICE;
        threadPoolExecutor.setMaximumPoolSize(THREAD_MAX_SIZE);
        threadPoolExecutor.setKeepAliveTime(THREAD_KEEP_ALIVE_TIME, TimeUnit.SECONDS);
    }

    public interface TimeoutListener {
        void timeout();
    }

    /**
     * Drops any tick arriving less than period * 0.5 ms after the previous run started: with
     * period 1000, a tick 400 ms after the last run is skipped and one at 600 ms runs. lastRuntime
     * starts at 0, so the first tick runs unless uptime is below half a period.
     */
    public static final class PeriodMonitorWrap implements Runnable {
        private final Runnable action;
        private final long period;
        private long lastRuntime;

        public PeriodMonitorWrap(Runnable r, long period) {
            this.action = r;
            this.period = period;
        }

        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            if (now - lastRuntime < period * 0.5) {
                return;
            }
            try {
                action.run();
            } catch (Throwable t) {
                EXCEPTION_HANDLER.uncaughtException(Thread.currentThread(), t);
            }
            // Stores the time read before the action, so spacing is measured between run starts,
            // not run ends.
            lastRuntime = now;
        }
    }

    /**
     * Catches any Throwable, Errors included, and hands it to EXCEPTION_HANDLER on the running
     * thread, so a failure neither ends a pool thread nor stops a fixed-rate schedule.
     */
    public static final class MonitorWrap implements Runnable {
        private final Runnable action;

        public MonitorWrap(Runnable r) {
            this.action = r;
        }

        @Override
        public void run() {
            try {
                action.run();
            } catch (Throwable t) {
                EXCEPTION_HANDLER.uncaughtException(Thread.currentThread(), t);
            }
        }
    }
}
