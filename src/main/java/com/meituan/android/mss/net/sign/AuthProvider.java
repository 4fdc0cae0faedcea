/*
 * Request authentication that works as an interceptor and can also write its headers directly onto
 * a RequestInfo.
 */
package com.meituan.android.mss.net.sign;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.statictunnel.common.RequestInfo;

public interface AuthProvider
    extends Interceptor
{

    public abstract void applyHeaders(RequestInfo requestinfo);
}
