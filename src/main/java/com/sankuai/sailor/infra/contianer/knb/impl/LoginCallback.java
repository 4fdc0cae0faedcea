/*
 * Decides how a login request ends once collectUserInfo has produced the current user. A signed-in
 * user without forceJump gets an immediate success; otherwise the login UI starts and a
 * LoginEventObserver reports the outcome later. The observer is registered with the token notifier
 * before startLogin, so a change raised while login starts is not missed, and it holds the
 * delegate only weakly.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import android.util.Log;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansmodel.TTResult;
import com.meituan.passport.UserCenter;
import com.meituan.passport.TokenChangeNotifier;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

import java.lang.ref.WeakReference;

class LoginCallback implements KnbJsPerformer.UserInfoCallback {
    public final KnbJsPerformer performer;
    private final IJSHandlerDelegate delegate;

    LoginCallback(KnbJsPerformer performer, IJSHandlerDelegate delegate) {
        this.performer = performer;
        this.delegate = delegate;
    }

    @Override
    public void onUserInfo(MTUserInfo mtUserInfo) {
        // 强制登录
        boolean forceJump = false;
        // forceJump comes from the call's argsJson and defaults to false when argsJson is absent
        // or lacks the key.
        JsBean bean = ((BaseJsHandler) delegate).jsBean();
        if (bean.argsJson != null) {
            forceJump = bean.argsJson.optBoolean("forceJump", false);
        }

        // "-1" is the marker collectUserInfo sets for a signed-out user; doKNBLoginCallback is set
        // to false only on this immediate reply.
        if (!forceJump && !"-1".equals(mtUserInfo.userId)) {
            Logan.w("forceJump is false and user info not null,success callback exec", 35, new String[]{"login"});
            //forceJump为false并且已经登录，直接返回
            mtUserInfo.doKNBLoginCallback = false;
            delegate.successCallback(mtUserInfo);
            return;
        }

        // 普通登录
        final WeakReference ref = new WeakReference(delegate);
        final LoginEventObserver observer = new LoginEventObserver(this, ref);
        TokenChangeNotifier.getInstance().addObserver(observer);

        try {
            UserCenter userCenter = UserCenter.getInstance(ApplicationContextHolder.getContext());
            userCenter.startLogin();
            Logan.w("startActivity for login", 35, new String[]{"login"});
        } catch (Exception e) {
            Logan.w("startActivity for login failed: " + Log.getStackTraceString(e), 35, new String[]{"login"});
            TokenChangeNotifier.getInstance().deleteObserver(observer);
            ExceptionReporter.reportException(LoginCallback.class, e);
            TTResult result = new TTResult();
            result.errorCode = -110;
            result.errorMsg = e.getMessage();
            delegate.failCallback(result);
        }
    }
}
