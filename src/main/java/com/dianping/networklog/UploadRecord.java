package com.dianping.networklog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One stored upload of UploadRecordStore: what a resend after a connectivity change needs, with its
 * state and retry count.
 */
class UploadRecord {

    enum UploadState { NONE, UPLOAD_ING, UPLOAD_SUCCESS, UPLOAD_FAIL }

    String sendDate;
    String taskId;
    String source;
    String unionId;
    String fileName;
    int sendType;
    int maxFileSize;
    boolean isMustWifi;
    boolean isUploadFile;
    List<String> filePaths = new ArrayList<>();
    UploadState state = UploadState.NONE;
    int retryCount;

    boolean isValid() {
        return !TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(sendDate);
    }

    static JSONObject toJson(UploadRecord record) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("sendDate", record.sendDate);
            jo.put("taskId", record.taskId);
            jo.put("source", record.source);
            jo.put("unionId", record.unionId);
            jo.put("fileName", record.fileName);
            jo.put("sendType", record.sendType);
            jo.put("maxFileSize", record.maxFileSize);
            jo.put("mustWifi", record.isMustWifi);
            jo.put("uploadFile", record.isUploadFile);
            jo.put("filePaths", new JSONArray(record.filePaths));
            jo.put("state", record.state.name());
            jo.put("retryCount", record.retryCount);
            return jo;
        } catch (Exception e) {
            return null;
        }
    }

    static UploadRecord fromJson(JSONObject jo) {
        UploadRecord record = new UploadRecord();
        record.sendDate = jo.optString("sendDate", null);
        record.taskId = jo.optString("taskId", null);
        record.source = jo.optString("source", null);
        record.unionId = jo.optString("unionId", null);
        record.fileName = jo.optString("fileName", null);
        record.sendType = jo.optInt("sendType");
        record.maxFileSize = jo.optInt("maxFileSize");
        record.isMustWifi = jo.optBoolean("mustWifi");
        record.isUploadFile = jo.optBoolean("uploadFile");
        JSONArray paths = jo.optJSONArray("filePaths");
        for (int i = 0; paths != null && i < paths.length(); i++) {
            record.filePaths.add(paths.optString(i));
        }
        try {
            record.state = UploadState.valueOf(jo.optString("state", "NONE"));
        } catch (IllegalArgumentException e) {
            record.state = UploadState.NONE;
        }
        record.retryCount = jo.optInt("retryCount");
        return record;
    }
}
