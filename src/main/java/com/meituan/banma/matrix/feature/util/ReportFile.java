/*
 * Uploads a local file in two steps: it first asks a service for a signed upload address, then
 * sends the file there. reportFile zips the file on the caller's thread, then does the network
 * work on its own unbounded executor and reports through CallBack. Apart from the missing-file
 * case, the callbacks therefore run on that executor's thread. The temporary zip is removed
 * whether the upload succeeds or not.
 */
package com.meituan.banma.matrix.feature.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.utils.CommonUtils;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.matrix.model.utils.ZipUtil;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFile {
    private static final String FILE_NAME_PREFIX = "moon";

    private static final Executor mExecutor = JarvisExecutors.createUnboundedExecutor("Moon-ReportFile");

    public interface CallBack {
        void onSuccess(String url);

        void onFailed(String message);
    }

    private static String getUrl(Context context){
        return "https://upload.example/" + CommonUtils.obtainToken(context)
                + "/file-upload/signed-url";
    }

    public static void reportFile(String targetFilePath, final CallBack callBack) {
        final File file = new File(targetFilePath);
        if (!file.exists()) {
            callBack.onFailed(targetFilePath + " is not exists.");
            return;
        }

        Util.Log("file length（bytes）： " + file.length());
        // The nanoTime suffix keeps zip names distinct when the same file is reported more than
        // once.
        final String zipFilePath = file.getAbsolutePath() + "_" + System.nanoTime() + ".zip";
        final boolean zipResult = ZipUtil.compress(targetFilePath, zipFilePath);

        // If compression fails the partial zip is removed and the original file is sent instead,
        // chosen by zipResult below.
        if (!zipResult) {
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = CommonAgent.getApplication();
                    if (context == null) {
                        callBack.onFailed("context is null.");
                        return;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("contentType", "application/zip");
                    params.put("fileNamePrefix", FILE_NAME_PREFIX);
                    params.put("uuid", GetUUID.getInstance().getSyncUUID(context, null));
                    // The request asks for a zip content type whichever file is finally sent.
                    String result = ReportRequest.request(getUrl(context), params);
                    if (TextUtils.isEmpty(result)) {
                        callBack.onFailed("Fetch report info error.");
                        return;
                    }

                    try {
                        JSONObject json = new JSONObject(result);
                        int code = json.optInt("code");
                        String message = json.optString("message");
                        // getJSONObject throws when "data" is missing, which reaches onFailed
                        // through the JSONException handler.
                        JSONObject data = json.getJSONObject("data");
                        String putFile = data.optString("putFile");
                        String getFile = data.optString("getFile");
                        // Success needs code 0 and a non-empty putFile; getFile is what onSuccess
                        // passes on and may be empty.
                        if (code != 0 || TextUtils.isEmpty(putFile)) {
                            callBack.onFailed(message);
                            return;
                        }

                        boolean isSuccess = ReportRequest.reportFile(putFile, zipResult ? zipFilePath : targetFilePath);
                        if (isSuccess) {
                            callBack.onSuccess(getFile);
                        } else {
                            callBack.onFailed("report file error.");
                        }
                    } catch (JSONException e) {
                        callBack.onFailed(e.getMessage());
                    }
                } finally {
                    // Runs after every outcome, including the early returns, so the temporary zip
                    // is not left behind.
                    File zipFile = new File(zipFilePath);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }
                }
            }
        });
    }
}
