/*
 * Collects on-device log files from cellular and wifi directories and posts one UploadTask per
 * file to the shared handler thread. uploadFile uses wifi state, the checkNetwork flag and a
 * failure back-off to decide which directories to scan. uploadCellularLogs and uploadWifiLogs
 * check config switches, then traverse their own logger path plus each root found by scanLogDirs.
 * queueFile filters each file and records it in pendingFiles. UploadTask and CancelUploadTask read
 * and write this object's public fields from the handler thread, and each access to pendingFiles
 * in those task classes locks this helper.
 */
package com.meituan.uploadfile.tools;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.meituan.android.common.pos.utils.LocatePosEngineUtil;
import com.meituan.android.common.pos.utils.RaptorUtil;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.sankuai.navisdk.shadow.util.FileUtilSafety;
import com.meituan.uploadfile.AppInfo2;
import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.clouddata.UploadCloudConfig;
import com.meituan.uploadfile.receiver.UploadTaskState;
import com.meituan.uploadfile.utils.BabelReporter;
import com.meituan.uploadfile.utils.FakeMainThreadHandler;
import com.meituan.uploadfile.utils.UploadLogPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传日志的功能帮助类
 */
public final class UploadHelper {

    /**
     * Keyed by the traversed file path. An entry marks a file as queued so queueFile skips it.
     * UploadTask removes the entry after success, after failure, or when it skips a wifi file. The
     * cancel paths clear the whole map so the files can be queued again.
     */
    public final HashMap<String, UploadTaskState> pendingFiles = new HashMap<>();

    /**
     * Set on every uploadFile call and read by UploadTask.run. While it is null, UploadTask skips
     * its wifi-only check.
     */
    public Context appContext;

    /**
     * 日志文件夹地址
     */
    public File[] logDirs = null;

    /**
     * 上传出错误的次数，超过一定次数 停止上传
     */
    public int errorCount;

    /**
     * 上一次错误时间
     */
    public long lastErrorTime = SystemClock.elapsedRealtime();

    /**
     * 是否正在上传
     */
    public boolean uploading;

    /**
     * Despite the name, this only posts a CancelUploadTask, and only when the string contains
     * "wifi". UploadTask passes its networkType here. An empty string sends an error event and
     * returns.
     */
    public static void enqueueUpload(UploadHelper helper, String filePath, boolean success) {
        if (TextUtils.isEmpty(filePath)) {
            RaptorUtil.getInstance().sendSPErrorEvent(9);
            return;
        }
        if (filePath.contains("wifi")) {
            FakeMainThreadHandler.getInstance().post(new CancelUploadTask(helper, filePath, success));
        }
    }

    /**
     * 上传日志文件
     *
     * @param checkNetwork 为 true 时不论网络状态都上传
     */
    public final synchronized void uploadFile(Context context,
                                              final boolean wifi,
                                              boolean checkNetwork) {
        // A missing upload tag aborts before any upload state changes.
        String mUUID = AppInfo2.getInstance(context).getUploadTag();
        if (TextUtils.isEmpty(mUUID)) {
            BabelReporter.reportLog(302, "UploadHelper", "uploadFile mUUID is null");
            return;
        }
        // With wifi or checkNetwork the helper is marked uploading. Otherwise an upload in
        // progress is cancelled, and pendingFiles is emptied so those files can be queued again
        // later.
        boolean connected = AppProxy.isWifiConnected();
        if (connected || checkNetwork) {
            uploading = true;
        } else {
            if (uploading) {
                uploading = false;
                this.pendingFiles.clear();
                BabelReporter.reportLog(302, "UploadHelper", "uploadFile cancelUpload");
                UploadFileControl.getInstance().getMssProxy().cancelUpload();
            }
        }
        // The back-off applies only when not uploading. The threshold is at least 10 failures and
        // the gap at least 2 minutes. For example, with s3ErrorTimes 3 and s3ErrorGapTime 1, the
        // limits become 10 and 120000 ms, so errorCount 11 with the last pass 60000 ms ago returns
        // here.
        if (!uploading) {
            long start = Math.max(UploadCloudConfig.getInstance().getSettings().s3ErrorTimes, 10);
            boolean maxError = this.errorCount > start;
            long nowTime = SystemClock.elapsedRealtime();
            long maxDiffer = Math.max(UploadCloudConfig.getInstance().getSettings().s3ErrorGapTime, 2);
            long logTime = maxDiffer * 60 * 1000;
            if (maxError && (nowTime - this.lastErrorTime) < logTime) {
                BabelReporter.reportLog(300, "NetworkStateChangeReceiver", " onReceive alwaysS3Error:");
                return;
            }
            // The stamp moves on every call that gets past the gate, so the gap is measured from
            // the last passing call rather than from the last upload failure.
            this.lastErrorTime = nowTime;
        }

        try {
            this.appContext = context;
            // Three conditions choose the wifi branch: wifi is connected, or wifi mode is on with
            // uploadAllFile, or checkNetwork is set. In that branch a null wifi logger path
            // returns before the cellular upload runs.
            if (AppProxy.isWifiConnected() || (wifi && UploadCloudConfig.getInstance().getSettings().uploadAllFile) || checkNetwork) {
                //wifi下，有wifi文件夹
                if (LocatePosEngineUtil.getWifiLoggerPath() == null) {
                    return;
                }
                //非wifi，wifi下都会执行
                uploadCellularLogs(context, wifi);
                //wifi下，只upload wifi中的
                uploadWifiLogs(context, wifi);
            } else {
                //非wifi下，有cellular文件夹
                if (LocatePosEngineUtil.getTrafficLoggerPath() == null) {
                    return;
                }
                //非wifi，wifi下都会执行
                uploadCellularLogs(context, wifi);
            }
        } catch (Exception e) {
            // Exceptions are reported and not rethrown, so callers never see a failure.
            BabelReporter.reportLog(300, "exception", e.getLocalizedMessage());
        }
    }

    /**
     * 搜索内部目录下 pos 中的wifi或cellular目录
     */
    public final void scanLogDirs(Context context, String srcPath, String subDir, boolean wifi) {
        if (context == null) {
            return;
        }
        try {
            // The root list is built once, under the lock on this helper. If getInnerFile returns
            // null, nothing is cached and the next call tries again.
            if (logDirs == null) {
                synchronized (this) {
                    if (logDirs == null) {
                        final File externalFile = FileUtilSafety.getInnerFile(context, "");
                        if (externalFile == null) {
                            return;
                        }
                        logDirs = new File[]{externalFile};
                    }
                }
            }

            ArrayList<String> subDirs = new ArrayList<>(10);
            for (File file : logDirs) {
                String tempPath = file.getAbsolutePath();
                // A root whose absolute path is a substring of srcPath is not scanned here,
                // because the caller traverses srcPath itself right after this call.
                if (srcPath.contains(tempPath)) {
                    continue;
                }
                subDirs.add(tempPath);
            }
            for (String sub : subDirs) {
                // For example, root "/r" with subDir "wifi" yields "/r/pos/wifi".
                String path = sub + File.separator + "pos" + File.separator + subDir;
                String[] files = LocatePosEngineUtil.traverseFile(path, context);
                if (files != null) {
                    for (String file : files) {
                        if (!TextUtils.isEmpty(file)) {
                            queueFile(context, file, subDir, wifi);
                        }
                    }
                }
            }
        } catch (Exception e) {
            BabelReporter.reportLog(300, "exception", e.getLocalizedMessage());
        }
    }

    /**
     * 上传cellular目录下的文件
     *
     * @param wifi 是否是wifi模式
     */
    public final void uploadCellularLogs(final Context context, boolean wifi) {
        if (context == null) {
            LoganProxy.w("Shadow-MtNavi-UploadHelper isUpload return false", 3);
            return;
        }
        // In wifi mode the cloud upload switch must be on. The auto-upload setting is checked
        // next.
        if (wifi && !UploadCloudConfig.getInstance().getSettings().upload) {
            LoganProxy.w("Shadow-MtNavi-UploadHelper isUpload return false", 3);
            return;
        }
        if (!UploadFileControl.getInstance().isAutoUploadEnabled()) {
            LoganProxy.w("Shadow-MtNavi-UploadHelper getIsReportWifiS3 is false", 3);
            return;
        }
        String subDir = "cellular";
        String sdcardPath = LocatePosEngineUtil.getTrafficLoggerPath();
        scanLogDirs(context, sdcardPath, subDir, wifi);
        // The logger path itself is traversed after the extra roots; queueFile drops any path
        // already queued from them.
        String[] files = LocatePosEngineUtil.traverseFile(sdcardPath, context);
        if (files != null) {
            for (String file : files) {
                if (!TextUtils.isEmpty(file)) {
                    queueFile(context, file, subDir, wifi);
                }
            }
        }
    }


    /**
     * 上传wifi目录下的文件
     *
     * @param wifi 是否是wifi模式
     */
    public final void uploadWifiLogs(final Context context, boolean wifi) {
        if (context == null) {
            LoganProxy.w("Shadow-MtNavi-UploadHelper isUpload return false", 3);
            return;
        }
        if (wifi && !UploadCloudConfig.getInstance().getSettings().upload) {
            LoganProxy.w("Shadow-MtNavi-UploadHelper isUpload return false", 3);
            return;
        }
        // Wifi logs need both auto upload and the wifi-only setting, unlike cellular logs, which
        // need only auto upload.
        if (!(UploadFileControl.getInstance().isAutoUploadEnabled() && UploadFileControl.getInstance().isWifiOnly())) {
            LoganProxy.w("Shadow-MtNavi-UploadHelper getIsReportWifiS3 return false", 3);
            return;
        }
        String subDir = "wifi";
        String sPath = LocatePosEngineUtil.getWifiLoggerPath();
        scanLogDirs(context, sPath, subDir, wifi);
        String[] files = LocatePosEngineUtil.traverseFile(sPath, context);
        if (files == null) {
            BabelReporter.reportLog(300, "file is null traversefile:sPath is " + sPath, "");
        }
        if (files != null) {
            for (String file : files) {
                if (!TextUtils.isEmpty(file)) {
                    queueFile(context, file, subDir, wifi);
                }
            }
        }
    }

    public final void queueFile(Context context,
                                String file,
                                String subDir,
                                boolean wifi) {

        // This duplicate check runs outside the lock; only the put below is synchronized.
        if (this.pendingFiles.containsKey(file)) {
            return;
        }
        UploadTaskState uploadTaskState = MiscUtils.buildUploadInfo(context, file, subDir);
        if (uploadTaskState == null) {
            return;
        }

        // Only non-wifi calls are limited to the saved time window. The value from
        // getUploadedBytes is compared inclusively against the stored start and end. With no
        // window saved, both bounds are 0.
        if (!wifi) {
            long time = uploadTaskState.getUploadedBytes();
            long logStartTime = UploadLogPrefs.getLogStartTime(context);
            long logEndTime = UploadLogPrefs.getLogEndTime(context);
            if (!UploadLogPrefs.isInRange(time, logStartTime, logEndTime)) {
                return;
            }
        }
        synchronized (this) {
            this.pendingFiles.put(file, uploadTaskState);
        }
        // The task gets bucketName as objectKey and taskId as networkType. networkType later
        // selects which file counter is decremented.
        FakeMainThreadHandler.getInstance().post(new UploadTask(this, uploadTaskState.filePath, wifi, uploadTaskState.bucketName, uploadTaskState.taskId));
    }
}
