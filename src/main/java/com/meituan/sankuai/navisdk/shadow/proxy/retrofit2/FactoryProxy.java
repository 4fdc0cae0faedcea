package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.h0;
import com.sankuai.meituan.retrofit2.o0;
import com.sankuai.meituan.retrofit2.q0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Base factory whose methods all return null. ConverterFactoryAdapter passes a null result on as
 * null, so subclasses override only the kinds they handle.
 */
@Keep
public class FactoryProxy {
      public ConverterProxy<?, String> stringConverter(Type type, Annotation[] annotations, q0 retrofit) {
            return null;
        }

        public ConverterProxy<o0, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                    q0 retrofit) {
            return null;
        }

        public ConverterProxy<?, h0> requestBodyConverter(Type type,
                                                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, q0 retrofit) {
            return null;
        }
}
