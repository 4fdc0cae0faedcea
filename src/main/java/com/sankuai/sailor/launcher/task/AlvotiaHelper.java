/*
 * Wraps the Alvotia SDK calls: init, token requests whose result reaches the TokenCallback through
 * a new AlvotiaCallback, and account id updates, where null clears the id.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.alvotia.Alvotia;
import com.sankuai.sailor.infra.base.network.interceptor.TokenCallback;

public final class AlvotiaHelper {

    public void requestToken(TokenCallback callback) {
        Alvotia.generateRequestToken(new AlvotiaCallback(callback));
    }

    public void initAlvotia(Application application) {
        Alvotia.init(application);
    }

    public void updateAccountId(String accountId) {
        if (accountId == null) {
            Alvotia.clearAccountId();
        } else {
            Alvotia.setAccountId(accountId);
        }
    }
}
