package com.sankuai.titans.protocol.lifecycle;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.utils.SslErrorHandler;
import com.sankuai.titans.protocol.utils.WebResourceError;

/**
 * A web page's load as a plugin sees it. A true answer of the boolean calls means the plugin took
 * the event: later plugins and the container's own handling do not see it.
 */
public interface IWebPageLifeCycle {

    boolean onWebUrlLoad(ITitansWebPageContext context, WebUrlLoadParam param);

    boolean onWebOverrideUrlLoading(ITitansWebPageContext context, WebOverrideUrlLoadingParam param);

    void onWebPageStarted(ITitansWebPageContext context, String url, Bitmap favicon);

    void onWebPageFinish(ITitansWebPageContext context);

    void onWebReceivedError(ITitansWebPageContext context, String failingUrl, int errorCode, String description);

    void onWebReceivedError(ITitansWebPageContext context, WebResourceRequest request, WebResourceError error);

    void onWebReceivedHttpError(ITitansWebPageContext context, WebResourceRequest request, WebResourceResponse response);

    boolean onWebReceivedSslError(ITitansWebPageContext context, SslErrorHandler handler, SslError error);
}
