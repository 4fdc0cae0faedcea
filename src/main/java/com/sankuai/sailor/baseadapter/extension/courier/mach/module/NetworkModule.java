/*
 * Carries HTTP requests from script code to the app's network stack. request reads url, method,
 * params, data, headers and dataType from the script map, and prefixes relative URLs with baseURL.
 * It then picks a GET, form POST or JSON POST from MPRequestApi, and performRequest turns the JSON
 * reply into an error/data map posted on the callback's JS handler. requestWx first fetches a
 * fingerprint, writes it into the data map and then runs request. Local and network failures reach
 * the script as an error map with data null; a reply with a non-zero code keeps its data alongside
 * an error.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import android.text.TextUtils;
import android.util.Pair;

import androidx.camera.core.StringConcatSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.cache.CommonUtils2;
import com.sankuai.titans.protocol.utils.NetworkUtils;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.prerequest.PreRequestManager;
import com.sankuai.sailor.infra.base.network.cat.CatNetError;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.base.owl.FingerprintHelper;
import com.sankuai.sailor.infra.base.owl.FingerprintCallback;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.machpro.worker.MPWorkerContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;

/**
 * <p> Description: DaltaVo 网络请求模块
 */
public class NetworkModule extends MPModule {

    public NetworkModule(MPContext mPContext) {
        super(mPContext);
    }

    @JSMethod(methodName = "request")
    public void request(final MachMap map, final MPJSCallBack callback) {
        final String url;
        final String method;
        final Map<String, Object> data;
        final Map<String, Object> params;
        Map<String, Object> headers;
        final String dataType;
        // Every read from the script map sits in one try, so a missing method (toUpperCase on
        // null) or a wrongly typed entry ends as a single format error instead of an exception on
        // the bridge.
        try {
            url = (String) map.get("url");
            // Upper-casing lets "get" or "Get" match the GET branch below.
            method = ((String) map.get("method")).toUpperCase();
            final MachMap mapParams = (MachMap) map.get("params");
            final MachMap mapData = (MachMap) map.get("data");
            params = mapParams != null ? ConvertUtils.toHashMap(mapParams) : null;
            data = mapData != null ? ConvertUtils.toHashMap(mapData) : null;
            // Headers are used only when they are a MachMap; otherwise an empty map is created so
            // pre-request headers can still be added.
            headers = (map.get("headers") instanceof MachMap) ? ConvertUtils.toHashMap((MachMap) map.get("headers")) : null;
            if (headers == null) {
                headers = new HashMap<>();
            }
            // For a pre-request, the session id, URL and rule id travel as headers, and
            // PreRequestManager is told the request started. Both ids go through String.valueOf,
            // so an absent rule id is sent as "null".
            if (map.containsKey("preRequestSessionId")) {
                String sessionId = String.valueOf(map.get("preRequestSessionId"));
                headers.put("preRequestSessionId", sessionId);
                headers.put("preRequestPath", url);
                headers.put("preRequestRuleId", String.valueOf(map.get("preRequestRuleId")));
                PreRequestManager.getInstance().handleRequestStart(url, sessionId);
            }
            // dataType defaults to empty, which selects the form-encoded POST.
            dataType = ConvertUtils.optString(map.get("dataType"), "");
        } catch (Exception e) {
            errorCallBack("Please check data format", "H", callback);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            errorCallBack("url is null", "H", callback);
            return;
        }

        // Any URL starting with http, including https, is used as is; otherwise baseURL() is
        // prefixed, so "order/list" becomes baseURL() + "order/list".
        final String requestUrl = url.startsWith("http") ? url : baseURL() + url;
        SailorUtils.logWarnFormattedWithTag(TAG_LOGAN, "DaltaVo net request start, url: {0}",
                requestUrl);
        MPRequestApi api =
                RequestManager.create(MPRequestApi.class);
        Observable<ResponseBody2> observable;
        // Methods other than GET and POST are rejected before any request is built.
        if ("GET".equals(method)) {
            observable = api.get(requestUrl, params, headers);
        } else if ("POST".equals(method)) {
            // Only the exact lower-case "json" sends data as a body; "JSON" or any other value
            // falls back to form fields.
            if (isJsonType(dataType)) {
                observable = api.postWithJson(requestUrl, params, data, headers);
            } else {
                observable = api.post(requestUrl, params, data, headers);
            }
        } else {
            errorCallBack("Must be get or post method", "H", callback);
            return;
        }
        performRequest(requestUrl, observable, callback);
    }

    @JSMethod(methodName = "requestWx")
    public void requestWx(final MachMap map, final MPJSCallBack callback) {
        // The fingerprint arrives through this callback, and request runs only after it has been
        // written into the data map.
        FingerprintCallback requestCallback =  new FingerprintCallback() {
            @Override
            public void onFingerprint(String fingerprint) {
                try {
                    // A missing or non-map data entry throws here and is reported as a format
                    // error with type "F"; the request is not sent.
                    MachMap params = (MachMap) map.get("data");
                    params.put("fingerPrint", fingerprint);
                    map.put("data", params);
                } catch (Exception e){
                    SailorUtils.logWarnFormattedThrowable(TAG_LOGAN,
                            "DaltaVo net request get fingerprint error", e);
                    errorCallBack("Please check data format", "F", callback);
                    return;
                }
                request(map, callback);
            }
        };
        FingerprintHelper.getInstance().fetchFingerprint(requestCallback);
    }

    @JSMethod(methodName = "baseURL")
    public String baseURL() {
        // The host comes from the primary config pair's group id and version via CompassUtil; the
        // fixed "/courierapi/" path is added to it.
        Pair<String, String> groupIdAndVersion = ProviderRegistry.getInstance().getConfigHelper().getPrimaryConfigPair();
        String mpBaseUrl =
                CompassUtil.getPlatformHost(groupIdAndVersion.first, groupIdAndVersion.second);
        if (!(getMachContext() instanceof MPWorkerContext) && !checkContextNull()) {
            getMachContext().getContext();
        }
        return StringConcatSteps.concat(mpBaseUrl, "/courierapi/");
    }

    @JSMethod(methodName = "getNetworkType")
    public String getNetworkType() {
        return NetworkUtils.getNetworkTypeString(getMachContext().getContext(), "");
    }

    @JSMethod(methodName = "preRequest")
    public MachMap preRequest(MachMap map) {
        // Without a session id, or when no activity is held for it, null is returned.
        if (map.containsKey("preRequestSessionId")) {
            String sessionId = String.valueOf(map.get("preRequestSessionId"));
            SailorUtils.logWarnFormattedWithTag("PreRequest", "preRequest 桥调用，获取预请求数据，sessionId: {0}", sessionId);
            SailorMPActivity activity =
                    PreRequestManager.getInstance().getActivity(sessionId);
            if (activity != null) {
                // The status is read from the activity PreRequestManager holds for this session.
                return activity.getPreRequestStatus();
            } else {
                SailorUtils.logWarnWithTagCopy("PreRequest", "activity 为空");
            }
        }
        SailorUtils.logWarnWithTagCopy("PreRequest", "preRequest 桥调用，获取预请求数据，sessionId 为空");
        return null;
    }

    private boolean isJsonType(String type) {
        return TextUtils.equals(type, "json");
    }

    private boolean checkContextNull() {
        return getMachContext() == null || getMachContext().getContext() == null;
    }

    private void performRequest(
            final String requestUrl,
            Observable<ResponseBody2> observable,
            final MPJSCallBack callback) {
        // Parsing happens in the map step below, so onNext always receives an error/data map and
        // only forwards it.
        Subscriber<MachMap> kObserver =
                new Subscriber<MachMap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the cause is logged and used for the error code. When there is no
                        // cause the code is -1, while the message still comes from the outer
                        // throwable.
                        SailorUtils.logWarnFormattedThrowable(TAG_LOGAN,
                                "DaltaVo net request error, url: {0}",
                                e != null ? e.getCause() : e, requestUrl);
                        int code =
                                e != null && e.getCause() != null ? CatNetError.getErrorCode((Exception) e.getCause()) : -1;
                        errorCallBack(code, e.getMessage(), "H", callback);
                        // Network diagnosis runs only while a context is still available.
                        if (!checkContextNull()) {
                            NetDiagnose.getInstance().onException(getMachContext().getContext());
                        }
                    }

                    @Override
                    public void onNext(MachMap machMap) {
                        SailorUtils.logWarnFormattedWithTag(TAG_LOGAN,
                                "DaltaVo net request success, url: {0}", requestUrl);
                        jsCallback(machMap, callback);
                    }
                };

        RequestManager.subscribe(
                observable.map(
                        new Func1<ResponseBody2, MachMap>() {
                            @Override
                            public MachMap call(ResponseBody2 responseBody) {
                                MachMap response = new MachMap();
                                MachMap data = null;
                                MachMap error = null;
                                try {
                                    // A null body becomes "", which JSONObject rejects. Any parse
                                    // failure is passed to CommonUtils2.rethrowUnchecked; in
                                    // RxJava an exception thrown inside map reaches the
                                    // subscriber's onError.
                                    String result = responseBody != null ? responseBody.string() : "";
                                    JSONObject originResponse = new JSONObject(result != null ? result : "");
                                    data = ConvertUtils.toMachMap(originResponse);
                                    // The whole reply becomes data, and a missing code reads as 0.
                                    // Only a non-zero code adds an error:
                                    // {"code":401,"message":"x"} yields error {code 401, message
                                    // "x"}, with the full reply still in data.
                                    int code = originResponse.optInt("code");
                                    if (code != 0) {
                                        error = new MachMap();
                                        error.put("code", code);
                                        error.put("message", originResponse.optString("message"));
                                    }
                                } catch (Throwable tr) {
                                    CommonUtils2.rethrowUnchecked(tr);
                                }
                                response.put("error", error);
                                response.put("data", data);
                                return response;
                            }
                        }),
                kObserver,
                RequestManager.LOCK);
    }

    /**
     * Local failures carry code -1.
     */
    private void errorCallBack(String errorMsg, String type, MPJSCallBack callback) {
        errorCallBack(-1, errorMsg, type, callback);
    }

    /**
     * The type field tells the script where the error came from: local checks and network errors
     * pass "H", the fingerprint path "F".
     */
    private void errorCallBack(int code, String errorMsg, String type, MPJSCallBack callback) {
        MachMap error = new MachMap();
        error.put("code", code);
        error.put("type", type);
        error.put("message", errorMsg);
        error.put("errorCodeTip", "");

        MachMap result = new MachMap();
        result.put("error", error);
        result.put("data", null);

        jsCallback(result, callback);
    }

    private void errorCallBack(String errorMsg, MPJSCallBack callback) {
        MachMap error = new MachMap();
        error.put("code", -1);
        error.put("message", errorMsg);
        error.put("errorCodeTip", "");

        MachMap result = new MachMap();
        result.put("error", error);
        result.put("data", null);

        jsCallback(result, callback);
    }

    /**
     * Replies are posted to the callback's JS handler, so the callback runs on that handler's
     * thread rather than the thread that produced the result. With no callback or handler, the
     * reply is dropped.
     */
    private void jsCallback(final MachMap param, final MPJSCallBack callback) {
        if (callback != null && callback.getJSHandler()!= null) {
            callback.getJSHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.invoke(param);
                }
            });
        }
    }

    private static final String TAG_LOGAN = "SailorNet";
}
