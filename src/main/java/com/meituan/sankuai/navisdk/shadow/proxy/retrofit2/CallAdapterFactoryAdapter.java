package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class CallAdapterFactoryAdapter extends CallAdapter.CallAdapterFactory {
    public final CallAdapterProxy.Factory factory;

    public CallAdapterFactoryAdapter(CallAdapterProxy.Factory factory) {
        super();
        this.factory = factory;
    }

    /**
     * Wraps the factory's non-null result in an Adapter, so the Adapter's methods delegate to
     * whatever get returned; returns null when the factory returns null.
     */
    @Override
    public final CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapterProxy callAdapterProxy = factory.get(returnType, annotations, retrofit);
        if (callAdapterProxy == null) {
            return null;
        }
        return new CallAdapterProxy.Adapter(callAdapterProxy);
    }
}
