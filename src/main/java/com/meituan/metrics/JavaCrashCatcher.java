/*
 * Records uncaught Java exceptions into the stage preferences, then hands them to the default
 * handler that was installed before.
 */
package com.meituan.metrics;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

public class JavaCrashCatcher implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler oldHandler = null;

    public void install() {
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Takes over as default handler only while no previous handler has been saved in this
        // instance.
        if (JavaCrashCatcher.this.oldHandler == null) {
            JavaCrashCatcher.this.oldHandler = oldHandler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        try {
            SharedPreferences sp = LaunchDefender.instance().env().stageInstance().sp();
            // Records only when launch_stat is not 2; commit writes synchronously because the
            // process is about to die.
            if (sp.getInt("launch_stat", 0) != 2) {
                sp.edit().putInt("exception_occur", 1).putString("exception_str",
                        Log.getStackTraceString(e)).putString("reason", "crash").commit();
                System.out.println("LD Crash:\t\t" + e.getMessage());
            }
        } catch (Throwable ignored) {
        }

        // Delegation runs even when recording failed, so the earlier handler's crash handling
        // still happens.
        if (oldHandler != null) {
            oldHandler.uncaughtException(t, e);
        }
    }
}
