/*
 * Zips a log file next to itself when its name has no ".zip" and hands the result to S3Uploader.
 * Argument and compression errors are reported through the same callback that S3Uploader uses.
 */
package com.meituan.sankuai.navisdk.log.utils;

import android.text.TextUtils;

import com.airbnb.lottie.utils.b;
import com.meituan.android.edfu.mbar.view.ScanCallbackHolder;
import com.meituan.sankuai.navisdk.log.upload.UploadResultCallback;
import com.meituan.uploadfile.s3.S3Uploader;
import com.obdarel.sdk.pri_mini.BridgeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

/**
 * 日志文件上传包装类，未压缩的文件先压缩为zip再上传到S3
 */
public final class LogUploadHelper {
    public static void uploadLogFile(String s3Key, File file, Boolean configAvailable, UploadResultCallback uploadResultCallback) {
        String bucketName = "mt-navi-log";
        // The bucket name is a non-empty constant, so only an empty s3Key takes this path.
        if (TextUtils.isEmpty(bucketName) || TextUtils.isEmpty(s3Key)) {
            uploadResultCallback.onUploadFail("参数不合法，请检查");
            return;
        }

        if (!file.getName().contains(".zip")){
            ScanCallbackHolder zipWrappedFile = new ScanCallbackHolder();
            try {
                File zippedFile = new File(file.getParent() + File.separator + file.getName() + ".zip");
                b.resetFile(zippedFile);
                try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zippedFile))) {
                    BridgeUtils.addToZip(file.getParent(), file.getName(), zipOutputStream, zipWrappedFile);
                    zipOutputStream.finish();
                    zipOutputStream.close();
                }
                // Set only after the zip stream finishes without an exception. The catch swallows
                // every exception and leaves the holder empty, so the check below reports a
                // compression failure.
                zipWrappedFile.object = zippedFile;
            } catch (Exception e) {}

            File zipFile = (File) zipWrappedFile.object;
            if (zipFile == null || !zipFile.exists()) {
                uploadResultCallback.onUploadFail("文件压缩失败");
                return;
            }
            // Only the local variable changes; the callback still refers to the unzipped file.
            file = zipFile;
        }

        S3Uploader.getInstance().uploadLogFile(s3Key, file, configAvailable, uploadResultCallback);
    }
}
