/*
 * Defines a call-adapter contract and a factory base in proxy terms, plus Adapter, which wraps an
 * implementation so retrofit can use it. CallAdapterFactoryAdapter turns each non-null Factory.get
 * result into an Adapter, whose two methods then delegate unchanged.
 */
package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

@Keep
public interface CallAdapterProxy<T> {
    <R> T adapt(Call<R> call);

    Type responseType();

    @Keep
    public abstract class Factory {
        /**
         * Returning null makes the wrapping CallAdapterFactoryAdapter return null too.
         */
        public abstract CallAdapterProxy<?> get(Type returnType, Annotation[] annotations,
                                                Retrofit retrofit);
    }

    @Keep
    class Adapter<T> implements CallAdapter<T> {
        private final CallAdapterProxy<T> callAdapterProxy;

        public Adapter(CallAdapterProxy<T> callAdapterProxy) {
            this.callAdapterProxy = callAdapterProxy;
        }

        @Override
        public <R> T adapt(Call<R> call) {
            return callAdapterProxy.adapt(call);
        }

        @Override
        public Type responseType() {
            return callAdapterProxy.responseType();
        }
    }
}
