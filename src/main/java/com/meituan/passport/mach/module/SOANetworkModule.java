/*
 * Bridges HTTP requests and network status queries from script pages to native code. request
 * validates the argument map, resolves relative URLs against baseURL, builds a GET or POST call
 * through the shared Retrofit client and enqueues it. The failure and response paths each build a
 * map with error and data keys and hand it to jsCallback, which posts a JsCallbackTask onto the
 * callback's JS handler. getNetworkType turns the integer class from getNetworkTypeInner, which
 * combines isNetworkConnected, the active connection type and getNetworkClass, into a label.
 */
package com.meituan.passport.mach.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.passport.oversea.GsonProvider;
import com.meituan.passport.oversea.network.PassportUrls;
import com.meituan.passport.oversea.network.api.ApiClient;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.switchtestenv.DevOnekeySwitchTestEnv;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SOANetworkModule extends MPModule {
    public SOANetworkModule(MPContext mpContext) {
        super(mpContext);
    }

    private static final String TAG_LOGAN = "SailorNet";
    /**
     * These are the codes returned by getNetworkTypeInner and getNetworkClass; those methods use
     * the same values as literals, so editing a constant here does not change their output.
     */
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_WIFI = 0;
    public static final int NETWORK_UNKNOWN = -2;

    @JSMethod(methodName = "request")
    public void request(MachMap data, final MPJSCallBack callBack) {
        String mURL;
        String mRequestParams;
        HashMap<String, Object> mParamsMap;
        HashMap<String, Object> mRequestMap;
        HashMap<String, Object> mHeadersMap;
        String mDataType;
        // Any exception while reading the fields, such as a missing method key or a value of the
        // wrong type, ends the request with code -1 and type "H" before any network work starts.
        try {
            mURL = (String) data.get("url");
            // Upper-casing lets values such as "get" or "Post" match the comparisons below.
            mRequestParams = ((String) data.get("method")).toUpperCase();
            MachMap params = (MachMap) data.get("params");
            MachMap data2 = (MachMap) data.get("data");
            mHeadersMap = null;
            mParamsMap = params != null ? ConvertUtils.toHashMap(params) : null;
            mRequestMap = data2 != null ? ConvertUtils.toHashMap(data2) : null;
            if (data.get("headers") instanceof MachMap) {
                mHeadersMap = ConvertUtils.toHashMap((MachMap) data.get("headers"));
            }
            mDataType = ConvertUtils.optString(data.get("dataType"), "");
            MrnUtils.logPassportEvent("SOANetwork.request", mURL, GsonProvider.getInstance().getGson().toJson(data));
        } catch (Exception e) {
            errorCallBack("Please check data format", "H", callBack);
            return;
        }
        if (TextUtils.isEmpty(mURL)) {
            errorCallBack("url is null", "H", callBack);
            return;
        }
        // Anything not starting with "http", such as the path "/a/b", is prefixed with baseURL();
        // "https" URLs also pass this check and stay unchanged.
        if (!mURL.startsWith("http")) {
            mURL = baseURL() + mURL;
        }
        // Query parameters default to an empty map, while the body map and the headers may remain
        // null.
        if (mParamsMap == null) {
            mParamsMap = new HashMap<>();
        }
        Call<ResponseBody2> mCall;
        MPRequestApi requestApi = ApiClient.getInstance().getRetrofit().create(MPRequestApi.class);
        // Only GET and POST are accepted, and GET sends no body; POST sends the data map as JSON
        // only when dataType is exactly "json", and through the plain post call otherwise.
        if ("GET".equals(mRequestParams)) {
            mCall = requestApi.get(mURL, mParamsMap, mHeadersMap);
        } else if ("POST".equals(mRequestParams)) {
            mCall = isJsonType(mDataType) ? requestApi.postWithJson(mURL, mParamsMap, mRequestMap, mHeadersMap) : requestApi.post(mURL, mParamsMap, mRequestMap, mHeadersMap);
        } else {
            errorCallBack("Must be get or post method", "H", callBack);
            return;
        }
        // The call runs asynchronously, and both outcomes reach the script only through
        // jsCallback.
        mCall.enqueue(new Callback<ResponseBody2>() {
            @Override
            public final void onFailure(Call<ResponseBody2> call, Throwable th) {
                String mMessage = th.getMessage();
                // Transport failures use code 0, which keeps them apart from the -1 used for local
                // validation errors.
                errorCallBack(0, mMessage, "H", callBack);
            }

            @Override
            public final void onResponse(Call<ResponseBody2> call, Response<ResponseBody2> response) {
                // Every response that arrives here is reported with a null error, so failures
                // signalled by the server show up only inside data.
                jsCallback(callBackData(response), callBack);
            }
        });
    }

    @JSMethod(methodName = "baseURL")
    public String baseURL() {
        // With a usable context the client's default base URL is returned; without one, the URL
        // for the current PassportUrls environment mode is returned.
        return !checkContextNull() ? ApiClient.getInstance().getDefaultBaseUrl() : ApiClient.getInstance().getBaseUrl(PassportUrls.getEnvMode());
    }

    @JSMethod(methodName = "getNetworkType")
    public String getNetworkType() {
        String result = "unknown";
        try {
            MPContext machContext = getMachContext();
            if (machContext == null) {
                return result;
            }
            // -1 maps to "none", 0 to "wifi", and 2 through 5 to "2g" through "5g"; -2 and any
            // other code leave "unknown", as does an exception, which is only logged.
            int networkTypeInner = getNetworkTypeInner(machContext.getContext());
            if (!(networkTypeInner == -1)) {
                if (!(networkTypeInner == 0)) {
                    if (!(networkTypeInner == 2)) {
                        if (!(networkTypeInner == 3)) {
                            if (!(networkTypeInner == 4)) {
                                if (networkTypeInner == 5) {
                                    result = "5g";
                                }
                            } else {
                                result = "4g";
                            }
                        } else {
                            result = "3g";
                        }
                    } else {
                        result = "2g";
                    }
                } else {
                    result = "wifi";
                }
            } else {
                result = "none";
            }
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk(e.getMessage());
        }
        return result;
    }

    private boolean isJsonType(String mDataType) {
        return TextUtils.equals(mDataType, "json");
    }

    /**
     * Posting to the callback's JS handler runs the callback on that handler's thread; if the
     * callback or its handler is null, the result is dropped without notice.
     */
    private void jsCallback(MachMap map, MPJSCallBack mPJSCallBack) {
        if (mPJSCallBack != null && mPJSCallBack.getJSHandler() != null) {
            mPJSCallBack.getJSHandler().post(new JsCallbackTask(map, mPJSCallBack));
        }
    }

    private MachMap callBackData(Response<ResponseBody2> response) {
        String bodyString;
        try {
            bodyString = response == null || response.body() == null ? "" : response.body().string();
        } catch (java.io.IOException e) {
            // A body that cannot be read counts as empty.
            bodyString = "";
        }
        MachMap machMap = new MachMap();
        MrnUtils.logPassportEvent("SOANetwork.callBackData", response.rawResponse.url(), bodyString);
        MachMap result = new MachMap();
        // The error key is null for every response, mirroring errorCallBack, where data is null
        // instead.
        result.put("error", (Object) null);
        try {
            if (bodyString == null){
                bodyString = "";
            }
            // A body that cannot be parsed, including "", leaves data as an empty map and only
            // logs the parse error.
            machMap = ConvertUtils.toMachMap(new JSONObject(bodyString));
            // A code other than 0 marks the payload with type "B": for example, {"code":401} gets
            // type "B", while {"code":0} is left unchanged.
            if (MrnUtils.parseIntSafely("" + machMap.get("code")) != 0) {
                machMap.put("type", "B");
            }
        } catch (Throwable th) {
            MrnUtils.logPassportEvent("SOANetwork.callBackData", th.getMessage(),"error");
        }
        result.put("data", machMap);
        return result;
    }

    /**
     * Local validation errors use code -1.
     */
    private void errorCallBack(String message, String type, MPJSCallBack mPJSCallBack) {
        errorCallBack(-1, message, type, mPJSCallBack);
    }

    /**
     * Builds {error:{code, type, message, errorCodeTip:""}, data:null} and logs the message and
     * type before posting it.
     */
    private void errorCallBack(int code, String message, String type, MPJSCallBack mPJSCallBack) {
        MrnUtils.logPassportEvent("SOANetwork.errorCallBack", message, type);
        MachMap machMap = new MachMap();
        machMap.put("code", code);
        machMap.put("type", type);
        machMap.put("message", message);
        machMap.put("errorCodeTip", "");
        MachMap machMap2 = new MachMap();
        machMap2.put("error", machMap);
        machMap2.put("data", null);
        jsCallback(machMap2, mPJSCallBack);
    }

    private boolean checkContextNull() {
        return getMachContext() == null || getMachContext().getContext() == null;
    }

    @JSMethod(methodName = "getEnv")
    public MachMap getEnv() {
        MachMap machMap = new MachMap();
        String currentEnvName = DevOnekeySwitchTestEnv.getCurrentEnvName(getMachContext().getContext());
        if (!TextUtils.isEmpty(currentEnvName)) {
            // Removes every occurrence of the fixed marker text from the environment name; an
            // empty or null name leaves the map empty.
            machMap.put("env", currentEnvName.replace("环境", ""));
        }
        return machMap;
    }

    /**
     * Returns -1 when not connected. Connection type 1 gives 0, which getNetworkType reports as
     * wifi; type 0 is classified from the telephony network type; any other type, or any
     * exception, gives -2.
     */
    public static int getNetworkTypeInner(Context context) {
        if (!isNetworkConnected(context)) {
            return -1;
        }
        try {
            int type = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getType();
            if (type == 1) {
                return 0;
            }
            if (type == 0) {
                return getNetworkClass(Privacy.createTelephonyManager(context.getApplicationContext(), "mach_pro").getNetworkType());
            }
        } catch (Throwable th) {
        }
        return -2;
    }
    /**
     * Groups telephony network type codes into the class codes above; for example, 20 gives 5 and
     * 13 gives 4, and unlisted codes give -2.
     */
    private static int getNetworkClass(int networkType) {
        switch (networkType) {
            case 13:
            case 18:
            case 19:
                return 4;
            case 20:
                return 5;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return 3;
            default:
                return -2;
        }
    }

    /**
     * Returns false when there is no active network, when it is not connected, or when any
     * exception is thrown, for example on a null context.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (!(activeNetworkInfo == null || !activeNetworkInfo.isConnected())) {
                connected = true;
            }
        } catch (Throwable th) {
        }
        return connected;
    }

}
