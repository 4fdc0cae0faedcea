/*
 * Builds the user account requests against the /api/user/v1/ path. Each method packs its arguments
 * into header or form maps and returns an unexecuted Call from an ApiUserApi proxy created with
 * getRetrofit(). getInstance lazily creates one shared instance with double-checked locking on a
 * volatile field. getBaseUrl follows the same test and production split as the other API classes.
 */
package com.meituan.passport.oversea.network.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.passport.oversea.network.PassportUrls;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.pojo.ReportLogoutParams;
import com.meituan.passport.pojo.SwitchRegionResult;
import com.meituan.passport.pojo.TokenResult;
import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

public final class UserApi extends com.meituan.passport.oversea.network.api.BaseRetrofitApi {
    public volatile static UserApi instance;

    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }

        return instance;
    }

    /**
     * joinKey travels as a request header, while email and the optional codes are form fields;
     * each code is added only when non-empty.
     */
    public Call<JsonObject> resetPasswordApply(final String email, final String joinKey, final String requestCode, final String responseCode) {
        Map<String, Object> headerParams = new HashMap<>();
        Map<String, Object> fieldParams = new HashMap<>();

        fieldParams.put("email", email);
        headerParams.put("joinkey", joinKey);

        if (!TextUtils.isEmpty(requestCode)) {
            fieldParams.put("request_code", requestCode);
        }

        if (!TextUtils.isEmpty(responseCode)) {
            fieldParams.put("response_code", responseCode);
        }

        ApiUserApi userApi = getRetrofit().create(ApiUserApi.class);
        return userApi.resetPasswordApply(headerParams, fieldParams);
    }

    /**
     * The token is sent as a header, and only the id field is requested.
     */
    public Call updateUserInfo(final String token) {
        Map<String, Object> headerParams = com.alibaba.android.bindingx.core.internal.b.mapOf("token", token);

        ApiUserApi userApi = getRetrofit().create(ApiUserApi.class);
        return userApi.updateUserInfo(headerParams, "id");
    }

    public Call<TokenResult> refreshToken(final String token, final String tokenId) {
        Map<String, Object> fieldParams = androidx.appcompat.view.TextBuilders.mapOf("token", token, "token_id", tokenId);

        ApiUserApi userApi = getRetrofit().create(ApiUserApi.class);
        return userApi.refreshToken(fieldParams);
    }

    //Report log out.
    public Call<Void> reportLogout(@NonNull ReportLogoutParams params) {
        // @NonNull covers params itself, not its token, type and detail fields, which are copied
        // as they are.
        Map<String, Object> fieldParams = new HashMap<>();
        fieldParams.put("token", params.token);
        fieldParams.put("type", params.type);
        fieldParams.put("detail", params.detail);

        ApiUserApi userApi = getRetrofit().create(ApiUserApi.class);
        return userApi.reportLogoutInfo(fieldParams);
    }

    public Call<SwitchRegionResult> switchRegion(final String token, final String tkContext, final String region) {
        // token_id carries the tkContext argument.
        Map<String, Object> fieldParams = androidx.appcompat.view.TextBuilders.mapOf("token", token, "token_id", tkContext);
        fieldParams.put("switch_region", region);

        // tokenContextPlain is computed for the target region in every case, but it is sent only
        // while token standardization is enabled and the value is non-empty.
        String tkContextPlain = com.bumptech.glide.AppHelpers.tokenContextPlain(region);
        if (!RollbackHornUtils.isTokenStandardizationDisabled()) {
            if (!TextUtils.isEmpty(tkContextPlain)) {
                fieldParams.put("switch_region_tk_context_plain", tkContextPlain);
            }
        }

        ApiUserApi userApi = getRetrofit().create(ApiUserApi.class);
        return userApi.switchRegion(fieldParams);
    }

    @Override
    public final String getBaseUrl(int mode) {
        // Mode 2 appends the path to the test host and runs initPlugin on it; other modes use the
        // production host.
        if (mode == 2) {
            String url = PassportUrls.getPassportTestUrl() + "/api/user/v1/";
            PassportUrls.getPassportUrl();
            BaseRetrofitApi.initPlugin(url);
            return url;
        }
        return PassportUrls.getPassportUrl() + "/api/user/v1/";
    }
}
