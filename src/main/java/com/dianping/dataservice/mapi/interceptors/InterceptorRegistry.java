/*
 * Holds one shared set of interceptor hooks and installs the fixed MApi interceptor pipeline on a
 * network service builder. Callbacks added to requestInterceptors run through requestChain, and
 * those added to responseInterceptors run through responseChain; the two chains sit at different
 * places in the pipeline. Interceptors stored by name in interceptorsByName are reached through
 * NamedInterceptor placeholders. requestFilters is only stored and handed out here.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.content.Context;

import com.dianping.dataservice.ResponseHandler;
import com.dianping.dataservice.mapi.MApiCallback;
import com.dianping.dataservice.mapi.MApiRequestSpec;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.dataservice.mapi.impl.MApiRequestContext;
import com.dianping.nvnetwork.MockInterceptor;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.mrn.utils.SailorImNetworkHelper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.functions.Func1;

public final class InterceptorRegistry {
    public interface ChainCallback {
        Request onRequest();

        NetworkResponse onResponse();
    }

    /**
     * Holder-class idiom: INSTANCE is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen only once.
     */
    public static final class InstanceHolder {
        public static final InterceptorRegistry INSTANCE = new InterceptorRegistry();
    }


    /**
     * Copy-on-write lists let callbacks be added while requests are in flight. Each chain takes a
     * snapshot of its list when a call starts.
     */
    public final CopyOnWriteArrayList<ChainCallback> requestInterceptors = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<ChainCallback> responseInterceptors = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<RequestFilter> requestFilters = new CopyOnWriteArrayList<>();
    /**
     * The NamedInterceptor with the same name reads this map on every call. Adding or removing an
     * entry therefore changes later requests without rebuilding the service.
     */
    public final ConcurrentHashMap<String, RxInterceptor> interceptorsByName = new ConcurrentHashMap<>();

    public interface RequestFilter {
        boolean accept(MApiCallback callback, MApiRequestSpec spec, ResponseHandler handler, MApiRequestContext context);
    }

    public static InterceptorRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public final CopyOnWriteArrayList getRequestFilters() {
        return requestFilters;
    }

    /**
     * ConcurrentHashMap throws on a null key, and that exception is swallowed here. A null name
     * therefore yields null, just like an unknown name.
     */
    public final RxInterceptor getInterceptor(String name) {
        try {
            return interceptorsByName.get(name);
        } catch (Throwable ignored) {

        }
        return null;
    }

    /**
     * Adds the interceptors to the builder in this fixed order. requestChain and responseChain are
     * the same instances on every call. The four NamedInterceptor slots simply forward the request
     * until something is registered under backup_1, backup_2, buff_preload or fetch_preload.
     */
    public final void registerInterceptors(Context context, NVDefaultNetworkService.Builder builder, DefaultMApiService.MApiPreProcessor mApiPreProcessor, SailorImNetworkHelper sailorImNetworkHelper, DefaultMApiService.MApiRetryPolicy mApiRetryPolicy, DefaultMApiService.MApiErrorHandler mApiErrorHandler) {
        builder.addInterceptor(requestChain);
        builder.addInterceptor(new PreProcessInterceptor(mApiPreProcessor));
        builder.addInterceptor(new DispatchHub(sailorImNetworkHelper, mApiRetryPolicy, mApiErrorHandler));
        builder.addInterceptor(MockInterceptor.getInstance());
        builder.addInterceptor(new ForceSignInterceptor());
        builder.addInterceptor(responseChain);
        builder.addInterceptor(new NamedInterceptor("backup_1"));
        builder.addInterceptor(new NamedInterceptor("backup_2"));
        builder.addInterceptor(new NamedInterceptor("buff_preload"));
        builder.addInterceptor(new NamedInterceptor("fetch_preload"));
        builder.addInterceptor(new RiskInterceptor(context));
        builder.addInterceptor(new ClearYodaHeaderInterceptor());

    }


    public final RxInterceptor requestChain = new RxInterceptor() {
        public Observable<NetworkResponse> intercept(final Chain chain) {

            // The list is copied once, so the same callbacks run for the request and later for its
            // response, even if the shared list changes in between.
            final ArrayList<ChainCallback> callbacks = new ArrayList<>(requestInterceptors);
            Request r = chain.request();

            r = applyRequestInterceptors(InterceptorRegistry.this, callbacks, r);

            return chain.proceed(r).map(new Func1<NetworkResponse, NetworkResponse>() {
                public final NetworkResponse call(NetworkResponse response) {
                    return applyResponseInterceptors(InterceptorRegistry.this, callbacks, response);
                }
            });
        }
    };

    public final RxInterceptor responseChain = new RxInterceptor() {
        public Observable<NetworkResponse> intercept(final Chain chain) {

            final ArrayList<ChainCallback> callbacks = new ArrayList<>(responseInterceptors);
            Request r = chain.request();
            r = applyRequestInterceptors(InterceptorRegistry.this, callbacks, r);

            return chain.proceed(r).map(new Func1<NetworkResponse, NetworkResponse>() {
                public final NetworkResponse call(NetworkResponse response) {
                    return applyResponseInterceptors(InterceptorRegistry.this, callbacks, response);
                }
            });
        }
    };

    /**
     * Calls onRequest on each callback in list order and keeps the value from the last callback
     * that did not throw. The callbacks get no argument, so the incoming request comes back only
     * when the list is empty or every callback throws. Example: with callbacks A then B, where B
     * throws, the result is A's return value.
     */
    public static Request applyRequestInterceptors(InterceptorRegistry interceptorRegistry, ArrayList<ChainCallback> callbacks, Request request) {
        Request r = request;
        for (int i = 0; i < callbacks.size(); i++) {
            ChainCallback callback = callbacks.get(i);
            try {
                r = callback.onRequest();
            } catch (Throwable ignored) {

            }
        }
        return r;
    }

    public static NetworkResponse applyResponseInterceptors(InterceptorRegistry interceptorRegistry, ArrayList<ChainCallback> callbacks, NetworkResponse networkResponse) {
        NetworkResponse r = networkResponse;
        // Walks the callbacks from last to first, so with A and B registered the response hooks
        // run B, then A. As on the request side, the last result that did not throw wins, and an
        // empty list returns the response unchanged.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            ChainCallback callback = callbacks.get(i);
            try {
                r = callback.onResponse();
            } catch (Throwable ignored) {

            }
        }
        return r;
    }
}
