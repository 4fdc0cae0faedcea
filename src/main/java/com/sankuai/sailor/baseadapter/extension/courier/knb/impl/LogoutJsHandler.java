/*
 * Handles a web page's logout request: it writes a log entry, logs out through LoginManager with
 * the page's URL, and reports the outcome to the page through the delegate. KnbLogoutCallback
 * holds that delegate so the answer reaches the calling page. On success it starts a fresh login
 * at once and tells the page it succeeded. A later successful login opens main_page with
 * clearTask=1. On failure the page gets error -101.
 */
package com.sankuai.sailor.baseadapter.extension.courier.knb.impl;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTResult;
import com.sankuai.sailor.baseadapter.commons.account.LoginCallback;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;
import com.sankuai.sailor.infra.contianer.knb.impl.KnbJsPerformer;
import com.sankuai.waimai.router.Router;

public final class LogoutJsHandler extends KnbJsPerformer {
    public LogoutJsHandler(Context context){
        super(context);
    }
    
    @Override
    public final void logout(IJSHandlerDelegate<TTResult> jshandlerdelegate) {
        Logan.w("logout exec", 35, new String[]{"login"});
        String url = jshandlerdelegate.getJsHost().getUrl();
        // The result does not come back as a return value; it arrives later through
        // KnbLogoutCallback, which answers the page.
        LoginManager.getInstance().logoutWithKnbData(url, new KnbLogoutCallback(jshandlerdelegate));
    }
    private class KnbLogoutCallback implements com.sankuai.sailor.baseadapter.commons.account.LogoutCallback {
        private final IJSHandlerDelegate delegate;

        KnbLogoutCallback(IJSHandlerDelegate jshandlerdelegate) {
            delegate = jshandlerdelegate;
        }

        @Override
        public void onSuccess() {
            // The login is only started here, and the page gets its success callback without
            // waiting for that login to end.
            LoginManager.getInstance().login(new LoginNavigator());
            delegate.successCallback(null);
        }

        @Override
        public void onFail() {
            TTResult result = new TTResult();
            result.errorCode = -101;
            result.errorMsg = "userCenter is null";
            delegate.failCallback(result);
        }
        private class LoginNavigator implements LoginCallback{

            @Override
            public void onSuccess(MTUserInfo userinfo) {
                // This runs only after the new login succeeds, opening the main page under the
                // app's scheme with clearTask=1.
                Router.startUri(PushLogger.getContext(), AppUrls.scheme + "/main_page?clearTask=1");
            }

            @Override
            public void onFail(int code, String s) {

            }
        }
    }
}
