package com.sankuai.waimai.foundation.router;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.Map;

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

    public static RouterBuilder builder() {
        return new RouterBuilder();
    }

    /** One open with extras and, when set, a request code under which the opened page's result returns. */
    public static final class RouterBuilder {
        private Bundle extras;
        private int requestCode = -1;

        public RouterBuilder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public RouterBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void open(Context context, String uri) {
            DefaultUriRequest request = new DefaultUriRequest(context, uri).activityRequestCode(requestCode);
            if (extras != null) {
                request.extras.putAll(extras);
            }
            Router.startUri(request);
        }
    }

    /** One open with a callback told of its result (success, or the router's error code). */
    public static final class Request {
        private OnCompleteListener callback;
        private Map<String, Object> params;

        /** Extras for the opened activity ({@link UriRequest#putExtras}). */
        public Request setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Request setCallback(OnCompleteListener callback) {
            this.callback = callback;
            return this;
        }

        public void open(Context context, String uri) {
            UriRequest request = new UriRequest(context, uri, params).onComplete(callback);
            Router.startUri(request);
        }
    }
}
