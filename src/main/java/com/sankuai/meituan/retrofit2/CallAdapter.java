package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns a Call into what a service method returns (a Call, an Observable ...).
 */
public interface CallAdapter<T> {
    /** The type the response body is converted to. */
    Type responseType();

    <R> T adapt(Call<R> call);

    /**
     * Makes an adapter for the return types it knows; answers null for the others, so Retrofit
     * asks the next factory.
     */
    abstract class CallAdapterFactory {
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
