package com.sankuai.waimai.router.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.ChainedHandler;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.RouterLogger;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * The app's root handler: the route table, then the manifest's intent filters (ImplicitIntentHandler); a
 * request neither takes ends with 404. Each end is told to the request's own listener, else to the global one. (The URL
 * patterns of web pages, RegexAnnotationHandler, join as a child of priority 100 once the browser
 * handler they register is in the build.)
 */
public class DefaultRootUriHandler extends ChainedHandler {
    public final Context context;
    public final UriAnnotationHandler uriAnnotationHandler;
    public OnCompleteListener globalOnCompleteListener;

    /** Routes are registered with their own scheme and host. */
    public DefaultRootUriHandler(Context context) {
        this(context, null, null);
    }

    public DefaultRootUriHandler(Context context, String defaultScheme, String defaultHost) {
        this.context = context;
        this.uriAnnotationHandler = new UriAnnotationHandler(defaultScheme, defaultHost);
        addChildHandler(uriAnnotationHandler, 200);
        addChildHandler(new ImplicitIntentHandler(), -100);
    }

    public UriAnnotationHandler getUriAnnotationHandler() {
        return uriAnnotationHandler;
    }

    public void setGlobalOnCompleteListener(OnCompleteListener listener) {
        globalOnCompleteListener = listener;
    }

    /** Loads the generated route tables now rather than on the first request. */
    public void lazyInit() {
        uriAnnotationHandler.initializer.ensureInitialized();
    }

    public void startUri(@NonNull final UriRequest request) {
        handle(request, new UriCallback() {
            @Override
            public void onNext() {
                onComplete(404);
            }

            @Override
            public void onComplete(int resultCode) {
                RouterLogger.info("<--- %s %s", resultCode, request);
                OnCompleteListener listener = request.onCompleteListener != null ? request.onCompleteListener : globalOnCompleteListener;
                if (listener == null) {
                    return;
                }
                if (resultCode == 200) {
                    listener.onSuccess(request);
                } else {
                    listener.onError(request, resultCode);
                }
            }
        });
    }
}
