/*
 * Debug check that rejects a route whose data holds a value equal to the text "null", reporting
 * 107 and showing a toast; otherwise it passes.
 */
package com.meituan.banma.router.base.protocol;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmToast;

import java.util.Map;

public class DebugProtocolInterceptor implements ProtocolInterceptor {

    private static final String TAG = "DebugProtocolInterceptor";

    @Override
    public void intercept(int pageType, ProtocolDataBean<Map<String, String>> protocolDataBean, ProtocolInterceptorCallback callback) {

        LogUtils.d(TAG, "checking route protocol " + protocolDataBean.toString() + " pagetype " + pageType);

        try {
            // Only exact values match; a key named null or a value like nullable does not.
            if(protocolDataBean.getData().containsValue("null")){
                LogUtils.e(TAG, "跳转协议参数中有null字符串！");
                callback.onError(107);
                BmToast.show("路由异常，非法参数，null字符串！！！");
                return;
            }

            callback.onSuccess();

        } catch (Exception e) {
            LogUtils.e(TAG, "跳转route协议校验异常："
                    + e.getMessage() + "\n"
                    + "协议：" + protocolDataBean.toString() + " pagetype " + pageType);

            // A null data map makes containsValue throw, and that ends here as code 110.
            callback.onError(110);
        }
    }


}
