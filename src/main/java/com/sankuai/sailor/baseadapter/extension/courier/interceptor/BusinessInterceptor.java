/*
 * Network interceptor that reads each response body as JSON and runs it through three checks in
 * order: session errors in ApiExceptionHandler, general error codes in ErrorCodeHandler, then the
 * force-upgrade code. The first check that returns true ends the work and returns the response
 * with its body removed. If none does, the text goes to CourierTaskProcessor, and the response is
 * rebuilt around the text already read. Parse or check failures are logged and reported, and the
 * response still passes through.
 */
package com.sankuai.sailor.baseadapter.extension.courier.interceptor;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.CodeLog;
import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.CourierTaskProcessor;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.infra.base.errorcode.ErrorCodeHandler;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.base.network.interceptor.BaseBodyInterceptor;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.io.IOException;
import java.util.HashMap;

/**
 * 业务内部异常捕获
 */
public class BusinessInterceptor extends BaseBodyInterceptor implements Interceptor
{
    private static final String TAG = "BusinessInterceptor";

    // 版本低于强制升级版本时的错误码
    public static final int VERSION_BELOW_FORCE_UPDATE = 111000001;

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request2 request = chain.request();
        RawResponse response = chain.proceed(request);
        RawResponse.Builder builder;

        String originJson = null;
        try {
            // If reading throws, originJson stays null, and the response rebuilt at the end is
            // created with that null.
            originJson = response.body().string();
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(originJson);
            //全局拦截ApiException异常
            if (ApiExceptionHandler.handleException(element.getAsJsonObject(), request.url())) {
                builder = new RawResponse.Builder(response);
                builder.body(null);
                return builder.build();
            }

            // 错误码判断
            if (ErrorCodeHandler.handleErrorCode(element.getAsJsonObject(), request.url())) {
                builder = new RawResponse.Builder(response);
                builder.body(null);
                return builder.build();
            }

            //升级提示
            if (handleUpgradeException(request.url(), element.getAsJsonObject())) {
                builder = new RawResponse.Builder(response);
                builder.body(null);
                return builder.build();
            }

            // 领单
            CourierTaskProcessor.processTaskListResponse(request, originJson);
        } catch (Exception e) {
            // Errors from parsing, the handlers or task processing are logged and reported, and
            // the response is still returned below.
            SailorUtils.logWarnFormattedThrowable("ApiException", "response error", e, e);
            ExceptionReporter.reportException(getClass(), e);
        }

        //解决两次使用
        builder = new RawResponse.Builder(response);
        // Reached on success and after a caught exception; the new body is made from the original
        // body and the text already read.
        builder.body(createResponseBody(response.body(), originJson));
        return builder.build();
    }

    /**
     * 统一处理升级拦截，展示文案
     *
     * @return 是否拦截到接口错误码响应
     */
    public static boolean handleUpgradeException(String url, JsonObject apiResponse) {
        // Returns true only for code 111000001. A missing code returns false, and a non-numeric
        // code throws to intercept, which catches it.
        boolean handled = false;

        if (!apiResponse.has("code")) {
            SailorUtils.logWarnWithTagCopy(TAG, "handleUpgradeException no code, return");
            return handled;
        }
        int errorCode = apiResponse.getAsJsonPrimitive("code").getAsInt();

        if (errorCode == VERSION_BELOW_FORCE_UPDATE) {
            SailorUtils.logWarnWithTagCopy(TAG, "handleUpgradeException code:" + errorCode);
            // A new TextPackageManager is made on each call with fixed project and space ids.
            TextPackageManager client = new TextPackageManager("7", "zte7ghmmjk");
            String trans = client.translate("app_upgrade_reminder");
            ToastUtil2.show(PushLogger.getContext(), trans, 2);
            handled = true;
        }

        return handled;
    }

    /**
     * 过滤sign验签错误
     * @param request 请求request
     */
    private void filterSignFail(Request2 request,JsonObject apiResponse) {
        try {
            // Reports one metric and an error log when the code is 50100; any exception is logged
            // and reported the same way as in intercept.
            if (apiResponse.has("code") && apiResponse.getAsJsonPrimitive("code").getAsInt() == 50100) {
                HashMap<String,String> params =  new HashMap<>();
                params.put("type","check_sign");
                CourierMonitor.getInstance().reportMetric("shepherdAuthException",1f,params);
                CodeLog.logErrorWithTag(BusinessInterceptor.class," SLShepherdAuth异常-验签",request.url());
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("ApiException", "response error", e, e);
            ExceptionReporter.reportException(getClass(), e);
        }
    }
}
