/*
 * Checks a route protocol's data map before it is handled. The keys it requires depend on
 * dataType, and it reports the outcome through the callback. A failed check calls onError(105) and
 * returns. Data that passes, or a dataType with no rule, calls onSuccess. An exception calls
 * onError(110).
 */
package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.protocol.ProtocolInterceptor;
import com.meituan.banma.router.base.protocol.ProtocolInterceptorCallback;

import java.util.Map;

/**
 * description 配送基础协议校验拦截器
 */
public class BanmaBaseProtocolInterceptor implements ProtocolInterceptor {
    private static final String TAG = "BanmaBaseProtocolInterceptor";

    @Override
    public void intercept(int dataType, ProtocolDataBean<Map<String, String>> protocolDataBean, ProtocolInterceptorCallback callback) {
        LogUtils.i(TAG, "validating route protocol " + protocolDataBean.toString() + "\npath:" + protocolDataBean.getPath());
        try {
            // A null map, or a key that is present but has a null value, throws inside the try and
            // ends up as error 110 rather than 105.
            Map<String, String> data =  protocolDataBean.getData();
            // Types 2 and 9 need a non-empty url, 10 needs pagename, and 4, 5 and 6 need content.
            // Type 3 needs both content and lButton. For example, type 3 with content "hi" and
            // lButton "" fails with 105.
            if (dataType == 2 && (!data.containsKey("url") || data.get("url").isEmpty())) {
                callback.onError(105);
                return;
            } else if (dataType == 9 && (!data.containsKey("url") || data.get("url").isEmpty())) {
                callback.onError(105);
                return;
            } else if (dataType == 10 &&
                    (!data.containsKey("pagename") || data.get("pagename").isEmpty())) {
                callback.onError(105);
                return;
            } else if (dataType == 4 && (!data.containsKey("content") || data.get("content").isEmpty())) {
                callback.onError(105);
                return;
            } else if (dataType == 5 && (!data.containsKey("content") || data.get("content").isEmpty())) {
                callback.onError(105);
                return;
            } else if (dataType == 6 && (!data.containsKey("content") || data.get("content").isEmpty())) {
                callback.onError(105);
                return;
            } else if (dataType == 3 &&
                    (!data.containsKey("content") || data.get("content").isEmpty()
                            || !data.containsKey("lButton") || data.get("lButton").isEmpty())) {
                callback.onError(105);
                return;
            }
            // onSuccess runs inside the try, so an exception thrown by the callback itself is also
            // reported as onError(110) after success was signalled.
            callback.onSuccess();
            LogUtils.i(TAG, "validate route protocol success");
        } catch (Exception e) {
            LogUtils.e(TAG, "route协议校验异常：" + e.getMessage() + "\n协议：" + protocolDataBean.toString());
            callback.onError(110);
        }
    }
}
