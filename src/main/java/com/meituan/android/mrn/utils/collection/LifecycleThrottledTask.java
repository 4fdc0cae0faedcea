/*
 * Throttles a subclass's refresh work to one run per threshold window and defers refreshes that
 * fall inside the window. A deferred task joins a static pending set, and the first task to join
 * registers one shared activity lifecycle callback on the Application. When an activity stops,
 * that callback unregisters itself, drains the set and force-refreshes each task. initialize must
 * run first with a context whose application context is an Application; until then pendingTasks is
 * null and a deferred refresh only marks the task as registered. executeOnce is separate and runs
 * onExecute a single time.
 */
package com.meituan.android.mrn.utils.collection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class LifecycleThrottledTask {
  /**
   * Milliseconds. With the last refresh at 1000, a call at 1300 (gap 300) is deferred, while a
   * call at 1400 (gap 400, not below the threshold) runs.
   */
  private static final long REFRESH_TIME_THRESHOLD = 400;

  public static boolean initialized;
  public static HashSet<LifecycleThrottledTask> pendingTasks;
  public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
  public static WeakReference<Application> applicationRef;

  public boolean executed;
  public long lastRefreshTime;
  public boolean registered;

  /**
   * Sets up the shared lifecycle callbacks; does nothing without an Application context.
   *
   * @param context context whose application context is used.
   */
  public static void initialize(Context context) {
    if (!initialized && context != null && context.getApplicationContext() instanceof Application) {
      synchronized (LifecycleThrottledTask.class) {
        if (!initialized) {
          initialized = true;
          pendingTasks = new HashSet<>();
          applicationRef = new WeakReference<>((Application) context.getApplicationContext());
          lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
              try {
                // The callback removes itself before draining. The set is then empty, so the next
                // deferred task re-registers it through registerLifecycle.
                applicationRef.get().unregisterActivityLifecycleCallbacks(this);
                HashSet<LifecycleThrottledTask> tasks;
                synchronized (pendingTasks) {
                  if (pendingTasks.size() <= 0) {
                    return;
                  }
                  tasks = new HashSet<>(pendingTasks);
                  pendingTasks.clear();
                }
                for (LifecycleThrottledTask task : tasks) {
                  // The set is copied and cleared under its lock; each copied task then gets a
                  // forced refresh, which skips the throttle, outside that lock.
                  task.refreshWithForce(true);
                }
              } catch (Throwable ignored) {
              }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
          };
        }
      }
    }
  }

  public LifecycleThrottledTask() {
    // -1 makes the first gap larger than the threshold at any normal clock time, so the first
    // refresh runs at once.
    this.lastRefreshTime = -1;
    this.executed = false;
    this.registered = false;
  }

  public abstract void onExecute();

  public abstract void onRefresh();

  public final void registerLifecycle() {
    if (registered) {
      return;
    }
    if (pendingTasks != null) {
      try {
        synchronized (pendingTasks) {
          if (pendingTasks.size() <= 0) {
            // Registration happens only when the set goes from empty to non-empty, so the callback
            // is added once per batch of pending tasks.
            applicationRef.get().registerActivityLifecycleCallbacks(lifecycleCallbacks);
          }
          pendingTasks.add(this);
        }
      } catch (Throwable ignored) {
      }
    }
    // Set even when pendingTasks is null, so the next refresh that runs clears the flag.
    registered = true;
  }

  /**
   * Runs {@link #onExecute()} only once.
   */
  public final void executeOnce() {
    // Unlocked fast path. The check is repeated under the lock, and executed is set only after
    // onExecute returns, so if onExecute throws, a later call tries again.
    if (executed) {
      return;
    }
    synchronized (this) {
      if (!executed) {
        onExecute();
        executed = true;
      }
    }
  }

  /**
   * Refreshes at most once per threshold interval; a throttled refresh is deferred
   * until an activity is stopped.
   */
  public final void refresh() {
    refreshWithForce(false);
  }

  public final void refreshWithForce(boolean force) {
    long currentTime = System.currentTimeMillis();
    if (!force && currentTime - lastRefreshTime < REFRESH_TIME_THRESHOLD) {
      registerLifecycle();
      return;
    }
    synchronized (this) {
      // Time is read again and rechecked under the lock because another thread may have refreshed
      // while this one waited.
      currentTime = System.currentTimeMillis();
      if (!force && currentTime - lastRefreshTime < REFRESH_TIME_THRESHOLD) {
        registerLifecycle();
        return;
      }
      onRefresh();
      // Stores the time taken before onRefresh ran, so the next window counts from the start of
      // this refresh.
      lastRefreshTime = currentTime;
      if (registered) {
        registered = false;
        // Forced refreshes come from the stop callback, which has already cleared the set and
        // unregistered itself. Only a normal refresh removes itself here and unregisters the
        // callback when it was the last pending task.
        if (!force && pendingTasks != null) {
          try {
            synchronized (pendingTasks) {
              pendingTasks.remove(this);
              if (pendingTasks.size() <= 0) {
                applicationRef.get().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
              }
            }
          } catch (Throwable ignored) {
          }
        }
      }
    }
  }
}
