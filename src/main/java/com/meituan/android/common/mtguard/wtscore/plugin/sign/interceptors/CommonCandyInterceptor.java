/*
 * Computes a request signature by handing the request's parts to RequestSigner.sign, picking the
 * overload by HTTP method, then reading the "mtgsig" entry from the parameter map after the call.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.core.RequestSigner;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class CommonCandyInterceptor {

    /**
     * Stays null when the no-argument constructor is used, and is passed unchanged to every sign
     * call.
     */
    private Context mContext;

    public CommonCandyInterceptor() {

    }

    public CommonCandyInterceptor(Context context) {
        mContext = context;
    }

    public String getRequestSignature(String method, URI uri, String accessToken, String contentEncoding, String appSec, byte[] bytes) {
        Map<String, String> parameters = new HashMap<>();
        Map<String, String> props = new HashMap<>();
        // Content-Encoding is added only when given, so props is otherwise empty.
        if (contentEncoding != null) {
            props.put("Content-Encoding", contentEncoding);
        }
        // Compared case-insensitively; a null method throws NullPointerException here.
        if (method.equalsIgnoreCase("post")) {
            RequestSigner.sign(mContext, uri, bytes,
                    accessToken, appSec, parameters, props);
        } else if (method.equalsIgnoreCase("get")) {
            RequestSigner.sign(mContext, uri, accessToken,
                    appSec, parameters, props);
        } else {
            // Any other method, such as "PUT", uses the overload taking both body and method name.
            RequestSigner.sign(mContext, uri, bytes,
                    accessToken, appSec, parameters, method, props);
        }
        // A missing key returns null, but an empty value is only logged and still returned.
        if (!parameters.containsKey("mtgsig")) {
            MTGuardLog.setLogan("sig: mtgsig key is null");
            return null;
        } else if (TextUtils.isEmpty(parameters.get("mtgsig"))) {
            MTGuardLog.setLogan("sig: mtgsig is null");
        }
        return parameters.get("mtgsig");
    }
}
