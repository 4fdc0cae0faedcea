/*
 * Builds an MssClient for Venus-signed uploads into the fixed "SailorCourier" bucket. A blank
 * token is replaced by the login token. A blank host is replaced by a failover-resolved https base
 * URL. Authentication uses the token if one is present, otherwise a signature URL, and the method
 * returns null when neither is available.
 */
package com.sankuai.sailor.infra.base.venus;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.networklog.Logan;
import com.meituan.android.httpdns.DnsCallback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.model.ClientConfig;
import com.meituan.android.mss.net.BaseRequest;
import com.meituan.android.mss.net.sign.AuthProvider;
import com.meituan.android.mss.net.sign.SignAuthProvider;
import com.meituan.android.mss.net.sign.UserTokenAuthProvider;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.base.network.retrofit.failover.FailoverManager;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ServiceProvider;

public final class VenusClientFactory {

    public static MssClient createClient(int tokenType, String appId, String host, String token, String signatureUrl) {
        // An empty token also forces type 3, overriding the tokenType passed in. For example, (5,
        // id, host, "", sig) uses the login token with type 3.
        if (TextUtils.isEmpty(token)) {
            token = PlatformInfo.getInstance().getLoginToken();
            tokenType = 3;
        }
        // a token type of 0 falls back to 3
        int type = tokenType == 0 ? 3 : tokenType;
        if (TextUtils.isEmpty(host)) {
            host = VenusClientFactory.buildBaseUrl();
        }

        AuthProvider authProvider = null;
        // A token wins over signatureUrl. Only when the token is still empty after the login-token
        // fallback does signatureUrl get used.
        if (!TextUtils.isEmpty(token)) {
            authProvider = new UserTokenAuthProvider(appId, token, type);
        } else if (!TextUtils.isEmpty(signatureUrl)) {
            authProvider = new SignAuthProvider(new DnsCallback(signatureUrl, 2));
        } else {
            Logan.w("MssClient", 35, new String[]{"no token or signatureUrl"});
        }


        // Callers must handle null here; VenusUploader turns it into a failed VenusResult.
        if (authProvider == null) {
            return null;
        }

        ClientConfig.Builder builder = new ClientConfig.Builder();
        ServiceProvider.getNetworkProviderConfig();
        builder.setBucket("SailorCourier");
        builder.setProtocol(BaseRequest.SignType.Venus);
        builder.setEndpoint(host);
        builder.setSigner(authProvider);
        ClientConfig clientConfig = builder.build();
        return MssClient.create(PushLogger.getContext().getApplicationContext(), clientConfig);
    }

    public static String buildBaseUrl() {
        return "https://" + FailoverManager.getInstance().resolveDomain(
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.venusUploadUrl.first, ServerUrls.venusUploadUrl.second)));
    }
}
