/*
 * Sends task status codes and uploads feature record files. reportTask posts a RecordResult for
 * the current rider through a Link-created TaskReportService. upload reports progress with codes
 * 103, 104, 105 and 200 around an asynchronous file upload, deleting the file when it is empty or
 * once the upload succeeds.
 */
package com.meituan.banma.matrix.feature.record;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.link.annotation.Body;
import com.meituan.banma.matrix.base.link.annotation.Compressed;
import com.meituan.banma.matrix.base.link.annotation.LinkType;
import com.meituan.banma.matrix.base.link.annotation.RealTime;
import com.meituan.banma.matrix.feature.config.RecordResult;
import com.meituan.banma.matrix.feature.util.ReportFile;
import com.meituan.banma.matrix.feature.util.Util;

import java.io.File;

public class RecordServices {
    @Keep
    public interface TaskReportService {
        @LinkType("31")
        @Compressed
        @RealTime(true)
        void report(@Body RecordResult recordResult);
    }

    /**
     * 上报录制任务状态
     *
     * @param taskId       任务id
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    public static void reportTask(final String taskId, final int errorCode, String errorMessage) {
        // Reports with an empty task id are dropped without logging, including those made from
        // upload.
        if (!TextUtils.isEmpty(taskId)) {
            LogUtils.d("FEATURE_RECORD_REPLAY",
                    "reportTask taskId: " + taskId + " code: " + errorCode + " msg: " + errorMessage);
            TaskReportService taskReportService = Link.create(TaskReportService.class);
            taskReportService.report(new RecordResult(Util.getRiderId(), taskId, errorCode, errorMessage));
        }
    }

    /**
     * 上传特征数据文件
     *
     * @param taskId   特征录制任务 id
     * @param filePath 特征数据文件路径
     */
    public static void upload(final String taskId, final String filePath) {
        // Code 103 goes out before any check, so a missing file yields 103 followed by 104.
        reportTask(taskId, 103, "start upload");
        LogUtils.d("FEATURE_RECORD_REPLAY", "upload taskFileName " + FileUtil.getFileName(filePath));
        File file = new File(filePath);
        if (!file.exists()) {
            reportTask(taskId, 104, "upload file is not exists");
            LogUtils.d("FEATURE_RECORD_REPLAY", "upload file is not exists return");
            return;
        }

        // An empty file is deleted without being sent and is reported as 104.
        if (file.length() == 0) {
            FileUtil.deleteFile(filePath);
            reportTask(taskId, 104, "upload file length == 0");
            LogUtils.d("FEATURE_RECORD_REPLAY", "upload file length == 0 return");
            return;
        }

        // On failure the file is only logged and stays on disk, so a later processTaskFile pass
        // can send it again if its task is not registered.
        ReportFile.reportFile(filePath, new ReportFile.CallBack() {
            @Override
            public void onFailed(String error) {
                LogUtils.d("FEATURE_RECORD_REPLAY", "upload onFailed " + error);
            }

            @Override
            public void onSuccess(String url) {
                LogUtils.d("FEATURE_RECORD_REPLAY", "upload onSuccess " + url);
                // A success with an empty url is reported as 105 instead of 200, and the file is
                // deleted in both cases.
                if (!TextUtils.isEmpty(url)) {
                    reportTask(taskId, 200, url);
                } else {
                    reportTask(taskId, 105, url);
                }
                //删除文件
                FileUtil.deleteFile(filePath);
                LogUtils.d("FEATURE_RECORD_REPLAY", "upload onSuccess deleteFile");
            }
        });
    }
}
