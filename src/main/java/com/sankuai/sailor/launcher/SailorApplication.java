/*
 * Runs app startup in stages, gated by a cached safe-mode check. attachBaseContext runs first: in
 * the main process it records a launch step and may turn off the launch speed meter. It then
 * starts LaunchDefender, sets safeModeState, and, outside safe mode, applies the locale and starts
 * the -2 task group through initI18n. whenOnCreate reuses safeModeState and, outside safe mode,
 * sets a WebView data-directory suffix in non-main processes. It then registers and starts the -1
 * task group with lifecycle callbacks, and schedules StartupTasks. applyLocale is shared by
 * initI18n and each newly created activity.
 */
package com.sankuai.sailor.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bumptech.glide.AppHelpers;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.NetworkConfig;
import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.aurora.Aurora;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.aurora.AuroraTask;
import com.meituan.metrics.LaunchDefender;
import com.meituan.metrics.Metrics;
import com.sankuai.sailor.base.utils.StartupTasks;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.baseadapter.extension.courier.screenshot.ScreenShotHelper;
import com.sankuai.sailor.baseadapter.extension.courier.system.ForegroundSwitchManager;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.sailor.infra.commons.metrics.SailorMetricsEnv;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;
import com.sankuai.sailor.infra.launcher.task.HornTask;
import com.sankuai.sailor.infra.launcher.task.I18nCompassTask;
import com.sankuai.sailor.infra.launcher.task.LoganTask;
import com.sankuai.sailor.infra.launcher.task.PushTask;
import com.sankuai.sailor.launcher.env.LaunchDefenderEnv;
import com.sankuai.sailor.launcher.task.InfraTask;
import com.sankuai.sailor.launcher.task.MultiProcessNotifyTask;
import com.sankuai.sailor.market.marketing.MarketingLifecycleCallbacks;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.locale.AppLocaleManager;
import com.rallavik.android.i18n.client.locale.LocaleUtil;

import dalvik.system.ZipPathValidator;

import java.util.List;

public class SailorApplication extends AuroraApplication<SailorApplication> {

    public static final int defaultFlag = 0;

    // -1 未检查，1 安全模式，2 非安全模式
    public int safeModeState = -1;

    /**
     * Queries LaunchDefender only if safeModeState is still -1. In safe mode it returns before
     * registerTasks, so no -1 tasks, lifecycle callbacks or scheduled startup tasks are set up.
     */
    @Override
    public final void whenOnCreate() {
        if (safeModeState == -1) {
            safeModeState = LaunchDefender.instance().nowInSafeMode() ? 1 : 2;
        }
        if (safeModeState == 1) {
            // 安全模式，不异步任务进行初始化
            SailorUtils.logWarnFormattedDefault("SafeMode whenOnCreate");
            return;
        }
        try {
            // From Android P, WebView can't share one data directory across processes, so each
            // non-main process gets a suffix of its own process name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                if(!ProcessUtil2.isMainProcess(this)) {
                    WebView.setDataDirectorySuffix(ProcessUtil2.getCurrentProcessName());
                }
            }
        } catch (Throwable e) {
           // A failure here is only logged, so startup still goes on to task registration.
           SailorUtils.logWarnThrowable("processWebviewMultiProcess", e);
        }
        registerTasks();
        StartupTasks.scheduleStartupTasks(this);
    }

    /**
     * The application's earliest hook: launch metrics, LaunchDefender and the safe-mode decision
     * all happen here, before whenOnCreate reads safeModeState.
     */
    @Override
    public final void attachBaseContext(Context base) {
        // 主进程记录启动打点，栈顶不是本应用时关闭启动测速
        if (base != null && ProcessUtil2.isMainProcess(base)) {
            Metrics.getInstance().recordLaunchStep("app_on_create_start");
            try {
                ActivityManager am = (ActivityManager) base.getSystemService(ACTIVITY_SERVICE);
                if (am != null) {
                    // Looks only at the topmost running task; if its top activity belongs to
                    // another package, the launch speed meter is turned off.
                    List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
                    if (taskInfoList != null && !taskInfoList.isEmpty()) {
                        ComponentName topAct = taskInfoList.get(0).topActivity;
                        if (!topAct.getPackageName().equals(base.getPackageName())) {
                            Metrics.getInstance().disableLaunchSpeedMeter();
                        }
                    } else {
                        // A null or empty task list also turns the meter off, since the top
                        // activity can't be confirmed.
                        Metrics.getInstance().disableLaunchSpeedMeter();
                    }
                }
            } catch (Exception ignored) {
                // ignored
            }
        }
        // The base context is set here, so the calls below that pass this must come after it.
        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Above Android 13, this removes the platform's zip path validation callback.
            ZipPathValidator.clearCallback();
        }

        PushLogger.setContext(this);
        PushLogger.setContext(this);
        // LaunchDefender is initialised and started before nowInSafeMode is queried.
        LaunchDefender.instance().init(this, new LaunchDefenderEnv(base));
        LaunchDefender.instance().start();
        // This normally sets safeModeState first, since attachBaseContext precedes onCreate;
        // whenOnCreate then reuses the value.
        if (safeModeState == -1) {
            // 检查是否进入安全模式
            safeModeState = LaunchDefender.instance().nowInSafeMode() ? 1 : 2;
        }
        if (safeModeState == 1) {
            // In safe mode it sets the base class flag and returns, so initI18n and the -2 task
            // group are skipped.
            super.setShouldNotInitTrue();
            return;
        }

        initI18n(base);
    }

    /**
     * 注册各进程的启动任务，并监听前后台切换
     */
    public final void registerTasks() {
        // Each task is bound to a process under -1: main tasks to the main process, the daemon and
        // bluetooth lists to :daemon and :bluetooth, and PushTask and LoganTask to the push
        // process; start(-1) is then called for that group.
        Aurora aurora = Aurora.getInstance();
        List<AuroraTask> tasks = AppHelpers.mainTasks();
        for (AuroraTask task: tasks) {
            aurora.registerOnMainProcess(task, -1);
        }
        aurora.registerOnPushProcess(new PushTask(), -1);
        tasks = AppHelpers.daemonTasks();
        for (AuroraTask task: tasks) {
            aurora.registerOnProcess(task, ":daemon", -1);
        }
        tasks = AppHelpers.bluetoothTasks();
        for (AuroraTask task: tasks) {
            aurora.registerOnProcess(task, ":bluetooth", -1);
        }
        aurora.registerOnPushProcess(new LoganTask(), -1);
        aurora.start(-1);

        // The foreground and background handlers mirror each other, toggling the visit, foreground
        // manager, network background flag and screenshot listener in opposite directions.
        registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
            @Override
            public final void onForeground() {
                PlatformInfo.getInstance().startVisit();
                ForegroundSwitchManager.onAppForeground();
                try {
                    // NetworkConfig is touched only once it is initialised, and exceptions are
                    // swallowed so the screenshot helper is still updated.
                    if (NetworkConfig.isInitialized()) {
                        NetworkConfig.setBackground(false);
                    }
                } catch (Exception ignored) {
                }
                ScreenShotHelper.getInstance().register();
            }

            @Override
            public final void onBackground() {
                ForegroundSwitchManager.onAppBackground();
                PlatformInfo.getInstance().endVisit();
                try {
                    if (NetworkConfig.isInitialized()) {
                        NetworkConfig.setBackground(true);
                    }
                } catch (Exception ignored) {
                }
                ScreenShotHelper.getInstance().unregister();
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                // Resume updates both trackers, so the current activity follows the one being
                // shown.
                MyActivityManager.INSTANCE.setCurrentActivity(activity);
                ActivityTracker.INSTANCE.setCurrentActivity(activity);
            }

            @Override
            public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // The locale is applied as each activity is created, so a new activity picks up
                // the custom app locale.
                applyLocale(activity);
                MyActivityManager.INSTANCE.setCurrentActivity(activity);
            }
        });
        MachPageStack.getInstance().register(this);
        // 冷启动耗时打点
        if (ProcessUtil2.isMainProcess(this)) {
            // Recorded only in the main process, matching the start step in attachBaseContext.
            Metrics.getInstance().recordLaunchStep("app_on_create_end");
        }
        this.registerActivityLifecycleCallbacks(MarketingLifecycleCallbacks.getInstance());
        // ensureInstance is called before Holder.INSTANCE is read and registered.
        SailorMetricsEnv.LaunchActivityCallbacks.ensureInstance();
        this.registerActivityLifecycleCallbacks(SailorMetricsEnv.LaunchActivityCallbacks.Holder.INSTANCE);
    }

    @Override
    public final Context getApplicationContext() {
        // Falls back to the application itself when the framework returns null, so callers always
        // get a non-null context.
        Context context = super.getApplicationContext();
            if (context == null) {
                context = this;
            }
        return context;
    }

    public static void initI18n(Context context) {
        // Copies the current locale's language into LocaleManager and applies the custom locale.
        // It then passes the context's RTL state to the react setter, and registers and starts the
        // -2 group.
        LocaleManager.getInstance().setLanguage(LocaleUtil.getCurrentLocale().getLanguage());
        SailorUtils.logWarnWithTagCopy("application system language is: {0}", LocaleUtil.getCurrentLanguageTag());
        applyLocale(context);

        // 初始化 RN 国际化
        com.facebook.react.common.network.a_2.setRtl(AppLocaleManager.isRtlContext(context));

        Aurora aurora = Aurora.getInstance();
        List<AuroraTask> tasks = AppHelpers.mainEarlyTasks();
        for (AuroraTask task: tasks) {
            aurora.registerOnMainProcess(task, -2);
        }
        // The push and :daemon processes each get new task instances; MultiProcessNotifyTask goes
        // to push only.
        aurora.registerOnPushProcess(new InfraTask(), -2);
        aurora.registerOnPushProcess(new I18nCompassTask(), -2);
        aurora.registerOnPushProcess(new HornTask(), -2);
        aurora.registerOnPushProcess(new MultiProcessNotifyTask(), -2);
        aurora.registerOnProcess(new InfraTask(), ":daemon", -2);
        aurora.registerOnProcess(new I18nCompassTask(), ":daemon", -2);
        aurora.registerOnProcess(new HornTask(), ":daemon", -2);
        aurora.start(-2);
    }

    public static void applyLocale(Context context) {
        // For the CHINESE_HK tag, only its language part is passed to setAppLocale; any other
        // value, including null, goes through applyCustomAppLocale.
        String languageTag = AppLocaleManager.getCustomAppLocale(context);
        if (TextUtils.equals(languageTag, I18nEnvironment.CHINESE_HK.getLocale().toLanguageTag())) {
            AppLocaleManager.setAppLocale(context, I18nEnvironment.CHINESE_HK.getLocale().getLanguage());
        } else {
            AppLocaleManager.applyCustomAppLocale(context);
        }
    }
}
