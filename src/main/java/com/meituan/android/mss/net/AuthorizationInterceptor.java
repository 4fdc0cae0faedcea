/*
 * Signs each request that passes through this interceptor and forwards a copy carrying
 * Authorization, Date and Host headers. The signer is built once in the constructor from the
 * config and signer setting. intercept builds the text to sign with
 * SignatureGenerator.buildStringToSign, hands it to the signer, and adds the result as headers
 * before it proceeds down the chain.
 */
package com.meituan.android.mss.net;

import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.meituan.android.mrn.container.PageLogReporter;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.MssConfig2;
import com.meituan.android.mss.utils.HttpDateUtils;
import com.meituan.android.mss.utils.LogUtils2;
import com.meituan.android.mss.utils.UploadUrlProvider;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;

import java.io.IOException;

public final class AuthorizationInterceptor implements Interceptor
{

    public final PageLogReporter signer;

    public AuthorizationInterceptor(MssConfig mssconfig, String signerConfig)
    {
        signer = SecureUtils.createContainer(mssconfig, signerConfig);
    }

    @Override
    public final com.sankuai.meituan.retrofit2.raw.RawResponse intercept(Interceptor.Chain chain)
        throws IOException
    {
        Request2 request2 = chain.request();
        Request2.Builder builder = request2.newBuilder();
        // The same date string goes into the signed text and into the Date header, so the server
        // can rebuild the exact input. Computing the date twice could let the two values differ.
        String date = HttpDateUtils.formatGmtDate(MssConfig2.enabled);
        // This is built from the request before any auth headers are added, so only the caller's
        // own headers feed the x-amz- part of the signature.
        TunnelResponseInfo tunnelresponseinfo = new TunnelResponseInfo(builder.build());
        String method = request2.method();
        // A missing Content-MD5 header or body content type becomes an empty line in the signed
        // text, not the word null.
        String contentMd5 = request2.header("Content-MD5") == null ? "" : request2.header("Content-MD5");
        RequestBody2 body = request2.body();
        String stringToSign = SignatureGenerator.buildStringToSign(method, contentMd5,
                body != null && body.contentType() != null ? body.contentType() : "", date, request2.url(),
                tunnelresponseinfo.getHeaderList());
        LogUtils2.logWarningInternal("SignAuthorization", (new StringBuilder("stringToSign = ")).append(stringToSign).toString());
        String authorization = signer.requestSign(stringToSign);
        LogUtils2.logWarningInternal("SignAuthorization", "authorization = <hidden>");
        builder.addHeader("Authorization", authorization);
        builder.addHeader("Date", date);
        builder.addHeader("Host", UploadUrlProvider.getHost2(request2.url()));
        return chain.proceed(builder.build());
    }

}
