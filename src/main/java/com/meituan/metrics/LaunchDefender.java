/*
 * Singleton that guards app launches against repeated failures. `init` checks an `Env`, records
 * the start time and a random launch id, and takes the enabled flag from the default config on a
 * first launch or from the stage otherwise. In the main process it initialises the stage, except
 * when the process was started as pull-alive. `start` must follow a successful `init`: it loads
 * the native library, reads whether the last launch succeeded, and on failure uses a
 * consecutive-failure count against the clean threshold to pick exception lookup, auto-clean or
 * safe mode. `Ext` passes calls through to the stage and does nothing until `isInit` is true.
 * Errors in `init` and `start` are caught and handed to the stage's `selfCorruption` instead of
 * being thrown.
 */
package com.meituan.metrics;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class LaunchDefender {
  private static final String LIB_NAME = "met_defender";
  /**
   * Volatile so the double-checked locking in `instance()` publishes a fully built object to other
   * threads.
   */
  private static volatile LaunchDefender sInstance = null;

  /**
   * Read from the stage in `init`; only when true does `start` move into safe mode once the
   * failure count passes the threshold.
   */
  private boolean enableSafeMode;
  private boolean enable;
  private boolean debug;
  /**
   * Set in `init` when `Utils.isPullAlive` returns a non-zero, non-minus-one value; it decides
   * which branch of `start` runs.
   */
  private boolean isPullAlive;

  private Application app;
  /**
   * True only after `loadSo` and `nativeInit` have both succeeded; `ignoreSignal` calls native
   * code only when this is set.
   */
  private volatile boolean isSoLoaded;
  /**
   * Assigned as the last step of `init`, so any early return or throw leaves it false, and every
   * guarded method then does nothing.
   */
  private volatile boolean isInit;
  private volatile boolean isFirst;

  private Env env;
  final private Ext ext = new Ext();
  private long startupTime;
  private String launchId;
  /**
   * Set by `start` when safe mode is entered, and reset only by `clearSafeMode`; while set,
   * `defineLaunchEnd` is skipped.
   */
  private boolean inSafeMode;

  private LaunchDefender() {
  }

  /**
   * Stops at the first missing piece and logs it; `init` then returns before `isInit` is set.
   */
  private boolean checkEnv(Env env) {
    if (env == null) {
      logI("config == null, return");
      return false;
    }

    if (env.defaultConfig() == null) {
      logI("env.config() == null, return");
      return false;
    }

    if (TextUtils.isEmpty(env.token())) {
      logI("config.token() is empty, return");
      return false;
    }

    if (TextUtils.isEmpty(env.appVersion())) {
      logI("config.appVersion() is empty");
      return false;
    }

    if (env.stageInstance() == null) {
      logI("env.stage() == null");
      return false;
    }

    if (TextUtils.isEmpty(env.mainActivity())) {
      logI("env.mainActivity() is empty");
      return false;
    }

    return true;
  }

  public static LaunchDefender instance() {
    if (sInstance == null) {
      synchronized (LaunchDefender.class) {
        if (sInstance == null) {
          sInstance = new LaunchDefender();
        }
      }
    }
    return sInstance;
  }

  private void logD(String msg) {
    // `init` overwrites `debug` with `env.debug()`, so a value set earlier through
    // `debug(boolean)` does not survive `init`.
    if (!debug) {
      return;
    }

    System.out.println("LD Main:  \t\t" + msg);
  }

  private void logI(String msg) {
    System.out.println("LD Main:  \t\t" + msg);
  }

  public Application app() {
    return app;
  }

  public void clearSafeMode() {
    if (!isInit) {
      return;
    }
    // Only clears the local flag; nothing is sent to the stage.
    inSafeMode = false;
  }

  public LaunchDefender debug(boolean debug) {
    this.debug = debug;
    return this;
  }

  public boolean enable() {
    return enable;
  }

  public Env env() {
    return env;
  }

  public Ext ext() {
    return ext;
  }

  public boolean hasInit() {
    return isInit;
  }

  public void ignoreSignal() {
    if (!isInit) {
      return;
    }

    // The native call runs only in the main process after the library has loaded, and any failure
    // is swallowed.
    boolean isMain = Utils.isMainProcess(app);
    if (isMain && isSoLoaded) {
      try {
        nativeIgnoreSignal();
      } catch (Throwable throwable) {
      }
    }
  }

  public void init(final Application app, final Env env) {
    try {
      //在checkEnv之前先记录，为了都能够拿到
      startupTime = System.currentTimeMillis();

      if (!checkEnv(env)) {
        return;
      }

      this.env = env;
      this.app = app;
      this.debug = env.debug();
      launchId = UUID.randomUUID().toString();
      isFirst = env.stageInstance().isFirstLaunch();
      // On a first launch the enabled flag comes from the default config; on later launches it
      // comes from the stage.
      if (isFirst) {
        this.enable = env.defaultConfig().enable();
        logD("isFirst");
      } else {
        this.enable = env.stageInstance().enable();
      }
      boolean isMain = Utils.isMainProcess(app);

      if (isMain) {
        env.stageInstance()
           .zygote();
      }
      enableSafeMode = env.stageInstance()
                          .enableSafeMode();

      // This runs in every process, before the main-process check. A count of -1 is excluded. With
      // a threshold of 3, counts 0 to 2 apply hot fixes and counts of 3 or more do not.
      int failedCount = env.stageInstance()
                           .exceptionCount();

      if (enable) {
        if (failedCount != -1 && failedCount < env().cleanThreshold()) {
          env.stageInstance()
             .applyIfEverHotFixed();
        }
      }

      // Non-main processes return before `isInit` is set, so `start` and all `Ext` methods do
      // nothing there.
      if (!isMain) {
        logI("Not Main Process, Return");
        return;
      }

      // An unknown state (-1) leaves the defender uninitialised.
      if (Utils.isPullAlive(app) == -1) {
        logI("unknown pull alive state");
        return;
      }

      if (Utils.isPullAlive(app) != 0) {
        // started as a keep-alive process: the stage is not initialised here
        isPullAlive = true;
        logI("Pull Alive");
      }

      // When pull-alive, stage `init` is put off until a voluntary `start`.
      if (enable && !isPullAlive) {
        env.stageInstance()
           .init();
      }
      logI("Init Done: " + (System.currentTimeMillis() - startupTime));
      isInit = true;
    } catch (Throwable t) {
      try {
        String stack = Log.getStackTraceString(t);
        logD(stack);
        if (env.stageInstance() != null && !isPullAlive) {
          env.stageInstance()
             .selfCorruption(stack);
        }
      } catch (Throwable throwable) {
      }
    }
  }

  public boolean isDebug() {
    return debug;
  }

  public boolean isFirst() {
    return isFirst;
  }

  /**
   * `launchId` is assigned only after `checkEnv` passes, so before that a fixed placeholder is
   * returned.
   */
  public String launchId() {
    if (TextUtils.isEmpty(launchId)) {
      return "empty-launch-id";
    }
    return launchId;
  }

  public boolean nowInSafeMode() {
    return inSafeMode;
  }

  public void start() {
    start(false);
  }

  /**
   * Four cases. Not pull-alive and voluntary: rejected. Pull-alive and not voluntary: only hooks
   * the activity lifecycle. Not pull-alive and not voluntary: normal path. Pull-alive and
   * voluntary: initialises the stage, then takes the normal path.
   */
  public void start(boolean voluntary) {
    try {
      if (!isInit) {
        logI("Start: not init");
        return;
      }

      if (!enable) {
        logI("Disable");
        return;
      }

      if (!isPullAlive && voluntary) {
        logI("Start: Illegal Call, return");
        return;
      }
      if (isPullAlive && !voluntary) {
        env.stageInstance()
           .hookActivityLifecycle();
        logI("Start (Non-Voluntary PullAlive), return");
        return;
      }
      logI("Start+");
      long begin = System.currentTimeMillis();
      {
        IStage instance = env.stageInstance();

        if (isPullAlive && voluntary) {
          instance.init();
        }

        // The native side gets a log file path keyed by this launch's id.
        if (instance.loadSo(LIB_NAME)) {
          String native_log_path = instance.logFile(launchId())
                                           .getAbsolutePath();
          nativeInit(native_log_path);
          isSoLoaded = true;
        }

        // A self-corruption report returns before `defendBegin`, so none of the launch bookkeeping
        // below runs.
        if (instance.isSelfCorruption()) {
          instance.selfCorruption(null);
          logI("Start: corruption");
          return;
        }
        instance.defendBegin();
        // The last launch's result is read before `launchBegin` runs for this launch.
        boolean isLastGood = instance.isLastLaunchGood();
        instance.launchBegin();
        if (!isLastGood) {
          // failed count++
          //连续启动失败增一
          int count = instance.updateFailedCount();
          logD("Start: Failed Count: " + count);
          instance.continuousLaunchFailed(count);
          int threshold = env.cleanThreshold();
          // With a threshold of 3: counts 1 and 2 look for the launch exception, 3 triggers
          // auto-clean, and 4 or more enter safe mode only if `enableSafeMode` is set.
          if (count < threshold) {
            instance.findLchException(count);
          } else if (count == threshold) {
            instance.autoClean(count);
          } else {
            if (enableSafeMode) {
              instance.safeMode(count);
              inSafeMode = true;
            }
          }
        }

        // The launch end is defined only for a normal launch, not in safe mode or a pull-alive
        // process.
        if (!inSafeMode && !isPullAlive) {
          instance.defineLaunchEnd();
        }

        instance.defendEnd();
      }

      long end = System.currentTimeMillis();
      logI("Start-: " + (end - begin));
    } catch (Throwable t) {
      // The stack is sent to the stage; if even that fails, it is only logged.
      try {
        String report = Log.getStackTraceString(t);
        env.stageInstance()
           .selfCorruption(report);
      } catch (Throwable throwable) {
        logI("Start:report: " + Log.getStackTraceString(t));
      }
    }
  }

  /**
   * Implemented in the `met_defender` library, so both natives may be called only after `loadSo`
   * succeeds.
   */
  private native void nativeIgnoreSignal();

  private native void nativeInit(String log_path);

  /**
   * Reads `sInstance` directly. Each method returns early (or returns -1) before `init` completes;
   * the synchronized setters also act only in the main process.
   */
  public static class Ext {

    private Ext() {
    }

    public void customReport(String tag, String action,
                             double value, Map<String, String> attrs) {
      if (!sInstance.isInit) {
        return;
      }
      instance().env()
                .stageInstance()
                .customReport(tag, action, value, attrs);
    }

    /**
     * -1 means either not initialised or not the main process.
     */
    public synchronized int getFailedCount() {
      if (!sInstance.isInit) {
        return -1;
      }

      boolean isMain = Utils.isMainProcess(sInstance.app);
      if (!isMain) {
        return -1;
      }

      return instance().env()
                       .stageInstance()
                       .exceptionCount();
    }

    /**
     * Milliseconds since the wall-clock time recorded at the start of `init`.
     */
    public long howLong2Startup() {
      if (!sInstance.isInit) {
        return -1;
      }
      return System.currentTimeMillis() - sInstance.startupTime;
    }

    /**
     * Encodes the state as 1 for pull-alive, 0 for a normal start, -1 for not initialised.
     */
    public int isPullAlive() {
      if (!sInstance.isInit) {
        return -1;
      }
      return sInstance.isPullAlive ? 1 : 0;
    }

    public synchronized void setAppBuildVersion(String build) {
      if (!sInstance.isInit) {
        return;
      }

      boolean isMain = Utils.isMainProcess(sInstance.app);
      if (!isMain) {
        return;
      }

      instance().env()
                .stageInstance()
                .setAppBuildVersion(build);
    }

    public synchronized void setDeviceLevel(IStage.DeviceLevelEnum lvlEnum) {
      if (!sInstance.isInit) {
        return;
      }

      boolean isMain = Utils.isMainProcess(sInstance.app);
      if (!isMain) {
        return;
      }

      instance().env()
                .stageInstance()
                .setDeviceLevel(lvlEnum);
    }

    public synchronized void setExitReason(String key) {
      if (!sInstance.isInit) {
        return;
      }

      boolean isMain = Utils.isMainProcess(sInstance.app);
      if (!isMain) {
        return;
      }

      try {
        // Native signal handling is switched off before the exit reason is recorded; any failure
        // is swallowed.
        instance().ignoreSignal();
        instance().env()
                  .stageInstance()
                  .setExitReason(key);
      } catch (Throwable throwable) {
      }
    }

    public synchronized void setHornConfig(Config config) {
      if (!sInstance.isInit) {
        return;
      }

      boolean isMain = Utils.isMainProcess(sInstance.app);
      if (!isMain) {
        return;
      }

      instance().env()
                .stageInstance()
                .setHornConfig(config);
    }

    public synchronized void setUUID(String UUID) {
      if (!sInstance.isInit) {
        return;
      }

      boolean isMain = Utils.isMainProcess(sInstance.app);
      if (!isMain) {
        return;
      }

      instance().env()
                .stageInstance()
                .setUUID(UUID);
    }

    public synchronized void setUserId(String userId) {
      if (!sInstance.isInit) {
        return;
      }

      boolean isMain = Utils.isMainProcess(sInstance.app);
      if (!isMain) {
        return;
      }

      instance().env()
                .stageInstance()
                .setUserId(userId);
    }

    public long startupTimePoint() {
      if (!sInstance.isInit) {
        return -1;
      }
      return sInstance.startupTime;
    }
  }
}
