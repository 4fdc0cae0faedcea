/*
 * Builds the S3 object key for a log file from the configured S3 directory, the app package name
 * and the file's path relative to the log directory.
 */
package com.meituan.sankuai.navisdk.log.upload;

import androidx.annotation.NonNull;
import androidx.camera.video.EncoderFactoryAndStringSteps;

import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.log.LogManager2;
import com.meituan.sankuai.navisdk.log.common.LogFileStore;

import java.io.File;

/**
 * 见名知意，就是用来构建S3的Key的，修改这里会导致日志上传的路径发生变化
 */
public final class S3KeyBuilder {

    @NonNull
    public final LogManager2 logger;

    @NonNull
    public final LogFileStore storage;

    public S3KeyBuilder(@NonNull LogManager2 logger, @NonNull LogFileStore storage) {
        this.logger = logger;
        this.storage = storage;
    }

    public final String buildS3Key(final File file) {
        String s3Dir = LogConfigManager.getInstance().getConfig().getS3Dir();
        final StringBuilder key = new StringBuilder("Android");
        EncoderFactoryAndStringSteps.appendThree(key, File.separator, s3Dir, File.separator);
        // 拼上包名
        key.append(logger.getContext().getPackageName());
        // 拼上文件相对日志目录的路径，去掉.zip
        key.append(file.getPath().replace(storage.getLogDirectory(), "").replace(".zip", ""));
        return key.toString();
    }
}
