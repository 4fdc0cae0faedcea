/*
 * Recognises a JSON response body that asks for a native Yoda check and extracts its requestCode.
 * parse returns null for anything else, and isNativeYodaCheck re-tests the same three conditions
 * on the fields.
 */
package com.meituan.android.risk.mtretrofit.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * MTSI 拦截的响应体，形如
 * {
 * "yodaReady": "native",
 * "yodaCode": 406,
 * "customData": {
 * "requestCode": "xxx",
 * }
 * }
 * 是另外一套 code 校验协议，需要单独处理。
 */
public final class YodaRequestCode {

    public int yodaCode;
    public String requestCode;
    public String yodaReady;

    public final boolean isNativeYodaCheck() {
        return yodaCode == 406 && "native".equals(yodaReady) && !TextUtils.isEmpty(requestCode);
    }

    /**
     * Requires, in order, yodaCode 406, yodaReady equal to native, a customData object and a
     * non-empty customData.requestCode; the first failing step returns null.
     */
    public static YodaRequestCode parse(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return null;
        }
        try {
            JSONObject jObj = new JSONObject(responseText);
            if (!jObj.has("yodaCode")) {
                return null;
            }
            int yodaCode = jObj.getInt("yodaCode");
            if (yodaCode != 406) {
                return null;
            }

            // 只接受 yodaReady 为 native 的响应
            String yodaReady = jObj.optString("yodaReady", null);
            if (!"native".equals(yodaReady)) {
                return null;
            }

            if (!jObj.has("customData")) {
                return null;
            }
            // A customData that is not a JSON object makes getJSONObject throw, which the catch
            // below turns into null, as it does for any malformed body.
            JSONObject customData = jObj.getJSONObject("customData");
            if (customData == null) {
                return null;
            }

            if (!customData.has("requestCode")) {
                return null;
            }

            String requestCode = customData.getString("requestCode");
            if (TextUtils.isEmpty(requestCode)) {
                return null;
            }

            YodaRequestCode result = new YodaRequestCode();
            result.yodaCode = yodaCode;
            result.requestCode = requestCode;
            result.yodaReady = yodaReady; // 正常一直都是 native
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
