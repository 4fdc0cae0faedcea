package com.sankuai.waimai.router.common;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import android.app.Activity;

import com.sankuai.waimai.router.activity.ActivityClassHandler;
import com.sankuai.waimai.router.activity.ClassNameActivityHandler;
import com.sankuai.waimai.router.components.AnnotationLoader;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.utils.LazyInit;

import java.util.HashMap;
import java.util.Map;

/**
 * The route table: scheme, host and path to the handler that opens them. A route given with an
 * empty scheme or host takes the app's default one; a path without a leading slash gets one. The
 * generated tables are loaded on the first request.
 */
public class UriAnnotationHandler extends UriHandler {
    public final String defaultScheme;
    public final String defaultHost;
    public final Map<String, UriHandler> routes = new HashMap<>();
    public final LazyInit initializer = new LazyInit("UriAnnotationHandler") {
        @Override
        public void onInit() {
            AnnotationLoader.load(UriAnnotationHandler.this, IUriAnnotationInit.class);
        }
    };

    public UriAnnotationHandler(String defaultScheme, String defaultHost) {
        this.defaultScheme = defaultScheme == null ? "" : defaultScheme;
        this.defaultHost = defaultHost == null ? "" : defaultHost;
    }

    /**
     * handler is a UriHandler, an activity's class name or an Activity class (as
     * ReflectUtils2.toRouter takes them); anything else is not registered.
     */
    @SuppressWarnings("unchecked")
    public void register(String scheme, String host, String path, Object handler, UriInterceptor... interceptors) {
        UriHandler uriHandler = null;
        if (handler instanceof UriHandler) {
            uriHandler = (UriHandler) handler;
        } else if (handler instanceof String) {
            uriHandler = new ClassNameActivityHandler((String) handler);
        } else if (handler instanceof Class && Activity.class.isAssignableFrom((Class<?>) handler)) {
            uriHandler = new ActivityClassHandler((Class<? extends Activity>) handler);
        }
        if (uriHandler != null) {
            uriHandler.addInterceptors(interceptors);
            routes.put(key(TextUtils.isEmpty(scheme) ? defaultScheme : scheme, TextUtils.isEmpty(host) ? defaultHost : host, path), uriHandler);
        }
    }

    private static String key(String scheme, String host, String path) {
        if (path == null) {
            path = "";
        }
        return scheme + "://" + host + (path.startsWith("/") ? path : "/" + path);
    }

    private UriHandler find(UriRequest request) {
        Uri uri = request.getUri();
        return routes.get(key(uri.getScheme() == null ? "" : uri.getScheme(), uri.getHost() == null ? "" : uri.getHost(), uri.getPath()));
    }

    @Override
    public void handle(@NonNull UriRequest request, @NonNull UriCallback callback) {
        initializer.ensureInitialized();
        super.handle(request, callback);
    }

    @Override
    public boolean shouldHandle(@NonNull UriRequest request) {
        return find(request) != null;
    }

    @Override
    public void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        find(request).handle(request, callback);
    }
}
