/*
 * Wraps the two network steps of replay: fetching the rider's task list and downloading one task's
 * data file. getReplayTask posts the rider id as a form field, parses the response and hands it to
 * the listener. downloadReplayData saves a config's dataUrl into the task directory and reports
 * each stage through onDownloadState as a state name plus a payload. A timeout or failure deletes
 * the task directory; completion parses the file into the config before the listener is told.
 */
package com.meituan.banma.matrix.feature.replay;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.android.downloadmanager.DownloadManager2;
import com.meituan.android.downloadmanager.callback.DownloadCallback;
import com.meituan.android.downloadmanager.model.DownloadInfo;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.net.RetrofitService;
import com.meituan.banma.matrix.feature.FeatureRecord;
import com.meituan.banma.matrix.feature.config.ReplayResponse;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;
import rx.functions.Action1;

public class ReplayServices {

    @Keep
    public interface ReplayTaskService {
        @FormUrlEncoded
        @POST("/iot/fetchPlaybackDataset")
        Observable<ReplayResponse> get(@Field("riderId") String riderId);
    }

    /**
     * onDownloadState receives onLoadStart, onLoadProgress, onLoadTimeOut, onLoadFailure or
     * onLoadComplete, each with a payload of a different type.
     */
    public interface ReplayDataListener {
        void onResponse(ReplayResponse response);

        void onDownloadState(String state, Object data);

        void onTaskStop(String taskId);
    }

    /**
     *  拉取回放task详细数据
     */
    public static void getReplayTask(String riderId, final ReplayDataListener listener) {
        // A failed request is only logged, so the listener gets no call.
        RetrofitService.getInstance().createApiService(ReplayTaskService.class).get(riderId)
                .subscribe(new Action1<ReplayResponse>() {
                    @Override
                    public void call(ReplayResponse replayResponse) {
                        // Parsed before the listener sees it, so receivers get a ready response.
                        replayResponse.parse();
                        LogUtils.d("FEATURE_RECORD_REPLAY", "replay response " + replayResponse);
                        if (listener != null) {
                            listener.onResponse(replayResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.d("FEATURE_RECORD_REPLAY", "replay request error " + Log.getStackTraceString(throwable));
                    }
                });
    }

    /**
     *  下载回放数据
     */
    public static void downloadReplayData(final ReplayTaskConfig replayTaskData, final ReplayDataListener listener) {
        // A null config or an empty URL returns at once without any listener call.
        if (replayTaskData == null || TextUtils.isEmpty(replayTaskData.dataUrl)) {
            return;
        }
        final String url = replayTaskData.dataUrl;
        final String taskId = replayTaskData.taskId;
        // The destination is the task directory path, the same one parseFile later scans for its
        // single file.
        DownloadManager2.getInstance(CommonAgent.getApplication()).download(url, replayTaskData.getFilePath(), AppInfo.getUUID(), "", new DownloadCallback() {
            @Override
            public void onLoadStart(@NonNull DownloadInfo downloadInfo) {
                LogUtils.d("FEATURE_RECORD_REPLAY", "task:" + taskId + " download: " + url + " onLoadStart");
                if (listener != null) {
                    // The payload here is the total byte count, boxed as an Object.
                    listener.onDownloadState("onLoadStart", downloadInfo.totalBytes);
                }
            }

            @Override
            public void onLoadProgress(@NonNull DownloadInfo downloadInfo) {
                if (listener != null) {
                    // The payload is a float fraction from 0 to 1, for example 512 of 2048 bytes
                    // gives 0.25; multiplying by 1.0f makes this float division, so a zero total
                    // yields NaN or Infinity instead of an exception.
                    listener.onDownloadState("onLoadProgress", (downloadInfo.currentBytes * 1.0f) / downloadInfo.totalBytes);
                }
            }

            @Override
            public void onLoadTimeOut(Exception e) {
                LogUtils.d("FEATURE_RECORD_REPLAY", "task:" + taskId + " download: " + url + " onLoadTimeOut");
                if (listener != null) {
                    // On timeout and failure the payload is the exception's stack trace as a
                    // string.
                    listener.onDownloadState("onLoadTimeOut", Log.getStackTraceString(e));
                }
                //下载失败 删除该回放文件
                FileUtils.deleteFile(FeatureRecord.getReplayTaskDirPath(taskId));
            }

            @Override
            public void onLoadFailure(Exception e) {
                LogUtils.d("FEATURE_RECORD_REPLAY", "task:" + taskId + " download: " + url + " onLoadFailure");
                if (listener != null) {
                    listener.onDownloadState("onLoadFailure", Log.getStackTraceString(e));
                }
                //下载失败 删除该回放文件
                FileUtils.deleteFile(FeatureRecord.getReplayTaskDirPath(taskId));
            }

            @Override
            public void onLoadComplete(@NonNull DownloadInfo downloadInfo) {
                LogUtils.d("FEATURE_RECORD_REPLAY", "task:" + taskId + " download: " + url + " onLoadComplete " + downloadInfo.filePath);
                // parseFile reads the file and then starts a background thread, so the parsed task
                // list may not be ready yet when the listener hears onLoadComplete.
                replayTaskData.parseFile();
                if (listener != null) {
                    listener.onDownloadState("onLoadComplete", downloadInfo.filePath);
                }
            }
        });
    }
}
