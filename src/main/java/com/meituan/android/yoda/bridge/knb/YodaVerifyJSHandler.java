/*
 * Handles a web page's request to start a verification flow and reports the outcome back to that
 * page. exec parses the JSON arguments and turns the env name into a net env index, which it
 * registers as a plugin. It then applies the theme to the shared UiConfig and starts YodaConfirm
 * on the host activity. Results come back asynchronously through responseListener, which sends a
 * JSON object whose "code" marks the result as complete, cancel or error. Failures inside exec
 * itself are reported through jsCallbackError with 10000.
 */
package com.meituan.android.yoda.bridge.knb;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.bindingx.core.internal.b;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.yoda.UiConfig;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.plugins.PluginManager2;

import org.json.JSONObject;

public class YodaVerifyJSHandler extends BaseJsHandler {

    /**
     * Handed to YodaConfirm in exec. Every callback catches its own exceptions and only logs them,
     * so a failed callback sends nothing to the page.
     */
    public final YodaResponseListener responseListener =
            new YodaResponseListener() {
                @Override
                public final void onCancel(String requestCode) {
                    b.logValue("onCancel, requestCode = ", requestCode, TAG);
                    try {
                        // An empty requestCode reloads the page's current URL instead of sending a
                        // cancel callback.
                        if (TextUtils.isEmpty(requestCode)) {
                            jsHost().loadUrl(jsHost().getUrl());
                        } else {
                            JSONObject responseObj = new JSONObject();
                            responseObj.put("code", JSCODE_RESPONSE_CANCEL);
                            responseObj.put("requestCode", requestCode);
                            responseObj.put("errorCode", 0);
                            responseObj.put("msg", "cancel");
                            jsCallback(responseObj.toString());
                        }
                    } catch (Exception e) {
                        YodaLogger.logError(TAG, "onYodaResponse Exception ", e);
                    }
                }

                @Override
                public final void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    YodaLogger.logInfo(TAG, "onError, requestCode = " + requestCode + ", error = " + error.toString());
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("code", JSCODE_RESPONSE_ERROR);
                        responseObj.put("requestCode", requestCode);
                        // The Yoda error's code and message are passed through unchanged.
                        responseObj.put("errorCode", error.code);
                        responseObj.put("msg", error.message);
                        jsCallback(responseObj.toString());
                    } catch (Exception e) {
                        YodaLogger.logError(TAG, "onYodaResponse Exception ", e);
                    }

                }

                @Override
                public final void onYodaResponse(String requestCode, String responseData) {
                    YodaLogger.logInfo(TAG, "onYodaResponse, requestCode:" + requestCode + " ,responseCode:" + responseData);
                    try {
                        JSONObject responseObj = new JSONObject();
                        responseObj.put("code", JSCODE_RESPONSE_COMPLETE);
                        responseObj.put("requestCode", requestCode);
                        // The verification result travels under the "responseCode" key, not under
                        // "code".
                        responseObj.put("responseCode", responseData);
                        jsCallback(responseObj.toString());
                    }catch (Exception e) {
                        YodaLogger.logError(TAG, "onYodaResponse Exception ", e);
                    }
                }
            };

    @Override
    public final void exec() {
        // Declared outside the try so the outer catch can still send it; it stays empty if parsing
        // fails before it is read.
        String requestCode = "";
        try {
            JSONObject requestObj = new JSONObject(jsBean().args);
            requestCode = requestObj.optString("requestCode");
            // optInt returns 0 when the key is missing, so an absent listIndex or next becomes 0.
            int index = requestObj.optInt("listIndex");
            int next = requestObj.optInt("next");
            // Unlike the other fields, theme is required: getJSONObject throws when it is missing,
            // and the outer catch sends the error callback.
            JSONObject theme = requestObj.getJSONObject("theme");
            String env = requestObj.optString("env");

            YodaLogger.logInfo(TAG, "exec start json=" + requestObj.toString());
            FragmentActivity fragmentActivity;
            try {
                // Map the requested environment name to its net env index
                int envIndex = 1;
                if (!TextUtils.isEmpty(env)) {
                    if ("staging".equals(env)) {
                        envIndex = 2;
                    }
                    if ("test".equals(env)) {
                        envIndex = 5;
                    }
                    if ("prod".equals(env)) {
                        envIndex = 1;
                    }
                }
                // The env plugin is registered before startConfirm runs at the end of exec.
                PluginManager2.getInstance().registerPlugin(new NetEnvPlugin(envIndex));
                YodaLogger.logInfo(TAG, "registerNetEnvHook envIndex=" + envIndex);
                // The cast throws if the host activity is not a FragmentActivity. The inner catch
                // then reports only the exception message and returns before any flow starts.
                fragmentActivity = (FragmentActivity) jsHost().getActivity();
            }catch (Exception e) {
                YodaLogger.logInfo(TAG, "fragmentActivity Exception " + e.getMessage());
                jsCallbackError(10000, e.getMessage());
                return;
            }
            YodaConfirm confirm = YodaConfirm.getInstance(fragmentActivity, responseListener);
            UiConfig uiConfig = UiConfig.getInstance();
            // The theme is applied to the UiConfig singleton before it is registered with the
            // confirm builder.
            uiConfig.applyTheme(theme);
            confirm.registerBusinessUIConfig(uiConfig)
            .setListIndex(index)
            .setNext(next)
            .setIgnoreFlowType(true)
            .startConfirm(requestCode);

            YodaLogger.logInfo(TAG, "exec end " );

        } catch (Exception e) {
            try {
                // Error payload sent to the page, for example
                // {"status":0,"requestCode":"","code":-1,"msg":...} when the args cannot be
                // parsed.
                JSONObject response = new JSONObject();
                response.put("status", 0);
                response.put("requestCode", requestCode);
                response.put("code", -1);
                response.put("msg", e.getMessage());
                jsCallbackError(10000, response.toString());
            } catch (Exception ex) {
                YodaLogger.logError(TAG, "exec Exception ", ex);
            }
            YodaLogger.logError(TAG, "Exception ", e);
        }
    }

    @Override
    public final String getSignature() {
        return "FB1TymdnVZ4k4rQCkItWTsznEQSt9r3VKMWn6S+23dnIRVyu5GgvrkxFxpoXOzOxDzGrCJdUD+Etbd0FfdHIIg==";
    }

    private final String TAG = "YodaVerifyJSHandler";

    /**
     * Values of the "code" field in responseListener's callbacks: 0 for complete, 1 for cancel, 2
     * for error.
     */
    private static final int JSCODE_RESPONSE_COMPLETE = 0;

    private static final int JSCODE_RESPONSE_CANCEL = 1;

    private static final int JSCODE_RESPONSE_ERROR = 2;

}
