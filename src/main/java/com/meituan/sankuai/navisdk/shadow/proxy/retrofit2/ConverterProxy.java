package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import java.io.IOException;

/**
 * Proxy-side converter that FactoryProxy hands out; AdapterProxy registers it as a Retrofit Converter.
 */
@Keep
public interface ConverterProxy<F, T> {
    T convert(F value) throws IOException;
}
