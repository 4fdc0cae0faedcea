/*
 * Fetches one URL through HttpRequester and packs code, headers, body and elapsed time into a
 * ReqResult. The type picks the request shape: api sends a POST with common stats parameters as
 * headers, and any other type sends a plain GET. An empty URL returns null.
 */
package com.sankuai.sailor.infra.commons.diagnose.task;

import android.text.TextUtils;

import com.sankuai.sailor.infra.commons.diagnose.bean.ReqResult;
import com.sankuai.sailor.infra.commons.diagnose.util.HttpRequester;

public final class ReqTask extends DiagnoseTask {
    private static final String TAG = "SailorNetDiagnose";

    // 请求的 URL
    public final String url;

    // 请求的 URL 类型
    public final String type;

    public ReqTask(String type, String url) {
        super();
        this.url = url;
        this.type = type;
    }

    @Override
    public final Object call() throws Exception {
        long beginTime = System.currentTimeMillis();
        String url = this.url;
        ReqResult reqResult = null;
        if (!TextUtils.isEmpty(url)) {
            String type = this.type;
            String method = "api".equals(type) ? "POST" : "GET";
            boolean useCmdParams = "api".equals(type);
            HttpRequester.HttpResponse request = HttpRequester.request(url, method, useCmdParams);
            // Time includes connection setup and the full body read.
            Long valueOf = Long.valueOf(System.currentTimeMillis() - beginTime);
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(valueOf);
            String sb2 = sb.toString();
            com.dianping.codelog.Utils.SLLogger.warn(TAG, "ReqTask " + url + " cost time: " + sb2);
            reqResult = new ReqResult();
            reqResult.url = url;
            reqResult.httpCode = request.code;
            // For img only the status code and time are kept, so the image bytes are never turned
            // into text. body is never null here because HttpRequester always creates it.
            if (!"img".equals(type)) {
                reqResult.headers = request.headers;
                reqResult.body = request.body.toString();
            }
            reqResult.time = valueOf.longValue();
        }
        return reqResult;
    }
}
