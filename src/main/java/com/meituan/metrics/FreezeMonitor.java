/*
 * Detects main-thread freezes during launch with two loops that work together. A runnable on the
 * main looper re-posts itself every second and stamps lastMsgPostTime each time it runs. A
 * background thread wakes every two seconds, and when that stamp has gone stale past the threshold
 * it writes freeze details into the stage's SharedPreferences. startMonitorFreeze sets the
 * threshold and starts both loops. stopMonitorFreeze sets the shared stop flag so each loop ends
 * on its next pass.
 */
package com.meituan.metrics;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicLong;

public class FreezeMonitor {
    public static final int BLOCK_CHECKER_DELAY = 1000;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because both the main thread and timerThread read these flags; start stays true
     * after a stop, so monitoring cannot start again in the same process.
     */
    private static volatile boolean start = false;
    private static volatile boolean stop = false;

    /**
     * Written on the main thread and read on timerThread; its age is the measured freeze length.
     */
    private static final AtomicLong lastMsgPostTime = new AtomicLong(0);
    private static long freezeTimeThreshold = 5000;
    /**
     * Captures the main-thread stack trace at most once per process, even when several freezes are
     * detected.
     */
    private static boolean hasSavedTrace = false;
    /**
     * Counts timer wakeups that passed the sleep-length check; with startMonitorTime it tells
     * whether the timer kept pace with wall-clock time.
     */
    private static int sleepCount = 0;
    private static long startMonitorTime = 0;
    private static int uiCount = 0;

    private static boolean isDebug = false;

    private static void logD(String msg) {
        if (isDebug) {
            System.out.println("LD Task:\t\t" + msg);
        }
    }

    private static final Runnable uiThreadBlockChecker = new Runnable() {
        @Override
        public void run() {
            try {
                if (stop) {
                    return;
                }
                // Runs only when the main looper reaches this message, so a blocked main thread
                // leaves this timestamp stale.
                lastMsgPostTime.set(System.currentTimeMillis());
                handler.postDelayed(uiThreadBlockChecker, BLOCK_CHECKER_DELAY);
                uiCount++;
                logD("Blocker Checker");
            } catch (Throwable ignored) {
            }
        }
    };

    private static final Thread timerThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (!stop) {
                try {
                    long sysTimeStart = System.currentTimeMillis();
                    Thread.sleep(2000L);
                    long sysSystemMillisAfter = System.currentTimeMillis();
                    // Skips the check when the 2000 ms sleep measured under 1500 or over 2500 ms,
                    // because a distorted sleep would give a false freeze age.
                    if (sysSystemMillisAfter - sysTimeStart < 1500 || sysSystemMillisAfter - sysTimeStart > 2500) {
                        continue;
                    }
                    // Skips when total time since start exceeds sleepCount*2000+1000, meaning the
                    // timer itself fell behind; on the third counted wakeup the limit is 7000 ms,
                    // so 7500 ms elapsed is skipped.
                    if (sysSystemMillisAfter - startMonitorTime > (++sleepCount) * 2000L + 1000L) {
                        continue;
                    }
                    // Records a freeze when the last main-thread stamp is older than
                    // freezeTimeThreshold but under 30 s; with a 5000 ms threshold, a stamp 6200
                    // ms old triggers it.
                    if (sysSystemMillisAfter - lastMsgPostTime.get() > freezeTimeThreshold && sysSystemMillisAfter - lastMsgPostTime.get() < 30 * 1000) {
                        SharedPreferences sp = LaunchDefender.instance().env().stageInstance().sp();
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("freeze_debug", "sleepCount:" + sleepCount + ", uiCount:" + uiCount + ", " +
                                "post_offset:" + (lastMsgPostTime.get() - startMonitorTime) + ", " +
                                "check_offset:" + (sysSystemMillisAfter - startMonitorTime));

                        // The trace is added only when the stored enable_trace value is 1.
                        if (sp.getInt("enable_trace", 0) == 1 && !hasSavedTrace) {
                            editor.putString("exception_str", Utils.getMainThreadStackTrace());
                            hasSavedTrace = true;
                        }
                        editor.putInt("is_freeze", 1);
                        // commit writes synchronously on this background thread, so the data is on
                        // disk before the loop continues.
                        editor.commit();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    });

    public static void startMonitorFreeze() {
        try {
            if (start) {
                return;
            }
            start = true;

            isDebug = LaunchDefender.instance().isDebug();
            // A stored freeze_threshold_millis wins; otherwise the default config value plus 1000
            // ms is used, and the next line floors it at 5000, so a 3000 default gives 5000.
            freezeTimeThreshold = LaunchDefender.instance().env().stageInstance().sp()
                    .getLong("freeze_threshold_millis", LaunchDefender.instance().env().defaultConfig()
                            .freezeThresholdMillis() + 1000L);
            freezeTimeThreshold = Math.max(freezeTimeThreshold, 5000);
            timerThread.start();
            // Set after timerThread starts; the thread sleeps 2000 ms before its first read of
            // these values.
            startMonitorTime = System.currentTimeMillis();
            lastMsgPostTime.set(startMonitorTime);
            handler.postDelayed(uiThreadBlockChecker, BLOCK_CHECKER_DELAY);
        } catch (Throwable ignored) {
        }
    }

    public static void stopMonitorFreeze() {
        try {
            if (stop) {
                return;
            }
            stop = true;
            // Removing the pending post ends the main-thread loop at once; timerThread exits only
            // after its current sleep.
            handler.removeCallbacks(uiThreadBlockChecker);
        } catch (Throwable ignored) {
        }
    }
}
