package com.sankuai.waimai.router;

import android.content.Context;

import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens URIs through the root handler the app sets up at start, and gives the implementations
 * registered in the router's ServiceLoader.
 */
public final class Router {
    private static DefaultRootUriHandler rootHandler;

    private Router() {
    }

    public static void init(DefaultRootUriHandler handler) {
        rootHandler = handler;
    }

    public static DefaultRootUriHandler getRootHandler() {
        return rootHandler;
    }

    /** Loads the route tables ahead of the first request (the app calls it off the main thread). */
    public static void lazyInit() {
        if (rootHandler != null) {
            rootHandler.lazyInit();
        }
    }

    /** A new instance of the implementation registered for the interface under key, or null. */
    public static <T> T getService(Class<T> clazz, String key) {
        return create(clazz, ServiceLoader.getImplementation(clazz.getName(), key));
    }

    /** A new instance of each implementation registered for the interface, in registration order. */
    public static <T> List<T> getAllServices(Class<T> clazz) {
        List<T> services = new ArrayList<>();
        for (String implementation : ServiceLoader.getImplementations(clazz.getName())) {
            T service = create(clazz, implementation);
            if (service != null) {
                services.add(service);
            }
        }
        return services;
    }

    private static <T> T create(Class<T> clazz, String implementation) {
        if (implementation == null) {
            return null;
        }
        try {
            return clazz.cast(Class.forName(implementation).getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            Debugger.fatalException(e);
            return null;
        }
    }

    public static void startUri(UriRequest request) {
        if (rootHandler == null) {
            Debugger.fatal("Router.init must run before startUri");
            return;
        }
        rootHandler.startUri(request);
    }

    public static void startUri(Context context, String uri) {
        startUri(new UriRequest(context, uri));
    }
}
