/*
 * Validates a JSON route protocol string and hands either a ProtocolBean or a numeric error code
 * to the listener. The checks run in a fixed order and stop at the first failure, so only that
 * first failing check is reported.
 */
package com.meituan.banma.router.base.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.router.base.protocol.ProtocolBean;
import com.meituan.banma.router.base.ui.RouteTypes;

public class ProtocolParser {

    private static final String TAG = "ProtocolParser";

    public interface OnParseListener {
        void onSuccess(ProtocolBean protocolBean);

        void onErr(int errCode);
    }

    public static void getProtocolBean(String linkStr, String prefix, @NonNull OnParseListener listener) {
        LogUtils.d(TAG, "parsing route protocol: " + linkStr);
        try {
            // Error codes: 101 empty input, 102 no bean or a JSONException, 103 no target or path,
            // 104 type out of range, 400 target outside the prefix, 110 any other exception.
            if (linkStr == null || linkStr.isEmpty()) {
                responseErr(101, linkStr, prefix, listener);
                return;
            }
            ProtocolBean bean = JSON.parseObject(linkStr, ProtocolBean.class);
            if (bean == null) {
                responseErr(102, linkStr, prefix, listener);
                return;
            }
            //兼容ipeisong://开头的协议
            String target = bean.getTarget();
            if (!TextUtils.isEmpty(target) && target.startsWith(Constants.SCHEME_HOST_IPEISONG)) {
                target = target.replace(Constants.SCHEME_HOST_IPEISONG + "/", prefix);
                bean.setTarget(target);
            }
            // Accepted page types run from POP_NATIVE to POP_MAX, that is, from 1 to 13.
            if (TextUtils.isEmpty(bean.getTarget()) || TextUtils.isEmpty(bean.getPath())) {
                responseErr(103, linkStr, prefix, listener);
            } else if (bean.getPageType() > RouteTypes.POP_MAX
                    || bean.getPageType() < RouteTypes.POP_NATIVE) {
                responseErr(104, linkStr, prefix, listener);
            } else {
                // A target that does not begin with the prefix is rejected, which keeps routes
                // inside the caller's namespace.
                if (bean.getTarget() != null && !bean.getTarget().startsWith(prefix)) {//非法路径
                    responseErr(400, linkStr, prefix, listener);
                } else {
                    //数据合法有效时才返回给调用
                    listener.onSuccess(bean);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON shares code 102 with a null bean.
            responseErr(102, linkStr, prefix, listener);
        } catch (Exception e) {
            listener.onErr(110);
            LogUtils.e(TAG, "route协议解析异常：" + e.getMessage() + "\n协议内容：" + linkStr);
        }
    }

    /**
     * Notifies the listener before logging, so the log line carries the raw input and the prefix.
     */
    private static void responseErr(int errCode, String linkStr, String prefix, OnParseListener listener) {
        listener.onErr(errCode);
        LogUtils.e(TAG, "route协议解析失败：" + errCode + "\n协议内容：" + linkStr + "\n" + prefix);
    }
}
