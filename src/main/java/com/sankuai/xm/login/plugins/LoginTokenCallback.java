/*
 * Consumer that passes one new token to each LoginTokenEvent listener. TokenResponseHandler
 * creates one for each changed token and hands it to forEach over the registered listeners.
 */
package com.sankuai.xm.login.plugins;

import com.sankuai.xm.base.util.CollectionUtils2.ObjectConsumer;
import com.sankuai.xm.login.manager.LoginEvents.LoginTokenEvent;

public final class LoginTokenCallback implements ObjectConsumer<LoginTokenEvent> {
    public final String token;

    public LoginTokenCallback(String token) {
        this.token = token;
    }

    @Override
    public final void accept(LoginTokenEvent obj) {
        LoginTokenEvent loginTokenEvent = (LoginTokenEvent) obj;
        if (loginTokenEvent != null) {
            loginTokenEvent.onTokenUpdated(token);
        }
    }
}
