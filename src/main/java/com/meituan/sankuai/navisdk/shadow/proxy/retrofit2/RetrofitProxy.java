package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

@Keep
public final class RetrofitProxy {

    /**
     * Converts headerProxies to q entries in list order, then builds a new request from
     * request.i() with the given url and those headers. headerProxies must not be null.
     */
    public static Request2 buildRequest(Request2 request,String url, List<HeaderProxy> headerProxies) {
        List<Header2> headers = new ArrayList<>();
        for (HeaderProxy headerProxy : headerProxies) {
            headers.add(new Header2(headerProxy.getName(), headerProxy.getValue()));
        }
        Request2.Builder builder = request.newBuilder();
        builder.url(url);
        builder.headers(headers);
        return builder.build();
    }

    @Keep
    public static final class Builder {
        /**
         * Each Builder wraps one q0.e, so every adder accumulates onto it until build.
         */
        private final Retrofit.RetrofitBuilder builder =new Retrofit.RetrofitBuilder();

        public Builder addConverterFactory(FactoryProxy factoryProxy ) {
            builder.addConverterFactory(new ConverterFactoryAdapter(factoryProxy));
            return this;
        }
        public Builder addCallAdapterFactory(CallAdapterProxy.Factory factory) {
            builder.addCallAdapterFactory(new CallAdapterFactoryAdapter(factory));
            return this;
        }
        public Builder addInterceptor(InterceptorProxy factoryProxy ) {
            builder.addInterceptor(new InterceptorAdapter(factoryProxy));
            return this;
        }

        public Builder callFactory(String networkKey) {
            builder.setFactoryName(networkKey);
            return this;
        }

        public Builder callFactoryWithInjector(NetInjectorProxy netInjector) {
            builder.setNetCallFactory(netInjector.getNetInjector());
            return this;
        }

        public Builder callRetrofitFactory() {
            builder.setCallFactory(RawCallFactoryRegistry.getDefault());
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            builder.setBaseUrl(baseUrl);
            return this;
        }

        /**
         * Registered through b like addConverterFactory, so its position among converter factories
         * follows call order.
         */
        public Builder addGsonConverterFactory() {
            GsonConverterFactory gsonFactory = GsonConverterFactory.createDefault();
            builder.addConverterFactory(gsonFactory);
            return this;
        }

        public Retrofit build(){
            return builder.build();
        }

    }

    /**
     * Falls back to "UTF-8" when MediaType.parse returns null or the parsed type has no charset, e.g.
     * "application/json" gives "UTF-8".
     */
    public static String getMediaTypeString(String mediaType) {
        MediaType mediaTypeSelf = MediaType.parse(mediaType);
        String charsetName = mediaTypeSelf != null && mediaTypeSelf.charset() != null ? mediaTypeSelf.charset().name() : null;
        return charsetName == null ? "UTF-8" : charsetName;
    }

    /**
     * callbackProxy is captured by the anonymous listener and must be non-null when either
     * callback fires. Both callbacks receive the call and arguments unchanged.
     */
    public static <T> void enqueue(Call<T> call, CallbackProxy<T> callbackProxy) {
        call.enqueue(new Callback<T>() {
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
