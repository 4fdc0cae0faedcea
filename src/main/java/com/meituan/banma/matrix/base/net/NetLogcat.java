/*
 * Writes one debug line per request or response under the NetLogcat tag via MatrixLog, starting
 * each line from a helper-built StringBuilder and appending the remaining fields.
 */
package com.meituan.banma.matrix.base.net;

import androidx.camera.camera2.internal.ValueStringAndStackSteps;
import androidx.core.content.ScopeAndTextSteps;

import com.meituan.banma.matrix.base.log.MatrixLog;

/**
 * 输出请求与响应参数,输出是否成功的logcat
 * */
public class NetLogcat {
    public static final String TAG = "NetLogcat";

    public static void logcatRequest(String traceId, String host, String url, String method, String req){
        StringBuilder sb = ValueStringAndStackSteps.builderOf("request@", host, " ", url, " ");
        ScopeAndTextSteps.appendAll(sb, method, " ", traceId, " ");
        MatrixLog.d(TAG, sb.append(req).toString());
    }

    public static void logcatResponse(int statusCode, String traceId, String host, String path, String method, String body, long requestAt, long responseAt ){
        StringBuilder sb = androidx.camera.video.internal.config.NameAndStringSteps.builderOf(statusCode, "response@", method, " ", " ");
        // Cost is responseAt minus requestAt; for example, 1000 and 1250 print "cost250ms" with no
        // space after "cost".
        sb.append(traceId).append(" ").append(host).append(" cost").append(responseAt - requestAt).append("ms ").append(path).append(" ").append(body);
        MatrixLog.d(TAG, sb.toString());
    }

}
