/*
 * Decides whether a finished MApi response is taken over by the Yoda verification flow. accept
 * returns true when this filter has consumed the response, meaning the handler has already been
 * failed or a confirmation is pending, and false when the caller should carry on. With risk
 * interception switched on in MApiMonitor, the whole decision goes to YodaCheckInterceptor.
 * Otherwise only status 418 is handled here: its JSON body either starts a Yoda confirmation
 * through YodaConfirmListener or fails the request.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.mapi.impl.MapiResponse;
import com.dianping.dataservice.mapi.utils.MApiMonitor;
import com.meituan.android.risk.mapi.interceptors.YodaCheckInterceptor;
import com.meituan.android.yoda.YodaConfirm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Yoda 验证拦截器
 */
public final class YodaInterceptor implements MapiInterceptors.RequestFilter {
    public final Context context;
    public final YodaCheckInterceptor riskInterceptor;

    public YodaInterceptor(Context context) {
        this.context = context;
        riskInterceptor = new YodaCheckInterceptor(context);
    }

    @Override
    public boolean accept(MApiService executor, MApiRequest request, RequestHandler listener, MapiResponse response) {

        if (MApiMonitor.getInstance().isRiskInterceptEnabled()) {
            return riskInterceptor.intercept(executor, request, listener, response);
        } else {

            int httpCode = response.statusCode();

            if(httpCode == 452 && MApiMonitor.getInstance().isStatus452Enabled()) {
                // 452 无额外处理
            }

            if (response.statusCode() == 418) {
                try {
                    // Any parse problem lands in the catch and fails the request, including a body
                    // missing yodaCode, which getInt rejects. So every 418 ends here with true and
                    // never reaches later filters.
                    final JSONObject httpConfirmJson = new JSONObject(response.message().body());
                    final JSONObject customData = httpConfirmJson.optJSONObject("customData");
                    if (customData == null) {
                        listener.onRequestFailed(request, response);
                        return true;
                    }
                    final String requestCode = customData.optString("requestCode");
                    if (httpConfirmJson.getInt("yodaCode") == 406) {
                        YodaConfirm.interceptConfirm(context, requestCode, new YodaConfirmListener(executor, request, listener, response));
                    } else {
                        listener.onRequestFailed(request, response);
                    }
                } catch (JSONException e) {
                    listener.onRequestFailed(request, response);
                }
                return true;
            }
            return false;
        }
    }
}
