/*
 * Builds the headers and bodies for the log server's three endpoints and reads their replies.
 * sendFile uploads a log file with default device headers merged with the caller's, sendStatus
 * posts form-encoded status bytes, and permitsUpload asks the server whether an upload may go
 * ahead and records the answer with StatusReporter. All three go through the shared
 * LoganHttpClient, whose empty-string result on failure and null result for an empty path drive
 * the checks here. ServerResponse turns an upload reply into a code, a success flag and a task id.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.report.StatusReporter;
import com.dianping.networklog.util.LoganInfo;
import com.dianping.networklog.util.LoganLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoganService {

    private static final String TAG = "LoganService";

    private final String appVersion;

    @VisibleForTesting
    public LoganService() {
        // Read once when the singleton is built, from Logan's context at that moment.
        appVersion = LoganInfo.getVersionCodeString(Logan.getContext());
    }

    public static LoganService getInstance() {
        return ServiceHolder.INSTANCE;
    }

    @VisibleForTesting
    public Map<String, String> buildHeaders() {
        // A fresh map is built on each call, so callers can add to it without affecting later
        // requests.
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "binary/octet-stream");
        header.put("client", "android");
        header.put("appId", String.valueOf(Logan.appid));
        header.put("rv", "2");
        header.put("buildID", Logan.getBuildId());
        header.put("appVersion", appVersion);
        return header;
    }

    public String sendFile(File file, Map<String, String> headers) {
        try {
            Map<String, String> header = buildHeaders();
            if (headers != null) {
                // Caller headers are merged last, so any of them replaces a default with the same
                // key, such as Content-Type.
                header.putAll(headers);
            }
            LoganLog.logDebug(TAG, TAG + " -> sendFile: header - " + header.toString());
            // This stream is closed by doPostRequest, not here.
            FileInputStream fileInputStream = new FileInputStream(file);
            String r = LoganHttpClient.getInstance().doPostRequest("/logger/upload2.file", fileInputStream, header);
            LoganLog.logDebug(TAG, TAG + " -> sendFile: response - " + r);
            return r;
        } catch (FileNotFoundException e) {
            // A missing or unreadable file returns null, the same value doPostRequest gives for an
            // empty path; a network failure yields an empty string instead.
            return null;
        }
    }

    public void sendStatus(byte[] reqeustData, Map<String, String> headers) {
        // reqeustData must not be null, since both the stream and the debug string use it
        // directly.
        InputStream is = new ByteArrayInputStream(reqeustData);
        Map<String, String> header = new HashMap<>();
        // Only Content-Type is set by default here; the device headers from buildHeaders are not
        // added unless the caller passes them.
        header.put("Content-Type", "application/x-www-form-urlencoded");
        if (headers != null) {
            header.putAll(headers);
        }
        LoganLog.logDebug(TAG,
                TAG + " -> sendLoganStatus: requestData - " + new String(reqeustData));
        LoganLog.logDebug(TAG,
                TAG + " -> sendLoganStatus: header - " + header.toString());
        String r = LoganHttpClient.getInstance().doPostRequest("/logger/kick.json", is, header);
        if (!TextUtils.isEmpty(r)) {
            try {
                LoganLog.logDebug(TAG, TAG + " -> sendLoganStatus: response - " + r);
                JSONObject jsonObject = new JSONObject(r);
                jsonObject.optBoolean("success", false);
            } catch (JSONException e) {
            }
        }
    }

    public boolean permitsUpload(Map<String, String> headers) {
        // headers must not be null because it is printed before the request, although
        // doPostRequest itself accepts null.
        LoganLog.logDebug(TAG, TAG + " -> permitsUpload: header - " + headers.toString());
        String r = LoganHttpClient.getInstance().doPostRequest("/logger/upload.query", null, headers);
        // Starts as permitted, so an empty reply, a failed request or malformed JSON never blocks
        // an upload.
        boolean isPermited = true;
        if (!TextUtils.isEmpty(r)) {
            try {
                LoganLog.logDebug(TAG, TAG + " -> permitsUpload: response - " + r);
                // A missing code reads as 0, which is not 200, so a reply without a code refuses
                // the upload; for example code 429 refuses and records 1429, while code 200
                // records 200.
                int resp = new JSONObject(r).optInt("code");
                if (resp != 200) {
                    isPermited = false;
                }
                // refused codes are recorded with an offset of 1000
                StatusReporter.getInstance().recordStatus(isPermited ? resp : resp + 1000);
            } catch (JSONException e) {
            }
        } else {
            // -500 marks an empty reply, meaning the request failed or returned no body.
            StatusReporter.getInstance().recordStatus(-500);
        }
        return isPermited;
    }

    public static class ServiceHolder {
        static final LoganService INSTANCE = new LoganService();
    }

    public static class ServerResponse {
        public int code = -1;
        public boolean success;
        public String taskId;

        /**
         * Never returns null; an empty or unparsable reply keeps the defaults, code -1 and success
         * false.
         */
        public static ServerResponse parse(String json) {
            ServerResponse response = new ServerResponse();
            if (TextUtils.isEmpty(json)) {
                return response;
            }
            try {
                JSONObject obj = new JSONObject(json);
                response.success = obj.optBoolean("success");
                // Without an explicit code, a successful reply gets 0 and a failed one -1.
                response.code = obj.optInt("code", response.success ? 0 : -1);
                // data is read as text (optString also turns a nested object into its JSON text);
                // if that text is not an object the parse throws, and taskId stays null while code
                // and success are kept.
                String data = obj.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    obj = new JSONObject(data);
                    response.taskId = obj.optString("taskid", null);
                }
            } catch (JSONException e) {
                // ignored
            }
            return response;
        }

        public boolean isPermitted() {
            // Only 403 counts as refused, so the default -1 is treated as permitted.
            return code != 403;
        }

        public int getResultCode() {
            // A successful reply maps to 0 whatever code the server sent.
            return success ? 0 : code;
        }
    }
}
