/*
 * Public entry point for crash reporting. start wires the application context and config into a
 * static CrashEnvironment, initialises the inner crash reporter and starts uploads through
 * CrashReporterManager. The static helpers forward caught throwables to the inner reporter and
 * register info providers on the shared environment, so addCrashInfoProvider must be called after
 * start. Before start, getCrashConfig returns an EmptyConfig.
 */
package com.meituan.crashreporter;

import android.app.Application;
import android.content.Context;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.task.ThreadManager;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.crashreporter.container.Container;
import com.meituan.crashreporter.container.ContainerRegistry;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.sailor.infra.launcher.task.CrashTask.CrashReporterConfig;
import com.sankuai.sailor.infra.launcher.task.CrashResultReporter;

/**
 * CrashReporter工程对外封装的入口类。
 */
public final class CrashReporter {

    public static CrashReporter sInstance;
    /**
     * Null until start runs; getEnvironment returns it as is.
     */
    public static CrashEnvironment sEnvironment;
    public static CrashResultReporter sLauncherCallback;
    public static volatile boolean sIs64Bit;
    public Context context;
    public CrashConfig2 config;

    public static CrashEnvironment getEnvironment() {
        return sEnvironment;
    }

    public static CrashReporter getInstance() {
        if (sInstance == null) {
            synchronized (CrashReporter.class) {
                if (sInstance == null) {
                    sInstance = new CrashReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取容器
     *
     * @param containerKey 容器key
     * @return Container
     */
    public static Container getContainer(String containerKey) {
        return ContainerRegistry.getInstance().getOrCreateContainer(containerKey);
    }

    /**
     * 添加CrashInfoProvider
     *
     * @param extraInfoProvider CrashInfoProvider
     */
    public static void addCrashInfoProvider(CrashInfoProvider extraInfoProvider) {
        // Throws NullPointerException if called before start has created sEnvironment.
        sEnvironment.addCrashInfoProvider(extraInfoProvider);
    }

    /**
     * 设置启动器的回调
     * @param callback 启动器的回调
     */
    public static void setLauncherTask(CrashResultReporter callback) {
        sLauncherCallback = callback;
    }

    /**
     * 上报一个throwable,比如try catch中的异常捕获
     *
     * @param tag    需要上报文案的关键词
     * @param errorInfo 具体的报错
     */
    public static void reportCaughtThrowable(String tag, Throwable errorInfo) {
        com.meituan.crashreporter.crash.CrashReporter.getInstance().reportCrash(tag, errorInfo);
    }

    /**
     * 上报一个throwable
     *
     * @param throwable        异常对象
     * @param crashUUID        异常唯一标识
     * @param removeForbiddenKV 是否移除禁止字段（未使用）
     */
    public static void reportThrowableWithFlag(Throwable throwable, String crashUUID, boolean removeForbiddenKV) {
        // crashUUID takes the argument slot that reportCaughtThrowable uses for its tag.
        com.meituan.crashreporter.crash.CrashReporter.getInstance().reportCrash(crashUUID, throwable);
    }

    /**
     * 获取配置，尚未初始化时返回空配置
     *
     * @return config
     */
    public final CrashConfig2 getCrashConfig() {
        // Installs an EmptyConfig on demand; start later replaces it with its own config.
        if (config == null) {
            config = new EmptyConfig();
        }
        return config;
    }

    /**
     * 获取去掉"key-"前缀的key
     *
     * @return key
     */
    public final String getApiKey() {
        final String key = "";
        // String.replace removes every occurrence of "key-", not only a leading one.
        return key.replace("key-", "");
    }

    /**
     * 启动。
     *
     * @param context application
     * @param cb      启动配置
     */
    public final void start(Application context, CrashReporterConfig cb) {
        // A non-null context means start has already run on this instance, so later calls return
        // at once and the first config stays.
        if (this.context != null) return;

        sIs64Bit = ProcessUtils.is64Bit();
        Internal.sCrashReporterConfig = cb;
        //更新当前的applicationContext
        ContextProvider.getInstance().updateContext(context);
        this.context = context.getApplicationContext();
        this.config = cb;
        // The environment gets the application context and the same config, and is stored
        // statically for every caller.
        sEnvironment = new CrashEnvironment(this.context, cb);
        com.meituan.crashreporter.crash.CrashReporter.getInstance().init(context);
        XLog.i("Metrics.CrashReporter", "start CrashStatisticsManager");
        CrashReporterManager manager = CrashReporterManager.getInstance();
        // The flag ensures the immediate report and the 60-second schedule are set up only once
        // per manager.
        if (!manager.isRegularReportStarted) {
            // The filter comes from the singleton's config, which is cb when start runs on the
            // singleton.
            manager.crashFilter = getInstance().getCrashConfig().getCrashCallback();
            ThreadManager.getInstance().postNet(new NetReportTask(manager));
            XLog.d("Metrics.CrashReporterManager", "\u5f00\u59cb\u5b9a\u671f60s\u4e0a\u62a5");
            // The first periodic run comes 60 s after start and then every 60 s; NetReportTask has
            // already covered the immediate report.
            ThreadManager.getInstance().scheduleAtFixedRate(new RegularReportTask(manager), 60000L, 60000L);
            manager.isRegularReportStarted = true;
        }
        XLog.i("Metrics.CrashReporter", "startReportRegular");
    }

}
