/*
 * Static entry point of the logging module. init runs once, guarded by an AtomicBoolean: it stores
 * the application and config, opens each appender in list order, initialises LogWriter and reads
 * the cached "NVMonitorConfig" Horn setting into CodelogUtils.logEnabled. Every public log method
 * funnels into log, which builds a class-name tag and fans the message out by level to
 * ContextAppender and then FileAppender. The setters only copy values into CodelogUtils static
 * fields.
 */
package com.dianping.codelog;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.codelog.Appender.ContextAppender;
import com.dianping.codelog.Appender.FileAppender;
import com.dianping.codelog.Appender.LogAppender;
import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.codelog.Utils.LogWriter;
import com.meituan.android.common.horn.Horn;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 日志统一接入
 */
public final class CodeLog {

    public static Application application;

    public static LogConfig config;

    /**
     * Fixed-size list whose order is the dispatch order; log walks it for every message.
     */
    public static final List<LogAppender> appenders = Arrays.asList(
            ContextAppender.getInstance(),
            FileAppender.getInstance());
    public static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * 输出声明模块的日志 前面需要声明TAG
     *
     * @param cls     模块声明的 class 名称
     * @param message 日志内容
     */
    public static void logErrorWithTag(Class cls, String tag, @NonNull String message) {
        // Only this entry point checks cls. With a null cls, the other variants throw a
        // NullPointerException inside log once msg is non-empty.
        if (cls == null) {
            throw new NullPointerException("clazz can not null...");
        }
        log("error", cls, tag, message);
    }

    /**
     * 输出声明模块的日志
     *
     * @param cls     模块声明的 class 名称
     * @param message 日志内容
     */
    public static void logError(Class cls, @NonNull String message) {
        log("error", cls, null, message);
    }

    /**
     * 获取配置的ctx
     */
    public static Context getContext() {
        // Null until init stores the application.
        return application == null ? null : application.getApplicationContext();
    }

    public static LogConfig getConfig() {
        return config;
    }


    /**
     * 输出声明模块的日志 前面需要声明TAG
     *
     * @param cls     模块声明的 class 名称
     * @param message 日志内容
     */
    public static void logNormalWithTag(Class cls, String tag, @NonNull String message) {
        log("normal", cls, tag, message);
    }

    public static void logNormal(Class cls, @NonNull String message) {
        log("normal", cls, "", message);
    }

    public static void init(Application app, LogConfig config) {
        // A cheap early exit for repeat calls. The compareAndSet below is what makes the body run
        // only once when two threads race past this check.
        if (started.get()) {
            return;
        }

        if (started.compareAndSet(false, true)) {
            application = app;
            CodeLog.config = config;

            // Opening FileAppender starts the cleanup thread, which reads getContext, so
            // application has to be assigned before this loop or the cleanup does nothing.
            for (LogAppender appender : appenders) {
                appender.open();
            }

            LogWriter.init();

            //获取Horn平台的远程配置
            Horn.register("NVMonitorConfig", new HornConfigCallback(0));
            // Reads the cached value immediately; the registered callback handles later updates.
            // If the cache is empty or is not valid JSON, the parse throws, the exception is
            // ignored and logEnabled keeps its previous value. A missing key gives true.
            String config1 = Horn.accessCache("NVMonitorConfig");
            try {
                JSONObject e = new JSONObject(config1);
                boolean serverHost = e.optBoolean("enable_overseas_host", true);
                CodelogUtils.logEnabled = serverHost;
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isInitialized() {
        return started.get();
    }

    /**
     * @param level Level 调试级别
     * @param cls   模块声明的 class 名称
     * @param tag   模块的tag, 不传则为 cls
     * @param msg   日志内容
     */
    public static void log(String level, Class cls, String tag, String msg) {
        if (appenders == null || appenders.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) return;

        //Throwable 类型的日志单独交给 FileAppender 处理
        boolean isThrow;
        // True when cls is Throwable or one of its subclasses, e.g. logError(IOException.class,
        // msg).
        if (Throwable.class.isAssignableFrom(cls)) {
            isThrow = true;
        } else {
            isThrow = false;
        }
        String finalTag = LogWriter.normalizeTag(tag);
        // Example: cls com.example.Foo with a normalized tag "net" gives "com.example.Foo::net"
        // before formatTag. An empty normalized tag leaves only the class name.
        String className = LogWriter.formatTag(TextUtils.isEmpty(finalTag) ? cls.getName() : cls.getName() + "::" + finalTag); //以 cls.getName() 为主，finalTag 为辅
        for (int i = 0; i < appenders.size(); i++) {
            // Throwable logs reach FileAppender through its static writers with isThrow true.
            // Every other appender, ContextAppender included, still gets the ordinary append call.
            // Levels other than "normal" and "error" (matched case-insensitively) are dropped in
            // both branches.
            if (isThrow && appenders.get(i) instanceof FileAppender) {
                FileAppender fileAppender = (FileAppender) appenders.get(i);
                if (fileAppender == null) {
                    continue;
                }
                if ("normal".equalsIgnoreCase(level)) {
                    FileAppender.logNormalToFile(level,className,msg,true);
                } else if("error".equalsIgnoreCase(level)) {
                    FileAppender.logErrorToFile(level,className,msg,true);
                }
            } else {
                LogAppender appender = appenders.get(i);
                if (appender == null) {
                    continue;
                }
                if ("normal".equalsIgnoreCase(level)) {
                    appender.appendNormal(level, className, msg);
                } else if("error".equalsIgnoreCase(level)) {
                    appender.appendError(level, className, msg);
                }
            }
        }
    }

    public static void setBizName(String bizName) {
        CodelogUtils.appName = bizName;
    }

    public static void setRaptorUrl(Map<String, String> configMap) {
        // A null or empty map, or one without the key, leaves the current logTag untouched.
        if (configMap == null || configMap.size() < 1 || !configMap.containsKey("Raptor.url")) {
            return;
        }
        CodelogUtils.logTag = configMap.get("Raptor.url");
    }

    public static void setAppName(String appName) {
        CodelogUtils.channel = appName;
    }
}
