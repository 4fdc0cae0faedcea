/*
 * Handles the S3 result for one log file on behalf of LogUploader. Success deletes the file and
 * its zip. A failure either deletes the file, drops only an unzipped file, or counts a retry in
 * the uploader's shared retryCounts map. Every outcome except one exact failure message is also
 * reported to NaviRaptor, with statusCode 0 for success and 1 for failure.
 */
package com.meituan.sankuai.navisdk.log.upload;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.shadow.proxy.S3Proxy;

import java.io.File;
import java.util.HashMap;

/**
 * S3上传结果回调
 *
 */
public final class UploadResultCallback implements S3Proxy.S3UploadResultListener{

    public final LogUploader uploader;

    public final File file;

    public UploadResultCallback(LogUploader uploader, File file) {
        this.uploader = uploader;
        this.file = file;
    }

    @Override
    public final void onUploadFail(String errorMsg) {
        // 上传失败后进行重试机制
        if (errorMsg.contains("要上传的文件为空")) {
            // 文件为空，无法上传，直接删除
            this.uploader.deleteFile(this.file);
        } else if (errorMsg.contains("s3上传关闭")) {
            // 删除未压缩的文件
            if (!this.file.getName().contains(".zip")) {
                try {
                    // Plain File.delete is used here, so the retry entry and any sibling zip are
                    // left in place.
                    this.file.delete();
                } catch (Exception e) {
                    StatisticLogFactory.create().reportMonitor(LogUploader.class, "deleteNonZipFile", "Fail to Delete File" + e);
                }
            }
        } else {
            // 记录失败次数，超过重试次数则删除
            String name = this.file.getName();
            if (!TextUtils.isEmpty(name)) {
                HashMap<String, Integer> retryCounts = this.uploader.retryCounts;
                Integer failTimes = retryCounts.get(name);
                // A file is deleted on the failure that follows retryTimes counted ones. With
                // retryTimes 3 the counts go 1, 2, 3, and the fourth failure, finding 3 < 3 false,
                // deletes it.
                if (failTimes == null) {
                    retryCounts.put(name, 1);
                } else {
                    int failCount = failTimes;
                    if (failCount < LogConfigManager.getInstance().getConfig().getRetryTimes()) {
                        retryCounts.put(name, failCount + 1);
                    } else {
                        this.uploader.deleteFile(this.file);
                        StatisticLogFactory.create().reportMonitor(LogUploader.class, "updateFailTimes", "Exceed Retry Times: " + this.file.getName());
                    }
                }
            }
        }

        // 上报日志逻辑
        if (!TextUtils.equals(errorMsg, "s3上传关闭")) {
            HashMap<String, String> navigationLog = new HashMap<>();
            navigationLog.put("statusCode", String.valueOf(1));
            navigationLog.put("errorMsg", errorMsg);
            NaviRaptor.getInstance().reportCustom("key_log_upload_result", navigationLog, "");
        }
    }

    @Override
    public final void onUploadSuccess() {
        // 上传成功则删除
        this.uploader.deleteFile(this.file);

        HashMap<String, String> navigationLog = new HashMap<>();
        navigationLog.put("statusCode", String.valueOf(0));
        NaviRaptor.getInstance().reportCustom("key_log_upload_result", navigationLog, "");
    }
}
