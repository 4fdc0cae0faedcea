/*
 * Declares the network bridge: a file download that reports DownloadInfo through a callback, and a
 * file upload that reports UploadResult the same way. Both methods return void, so their results
 * reach the caller only through the Callback argument. Each parameter carries the name it is bound
 * under via @CsiParam. The shared implementation is fetched once into sInstance.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.bean.DownloadInfo;
import com.meituan.banma.csi.bean.UploadResult;
import com.meituan.banma.csi.utils.ServiceUtils;

import org.json.JSONObject;

public interface INetwork extends ICsi {
    String TAG = "INetwork";
    /**
     * Interface fields are implicitly static final, so this lookup runs once, when INetwork is
     * first initialized. Reading TAG alone does not trigger it, because TAG is a compile-time
     * constant. A result of the wrong type fails the cast during that initialization.
     */
    INetwork sInstance = (INetwork) ServiceUtils.getService(ICsi.class, TAG);

    @CsiMethod
    void downloadFile(@CsiParam(name = "url") String url, @CsiParam(name = "header") JSONObject header, @CsiParam(name = "timeout") int timeout, @CsiParam(name = "filePath") String filePath, @CsiParam(name = "taskId") String taskId, @CsiCallBack Callback<DownloadInfo> callback);

    @CsiMethod
    void uploadFile(@CsiParam(name = "sceneToken") String sceneToken, @CsiParam(name = "fileUri") String fileUri, @CsiParam(name = "fileType") int fileType, @CsiParam(name = "account") String account, @CsiParam(name = "maxImgSize") int maxImgSize, @CsiParam(name = "maxFileSize") int maxFileSize, @CsiParam(name = "bucket") String bucket, @CsiParam(name = "page") String page, @CsiParam(name = "channel") int channel, @CsiParam(name = "checkMD5") boolean checkMD5, @CsiCallBack Callback<UploadResult> callback);
}
