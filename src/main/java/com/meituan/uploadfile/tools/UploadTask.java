/*
 * Uploads one queued log file through the storage proxy on the shared handler thread and feeds the
 * result back into the owning UploadHelper. run drops the task when the proxy is absent, when
 * upload is switched off in wifi mode, or when a wifi-directory file would go out without wifi.
 * Otherwise it sends the file, and the callbacks update pendingFiles, errorCount, the wifi or
 * cellular file counters and the local file.
 */
package com.meituan.uploadfile.tools;

import android.content.Context;

import com.meituan.android.common.pos.LocateController;
import com.meituan.android.common.pos.utils.LocatePosEngineUtil;
import com.meituan.android.common.pos.utils.RaptorUtil;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.PutObjectRequestProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.PutObjectResultProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.mss.MssCompletedCallbackProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.mss.MssErrorProxy;
import com.meituan.uploadfile.LogFileCounter;
import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.clouddata.UploadCloudConfig;
import com.meituan.uploadfile.utils.BabelReporter;

/**
 * 任务上传
 */
public final class UploadTask implements Runnable {

    public final String filePath;
    public final boolean wifiOnly;
    public final String objectKey;
    public final String networkType;
    public final UploadHelper helper;

    public UploadTask(UploadHelper helper, String filePath, boolean wifiOnly, String objectKey, String networkType) {
        this.helper = helper;
        this.filePath = filePath;
        this.wifiOnly = wifiOnly;
        this.objectKey = objectKey;
        this.networkType = networkType;
    }

    @Override
    public final void run() {
        if (UploadFileControl.getInstance().getMssProxy() == null) {
            return;
        }
        if (wifiOnly && !UploadCloudConfig.getInstance().getSettings().upload) {
            return;
        }
        final Context context = helper.appContext;
        // A wifi-directory file in wifi-only mode without a wifi connection is removed from
        // pendingFiles and dropped, unless uploadAllFile is set. A null context skips this check.
        if (context != null && filePath.contains("wifi") && !AppProxy.isWifiConnected() && wifiOnly) {
            if (UploadCloudConfig.getInstance().getSettings().uploadAllFile) {
                //非wifi下也允许上传wifi目录的文件
            } else {
                synchronized (helper) {
                    helper.pendingFiles.remove(filePath);
                }
                return;
            }
        }

        if (!LocatePosEngineUtil.isFileExist(filePath)) {
            BabelReporter.reportLog(300, "fileNotExist", "file: " + filePath);
            return;
        }

        // objectKey, the bucketName from queueFile, names the stored object.
        PutObjectRequestProxy indoorPutObjectRequest = new PutObjectRequestProxy("pos-engine", objectKey, filePath);
        UploadFileControl.getInstance().getMssProxy().putObject(indoorPutObjectRequest, filePath, new MssCompletedCallbackProxy() {
            @Override
            public final void onSuccess(Object res) {
                PutObjectResultProxy result = (PutObjectResultProxy) res;
                synchronized (helper) {
                    helper.pendingFiles.remove(filePath);
                }
                // Resetting the count reopens the back-off gate in UploadHelper.uploadFile.
                helper.errorCount = 0;
                if (networkType.contains("wifi")) {
                    LogFileCounter.getInstance().decrementWifiCount();
                    RaptorUtil.getInstance().sendUploadWifiLog();
                } else {
                    LogFileCounter.getInstance().decrementCellularCount();
                    RaptorUtil.getInstance().sendUploadCellularLog();
                }
                String appendText = " wificount:" + LogFileCounter.getInstance().getWifiFileCount() + " cellularcount:" + LogFileCounter.getInstance().getCellularFileCount() + " ";
                {
                    BabelReporter.reportUploadLog("uploadsucess", "file: " + networkType + appendText);
                }

                // The local copy is deleted only after a successful upload.
                LocatePosEngineUtil.deleteFile(filePath);
                LocateController.getInstance().upLoadSuccess(filePath);
                // For a wifi networkType, this posts a CancelUploadTask that stops all uploads if
                // wifi has dropped in the meantime.
                UploadHelper.enqueueUpload(helper, networkType, true);
            }

            @Override
            public final void onFailure(Object error) {
                MssErrorProxy clientException = (MssErrorProxy) error;
                synchronized (helper) {
                    helper.pendingFiles.remove(filePath);
                }
                // Each failure counts toward the back-off threshold that uploadFile checks.
                helper.errorCount++;
                String msg = "error is null";
                if (clientException != null) {
                    msg = clientException.toString();
                }
                {
                    BabelReporter.reportLog(300, "uploadFileFailure", "file: " + networkType + " error:" + msg);
                }
                UploadHelper.enqueueUpload(helper, networkType, false);
            }
        });
    }
}
