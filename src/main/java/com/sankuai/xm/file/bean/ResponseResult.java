/*
 * Holds a parsed server reply: an integer rescode and a data object, where any nonzero code counts
 * as an error.
 */
package com.sankuai.xm.file.bean;

import android.text.TextUtils;

import com.alibaba.android.bindingx.core.internal.q;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseResult {
    public int resCode;
    public JSONObject data;
    public q parser;

    public ResponseResult() {
        resCode = 0;
        data = null;
    }

    public JSONObject getData() {
        return data;
    }

    // 仅在rescode非0时返回data的字符串形式
    public String getDataString() {
        // The parser is built and given data only on the first error call; later calls reuse it,
        // so a later change to data is not seen.
        if (hasError() && data != null) {
            if (parser == null) {
                parser = new q();
                parser.b(data);
            }
            return parser.c();
        }
        return null;
    }

    public int getResCode() {
        return resCode;
    }

    public boolean hasError() {
        return resCode != 0;
    }

    public void parseJson(String result) throws JSONException {
        // Null or empty input keeps code 0 and null data, so the result reads as no error.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        JSONObject json = new JSONObject(result);
        // A missing rescode reads as 0 and a missing data object as null.
        resCode = json.optInt("rescode");
        data = json.optJSONObject("data");
    }
}
