/*
 * Runs model downloads for one callback. handleModelInfo sends a valid ModelInfo that is not yet
 * on disk to DownloadManager2, which fetches its url. decodeFile then runs on
 * MatrixExecutorService: it AES-decrypts the bytes, inflates them when CompressType asks for
 * deflate, checks the MD5 and writes the result where ModelFileManager says. Each started download
 * ends in handleDownloadStatus, which notifies the callback and reports a result code to
 * MatrixMonitor. The start of a download is reported separately.
 */
package com.meituan.banma.matrix.model.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.downloadmanager.DownloadManager2;
import com.meituan.android.downloadmanager.callback.DownloadCallback;
import com.meituan.android.downloadmanager.model.DownloadInfo;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.model.ModelLog;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.utils.CompressUtil;
import com.meituan.banma.matrix.model.utils.IOUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 负责具体的下载执行流程
 * 包含 下载、解密、解压缩、md5校验
 */
public class DownloadExecutor {
    /**
     * Values of modelInfo.CompressType. Only ZIP_DEFLATE changes the flow; any other value leaves
     * the decrypted bytes as they are.
     */
    private static final int ZIP_NONE = 0;
    private static final int ZIP_DEFLATE = 1;

    private static final String TAG = "DownloadExecutor";

    private ModelFileManager modelFileManager;
    private ModelCallback callback;

    private Context context;

    /**
     * The callback is required: handleModelInfo and handleDownloadStatus call it with no null
     * check.
     */
    public DownloadExecutor(@NonNull ModelCallback callback) {
        this.callback = callback;
        context = CommonAgent.getApplication();
        modelFileManager = new ModelFileManager(context);
    }

    /**
     * 模型下载
     */
    public void downloadModel(final ModelInfo modelInfo) {

        String url = modelInfo.url;
        ModelLog.d(TAG, modelInfo.modelKey + " model update start " + url);
        monitorDownloadStart(modelInfo);

        // Into the model folder, for this device; the file keeps the url's name.
        DownloadManager2.getInstance(context).download(url, IotModel.getInstance().getModelPath(), AppInfo.getUUID(), "", new DownloadCallback() {
            @Override
            public void onLoadComplete(@NonNull DownloadInfo downloadInfo) {
                ModelLog.d(TAG, modelInfo.modelKey + "模型下载成功");

                // Only decoding is handed to the executor; this callback passes on the file path
                // and returns.
                decodeFile(downloadInfo.filePath, modelInfo);
            }

            @Override
            public void onLoadFailure(Exception e) {
                ModelLog.d(TAG, modelInfo.modelKey + "模型下载失败" + Log.getStackTraceString(e));
                // Failures and timeouts share code 20001 and report a size of -1.
                handleDownloadStatus(20001, "下载失败", modelInfo, -1);
            }

            @Override
            public void onLoadProgress(@NonNull DownloadInfo downloadInfo) {
                ModelLog.d(TAG, modelInfo.modelKey + "模型下载中" + downloadInfo.currentBytes + "/" + downloadInfo.totalBytes);
            }

            @Override
            public void onLoadStart(@NonNull DownloadInfo downloadInfo) {
                ModelLog.e(TAG, modelInfo.modelKey + "模型开始下载");
            }

            @Override
            public void onLoadTimeOut(Exception e) {
                ModelLog.e(TAG, modelInfo.modelKey + "模型下载超时" + Log.getStackTraceString(e));
                handleDownloadStatus(20001, "下载超时", modelInfo, -1);
            }
        });
    }

    /**
     * 解密，解压缩，md5校验
     */
    private void decodeFile(final String fileUri, final ModelInfo modelInfo) {
        MatrixExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                FileInputStream fileInputStream = null;
                FileOutputStream fileOutputStream = null;

                // Stays -1 unless the file is read. On success it holds the byte count of the
                // downloaded, still encrypted file, and that count is what gets reported.
                int size = -1;
                try {
                    fileInputStream = new FileInputStream(fileUri);

                    byte[] bytes = IOUtil.readAllData(fileInputStream);

                    size = bytes.length;

                    // The IV arrives Base64-encoded in ivKey and is decoded here; the encryption
                    // key is passed as given.
                    bytes = AesUtil.decrypt(bytes, modelInfo.encryptionKey, Base64.decode(modelInfo.ivKey, Base64.DEFAULT));
                    ModelLog.d(TAG, "decrypt finished");

                    if (modelInfo.CompressType == ZIP_DEFLATE) {
                        bytes = CompressUtil.inflate(bytes);
                        ModelLog.d(TAG, "inflate finished");
                    }

                    // The digest is taken over the final bytes, after decryption and inflation, so
                    // md5 describes the plain model, not the downloaded file.
                    if (isMatchedV2(bytes, modelInfo.md5)) {
                        fileOutputStream = new FileOutputStream(modelFileManager.getModelFullPath(modelInfo));
                        fileOutputStream.write(bytes);
                        fileOutputStream.flush();
                        // Old versions are cleared only after the new file is written and flushed,
                        // so a failed write leaves the older model in place.
                        modelFileManager.clearOldModel(modelInfo);
                        handleDownloadStatus(20000, "成功", modelInfo, size);
                    } else {
                        ModelLog.d(TAG, "file md5 is not same");
                        handleDownloadStatus(20003, "md5校验失败", modelInfo, -1);
                    }
                } catch (Throwable e) {
                    ModelLog.d(TAG, Log.getStackTraceString(e));
                    handleDownloadStatus(20002, e.getMessage(), modelInfo, -1);
                    FileUtil.deleteFile(fileUri);
                } finally {
                    IOUtil.closeQuietly(fileOutputStream);
                    IOUtil.closeQuietly(fileInputStream);
                }
            }
        });
    }

    /**
     * Codes: 20000 success, 20001 download failure or timeout, 20002 decode error, 20003 MD5
     * mismatch. Only 20000 calls onSuccess, always with needReload true. The callback runs before
     * the report, and dimension and waybillId are left out of the report when empty.
     */
    private void handleDownloadStatus(int errorCode, String msg, ModelInfo modelInfo, int size) {
        if (errorCode == 20000) {
            callback.onSuccess(modelInfo, true);
        } else {
            callback.onFail(modelInfo, msg);
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("errorCode", errorCode);
        result.put("modelKey", modelInfo.modelKey);
        result.put("version", modelInfo.version);
        result.put("sourceType", modelInfo.sourceType);
        if (!TextUtils.isEmpty(modelInfo.dimensionValue)) {
            result.put("dimension", modelInfo.dimensionValue);
        }
        result.put("size", size);
        if (!TextUtils.isEmpty(modelInfo.waybillId)) {
            result.put("waybillId", modelInfo.waybillId);
        }
        MatrixMonitor.report2DaBai("iotModelDownload", result, 1);
    }

    /**
     * BigInteger.toString(16) drops leading zero digits, so a digest starting with 0 yields fewer
     * than 32 hex characters. Matching with endsWith in either direction accepts that shorter
     * form. A null md5 throws inside the try, which returns false.
     */
    private boolean isMatchedV2(byte[] bytes, String md5) {
        try {
            if (bytes == null) {
                return false;
            }

            MessageDigest instance = MessageDigest.getInstance("MD5");

            instance.update(bytes);

            BigInteger bigInteger = new BigInteger(1, instance.digest());

            String bytesMd5 = bigInteger.toString(16);

            boolean equal = md5.endsWith(bytesMd5) || bytesMd5.endsWith(md5);
            return equal;
        } catch (Exception e) {
            ModelLog.d(TAG, e);
        }
        return false;
    }

    /**
     * There are three outcomes. A null or invalid ModelInfo fails at once with one message. A
     * model that ModelFileManager reports as downloaded succeeds at once with needReload false.
     * Anything else starts downloadModel.
     */
    public void handleModelInfo(ModelInfo modelInfo) {
        if (modelInfo != null && !modelInfo.checkInvalidModel()) {// 模型信息有效
            if (!modelFileManager.isModelDownloaded(modelInfo)) {
                downloadModel(modelInfo);
            } else {
                callback.onSuccess(modelInfo, false);
            }
        } else {
            callback.onFail(modelInfo, "Model info is null");
        }
    }

    /**
     * Reports the same identifying fields as handleDownloadStatus, without errorCode and size.
     */
    private void monitorDownloadStart(ModelInfo modelInfo){
        HashMap<String, Object> result = new HashMap<>();
        result.put("modelKey", modelInfo.modelKey);
        result.put("version", modelInfo.version);
        result.put("sourceType", modelInfo.sourceType);
        if (!TextUtils.isEmpty(modelInfo.dimensionValue)) {
            result.put("dimension", modelInfo.dimensionValue);
        }
        if (!TextUtils.isEmpty(modelInfo.waybillId)) {
            result.put("waybillId", modelInfo.waybillId);
        }
        MatrixMonitor.report2DaBai("iotModelDownloadStart", result, 1);
    }

}
