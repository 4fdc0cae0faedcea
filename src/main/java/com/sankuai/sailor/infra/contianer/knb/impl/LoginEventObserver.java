/*
 * Turns the first token change after a login attempt into one reply. An event with a user is a
 * success carrying type, userId and token. An event without a user fails with -103 and the event
 * type, and any argument that is not a UserChangeEvent fails with -102.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.UserChangeEvent;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * Receives login state changes after LoginCallback starts the login UI. It reports the first change
 * as the outcome to a delegate held weakly, and stops observing then.
 */
class LoginEventObserver implements Observer {

    private final LoginCallback loginCallback;
    /**
     * Weak, so a closed page can be collected while login runs; when the delegate is gone, every
     * reply is skipped.
     */
    private final WeakReference delegateRef;

    LoginEventObserver(LoginCallback callback, WeakReference ref) {
        this.loginCallback = callback;
        this.delegateRef = ref;
    }

    @Override
    public void update(Observable o, Object arg) {
        Logan.w("update() usercenter sdk callback", 35, new String[]{"login"});
        // Unsubscribes before doing anything else, so each login attempt handles exactly one event
        // even when no delegate is left to reply to.
        o.deleteObserver(this);
        if (arg instanceof UserChangeEvent){
            UserChangeEvent loginEvent = (UserChangeEvent) arg;
            User user = loginEvent.user;
            //user不空，代表登录成功
            if (user == null) {
                TTResult result = new TTResult();
                result.errorCode = -103;
                result.errorMsg = "event: " + loginEvent.type;
                Logan.w("user is null, fail callback exec", 35, new String[]{"login"});
                IJSHandlerDelegate delegate = (IJSHandlerDelegate) delegateRef.get();
                if (delegate != null) {
                    delegate.failCallback(result);
                }
                return;
            }

            // The success carries a new MTUserInfo with only type, userId and token set, not the
            // fuller info that collectUserInfo builds.
            MTUserInfo mtUserInfo = new MTUserInfo();
            mtUserInfo.type = "mt";
            mtUserInfo.userId = String.valueOf(user.id);
            mtUserInfo.token = user.token;

            Logan.w("success callback exec,user id: " + mtUserInfo.userId, 35, new String[]{"login"});
            IJSHandlerDelegate delegate = (IJSHandlerDelegate) delegateRef.get();
            if (delegate != null) {
                delegate.successCallback(mtUserInfo);
            }
        } else {
            TTResult result = new TTResult();
            result.errorCode = -102;
            Logan.w("loginEvent is null, fail callback exec", 35, new String[]{"login"});
            IJSHandlerDelegate delegate = (IJSHandlerDelegate) delegateRef.get();
            if (delegate != null) {
                delegate.failCallback(result);
            }
        }
    }
}
