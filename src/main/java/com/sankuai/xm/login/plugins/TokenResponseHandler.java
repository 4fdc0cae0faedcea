/*
 * Handles the JSON reply to a token request by reading alToken from the reply's data object. When
 * the token is non-empty and differs from the one LoginManager holds, the handler stores it and
 * notifies every LoginTokenEvent listener. The current time is then written to storage under
 * cacheKey, even when the token is unchanged, so storage records when the last reply with data
 * arrived.
 */
package com.sankuai.xm.login.plugins;

import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.xm.base.service.ServiceFinder;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.util.net.JsonHelper;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.login.manager.LoginEvents.LoginTokenEvent;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionBase;

import org.json.JSONObject;

public final class TokenResponseHandler extends HttpUrlConnectionBase {
    public final LoginTokenPlugin callback;
    public final String cacheKey;

    public TokenResponseHandler(LoginTokenPlugin callback, String cacheKey) {
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onResponse(JSONObject jSONObject) throws Exception {
        JsonHelper jsonHelper = new JsonHelper(jSONObject).getData();
        if (jsonHelper == null) {
            // Without a data object nothing is stored, so the timestamp under cacheKey keeps its
            // old value.
            return;
        }
        String g = jsonHelper.getString("alToken");
        if (!CommonUtils2.isEmpty(g) && !g.equals(LoginManager.getInstance().getAlToken())) {
            LoginManager.getInstance().setAlToken(g);
            ServiceLocator2.getService(ServiceFinder.class).getListeners(LoginTokenEvent.class).forEach(new LoginTokenCallback(g));
        }
        ServiceLocator2.getStorage().putLong(this.cacheKey, System.currentTimeMillis());
    }

    @Override
    public final void onError(int code, String message) {
    }
}
