package com.meituan.android.yoda.activity;

import org.json.JSONObject;

/**
 * The answer of one web-bridge (dxsdk.*) call.
 */
public interface TargetHolder {
    void onSuccess(JSONObject data);

    void onError(int code, String message);
}
