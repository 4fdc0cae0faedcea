package com.sankuai.waimai.foundation.router;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * The pages' way to open a URI through the app's router, with extras for the activity it opens.
 */
public final class FoundationRouter {
    private FoundationRouter() {
    }

    public static void open(Context context, String uri) {
        open(context, uri, null);
    }

    public static void open(Context context, String uri, Bundle extras) {
        UriRequest request = new UriRequest(context, uri);
        if (extras != null) {
            request.extras.putAll(extras);
        }
        Router.startUri(request);
    }

    /** One open with a callback told of its result (success, or the router's error code). */
    public static final class Request {
        private OnCompleteListener callback;

        public Request setCallback(OnCompleteListener callback) {
            this.callback = callback;
            return this;
        }

        public void open(Context context, String uri) {
            Router.startUri(new UriRequest(context, uri).onComplete(callback));
        }
    }
}
