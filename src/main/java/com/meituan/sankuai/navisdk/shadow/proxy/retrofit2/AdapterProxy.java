/*
 * Adapts a ConverterProxy to retrofit's Converter interface, so converters written against the
 * proxy type can be registered; convert delegates directly and any IOException passes through
 * unchanged.
 */
package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;

@Keep
public class AdapterProxy<F, T> implements Converter<F,T> {
    private final ConverterProxy<F, T> converterProxy;
    public AdapterProxy(ConverterProxy<F, T> converterProxy){
        this.converterProxy = converterProxy;
    }
    @Override
    public T convert(F value) throws IOException {
        return converterProxy.convert(value);
    }
}
