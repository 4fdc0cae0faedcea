/*
 * Authenticates requests with a signer built from the config, producing Date or Time,
 * Authorization and Host headers. buildAuthHeaders picks the form of the signed text by signType.
 * applyHeaders and intercept apply the same list, one to a RequestInfo and the other to a chain
 * request. updateSigner must run before either of them, because the signer starts out null.
 */
package com.meituan.android.mss.net.sign;

import android.net.Uri;

import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.meituan.android.mrn.container.PageLogReporter;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.MssConfig2;
import com.meituan.android.mss.net.BaseRequest.SignType;
import com.meituan.android.mss.net.NameValuePair;
import com.meituan.android.mss.net.SignatureGenerator;
import com.meituan.android.mss.net.TunnelResponseInfo;
import com.meituan.android.mss.utils.HttpDateUtils;
import com.meituan.android.mss.utils.LogUtils2;
import com.meituan.android.mss.utils.UploadUrlProvider;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.statictunnel.common.RequestInfo;

import java.io.IOException;
import java.util.ArrayList;

public final class SignAuthProvider
    implements AuthProvider
{

    public final MssConfig config;
    public PageLogReporter signer;
    /**
     * Starts as S3Plus; any value other than Venus takes the date-based path.
     */
    public SignType signType;

    public SignAuthProvider(MssConfig mssconfig)
    {
        config = mssconfig;
        signType = SignType.S3Plus;
    }

    public final ArrayList buildAuthHeaders(TunnelResponseInfo tunnelresponseinfo, SignType signtype)
    {
        ArrayList arraylist = new ArrayList();
        String stringToSign;
        // Venus signs "POST", the encoded path and an expiry time in milliseconds: the current
        // time plus expirySeconds converted to milliseconds. With a current time of 1,000,000 and
        // expirySeconds of 60, both the Time header and the signed text use 1060000.
        if (signtype == SignType.Venus)
        {
            String encodedPath = Uri.parse(tunnelresponseinfo.getRequestUrl()).getEncodedPath();
            long time = HttpDateUtils.currentTimeMillis(MssConfig2.enabled) + MssConfig2.expirySeconds * 1000;
            stringToSign = SignatureGenerator.buildPostStringToSign(String.valueOf(time), encodedPath);
            arraylist.add(new NameValuePair("Time", String.valueOf(time)));
        } else
        {
            // Other types sign the full canonical text and send the same date in the Date header,
            // so the signed date and the sent date match.
            String date = HttpDateUtils.formatGmtDate(MssConfig2.enabled);
            stringToSign = SignatureGenerator.buildStringToSign(tunnelresponseinfo.getRequestBody(), tunnelresponseinfo.getContentMd5() == null ? "" : tunnelresponseinfo.getContentMd5(), tunnelresponseinfo.getContentType(), date, tunnelresponseinfo.getRequestUrl(), tunnelresponseinfo.getHeaderList());
            arraylist.add(new NameValuePair("Date", date));
        }
        LogUtils2.logWarningInternal("SignAuthProvider", (new StringBuilder("stringToSign = ")).append(stringToSign).toString());
        // Throws NullPointerException if updateSigner has not been called yet.
        String authorization = signer.requestSign(stringToSign);
        LogUtils2.logWarningInternal("SignAuthProvider", "authorization = <hidden>");
        arraylist.add(new NameValuePair("Authorization", authorization));
        arraylist.add(new NameValuePair("Host", UploadUrlProvider.getHost2(tunnelresponseinfo.getRequestUrl())));
        return arraylist;
    }

    @Override
    public final void applyHeaders(RequestInfo requestinfo)
    {
        // A new TunnelResponseInfo wraps the RequestInfo, and each header is written with
        // putHeader in list order.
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
        // Headers are added to a rebuilt copy; the original request from the chain is left as it
        // was, and the copy is what proceeds.
        for (NameValuePair namevaluepair : (ArrayList<NameValuePair>) buildAuthHeaders(new TunnelResponseInfo(request2), signType))
        {
            builder.addHeader(namevaluepair.getName(), namevaluepair.getValue());
        }
        return chain.proceed(builder.build());
    }

    public final void updateSigner(String signerConfig)
    {
        signer = SecureUtils.createContainer(config, signerConfig);
    }
}
