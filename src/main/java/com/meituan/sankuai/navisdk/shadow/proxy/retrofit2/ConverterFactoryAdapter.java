package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import com.sankuai.meituan.retrofit2.h0;
import com.sankuai.meituan.retrofit2.j;
import com.sankuai.meituan.retrofit2.o0;
import com.sankuai.meituan.retrofit2.q0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Exposes a FactoryProxy as a j factory. Each method wraps the proxy's converter in an
 * AdapterProxy.
 */
public final class ConverterFactoryAdapter extends j.a_2 {
    public final FactoryProxy factoryProxy;

    public ConverterFactoryAdapter(FactoryProxy factoryProxy) {
        super();
        this.factoryProxy = factoryProxy;
    }

    /**
     * A null converter from the proxy stays null instead of being wrapped. The same holds for the
     * two methods below.
     */
    @Override
    public final j<?, String> stringConverter(Type type, Annotation[] annotations, q0 retrofit) {
        ConverterProxy converterProxy = factoryProxy.stringConverter(type, annotations, retrofit);
        return converterProxy != null ? new AdapterProxy(converterProxy) : null;
    }

    @Override
    public final j<o0, ?> responseBodyConverter(Type type, Annotation[] annotations, q0 retrofit) {
        ConverterProxy converterProxy = factoryProxy.responseBodyConverter(type, annotations, retrofit);
        return converterProxy != null ? new AdapterProxy(converterProxy) : null;
    }

    @Override
    public final j<?, h0> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                 Annotation[] methodAnnotations, q0 retrofit) {
        ConverterProxy converterProxy = factoryProxy.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        return converterProxy != null ? new AdapterProxy(converterProxy) : null;
    }
}
