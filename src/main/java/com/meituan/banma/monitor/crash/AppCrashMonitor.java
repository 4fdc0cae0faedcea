/*
 * Detects repeated crashes early in process life and hands the throwable to a registered callback
 * once the persisted count reaches MAX_CRASH_TIMES. The count lives in BanmaMonitorSP, so it
 * survives restarts. init schedules DelayRunnable on the main looper to zero the count after
 * DELAY_TIME, and monitor cancels that reset whenever it records or reports a crash.
 */
package com.meituan.banma.monitor.crash;

import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.Monitor;

/**
 * desc   :   目前对于启动时崩溃监测，如果启动5s内连续发生3次崩，可以认为启动时崩溃
 */
public class AppCrashMonitor extends Monitor<Throwable> {

    private static final int MAX_CRASH_TIMES = 3;
    private static final int DELAY_TIME = 5 * 1000;  //延时5s清除崩溃次数
    private static AppCrashMonitor instance = new AppCrashMonitor();
    private Handler handler = new Handler(Looper.getMainLooper());
    private DelayRunnable delayRunnable = new DelayRunnable();

    public static AppCrashMonitor getInstance() {
        return instance;
    }

    public void init() {
        handler.postDelayed(delayRunnable, DELAY_TIME);
    }

    @Override
    public void monitor(Throwable t) {
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(2048)) {
            return;
        }
        long cpuTime = android.os.Process.getElapsedCpuTime();
        int crashTimes = BanmaMonitorSP.getCrashTimes();
        // cpuTime is the process's elapsed CPU time in milliseconds, so both branches need it
        // below 5000, and later crashes leave the count alone. Starting from a stored 0, three
        // early crashes store 1, 2 and 3, and the fourth sees 3, fires the callback and resets the
        // count to 0.
        if (cpuTime < DELAY_TIME && crashTimes >= MAX_CRASH_TIMES) {
            if (appStartCrashCallback != null) {
                appStartCrashCallback.onAppStartCrash(t);
            }
            BanmaMonitorSP.saveCrashTimes(0);
            handler.removeCallbacks(delayRunnable);
        } else if (cpuTime < DELAY_TIME && crashTimes < MAX_CRASH_TIMES) {
            crashTimes++;
            BanmaMonitorSP.saveCrashTimes(crashTimes);
            handler.removeCallbacks(delayRunnable);
        }
    }

    public static class DelayRunnable implements Runnable {

        private DelayRunnable() {
        }

        @Override
        public void run() {
            BanmaMonitorSP.saveCrashTimes(0);
        }
    }

    public interface AppStartCrashCallback {

        void onAppStartCrash(Throwable t);

    }

    private AppStartCrashCallback appStartCrashCallback;

    public void setAppStartCrashCallback(AppStartCrashCallback appStartCrashCallback) {
        this.appStartCrashCallback = appStartCrashCallback;
    }
}
