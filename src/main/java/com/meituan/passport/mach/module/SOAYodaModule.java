/*
 * Lets Mach Pro script code run a Yoda verification for a request code and returns the outcome to
 * its callback. verify registers the Yoda plugin and then starts the check on the hosting
 * FragmentActivity. yodaVerify builds a single result map and fills it from whichever listener
 * method fires. The result is posted to the callback's JS handler instead of being invoked
 * directly.
 */
package com.meituan.passport.mach.module;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.passport.oversea.handler.YodaConfirmHelper;
import com.meituan.passport.oversea.network.PassportUrls;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class SOAYodaModule extends MPModule {

    public SOAYodaModule(MPContext machContext) {
        super(machContext);
    }

    private boolean checkContextNull() {
        return getMachContext() == null || getMachContext().getContext() == null;
    }

    /**
     * The result is delivered on the callback's JS handler through JsCallbackTask. With no
     * callback or no handler, it is dropped without any log entry.
     */
    private void jsCallback(MachMap resultMap, MPJSCallBack callBack) {
        if (callBack == null || callBack.getJSHandler() == null) {
            return;
        }
        callBack.getJSHandler().post(new JsCallbackTask(resultMap, callBack));
    }

    private void yodaVerify(String requestCode, FragmentActivity activity, MPJSCallBack callBack) {
        // One map per verification, shared by all three listener methods, so every result echoes
        // the requestCode it was started with.
        MachMap machMap = new MachMap();
        machMap.put("requestCode", requestCode);

        YodaConfirmHelper helper = new YodaConfirmHelper(activity);
        // -1 means no dedicated style is configured
        int style = MapiUtils.getYodaThemeId(activity);
        if (style != -1) {
            helper.setStyleRes(style);
        }

        helper.startConfirm(requestCode, new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String responseCode) {
                // A non-empty response code counts as success. An empty one is reported as a
                // failure with an empty errorCode.
                if (!TextUtils.isEmpty(responseCode)) {
                    machMap.put("succeed", true);
                    machMap.put("responseCode", responseCode);
                } else {
                    machMap.put("succeed", false);
                    machMap.put("errorCode", "");
                    machMap.put("errorMessage", "responseCode is empty");
                    MrnUtils.logPassportEvent("PassportVerifyCallback.onFail", "responseCode is empty", "");
                }
                jsCallback(machMap, callBack);
            }

            @Override
            public void onError(String requestCode, Error error) {
                // The Yoda error's code and message are copied into the result before it is
                // posted.
                machMap.put("succeed", false);
                machMap.put("errorCode", error.code);
                machMap.put("errorMessage", error.message);
                jsCallback(machMap, callBack);
                MrnUtils.logPassportEvent("PassportVerifyCallback.onFail", "YodaVerificationHandler onError code = " + error.code, "onError msg = " + error.message);
            }

            @Override
            public void onCancel(String requestCode) {
                // A cancel is reported only as succeed=false, with no error fields.
                machMap.put("succeed", false);
                jsCallback(machMap, callBack);
                MrnUtils.logPassportEvent("PassportVerifyCallback.onFail", "YodaVerificationHandler onCancel", "");
            }
        });
    }

    @JSMethod(methodName = "verify")
    public void verify(MachMap dataMap, MPJSCallBack callBack) {
        // The call returns without answering when there is no callback or no Context, so the
        // script gets no result in these cases.
        if (callBack == null || checkContextNull()) return;
        // The Yoda plugin is registered before every verification, ahead of the confirm flow
        // started below.
        PassportUrls.registerYodaPlugin();
        String requestCode = (String) dataMap.get("requestCode");
        // The host Context is cast to FragmentActivity, so this module expects to run inside a
        // FragmentActivity.
        FragmentActivity context = (FragmentActivity) getMachContext().getContext();
        this.yodaVerify(requestCode, context, callBack);
    }

}
