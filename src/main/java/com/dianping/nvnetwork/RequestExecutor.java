/*
 * Builds request executors. The builder collects interceptors and a cache flag against the
 * application context. The executor pairs these with a fork manager and its own CacheRouter. Each
 * exec call first checks the request, then wraps these pieces in a new CacheHandler inside
 * Observable.create. Under RxJava's create semantics, the handler's work starts only when the
 * Observable is subscribed.
 */
package com.dianping.nvnetwork;

import android.content.Context;

import java.util.ArrayList;

import rx.Observable;

import com.dianping.nvnetwork.cache.CacheRouter;
import com.dianping.nvnetwork.cache.ResponseCache;
import com.dianping.nvnetwork.fork.ForkManager;
import com.dianping.nvnetwork.http.HttpService;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;

/**
 * 请求执行器
 */
public final class RequestExecutor implements HttpService {

    public final CacheRouter cache;
    public final ForkManager forkManager;
    public final boolean cacheEnabled;

    public final ArrayList interceptors;

    public RequestExecutor(RequestExecutorBuilder builder) {
        Context context = builder.context;
        // The builder's list is shared, not copied, so interceptors added to the builder after
        // build also reach this executor.
        interceptors = builder.interceptorList;
        cacheEnabled = builder.cacheEnabled;
        forkManager = ForkManager.getInstance(context);
        // Each executor builds its own CacheRouter; getCache exposes that same instance as a
        // ResponseCache.
        cache = new CacheRouter(context);
    }

    public final ResponseCache getCache() {
        return cache;
    }

    @Override
    public final Observable<NetworkResponse> exec(Request request) {
        // The check runs when exec is called, before any subscription, so it happens even if the
        // returned Observable is never subscribed.
        DefaultSafetyNaviObserver.checkRequest(request);
        return Observable.create(new CacheHandler(request, forkManager, cache, interceptors, cacheEnabled));
    }

    /**
     * Use builder pattern to build a RequestExecutor for customization.
     */
    public final static class RequestExecutorBuilder {

        /**
         * 拦截器列表
         */
        public final ArrayList interceptorList = new ArrayList();

        /**
         * 是否启用缓存
         */
        public boolean cacheEnabled;

        /**
         * Application上下文
         */
        public final Context context;

        /**
         * Constructor of RequestExecutorBuilder
         *
         * @param context Application上下文
         */
        public RequestExecutorBuilder(Context context) {
            // Only the application context is stored, so the builder and executor do not retain a
            // shorter-lived context; a null context fails here.
            this.context = context.getApplicationContext();
        }

        /**
         * Add an interceptor to interceptor list.
         *
         * @param interceptor 拦截器
         */
        public final void addInterceptor(MockInterceptor interceptor) {
            // Null is ignored; interceptors are kept in insertion order.
            if (interceptor != null) {
                interceptorList.add(interceptor);
            }
        }

        /**
         * Add interceptors to interceptor list.
         *
         * @param interceptors 拦截器列表
         */
        public final void addInterceptors(ArrayList interceptors) {
            if (interceptors != null) {
                // Appends every element of the given list in order without checking types; a null
                // list is ignored.
                interceptorList.addAll(interceptors);
            }
        }

        /**
         * 启停本地缓存
         *
         * @param cacheEnabled boolean
         */
        public final void setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
        }

        /**
         * Return a RequestExecutor
         *
         * @return RequestExecutor
         */
        public final RequestExecutor build() {
            // cacheEnabled is copied at this moment, but the interceptor list stays shared with
            // this builder.
            return new RequestExecutor(this);
        }
    }
}
