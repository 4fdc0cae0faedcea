/*
 * Answers whether the calling app may use a given API. The synchronous handler returns its
 * response directly, and the asynchronous handler builds the same response and delivers it through
 * the context's success callback.
 */
package com.meituan.msi.api.caniuse;

import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiAvailability;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

public class CanIUseApi implements IMsiApi {
    @MsiApiMethod(name = "canIUse", request = CanIUseApiParam.class, response = CanIUseApiResponse.class)
    public CanIUseApiResponse canIUse(CanIUseApiParam param, ApiContext apiContext) {
        CanIUseApiResponse response = new CanIUseApiResponse();

        // An empty schema skips the availability lookup, so the response keeps whatever default
        // its result field has.
        if (TextUtils.isEmpty(param.schema)) {
            return response;
        }

        boolean canUse = ApiAvailability.isAvailable(apiContext.appId, param.scope, param.schema);
        response.result = canUse;
        return response;
    }

    @MsiApiMethod(name = "canIUseAsync", request = CanIUseApiParam.class, response = CanIUseApiResponse.class)
    public void canIUseAsync(CanIUseApiParam param, ApiContext apiContext) {
        CanIUseApiResponse response = canIUse(param, apiContext);
        apiContext.onSuccess(response);
    }
}
