package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import com.sankuai.meituan.retrofit2.g;
import com.sankuai.meituan.retrofit2.q0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class CallAdapterFactoryAdapter extends g.a_2 {
    public final CallAdapterProxy.Factory factory;

    public CallAdapterFactoryAdapter(CallAdapterProxy.Factory factory) {
        super();
        this.factory = factory;
    }

    /**
     * Always wraps the factory's result in an Adapter, so the Adapter's methods delegate to
     * whatever get returned.
     */
    @Override
    public final g<?> a(Type returnType, Annotation[] annotations, q0 retrofit) {
        CallAdapterProxy callAdapterProxy = factory.get(returnType, annotations, retrofit);
        return new CallAdapterProxy.Adapter(callAdapterProxy);
    }
}
