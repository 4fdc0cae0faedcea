package com.sankuai.android.diagnostics;

import org.json.JSONException;

/***
 * 诊断回调接口
 */
public interface DiagnosticCallback {

    /***
     * 获取诊断信息回调
     *
     * @param content 诊断信息
     */
    void onReport(String content);

    /***
     * 获取诊断错误回调
     *
     * @param e 错误信息
     */
    void onError(JSONException e);
}
