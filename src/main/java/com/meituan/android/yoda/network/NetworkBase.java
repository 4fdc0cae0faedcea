package com.meituan.android.yoda.network;

import android.content.Context;
import android.net.Network;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.RequestCallback;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.model.behavior.collection.BehaviorCollector;
import com.meituan.android.yoda.plugins.PluginManager2;
import com.meituan.android.yoda.util.ResourceUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NetworkBase {
    public static final String FE_VERSION;

    /**
     * Starts true; activate() sets it back to true after something has cleared it.
     */
    public final AtomicBoolean firstRun = new AtomicBoolean(true);

    static {
        Context context = ResourceUtil.context;
        FE_VERSION = "1.18.0.324";
    }

    /** Readies the service for the verification pages of the given context; a second call keeps it as it is. */
    public abstract NetworkBase init(Context context);

    /** GETs the url (e.g. a request's page data); the callback hears the server's answer. */
    public abstract void sendRequest(String url, ResultCallback<YodaResult> callback);

    public abstract void sendRequestWithParams(String url, int requestCode, String token, String sdkToken, String requestUrl, boolean hasJsFunc, HashMap<String, String> requestParamMap, ResultCallback<YodaResult> callback);

    public abstract void sendCallbackRequest(String callbackUrl, String callbackType, RequestCallback callback);

    /** POSTs a face step's params (its capture) to the url; the step's listener hears the answer. */
    public abstract void sendFaceDetectionRequest(String url, int requestCode, String actionTypes, String actionSequence, String token, boolean hasJsFunc, HashMap<String, Object> requestParamMap, FaceDetectionSubFragment2.FaceDetectionListener callback);

    public abstract void requestViaConnection(Network network, String url, String method, String header, String param, ResultCallback callback);

    public final void activate() {
        // Has no effect when the flag is already true.
        firstRun.compareAndSet(false, true);
    }

    /**
     * Writes into the map it is given and returns that same map, overwriting existing keys; a null
     * map throws. Values go in as strings, e.g. id 7 becomes "7" and enable false becomes "false".
     */
    public static HashMap fillCommonParams(int id, String requestCode, String listIndex, boolean enable, HashMap params) {
        params.put("id", String.valueOf(id));
        params.put("request_code", requestCode);
        params.put("listIndex", listIndex);
        params.put("feVersion", FE_VERSION);

        // the fingerprint sent is always empty
        PluginManager2.getInstance().getFingerprintPlugin();
        params.put("fingerprint", "");
        params.put("accessibility_enabled", String.valueOf(enable));
        BehaviorCollector.getInstance().attachToken(params);

        return params;
    }

    public static CommonNetworkService getInstance() {
        // The holder class is initialized once by the JVM, so the instance is created once even
        // with concurrent callers.
        return CommonNetworkService.Holder.instance;
    }
}
