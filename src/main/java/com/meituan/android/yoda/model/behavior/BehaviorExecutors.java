package com.meituan.android.yoda.model.behavior;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;

/**
 * The behaviour collector's background scheduler and the app facts it sends with each token.
 */
public final class BehaviorExecutors {
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "yoda-behavior");
        thread.setDaemon(true);
        return thread;
    });

    private BehaviorExecutors() {
    }

    /** The package name, version name and version code as a JSON array; "[]" when the package cannot be read. */
    public static String getApplicationInfo(Application application) {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return new JSONArray().put(info.packageName).put(info.versionName).put(info.versionCode).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "[]";
        }
    }
}
