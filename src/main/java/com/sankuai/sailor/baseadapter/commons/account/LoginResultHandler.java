/*
 * Handles the first user emitted on loginSubject for one login() call and turns it into a
 * LoginCallback result. It first unsubscribes through the shared Subscription slot, so later login
 * events are ignored. A null user, including the null that toSafeObservable emits on error,
 * reports -103 and calls onFail. Otherwise an MTUserInfo typed "mt" with the user's id and token
 * goes to the ServiceLocator's LoginListener, success is reported and onSuccess is called.
 */
package com.sankuai.sailor.baseadapter.commons.account;

import com.dianping.networklog.Logan;
import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.baseadapter.commons.monitor.SailorMonitor;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

import rx.functions.Action1;
import rx.Subscription;

public final class LoginResultHandler implements Action1 {
    public final Subscription[] subscriptions;
    public final LoginCallback callback;

    public LoginResultHandler(Subscription[] subscriptions, LoginCallback callback) {
        this.subscriptions = subscriptions;
        this.callback = callback;
    }

    @Override
    public final void call(Object usera) {
        User user = (User) usera;
        // The slot is still null only if an item arrived before login() stored the subscription.
        if (subscriptions[0] != null) {
            subscriptions[0].unsubscribe();
        }

        LoginCallback loginCallback = callback;

        if (user == null) {
            Logan.w("user is null, fail callback exec", 3, new String[]{"login"});
            SailorMonitor.getInstance().reportLoginFail("-103");
            if (loginCallback != null) {
                loginCallback.onFail(-103, "login user is null");
            }
        } else {
            final MTUserInfo userInfo = new MTUserInfo();
            userInfo.type = "mt";
            userInfo.userId = MrnEngineHelper.getUserId(user);
            userInfo.token = user.token;
            Logan.w("success callback exec,user id: " + userInfo.userId, 3, new String[]{"login"});

            final LoginManager.LoginListener loginListener = ServiceLocator.getInstance().getService(LoginManager.LoginListener.class);
            loginListener.onUserInfo(userInfo);
            SailorMonitor.getInstance().reportLoginSuccess();

            if (loginCallback != null) {
                loginCallback.onSuccess(userInfo);
            }
        }
    }
}
