package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.meituan.android.singleton.f;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.converter.gson.a_2;
import com.sankuai.meituan.retrofit2.g0;
import com.sankuai.meituan.retrofit2.h;
import com.sankuai.meituan.retrofit2.q;
import com.sankuai.meituan.retrofit2.q0;
import com.sankuai.meituan.retrofit2.z;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class RetrofitProxy {

    /**
     * Converts headerProxies to q entries in list order, then builds a new request from
     * request.i() with the given url and those headers. headerProxies must not be null.
     */
    public static g0 buildRequest(g0 request,String url, List<HeaderProxy> headerProxies) {
        List<q> headers = new ArrayList<>();
        for (HeaderProxy headerProxy : headerProxies) {
            headers.add(new q(headerProxy.getName(), headerProxy.getValue()));
        }
        g0.a_2 builder = request.i();
        builder.i(url);
        builder.e(headers);
        return builder.c();
    }

    @Keep
    public static final class Builder {
        /**
         * Each Builder wraps one q0.e, so every adder accumulates onto it until build.
         */
        private final q0.e builder =new q0.e();

        public Builder addConverterFactory(FactoryProxy factoryProxy ) {
            builder.b(new ConverterFactoryAdapter(factoryProxy));
            return this;
        }
        public Builder addCallAdapterFactory(CallAdapterProxy.Factory factory) {
            builder.a(new CallAdapterFactoryAdapter(factory));
            return this;
        }
        public Builder addInterceptor(InterceptorProxy factoryProxy ) {
            builder.c(new InterceptorAdapter(factoryProxy));
            return this;
        }

        public Builder callFactory(String networkKey) {
            builder.h(networkKey);
            return this;
        }

        public Builder callFactoryWithInjector(NetInjectorProxy netInjector) {
            builder.i(netInjector.getNetInjector());
            return this;
        }

        public Builder callRetrofitFactory() {
            builder.g(f.a());
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            builder.e(baseUrl);
            return this;
        }

        /**
         * Registered through b like addConverterFactory, so its position among converter factories
         * follows call order.
         */
        public Builder addGsonConverterFactory() {
            a_2 gsonFactory = a_2.a();
            builder.b(gsonFactory);
            return this;
        }

        public q0 build(){
            return builder.f();
        }

    }

    /**
     * Falls back to "UTF-8" when z.b returns null or the parsed type has no charset, e.g.
     * "application/json" gives "UTF-8".
     */
    public static String getMediaTypeString(String mediaType) {
        z mediaTypeSelf = z.b(mediaType);
        String charsetName = mediaTypeSelf != null && mediaTypeSelf.a() != null ? mediaTypeSelf.a().name() : null;
        return charsetName == null ? "UTF-8" : charsetName;
    }

    /**
     * callbackProxy is captured by the anonymous listener and must be non-null when either
     * callback fires. Both callbacks receive the call and arguments unchanged.
     */
    public static <T> void enqueue(Call<T> call, CallbackProxy<T> callbackProxy) {
        call.g(new h<T>() {
            @Override
            public final void onFailure(Call<T> call, Throwable t) {
                callbackProxy.onFailure(call,t);
            }
            @Override
            public final void onResponse(Call<T> call,Response<T> response) {
                callbackProxy.onResponse(call,response);
            }
        });
    }



}
