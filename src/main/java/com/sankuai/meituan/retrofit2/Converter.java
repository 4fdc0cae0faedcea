package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns a value of one type into another: a request argument into a body or a string, a response
 * body into the type the service method returns.
 */
public interface Converter<F, T> {
    T convert(F value) throws IOException;

    /**
     * Makes converters for the types it knows; answers null for the others, so Retrofit asks the
     * next factory.
     */
    abstract class ConverterFactory {
        public Converter<?, RequestBody2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }

        public Converter<ResponseBody2, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }
    }
}
