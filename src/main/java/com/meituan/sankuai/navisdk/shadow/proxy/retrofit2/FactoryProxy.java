/*
 * Base class for converter factories written against proxy types; each of its three lookups
 * returns null, meaning no converter, and subclasses override only the ones they serve.
 * ConverterFactoryAdapter forwards retrofit's lookups here and wraps each non-null result in an
 * AdapterProxy.
 */
package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

@Keep
public class FactoryProxy {
      public ConverterProxy<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        public ConverterProxy<ResponseBody2, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                    Retrofit retrofit) {
            return null;
        }

        public ConverterProxy<?, RequestBody2> requestBodyConverter(Type type,
                                                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }
}
