/*
 * Plugs a FactoryProxy into retrofit's converter-factory chain. Each of the three lookups asks
 * factoryProxy for a ConverterProxy with the same arguments and wraps a non-null result in an
 * AdapterProxy. A null answer is returned as null, so a FactoryProxy that overrides nothing makes
 * this factory offer no converters.
 */
package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ConverterFactoryAdapter extends Converter.ConverterFactory {
    public final FactoryProxy factoryProxy;

    public ConverterFactoryAdapter(FactoryProxy factoryProxy) {
        super();
        this.factoryProxy = factoryProxy;
    }

    @Override
    public final Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        ConverterProxy converterProxy = factoryProxy.stringConverter(type, annotations, retrofit);
        // AdapterProxy is created as a raw type, so its generic types come only from what
        // factoryProxy returned.
        return converterProxy != null ? new AdapterProxy(converterProxy) : null;
    }

    @Override
    public final Converter<ResponseBody2, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        ConverterProxy converterProxy = factoryProxy.responseBodyConverter(type, annotations, retrofit);
        return converterProxy != null ? new AdapterProxy(converterProxy) : null;
    }

    @Override
    public final Converter<?, RequestBody2> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                 Annotation[] methodAnnotations, Retrofit retrofit) {
        // Both annotation arrays are forwarded in the order they arrive.
        ConverterProxy converterProxy = factoryProxy.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        return converterProxy != null ? new AdapterProxy(converterProxy) : null;
    }
}
