/*
 * Lifecycle callback, also usable as a `Runnable`, that ends the launch once. The first created
 * activity schedules `launchEnd` after a delay taken from the stage's preferences, or from the
 * default config on a first launch. An activity stop or a `run()` call schedules it at once. The
 * static `launchEndExecuted` flag is shared by all instances, so once one posted task has called
 * `launchEnd`, later ones skip it.
 */
package com.meituan.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LchEndCallback implements Application.ActivityLifecycleCallbacks, Runnable {
  private static volatile boolean launchEndExecuted;
  final Env env;
  /**
   * Static, so only the first `onActivityCreated` across all instances schedules the delayed end.
   */
  private static volatile boolean onCreateCalled;

  public LchEndCallback() {
    // `env` is taken from the singleton at construction time, so an instance made before
    // `LaunchDefender.init` holds null.
    this.env = LaunchDefender.instance()
                             .env();
  }

  private void logI(String msg) {
    System.out.println("LD LchEnd:\t\t" + msg);
  }

  private void postLaunchEnd(long delay, final String from) {
    Utils.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!launchEndExecuted) {
          LaunchDefender.instance()
                        .env()
                        .stageInstance()
                        .launchEnd();
          logI(from);
          launchEndExecuted = true;
        }
      }
    }, delay);
  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    if (onCreateCalled) {
      return;
    }

    // If reading the delay throws, the value reached so far is kept (5000 ms if nothing was read)
    // and the end is still posted.
    long howLong = 5 * 1000;
    try {
      howLong = env.stageInstance()
                   .sp()
                   .getLong("how_long_end_millis", 5 * 1000);

      if (LaunchDefender.instance()
                        .isFirst()) {
        howLong = env.defaultConfig()
                     .howLongEndMillis();
      }

      env.stageInstance()
         .onActivityCreated(activity, savedInstanceState);
    } catch (Throwable throwable) {
    }

    postLaunchEnd(howLong, "OnCreate");
    onCreateCalled = true;
  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {

  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {

  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {

  }

  @Override
  public void onActivityStopped(@NonNull Activity activity) {
    // end the launch right away once an activity stops
    if (!launchEndExecuted) {
      postLaunchEnd(0, "Stopped");
    }
  }

  @Override
  public void run() {
    if (!launchEndExecuted) {
      postLaunchEnd(0, "Run");
    }
  }
}
