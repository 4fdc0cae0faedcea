package com.dianping.titans.js.jshandler;

import android.content.Intent;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.JsHost;
import com.dianping.titansmodel.ReadWriteJSON;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the web pages' JS handlers: the container sets the host page and the call, runs exec, and
 * the handler answers through jsCallback or jsCallbackError, which dispatch the answer on the page
 * under the call's callback id.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseJsHandler implements IJSHandlerDelegate, JsHandler {

    private JsHost jsHost;
    private JsBean jsBean;
    private JsCallback jsCallback;

    public void setJsHost(JsHost jsHost) {
        this.jsHost = jsHost;
    }

    public void setJsCallback(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setJsBean(JsBean jsBean) {
        this.jsBean = jsBean;
    }

    @Override
    public JsHost jsHost() {
        return jsHost;
    }

    @Override
    public JsBean jsBean() {
        return jsBean;
    }

    @Override
    public JsHost getJsHost() {
        return jsHost;
    }

    public String getSceneToken() {
        return jsBean == null || jsBean.argsJson == null ? null : jsBean.argsJson.optString("sceneToken", null);
    }

    @Override
    public abstract void exec();

    public String getSignature() {
        return null;
    }

    public int jsHandlerType() {
        return 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The page's bridge is going away: release what the call still holds. */
    public void onDestroy() {
    }

    public void jsCallback() {
        jsCallback(new JSONObject());
    }

    public void jsCallback(String json) {
        try {
            jsCallback(new JSONObject(json));
        } catch (JSONException e) {
            jsCallbackErrorMsg(e.getMessage());
        }
    }

    public void jsCallback(JSONObject json) {
        try {
            if (!json.has("status")) {
                json.put("status", "success");
            }
        } catch (JSONException ignored) {
        }
        dispatch(json);
    }

    public void jsCallbackError(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "fail");
            json.put("errorCode", code);
            json.put("errorMsg", message);
        } catch (JSONException ignored) {
        }
        dispatch(json);
    }

    public void jsCallbackError(KNBJsErrorInfo error) {
        jsCallbackError(error.code, error.message);
    }

    public void jsCallbackErrorMsg(String message) {
        jsCallbackError(-1, message);
    }

    @Override
    public void successCallback(Object result) {
        jsCallback(result instanceof ReadWriteJSON ? ((ReadWriteJSON) result).writeToJSON() : new JSONObject());
    }

    @Override
    public void failCallback(Object result) {
        JSONObject json = result instanceof ReadWriteJSON ? ((ReadWriteJSON) result).writeToJSON() : new JSONObject();
        try {
            json.put("status", "fail");
        } catch (JSONException ignored) {
        }
        dispatch(json);
    }

    @Override
    public void actionCallback(Object result) {
        JSONObject json = result instanceof ReadWriteJSON ? ((ReadWriteJSON) result).writeToJSON() : new JSONObject();
        try {
            json.put("status", "action");
        } catch (JSONException ignored) {
        }
        dispatch(json);
    }

    private void dispatch(JSONObject json) {
        if (jsCallback != null) {
            jsCallback.jsCallback(json);
            return;
        }
        if (jsHost == null || jsBean == null || jsBean.callbackId == null) {
            return;
        }
        jsHost.loadJs("javascript:window.dispatchEvent && window.dispatchEvent(new window.CustomEvent("
                + JSONObject.quote(jsBean.callbackId) + ", " + json + "))");
    }
}
