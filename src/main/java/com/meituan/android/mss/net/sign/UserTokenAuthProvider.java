/*
 * Authenticates with a fixed client id and token instead of a signature, sending them with Host,
 * an expiry Time and, for most token types, a type header. The same header list feeds both
 * applyHeaders and intercept. S3Plus is refused and yields no headers, so such a request goes out
 * without auth headers.
 */
package com.meituan.android.mss.net.sign;

import com.meituan.android.mss.MssConfig2;
import com.meituan.android.mss.net.BaseRequest.SignType;
import com.meituan.android.mss.net.NameValuePair;
import com.meituan.android.mss.net.TunnelResponseInfo;
import com.meituan.android.mss.utils.HttpDateUtils;
import com.meituan.android.mss.utils.LogUtils2;
import com.meituan.android.mss.utils.UploadUrlProvider;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.statictunnel.common.RequestInfo;

import java.io.IOException;
import java.util.ArrayList;

public final class UserTokenAuthProvider
    implements AuthProvider
{

    public final String clientId;
    /**
     * Null until set. Null counts as a type other than S3Plus, so headers are built.
     */
    public SignType signType;
    public final String token;
    public final int tokenType;

    /**
     * Takes the client id, the token and the token type, in that order.
     */
    public UserTokenAuthProvider(String s, String s1, int i)
    {
        tokenType = i;
        clientId = s;
        token = s1;
    }

    public final ArrayList buildAuthHeaders(TunnelResponseInfo tunnelresponseinfo, SignType signtype)
    {
        ArrayList arraylist = new ArrayList();
        if (signtype == SignType.S3Plus)
        {
            LogUtils2.logWarningInternal("UserTokenAuthProvider", "S3Plus not support user token auth");
        } else
        {
            arraylist.add(new NameValuePair("client-id", clientId));
            arraylist.add(new NameValuePair("token", token));
            arraylist.add(new NameValuePair("Host", UploadUrlProvider.getHost2(tunnelresponseinfo.getRequestUrl())));
            // Uses the same expiry rule as the signing providers: the current time plus
            // expirySeconds in milliseconds, so 1,000,000 plus 60 seconds gives 1060000.
            long time = HttpDateUtils.currentTimeMillis(MssConfig2.enabled) + MssConfig2.expirySeconds * 1000;
            arraylist.add(new NameValuePair("Time", String.valueOf(time)));
            // Token type 3 sends no type header; any other value, including 0, is sent as text
            // through NumberText.valueText.
            if (tokenType != 3)
            {
                arraylist.add(new NameValuePair("type", android.support.v4.media.NumberText.valueText(tokenType)));
            }
        }
        return arraylist;
    }

    @Override
    public final void applyHeaders(RequestInfo requestinfo)
    {
        for (NameValuePair namevaluepair : (ArrayList<NameValuePair>) buildAuthHeaders(new TunnelResponseInfo(requestinfo), signType))
        {
            requestinfo.putHeader(namevaluepair.getName(), namevaluepair.getValue());
        }
    }

    @Override
    public final com.sankuai.meituan.retrofit2.raw.RawResponse intercept(Interceptor.Chain chain)
        throws IOException
    {
        Request2 request2 = chain.request();
        Request2.Builder builder = request2.newBuilder();
        for (NameValuePair namevaluepair : (ArrayList<NameValuePair>) buildAuthHeaders(new TunnelResponseInfo(request2), signType))
        {
            builder.addHeader(namevaluepair.getName(), namevaluepair.getValue());
        }
        // Logs the sign type after headers are attached, so an S3Plus request can be spotted in
        // the logs even though it carries no auth headers.
        LogUtils2.logWarningInternal("UserTokenAuthProvider", (new StringBuilder("intercept header, request type:")).append(signType).toString());
        return chain.proceed(builder.build());
    }

}
