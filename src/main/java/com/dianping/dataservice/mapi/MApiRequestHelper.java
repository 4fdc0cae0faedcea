/*
 * Forwards a request and auth provider unchanged to MApiRequestSigner.signRequest and returns
 * whatever Request it produces.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.mapi.utils.MApiRequestSigner;
import com.dianping.nvnetwork.Request;
import com.meituan.android.mrn.network.AuthProvider;

@Deprecated
public final class MApiRequestHelper {
    public static Request applyFilter(Request request, AuthProvider authProvider) {
        return MApiRequestSigner.signRequest(request, authProvider);
    }
}
