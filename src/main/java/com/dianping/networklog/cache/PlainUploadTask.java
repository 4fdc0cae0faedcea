package com.dianping.networklog.cache;

import android.text.TextUtils;


import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads one day's plain log file (the copy LoganWorker made of it) to the Logan server: the
 * request is saved first, so an upload cut short is sent again at the next start; a reply with
 * code 200 removes it and reports -103, anything else reports -104. The copy is deleted after.
 */
@Deprecated
class PlainUploadTask extends UploadTask {

    static final String UPLOAD_PATH = "/logger/upload.file";

    PlainUploadTask(LogRequest request) {
        super(request);
    }

    /** The file this task sends. */
    String uploadPath() {
        return request.copyPath;
    }

    @Override
    public void run() {
        int code = -104;
        try {
            request.uploadFilePath = uploadPath();
            if (!TextUtils.isEmpty(request.uploadFilePath) && attachMd5(request)) {
                settings.save(request);
                byte[] reply = LogUploader.getInstance().doPostRequest(UPLOAD_PATH,
                        new FileInputStream(request.uploadFilePath), headers());
                if (reply != null && new JSONObject(new String(reply, "UTF-8")).optInt("code") == 200) {
                    settings.remove(request);
                    code = -103;
                }
            }
        } catch (Exception ignored) {
        } finally {
            cleanUp();
            if (listener != null) {
                listener.onLisenterUploadLogStatus(request.file, code);
            }
            notifyError();
        }
    }

    void cleanUp() {
        if (request.uploadFilePath != null && request.uploadFilePath.endsWith(".copy")) {
            new File(request.uploadFilePath).delete();
        }
    }

    Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "binary/octet-stream");
        headers.put("client", "android");
        headers.put("appId", String.valueOf(dianping.com.nvlinker.NVLinker.getAppID()));
        headers.put("fileDate", request.date);
        headers.put("unionId", request.userId);
        headers.put("logType", String.valueOf(request.type));
        headers.put("md5", request.md5);
        headers.put("instanceId", String.valueOf(request.instanceId));
        headers.put("wifi", String.valueOf(request.wifi));
        headers.put("loganStatus", String.valueOf(request.status));
        headers.put("fileSizeInfo", String.valueOf(request.dateSizeSummary));
        if (request.extra != null) {
            headers.put("extra", request.extra);
        }
        return headers;
    }
}
