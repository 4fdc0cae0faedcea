/*
 * Handles a web page's bridge call that shows or dismisses the shared loading dialog, choosing the
 * action from the "state" argument. Only "show" and "dismiss" answer with a success callback; any
 * other value, including a missing one, does nothing and sends no reply. Destroying the handler
 * releases the shared dialog.
 */
package com.sankuai.sailor.infra.commons.widget.loading;

import android.app.Activity;
import android.text.TextUtils;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titansmodel.TTResult;

import org.json.JSONObject;

/**
 * <p> Title: SailorLoadingJsHandler
 * <p> Description: Loading JS Handler for webview
 */
public class SailorLoadingJsHandler extends DelegatedJsHandler<JSONObject, JsBridgeResult> {

    @Override
    public final void exec() {

        Activity activity = jsHost().getActivity();

        // Only the "state" key of the call's JSON arguments is read, and optString yields an empty
        // string when that key is absent.
        JSONObject js = jsBean().argsJson;

        String state = js.optString("state");

        boolean show = TextUtils.equals(state, "show");

        LoadingDialogManager manager = LoadingDialogManager.InstanceHolder.INSTANCE;

        if (show) {
            manager.showDialog(activity);
            TTResult result = new TTResult();
            successCallback(result);
        } else if (TextUtils.equals(state, "dismiss")) {
            manager.dismissDialog();
            TTResult result = new TTResult();
            successCallback(result);
        }
    }

    @Override
    public final String getSignature() {
        return "HmT8mO/bWwyey2zocOCDGrcqtFr8kEPmFDuOUmiRGML/4gfc0d447jhLyWzUpb7YdZU3l0wKKQ7wuDtF0ukR9A==";
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LoadingDialogManager manager = LoadingDialogManager.InstanceHolder.INSTANCE;
        manager.release();
    }

    @Override
    public final int jsHandlerType() {
        return 1;
    }
}
