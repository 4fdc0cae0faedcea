package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.CallAdapterProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import rx.schedulers.Schedulers;

/**
 * The Retrofit RxJava call adapter seen through the proxy types: calls returning an Observable run on
 * the io scheduler.
 */
@Keep
public final class RxJavaCallAdapterFactoryProxy extends CallAdapterProxy.Factory {
    private final RxJavaCallAdapterFactory factory;

    private RxJavaCallAdapterFactoryProxy(RxJavaCallAdapterFactory factory) {
        this.factory = factory;
    }

    public static RxJavaCallAdapterFactoryProxy createWithScheduler() {
        return new RxJavaCallAdapterFactoryProxy(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
    }

    @Override
    public CallAdapterProxy<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final CallAdapter<?> adapter = factory.get(returnType, annotations, retrofit);
        if (adapter == null) {
            return null;
        }
        return new CallAdapterProxy<Object>() {
            @Override
            public <R> Object adapt(Call<R> call) {
                return adapter.adapt(call);
            }

            @Override
            public Type responseType() {
                return adapter.responseType();
            }
        };
    }
}
