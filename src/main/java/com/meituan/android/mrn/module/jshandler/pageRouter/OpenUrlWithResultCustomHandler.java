package com.meituan.android.mrn.module.jshandler.pageRouter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web bridge's MRN.openPage: opens the page that its url names through the app's router, for a result, and
 * answers with what the page returns as MRNBaseDelegate answers a page's bridge caller: its resultData extra (else
 * its extras as text), resultCode and requestCode. A url that no page takes fails with the router's code.
 */
public class OpenUrlWithResultCustomHandler extends BaseJsHandler {
    /** The request code of the opened page (chosen). */
    static final int REQUEST_CODE = 3011;

    @Override
    public void exec() {
        String url = jsBean() == null || jsBean().argsJson == null ? null : jsBean().argsJson.optString("url");
        Activity activity = jsHost() == null ? null : jsHost().getActivity();
        if (TextUtils.isEmpty(url) || activity == null) {
            jsCallbackError(KNBJsErrorInfo.Error_521_Params_Miss_or_Invalid);
            return;
        }
        Router.startUri(new DefaultUriRequest(activity, url).activityRequestCode(REQUEST_CODE)
                .onComplete(new OnCompleteListener() {
                    @Override
                    public void onSuccess(@NonNull UriRequest request) {
                    }

                    @Override
                    public void onError(@NonNull UriRequest request, int resultCode) {
                        jsCallbackError(resultCode, "no page for " + request.getUri());
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            if (data != null) {
                if (!TextUtils.isEmpty(data.getStringExtra("resultData"))) {
                    result.put("resultData", data.getStringExtra("resultData"));
                } else if (data.getExtras() != null) {
                    result.put("resultData", data.getExtras().toString());
                }
            }
            result.put("resultCode", resultCode);
            result.put("requestCode", requestCode);
        } catch (JSONException e) {
            jsCallbackErrorMsg(e.getMessage());
            return;
        }
        jsCallback(result);
    }
}
