/*
 * Turns a parsed route protocol into a router DefaultUriRequest, starts it and reports the outcome
 * to an OnRouteListener. Entries in the protocol data map choose the intent flags and the request
 * code, and every entry is then copied into the request as a string extra. Subclasses can adjust
 * the request through setUriRequest just before start. Any exception while building or starting
 * the request ends in listener.onError with a numeric code.
 */
package com.meituan.banma.router.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.router.base.OnRouteListener;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.util.Constants;
import com.meituan.banma.router.util.CommonUtil;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HandleNative<T extends Map<String, String>> implements RouteHandler<T> {
    private static final String TAG = "HandleNativeRoute";

    @Override
    public void execJump(final Context context, final ProtocolDataBean<T> dataBean,
                         final OnRouteListener listener) {
        try {
            DefaultUriRequest uriRequest = new DefaultUriRequest(context, dataBean.getTarget());
            //目标页面的activity的启动方式
            if (dataBean.getData().containsKey(Constants.ROUTE_ACTIVITY_FLAG)) {
                int activityFlag = CommonUtil.parseInt(dataBean.getData().get(
                        Constants.ROUTE_ACTIVITY_FLAG));
                uriRequest.setIntentFlags(activityFlag);
                LogUtils.d(TAG, "跳转协议指定Activity Flag：" + activityFlag);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so that flag is set after the one the protocol asked for.
                if (!(context instanceof Activity)) {
                    uriRequest.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LogUtils.d(TAG, "跳转协议指定Activity Flag，但被New_Task兜底");
                }
            } else if (!(context instanceof Activity)) {
                uriRequest.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            //目标页面的requestCode
            if (dataBean.getData().containsKey(Constants.ROUTE_REQUET_CODE)) {
                uriRequest.activityRequestCode(CommonUtil.parseInt(dataBean.getData().get(
                        Constants.ROUTE_REQUET_CODE)));
            }
            // The flag and request-code entries are not removed, so they also travel as extras
            // alongside the rest of the data.
            for (String key : dataBean.getData().keySet()) {
                uriRequest.putExtra(key, dataBean.getData().get(key));
            }
            // This is the hook for subclasses. It runs after all extras are set and before start,
            // and it may throw any exception, which the catch blocks below map to error codes.
            setUriRequest(context, dataBean, uriRequest);
            uriRequest.onComplete(new OnCompleteListener() {
                @Override
                public void onSuccess(@NonNull UriRequest request) {
                    listener.onSuccess(dataBean.getTarget());
                }

                @Override
                public void onError(@NonNull UriRequest request, int resultCode) {
                    // The router result code is passed both as the message text and as the code.
                    listener.onError("" + resultCode, resultCode);
                }
            });
            uriRequest.start();
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, "跳转协议映射URLEncode失败：" + e.getMessage() + "\n协议内容：" + dataBean.getTarget());
            listener.onError(e.getMessage(), 601);
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "跳转协议映射数据转换失败：" + e.getMessage() + "\n协议内容：" + dataBean.getTarget());
            listener.onError(e.getMessage(), 602);
        } catch (Exception e) {
            LogUtils.e(TAG, "跳转协议执行失败：" + e.getMessage() + "\n协议内容：" + dataBean.getTarget());
            listener.onError(e.getMessage(), 400);
        }
    }

    public void setUriRequest(Context context, ProtocolDataBean<T> dataBean, DefaultUriRequest uriRequest) throws Exception {
    }

    @Override
    public Class<?> getDataClass() {
        // Tells callers that the protocol data should be deserialized as a plain Map.
        return Map.class;
    }
}
