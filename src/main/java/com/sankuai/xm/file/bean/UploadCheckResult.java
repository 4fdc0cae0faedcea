/*
 * Parsed reply of an upload check: an upload id and whether the upload already exists.
 */
package com.sankuai.xm.file.bean;

import org.json.JSONObject;

/**
 * 用于解析UploadCheck请求返回的result
 */
public final class UploadCheckResult {
    public String uploadId;
    public boolean exists;

    public UploadCheckResult() {
        uploadId = "";
        exists = false;
    }

    public String getUploadId() {
        return uploadId;
    }

    public boolean isExists() {
        return exists;
    }

    public void parseJson(JSONObject json) {
        // Null input keeps the defaults; missing keys yield an empty id and false.
        if (json == null) {
            return;
        }

        uploadId = json.optString("uploadId");
        exists = json.optBoolean("exists");
    }
}
