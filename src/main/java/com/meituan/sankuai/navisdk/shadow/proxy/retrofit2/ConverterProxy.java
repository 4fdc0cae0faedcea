package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import java.io.IOException;

/**
 * Proxy-side converter; AdapterProxy hands it to Retrofit as a Converter.
 */
@Keep
public interface ConverterProxy<F, T> {
    T convert(F value) throws IOException;
}
