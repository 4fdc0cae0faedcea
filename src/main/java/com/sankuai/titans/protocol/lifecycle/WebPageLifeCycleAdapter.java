package com.sankuai.titans.protocol.lifecycle;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.utils.SslErrorHandler;
import com.sankuai.titans.protocol.utils.WebResourceError;

/**
 * A web page lifecycle that takes no event: plugins override what they follow.
 */
public class WebPageLifeCycleAdapter implements IWebPageLifeCycle {

    @Override
    public boolean onWebUrlLoad(ITitansWebPageContext context, WebUrlLoadParam param) {
        return false;
    }

    @Override
    public boolean onWebOverrideUrlLoading(ITitansWebPageContext context, WebOverrideUrlLoadingParam param) {
        return false;
    }

    @Override
    public void onWebPageStarted(ITitansWebPageContext context, String url, Bitmap favicon) {
    }

    @Override
    public void onWebPageFinish(ITitansWebPageContext context) {
    }

    @Override
    public void onWebReceivedError(ITitansWebPageContext context, String failingUrl, int errorCode, String description) {
    }

    @Override
    public void onWebReceivedError(ITitansWebPageContext context, WebResourceRequest request, WebResourceError error) {
    }

    @Override
    public void onWebReceivedHttpError(ITitansWebPageContext context, WebResourceRequest request, WebResourceResponse response) {
    }

    @Override
    public boolean onWebReceivedSslError(ITitansWebPageContext context, SslErrorHandler handler, SslError error) {
        return false;
    }
}
