/*
 * Wraps one lazily created scheduled executor, shared through double-checked locking, to which
 * monitor code submits its tasks.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class MonitorExecutor {
  public final ScheduledExecutorService executor;
  public static volatile MonitorExecutor instance;

  public MonitorExecutor() {
    this.executor = JarvisExecutors.createSingleScheduledExecutor(1, "example_nvnetwork_shark_net_quality_monitor");
  }

  public static MonitorExecutor getInstance() {
    if (instance == null) {
      synchronized (MonitorExecutor.class) {
        if (instance == null)
          instance = new MonitorExecutor();
      }
    }
    return instance;
  }

  public final void execute(Runnable command) {
    this.executor.execute(command);
  }

  /**
   * The delay is fixed at 3000 in the caller's unit, so TimeUnit.MILLISECONDS means three seconds
   * and TimeUnit.SECONDS means fifty minutes.
   */
  public final void scheduleDelayed(Runnable command, TimeUnit unit) {
    this.executor.schedule(command, 3000L, unit);
  }
}
