/*
 * Inspects each API response for a risk challenge and decides whether to take it over. It fills a
 * RiskResult from the JSON body of a 452 response, or, for other statuses, from a body flagged by
 * headers. It then returns true for 452 and 418 and false for every other status. On 418 with a
 * valid challenge it starts YodaConfirm with a YodaRetryListener that later re-runs or fails the
 * request; otherwise it reports failure to the handler at once.
 */
package com.meituan.android.risk.mapi.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.apache.http.Header;
import com.dianping.dataservice.ResponseHandler;
import com.dianping.dataservice.mapi.MApiCallback;
import com.dianping.dataservice.mapi.MApiRequestSpec;
import com.dianping.dataservice.mapi.impl.MApiResponse;
import com.dianping.dataservice.mapi.interceptors.InterceptorRegistry;
import com.dianping.dataservice.mapi.utils.MApiFeatureFlags;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.risk.mapi.bean.RiskResult;
import com.meituan.android.yoda.YodaConfirm;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class YodaCheckInterceptor implements InterceptorRegistry.RequestFilter {
    public final Context context;

    public YodaCheckInterceptor(Context context) {
        this.context = context;
    }

    @Override // com.dianping.dataservice.mapi.interceptors.InterceptorRegistry.RequestFilter
    public final boolean accept(MApiCallback mApiCallback, MApiRequestSpec mApiRequestSpec, ResponseHandler responseHandler, MApiResponse mApiResponse) {
        RiskResult riskResult = new RiskResult();
        riskResult.httpStatus = mApiResponse.getStatusCode();
        // Starts as an empty string rather than null, so the later equalsIgnoreCase call cannot
        // throw when no header matches.
        String yodaCheck = "";
        String contentType = null;
        try {
            if (riskResult.httpStatus == 452) {
                JSONObject body = new JSONObject(mApiResponse.message().getBody());
                JSONObject customData = body.optJSONObject("customData");
                if (customData != null) {
                    riskResult.requestCode = customData.optString("requestCode");
                }
                // getInt throws JSONException when code is missing or not convertible to int; the
                // catch then leaves yodaCode at -1 while requestCode may already be set.
                riskResult.yodaCode = body.getInt("code");
            } else {
                List<Header> headers = mApiResponse.getHeaders();
                if (headers != null) {
                    Iterator<Header> it = headers.iterator();
                    while (it.hasNext()) {
                        Header next = it.next();
                        if (next != null) {
                            // Names are matched ignoring case, and when a header repeats, the last
                            // value wins.
                            if (next.getName().equalsIgnoreCase("sec-yoda-check")) {
                                yodaCheck = next.getValue();
                            }
                            if (next.getName().equalsIgnoreCase("Content-Type")) {
                                contentType = next.getValue();
                            }
                        }
                    }
                }
                // Only non-JSON responses flagged by the server carry a Yoda challenge body
                if (yodaCheck.equalsIgnoreCase("true") && !TextUtils.isEmpty(contentType) && !contentType.contains(DFPConfigs.getContentType(ContentType.application_json))) {
                    JSONObject body = new JSONObject(mApiResponse.message().getBody());
                    JSONObject customData = body.optJSONObject("customData");
                    if (customData != null) {
                        riskResult.requestCode = customData.optString("requestCode");
                    }
                    riskResult.yodaCode = body.getInt("yodaCode");
                }
            }
        } catch (JSONException ignored) {
        }
        // Dispatch uses only httpStatus: 452 returns true with no handler call, 418 is resolved
        // here, and anything else returns false.
        if (riskResult.httpStatus == 452) {
            if (!MApiFeatureFlags.isEnabled()) {
                return true;
            }
            mApiRequestSpec.getClass();
            return true;
        } else if (riskResult.httpStatus != 418) {
            return false;
        } else {
            // Example: status 418, sec-yoda-check true, a non-JSON content type, and a body with
            // yodaCode 406 and customData.requestCode set give a challenge. If requestCode is
            // absent, optString yields an empty string and the handler gets onFailed instead.
            if (riskResult.isYodaChallenge()) {
                YodaRetryListener yodaRetryListener = new YodaRetryListener(mApiCallback, mApiRequestSpec, responseHandler, mApiResponse);
                // The listener keeps the callback, spec, handler and response, so the challenge
                // outcome can later re-execute the request or fail it with this response.
                YodaConfirm.interceptConfirm(this.context, riskResult.requestCode, yodaRetryListener);
            } else {
                responseHandler.onFailed(mApiRequestSpec, mApiResponse);
            }
            return true;
        }
    }
}
