/*
 * Coordinates log collection, file writing and upload through one shared instance whose
 * constructor wires the parts around a single LogBuffer, LogFileStore and LogExecutors. Callers
 * must call init with a context, which loads remote log config and ties the upload timer to engine
 * start and stop, and then call start, which schedules flushing and starts the processor. Each
 * public operation checks the LogConfigManager switch and the state flags, and it catches any
 * Throwable.
 */
package com.meituan.sankuai.navisdk.log;

import android.content.Context;

import androidx.annotation.Nullable;


import com.meituan.android.common.pos.IEngineLifeCycleListener;
import com.meituan.android.common.pos.LocateController;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLog;
import com.meituan.sankuai.navisdk.log.common.HornConfigRegistrar;
import com.meituan.sankuai.navisdk.log.common.LogFileStore;
import com.meituan.sankuai.navisdk.log.upload.LogUploader;
import com.meituan.sankuai.navisdk.log.upload.S3KeyBuilder;
import com.meituan.sankuai.navisdk.log.upload.UploadTimer;
import com.meituan.sankuai.navisdk.log.write.LogBuffer;
import com.meituan.sankuai.navisdk.log.write.LogCleaner;
import com.meituan.sankuai.navisdk.log.write.LogFlushScheduler;
import com.meituan.sankuai.navisdk.log.write.LogProcessor;
import com.meituan.sankuai.navisdk.log.write.LogWriter;

// 日志管理统一入口，负责协调日志的收集、写入、上传等操作。
public final class LogManager2 {

    /**
     * Created eagerly when the class loads, and getInstance always returns this object.
     */
    public static final LogManager2 INSTANCE = new LogManager2();

    public static LogManager2 getInstance() {
        return INSTANCE;
    }

    public LogManager2() {
        // One LogExecutors instance is handed to LogProcessor, LogWriter and LogUploader.
        LogExecutors okHttpClient = new LogExecutors();
        hornRegistrar = new HornConfigRegistrar(this);
        // The cleaner, key builder, writer and uploader share this LogFileStore, so they agree on
        // file paths.
        LogFileStore fileManager = new LogFileStore(this);
        LogCleaner fileCleaner = new LogCleaner(fileManager);
        S3KeyBuilder s3KeyBuilder = new S3KeyBuilder(this, fileManager);
        // Built before LogProcessor and LogWriter because both take it; logEvent and logStatistic
        // enqueue into it.
        legacyWriter = new LogBuffer();
        writer = new LogProcessor(okHttpClient, legacyWriter);
        formatter = new LogWriter(fileManager, fileCleaner, legacyWriter, okHttpClient);
        uploader = new LogUploader(this, fileManager, s3KeyBuilder, okHttpClient);
        uploadScheduler = new UploadTimer(this);
        logFlusher = new LogFlushScheduler(this);
        // Upload timing follows the location engine, but only after init has registered this
        // listener.
        lifeCycleListener = new IEngineLifeCycleListener() {
            @Override
            public void onEngineStart() {
                uploadScheduler.start();
            }

            @Override
            public void onEngineStop() {
                uploadScheduler.stop();
            }
        };
        initialized = false;
        started = false;
    }

    // 引擎生命周期监听
    public final IEngineLifeCycleListener lifeCycleListener;

    public final LogProcessor writer;

    // 日志数据容器，存储待处理的日志
    public final LogBuffer legacyWriter;


    public final HornConfigRegistrar hornRegistrar;

    public final LogUploader uploader;

    public final LogFlushScheduler logFlusher;

    public final LogWriter formatter;

    /**
     * Null until init stores it; LogFileStore and HornConfigRegistrar read it through getContext.
     */
    public Context context;

    public final UploadTimer uploadScheduler;

    /**
     * initialized turns true only after registerHornConfig returns; started turns true only after
     * scheduleFlush and writer.start both succeed.
     */
    public boolean initialized;
    public boolean started;

    public Context getContext() {
        return context;
    }

    /**
     * 初始化日志管理器，注册配置监听器
     */
    public void init(Context context) {
        // Repeat calls are ignored, even when they pass a different context.
        if (initialized) {
            return;
        }

        if (context == null) {
            return;
        }

        // Stored before registering config because registerHornConfig reads the context back
        // through getContext.
        this.context = context;

        try {
            // If this throws, initialized stays false and the listener is not registered, so a
            // later init call retries.
            hornRegistrar.registerHornConfig();
            initialized = true;
            LocateController.getInstance().registerEngineLifeCycleListener(lifeCycleListener);
        } catch (Throwable throwable) {
            com.bumptech.glide.request.target.f.reportFailure("key_log_manager_init", throwable);
        }
    }

    /**
     * 添加埋点事件
     */
    public void logEvent(int eventType) {
        // 检查日志开关
        if (!LogConfigManager.getInstance().getConfig().enable()) {
            return;
        }
        // 未 start 则不收集日志
        if (!started) {
            // Events that arrive before start are dropped, not held for later.
            return;
        }
        try {
            legacyWriter.enqueueEvent(eventType);
        } catch (Throwable throwable) {
            com.bumptech.glide.request.target.f.reportFailure("key_log_manager_log", throwable);
        }
    }

    /**
     * 添加打点
     */
    public void logStatistic(StatisticLog log, int type) {
        // 检查日志开关
        if (!LogConfigManager.getInstance().getConfig().enable()) {
            return;
        }
        // 未启动日志收集功能，直接返回不收集
        if (!started) {
            return;
        }

        try {
            legacyWriter.enqueueStatistic(log, type);
        } catch (Throwable e) {
            com.bumptech.glide.request.target.f.reportFailure("key_log_manager_log", e);
        }
    }

    /**
     * 开始日志收集和写入
     */
    public void start() {
        // start has no effect until init has succeeded.
        if (!initialized) {
            return;
        }
        if (started) {
            return;
        }
        try {
            // If either call throws, started stays false and the next start call repeats both
            // steps.
            logFlusher.scheduleFlush();
            writer.start();
            started = true;
        } catch (Throwable throwable) {
            com.bumptech.glide.request.target.f.reportFailure("key_log_manager_start", throwable);
        }
    }

    /**
     * 强制上传日志
     */
    public void upload(@Nullable final byte[] info) {
        // 检查日志开关
        if (!LogConfigManager.getInstance().getConfig().enable()) {
            return;
        }

        // 未初始化或未 start 则不上传
        if (!initialized || !started) {
            return;
        }

        try {
            uploader.uploadAsync(info);
        } catch (Throwable e) {
            com.bumptech.glide.request.target.f.reportFailure("key_log_manager_upload", e);
        }
    }

    /**
     * 将缓存的日志数据写入到文件
     */
    public void flush() {
        // 检查日志开关
        if (!LogConfigManager.getInstance().getConfig().enable()) {
            return;
        }

        // 未初始化或未 start 时不写入
        // 使用新日志写入方式时不判断初始化状态
        if (!((initialized && started) || LogConfigManager
                .getInstance().getConfig().isLogWriteNewStyle())) {
            return;
        }

        try {
            formatter.scheduleWrite();
        } catch (Throwable throwable) {
            com.bumptech.glide.request.target.f.reportFailure("key_log_manager_write", throwable);
        }
    }

}
