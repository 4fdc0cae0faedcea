/*
 * Supplies the response body converter, returning a fresh BytesResponseConverter for every
 * requested type so that all bodies arrive as raw bytes in a NaviRouteResponse.
 */
package com.meituan.sankuai.navisdk.infrastructure.request;

import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.ConverterProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.FactoryProxy;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ResponseConverterFactory extends FactoryProxy {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    /**
     * The type and annotations are ignored.
     */
    @Override
    public final ConverterProxy<ResponseBody2, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new BytesResponseConverter<>();
    }

}
