/*
 * Refreshes the compass config as activities are created. Each onActivityCreated runs the shared
 * OnceRunnable. If the manager's data has a positive fetch interval and the stored last fetch time
 * is older than that interval, it stores the current time and asks the manager to fetch from the
 * server. The other lifecycle callbacks do nothing.
 */
package com.sankuai.sailor.compass;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.sailor.compass.model.CompassDataBean;
import com.sankuai.sailor.compass.utils.OnceRunnable;

public final class CompassLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final CompassManager manager;
    public final OnceRunnable task;

    public CompassLifecycleCallbacks(CompassManager manager, OnceRunnable task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // decide if we need to fetch the config data from server
        task.run();
        CompassDataBean data = manager.data;
        if (data != null && data.getFetchInterval() > 0) {
            // read lastFetchTime from local storage
            String lastFetchTime = CompassStorage.getConfigString("key_compass_fetch_time_cache");
            // This method writes the key only after a fetch it triggers, so an empty stored time
            // never leads to a fetch here.
            if (!TextUtils.isEmpty(lastFetchTime)) {
                // Times are in seconds. For example, stored 1000 and now 4600 give a delta of
                // 3600, which fetches when the interval is under 3600. A non-numeric value makes
                // parseInt throw out of this callback.
                long lastfetch = Integer.parseInt(lastFetchTime);
                long sec = System.currentTimeMillis() / 1000;
                long delta = sec - lastfetch;
                if (delta > data.getFetchInterval()) {
                    // save current time to local storage
                    CompassStorage.saveConfigString(String.valueOf(sec), "key_compass_fetch_time_cache");
                    manager.fetchConfigFromServer();
                }
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
