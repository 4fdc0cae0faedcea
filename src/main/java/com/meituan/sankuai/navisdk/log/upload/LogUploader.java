/*
 * Scans the store's log directory and sends each eligible file to S3 through LogUploadHelper, with
 * one UploadResultCallback per file reporting back. uploadAsync runs uploadLogs on the heavy
 * executor. A file is skipped when there is no network, when the config has no entry allowing its
 * type, or when it is the file the store is still writing. retryCounts is state shared with
 * UploadResultCallback, which counts failures in it, while deleteFile clears the entry.
 */
package com.meituan.sankuai.navisdk.log.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.f;
import com.meituan.sankuai.navisdk.log.LogExecutors;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.base.NaviLogConfig;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLog;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.log.LogManager2;
import com.meituan.sankuai.navisdk.log.common.LogFileStore;
import com.meituan.sankuai.navisdk.log.utils.FileUtils2;
import com.meituan.sankuai.navisdk.log.utils.LogUploadHelper;
import com.meituan.sankuai.navisdk.utils.NetworkUtils2;
import com.dianping.nvnetwork.CommonUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NaviLog文件上传器
 */
public final class LogUploader {

    @NonNull
    public final LogManager2 logger;

    @NonNull
    public final LogFileStore storage;

    @NonNull
    public final S3KeyBuilder pathBuilder;

    @NonNull
    public final LogExecutors executor;

    /**
     * Failure counts are keyed by file name, not path, so two files with the same name in
     * different subfolders share one count; entries are removed only in deleteFile.
     */
    @NonNull
    public final HashMap<String, Integer> retryCounts = new HashMap<>();

    public LogUploader(
            @NonNull LogManager2 logger,
            @NonNull LogFileStore storage,
            @NonNull S3KeyBuilder pathBuilder,
            @NonNull LogExecutors executor
    ) {
        this.logger = logger;
        this.storage = storage;
        this.pathBuilder = pathBuilder;
        this.executor = executor;
    }

    /**
     * Removes the log file together with the "<path>.zip" sibling that LogUploadHelper writes
     * before uploading. It then drops the retry entry, so a later file with the same name starts
     * counting from zero. A failure is reported to monitoring instead of being thrown.
     */
    public final void deleteFile(@NonNull File file){
        try {
            file.delete();
            String zipPath = file.getPath() + ".zip";
            File zipFile = new File(zipPath);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            this.retryCounts.remove(file.getName());
        } catch(Exception e) {
            StatisticLog statisticLog = StatisticLogFactory.create();
            statisticLog.reportMonitor(LogUploader.class, "deleteFile", "Fail to Delete File" + e);
        }
    }

    /**
     * Returns at once. Any Throwable from the upload pass is caught inside the task, so it does
     * not propagate out of run.
     */
    public final void uploadAsync(@Nullable byte[] config) {
        this.executor.getHeavyExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadLogs(config);
                } catch (Throwable t) {
                    f.reportFailure("key_log_heavy_thread_upload", t);
                }
            }
        });
    }

    /**
     * 上传NaviLog文件
     * 只上传对应业务线的LogFile，不是LogFile不上传
     */
    public final void uploadLogs(@Nullable byte[] config) {
        int networkType = NetworkUtils2.getNetworkType(logger.getContext());

        String logDir = storage.getLogDirectory();
        ArrayList<File> logFiles = FileUtils2.listFiles(new File(logDir));
        List<File> fileDirs = logFiles;
        boolean configAvailable = false;
        // With a config, the list becomes the time-window filtered set, which holds snapshot
        // copies rather than the live files. configAvailable is passed on to the uploader.
        if (config != null) {
            fileDirs = FileUtils2.filterFilesWithConfig(logFiles, config);
            configAvailable = true;
        }

        // 这里过一些不上传的文件
        for (int i = 0; i < CommonUtils2.sizeOf(fileDirs); i++) {
            File file = CommonUtils2.getOrNull(i, fileDirs);

            if (networkType == 0) {
                // 无网络，不上传
                continue;
            }

            int type = LogFileStore.parseFileType(file);
            if (type < 0) {
                // 不上传
                continue;
            }

            NaviLogConfig naviLogConfig = LogConfigManager.getInstance().getConfig();
            if (naviLogConfig == null) {
                // 没有配置，不上传
                continue;
            }

            Map<String, Integer> uploadTypes = naviLogConfig.getUploadTypes();
            if (uploadTypes == null) {
                // 没有配置，不上传
                continue;
            }

            Integer uploadType = uploadTypes.get(String.valueOf(type));
            if (uploadType == null) {
                // 没有配置，不上传
                continue;
            }

            // Reduces to uploadType == 1, or uploadType == 2 while networkType is 2. For example,
            // a type mapped to 2 uploads when networkType is 2 and is skipped at any other network
            // type; any other mapped value is never uploaded.
            boolean shouldUpload = !(uploadType != 1 && (uploadType != 2 || networkType != 2));
            if (!shouldUpload) {
                continue;
            }

            int processingType = LogFileStore.parseFileType(file);
            File processingFile = this.storage.getLogFile(processingType);
            boolean uploadable = processingFile != null && !TextUtils.equals(file.getName(), processingFile.getName());
            if (!uploadable) {
                // 没有正在写的文件或是正在写的文件，不上传
                logger.logEvent(processingType);
            }

            if (!uploadable) {
                continue;
            }

            if (file != null && logger.getContext() != null) {
                String s3Key = pathBuilder.buildS3Key(file);
                // The callback keeps the original file, so on success deleteFile removes it and
                // its zip, even though the zip is what was sent.
                LogUploadHelper.uploadLogFile(s3Key, file, configAvailable, new UploadResultCallback(this, file));
            }
        }
    }


}
