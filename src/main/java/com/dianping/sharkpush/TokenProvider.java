/*
 * Gives Pike the token by reading it fresh from NetworkConfig on each request.
 */
package com.dianping.sharkpush;

import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.sdk.pike.PikeGlobal;

public final class TokenProvider implements PikeGlobal.TokenCallback {
    @Override
    public String getToken() {
        return NetworkConfig.getToken();
    }
}
