/*
 * Builds the endpoint URL for a device-ID request, sends the request with retries, and returns the
 * unionId from the server's JSON reply. request2 first checks connectivity and logs the network
 * state. It then resolves the URL through buildRequestUrl using the current i18n info. In its
 * loop, each attempt sends the serialized DeviceInfo as JSON by POST or PUT, records timing and
 * errors through LogManager, and parses the body. Attempts with no usable body back off using
 * getWaitTimeExp.
 */
package com.meituan.android.common.unionid.oneid.network;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.log.LogManager;
import com.meituan.android.common.unionid.oneid.session.SessionIdHelper;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.common.unionid.oneid.util.DeviceInfo;
import com.meituan.android.common.unionid.oneid.util.I18nUtils;
import com.meituan.android.common.unionid.oneid.util.TempIDGenerator;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import org.json.JSONException;
import org.json.JSONObject;

public class OneIdNetworkHandler {
    public static final int NORMAL_REQUEST = 1;

    /**
     * Returns url unchanged when i18nInfo is null. For either of the two listed hosts, the passed
     * url is discarded and rebuilt from the host, with PUT mapping to update, POST to register,
     * and any other method to the bare oversea path. Region, cityId and appId are then appended in
     * that order, each only if non-empty; for example, region "EU" and appId "7" give
     * "?region=EU&appId=7".
     */
    public static String buildRequestUrl(String url, String method, I18nUtils.I18nInfo i18nInfo) {
        if (i18nInfo == null) {
            return url;
        }
        boolean isOverseaHost = !TextUtils.isEmpty(i18nInfo.getHost()) && ("https://uuid-eu.service.example".equals(i18nInfo.getHost()) || "https://uuid.service.example".equals(i18nInfo.getHost()));
        if (isOverseaHost) {
            url = i18nInfo.getHost() + "/uuid/oversea/";
            if ("PUT".equals(method)) {
                url = i18nInfo.getHost() + "/uuid/oversea/android/update";
            } else if ("POST".equals(method)) {
                url = i18nInfo.getHost() + "/uuid/oversea/android/register";
            }
        }
        // Records whether a '?' has already been written, so that later parameters are joined with
        // '&' instead.
        boolean hasQuery = false;
        if (!TextUtils.isEmpty(i18nInfo.getRegion())) {
            url = url + "?region=" + i18nInfo.getRegion();
            hasQuery = true;
        }
        if (!TextUtils.isEmpty(i18nInfo.getCityId())) {
            url = url + (hasQuery ? "&" : "?") + "cityId=" + i18nInfo.getCityId();
            hasQuery = true;
        }
        if (!TextUtils.isEmpty(i18nInfo.getAppId())) {
            url = url + (hasQuery ? "&" : "?") + "appId=" + i18nInfo.getAppId();
        }
        return url;
    }

    /**
     * Waits 500 ms times 2^i: i=0 gives 500, i=2 gives 2000, i=4 gives 8000.
     */
    public static long getWaitTimeExp(int i) {
        return ((long) Math.pow(2.0d, i)) * 500;
    }

    public static String request2(Context context, String url, DeviceInfo deviceInfo, String method, int type) {
        JSONObject netState = new JSONObject();
        // When offline, this logs net_available=false and returns null without attempting any
        // request.
        if (!AppUtil.getNetWorkAvailable(context)) {
            try {
                netState.put("net_available", false);
                LogManager.addBabelEvent(deviceInfo.stat, true, "request" + deviceInfo.requiredId, netState.toString());
                return null;
            } catch (JSONException e) {
                return null;
            }
        }
        try {
            netState.put("net_available", true);
        } catch (JSONException e) {
        }
        LogManager.addBabelEvent(deviceInfo.stat, true, "request" + deviceInfo.requiredId, netState.toString());
        String sessionId = SessionIdHelper.getSessionId(context);
        String requestUrl = buildRequestUrl(url, method, I18nUtils.getI18nInfo());
        Call<ResponseBody2> call = null;
        Response<ResponseBody2> response = null;
        String unionId = null;
        int attempt = 0;
        // Up to five attempts; waits with exponential backoff when no usable response body arrives.
        while (true) {
            try {
                // A fresh temp id per attempt keys that attempt's timing and error records
                // separately.
                String tempId = TempIDGenerator.generate();
                response = null;
                try {
                    RequestBody2 requestBody = RequestBody2.create("application/json;charset=UTF-8", deviceInfo.toString().getBytes());
                    // A POST call is always built, and for PUT it is replaced below. Any method
                    // other than PUT is therefore sent as POST.
                    call = NewStatisticsApiRetrofit.getInstance().postData(requestUrl, requestBody, tempId, sessionId, deviceInfo.requiredId);
                    if ("PUT".equals(method)) {
                        call = NewStatisticsApiRetrofit.getInstance().putData(requestUrl, requestBody, tempId, sessionId, deviceInfo.requiredId);
                    }
                    LogManager.getInstance(context).recordNetworkConsuming(method, deviceInfo.requiredId, true, tempId);
                    // Executing a clone leaves the original call unexecuted, so it can be cloned
                    // again on a later attempt.
                    response = call.clone().execute();
                } catch (Exception e) {
                    // Transport failures are logged with code -1. The response stays null, so this
                    // attempt takes the backoff branch.
                    LogManager.getInstance(context).recordNetworkError(deviceInfo.requiredId, requestUrl, -1, e, tempId);
                }
                ResponseBody2 responseBody = null;
                // Only HTTP 200 yields a body. Other codes are logged as errors just below and
                // also lead to backoff.
                if (response != null && 200 == response.b()) {
                    responseBody = response.a();
                    LogManager.getInstance(context).recordNetworkConsuming(method, deviceInfo.requiredId, false, tempId);
                }
                if (response != null) {
                    LogManager.addBabelEvent(deviceInfo.stat, false, "request" + deviceInfo.requiredId, "responsecode=" + response.b());
                    if (response.b() != 200) {
                        LogManager.getInstance(context).recordNetworkError(deviceInfo.requiredId, requestUrl, response.b(), null, tempId);
                    }
                }
                if (responseBody != null) {
                    String body = responseBody.string();
                    try {
                        JSONObject responseJson = new JSONObject(body);
                        if (responseJson.has("message")) {
                            String message = responseJson.optString("message");
                            // A "not processing" message ends the request at once, returning
                            // whatever unionId earlier attempts left, with no further retry.
                            if (!TextUtils.isEmpty(message) && "not processing".equals(message)) {
                                return unionId;
                            }
                        }
                        if (responseJson.has("data")) {
                            JSONObject data = responseJson.getJSONObject("data");
                            if (data.has("unionId")) {
                                unionId = data.getString("unionId");
                                // An empty unionId is not returned. The loop goes on to the next
                                // attempt without sleeping, because the body was non-null; parse
                                // errors caught below are also retried without a wait.
                                if (!TextUtils.isEmpty(unionId)) {
                                    return unionId;
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogManager.addBabelEvent(deviceInfo.stat, false, "request" + deviceInfo.requiredId, e.getMessage());
                        LogManager.getInstance(context).recordNetworkError(deviceInfo.requiredId, requestUrl, -1, e, tempId);
                    }
                } else {
                    // The sleep happens before the attempt count is checked, so even the fifth
                    // failed attempt waits 8000 ms. The total can reach 500+1000+2000+4000+8000 =
                    // 15500 ms.
                    call = call.clone();
                    Thread.sleep(getWaitTimeExp(attempt));
                }
                attempt++;
                // Five attempts at most. The return value may be null, or an empty string taken
                // from a reply.
                if (attempt >= 5) {
                    return unionId;
                }
            } catch (Throwable t) {
                // Any Throwable, including an interrupted sleep or a failure reading the body,
                // stops retrying. It is logged under the temp id "unknown" and the current unionId
                // is returned.
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("error", t.toString());
                } catch (JSONException e) {
                }
                LogManager.addBabelEvent(deviceInfo.stat, false, "request" + deviceInfo.requiredId, t.getMessage());
                LogManager.getInstance(context).recordNetworkError(deviceInfo.requiredId, requestUrl, -1, t, "unknown");
                return unionId;
            }
        }
    }
}
