package com.dianping.titans.js;

import android.content.Intent;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titansadapter.IJSBPerformer;
import com.dianping.titansmodel.apimodel.BindTitans;
import com.dianping.titansmodel.apimodel.GetFingerprintTitans;
import com.dianping.titansmodel.apimodel.PayTitans;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The JS bridge of one page: a call names a method; the handler registered under that name with the
 * service loader runs it, else the app's performer answers the built-in calls (getUserInfo,
 * getCityInfo, getLocation, login ...). Answers go to the JsCallback when one is given, else to the
 * page of the host.
 */
public class BridgeManager {

    private static volatile IJSBPerformer jsbPerformer;

    private final JsHost jsHost;
    private final JsCallback jsCallback;
    private final List<BaseJsHandler> handlers = new ArrayList<>();

    public BridgeManager(JsHost jsHost, JsCallback jsCallback) {
        this.jsHost = jsHost;
        this.jsCallback = jsCallback;
    }

    public static void init(IJSBPerformer performer) {
        jsbPerformer = performer;
    }

    public static IJSBPerformer getJSBPerformer() {
        return jsbPerformer;
    }

    public void invoke(String method, String params, String callbackId, JsHandler.Source source) {
        JsBean jsBean = new JsBean();
        jsBean.callbackId = callbackId;
        jsBean.args = params;
        try {
            jsBean.argsJson = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            jsBean.argsJson = new JSONObject();
        }
        BaseJsHandler handler = createHandler(method);
        if (handler == null) {
            handler = new PerformerJsHandler(method);
        }
        handler.setJsHost(jsHost);
        handler.setJsBean(jsBean);
        handler.setJsCallback(jsCallback);
        handlers.add(handler);
        handler.exec();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseJsHandler handler : new ArrayList<>(handlers)) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destory() {
        for (BaseJsHandler handler : handlers) {
            handler.onDestroy();
        }
        handlers.clear();
    }

    @SuppressWarnings("unchecked")
    private static BaseJsHandler createHandler(String method) {
        Map<String, String> registered =
                (Map<String, String>) ServiceLoader.getServiceMaps().get(BaseJsHandler.class.getName());
        String className = registered == null ? null : registered.get(method);
        if (className == null) {
            return null;
        }
        try {
            return (BaseJsHandler) Class.forName(className).newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    /** Runs a built-in call on the app's performer. */
    private static final class PerformerJsHandler extends BaseJsHandler {

        private final String method;

        PerformerJsHandler(String method) {
            this.method = method;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void exec() {
            IJSBPerformer performer = jsbPerformer;
            if (performer == null) {
                jsCallbackErrorMsg("ERR_NOT_INITIALIZED");
                return;
            }
            JSONObject args = jsBean().argsJson;
            switch (method) {
                case "getUserInfo":
                    performer.getUserInfo((IJSHandlerDelegate) this);
                    break;
                case "getCity":
                case "getCityInfo":
                    performer.getCityInfo((IJSHandlerDelegate) this);
                    break;
                case "getLocation":
                    performer.getLocation(args, (IJSHandlerDelegate) this);
                    break;
                case "stopLocating":
                    performer.stopLocating();
                    jsCallback();
                    break;
                case "login":
                    performer.login((IJSHandlerDelegate) this);
                    break;
                case "logout":
                    performer.logout((IJSHandlerDelegate) this);
                    break;
                case "getFingerprint":
                    performer.getFingerprint(new GetFingerprintTitans(), (IJSHandlerDelegate) this);
                    break;
                case "uploadPhoto":
                    UploadPhotoTitans upload = new UploadPhotoTitans();
                    upload.localIds = args.optString("localIds", null);
                    performer.uploadPhoto(upload, (IJSHandlerDelegate) this);
                    break;
                case "bind":
                    performer.bind(new BindTitans(), (IJSHandlerDelegate) this);
                    break;
                case "share":
                    performer.share(new ShareTitans(), (IJSHandlerDelegate) this);
                    break;
                case "shareImage":
                    performer.shareImage(args, (IJSHandlerDelegate) this);
                    break;
                case "pay":
                    performer.pay(new PayTitans(), (IJSHandlerDelegate) this);
                    break;
                default:
                    jsCallbackError(-404, "ERR_NOT_SUPPORTED: " + method);
                    break;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            IJSBPerformer performer = jsbPerformer;
            if (performer != null) {
                performer.onActivityResult(jsBean().callbackId, requestCode, resultCode, data, (IJSHandlerDelegate) this);
            }
        }
    }
}
