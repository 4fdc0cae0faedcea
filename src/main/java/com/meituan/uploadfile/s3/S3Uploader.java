/*
 * Uploads a log file to the fixed bucket through an S3Proxy. The proxy is a static field set when
 * the singleton is constructed, so getInstance must run before uploadLogFile. Checks run in order,
 * and the first one that fails ends the call with onUploadFail: parameters, file existence, file
 * length, then the S3 switch.
 */
package com.meituan.uploadfile.s3;

import android.text.TextUtils;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.log.upload.UploadResultCallback;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.S3Proxy;
import com.sankuai.andytools.DebugLogger;

import java.io.File;
import java.text.SimpleDateFormat;

public final class S3Uploader {
    public static S3Uploader instance = null;
    public static S3Proxy s3Proxy = null;

    static {
        new SimpleDateFormat("yyyyMMdd'_'HHmmss");
    }

    public static S3Uploader getInstance() {
        if (instance == null) {
            synchronized (S3Uploader.class) {
                if (instance == null) {
                    instance = new S3Uploader();
                }
            }
        }

        return instance;
    }

    public S3Uploader() {
        // Building the singleton also replaces the static s3Proxy that uploadLogFile reads.
        s3Proxy = S3Proxy.getInstance().createOnline(AppProxy.getContext(), new MrnUtils(0), "NaviS3Upload");
    }

    public static void uploadLogFile(final String fileObject, final File logFile, final boolean showErrorIfFail, final UploadResultCallback callback) {
        String bucketName = "mt-navi-log";

        // bucketName is a non-empty constant, so only an empty or null fileObject fails this
        // check.
        if (!TextUtils.isEmpty(bucketName) && !TextUtils.isEmpty(fileObject)) {
            if (!logFile.exists()) {
                callback.onUploadFail("要上传的文件不存在");
            } else if (logFile.length() == 0L) {
                callback.onUploadFail("要上传的文件为空");
            } else if (!LogConfigManager.getInstance().getConfig().isS3Upload() && !showErrorIfFail) {
                callback.onUploadFail("s3上传关闭");
            } else {
                DebugLogger.logMessage("开始发起文件上传请求");
                DebugLogger.logMessage("bucketName : " + bucketName + " fileObject: " + fileObject + " 准备上传文件：" + logFile.getPath());
                // The result arrives through the callback passed here; this method itself returns
                // nothing.
                s3Proxy.uploadFileToS3(bucketName, fileObject, logFile.getPath(), callback);
            }
        } else {
            callback.onUploadFail("参数不合法，请检查");
        }
    }


}
