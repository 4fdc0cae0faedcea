/*
 * Adds auth headers without any per-instance signer: buildAuthHeaders is static and relies on
 * SignatureGenerator alone. Venus requests get Time and Authorization, and every other type gets
 * Date, Host and Authorization. applyHeaders and intercept both apply that list, to a RequestInfo
 * or to a rebuilt chain request.
 */
package com.meituan.android.mss.net.sign;

import android.net.Uri;

import com.meituan.android.mss.MssConfig2;
import com.meituan.android.mss.net.BaseRequest.SignType;
import com.meituan.android.mss.net.NameValuePair;
import com.meituan.android.mss.net.SignatureGenerator;
import com.meituan.android.mss.net.TunnelResponseInfo;
import com.meituan.android.mss.utils.HttpDateUtils;
import com.meituan.android.mss.utils.UploadUrlProvider;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.statictunnel.common.RequestInfo;

import java.io.IOException;
import java.util.ArrayList;

public final class StaticSignAuthProvider
    implements AuthProvider
{

    /**
     * Chooses the signing form. It starts null, which falls through to the date-based branch
     * because only Venus is tested.
     */
    public SignType authConfig;

    public StaticSignAuthProvider()
    {
    }

    public static ArrayList buildAuthHeaders(TunnelResponseInfo tunnelresponseinfo, SignType signtype)
    {
        ArrayList arraylist = new ArrayList();
        String authorization;
        if (signtype == SignType.Venus)
        {
            String encodedPath = Uri.parse(tunnelresponseinfo.getRequestUrl()).getEncodedPath();
            // Expiry time in milliseconds: the current time plus expirySeconds times 1000. The
            // same number is signed and sent as Time.
            long time = HttpDateUtils.currentTimeMillis(MssConfig2.enabled) + MssConfig2.expirySeconds * 1000;
            authorization = SignatureGenerator.signPostStringToSign(String.valueOf(time), encodedPath);
            arraylist.add(new NameValuePair("Time", String.valueOf(time)));
        } else
        {
            // The date is computed once, then signed and sent as Date. Host is added only in this
            // branch, so Venus requests leave Host to the caller.
            String date = HttpDateUtils.formatGmtDate(MssConfig2.enabled);
            authorization = SignatureGenerator.buildAuthorization(tunnelresponseinfo, date, tunnelresponseinfo.getHeaderList());
            arraylist.add(new NameValuePair("Date", date));
            arraylist.add(new NameValuePair("Host", UploadUrlProvider.getHost2(tunnelresponseinfo.getRequestUrl())));
        }
        tunnelresponseinfo.getRequestUrl();
        // Authorization is always added last. In the Venus branch its value is the signed Time and path.
        arraylist.add(new NameValuePair("Authorization", authorization));
        return arraylist;
    }

    @Override
    public final void applyHeaders(RequestInfo requestinfo)
    {
        for (NameValuePair namevaluepair : (ArrayList<NameValuePair>) buildAuthHeaders(new TunnelResponseInfo(requestinfo), authConfig))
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
        // One header per list entry is added to a copy of the request, and that copy continues
        // down the chain.
        for (NameValuePair namevaluepair : (ArrayList<NameValuePair>) buildAuthHeaders(new TunnelResponseInfo(request2), authConfig))
        {
            builder.addHeader(namevaluepair.getName(), namevaluepair.getValue());
        }
        return chain.proceed(builder.build());
    }

}
