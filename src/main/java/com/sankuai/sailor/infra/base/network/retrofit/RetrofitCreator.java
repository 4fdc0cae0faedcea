/*
 * Builds and caches one Retrofit per creator through LazyValue: subclasses give baseUrl() and may
 * override getCallFactoryName(), and the final create() adds the interceptor chain, the Gson
 * converter with the BaseResponse2 deserializer and the RxJava adapter. Router lookups and the
 * platform host are read inside create(), so they stay fixed until reset() makes the next get()
 * rebuild.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import android.util.Pair;

import com.google.gson.GsonBuilder;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.HttpUrl2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.sailor.infra.base.network.interceptor.CurrencyInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.NetworkErrorInterceptor;
import com.sankuai.sailor.infra.base.network.interceptor.RetryInterceptor;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw LazyValue, so the built Retrofit comes back typed as Object unless held as
 * LazyValue<Retrofit>, as RetrofitManager2 does.
 */
public abstract class RetrofitCreator extends LazyValue {
    /** The platform hosts that every creator has seen, each once. */
    private static final ArrayList<String> PLATFORM_HOSTS = new ArrayList<>();

    public abstract String baseUrl();
    /**
     * Null when built with the no-argument constructor; create() accepts null or empty.
     */
    public List<RetrofitPlugin> plugins;
    /**
     * Filled by create() and handed to the Retrofit builder.
     */
    public final ArrayList<Interceptor> interceptors = new ArrayList<>();

    public RetrofitCreator(List<RetrofitPlugin> plugins) {
        this.plugins = plugins;
    }

    public RetrofitCreator() {

    }

    @Override
    public final Object create() {
        String baseUrl = baseUrl();
        // When HttpUrl2.parse returns null for the base URL, it falls back to the platform host plus
        // "/courierapi/", the same form CourierRetrofitCreator returns.
        if (HttpUrl2.parse(baseUrl) == null) {
            Pair<String, String> d =
                    ProviderRegistry.getInstance().getConfigHelper().getPrimaryConfigPair();
            String host = CompassUtil.getPlatformHost(d.first, d.second);
            ServiceProvider.getThreadExecutor();
            baseUrl = host + "/courierapi/";
        }
        // create() runs again after reset(), so the list is rebuilt from scratch
        interceptors.clear();
        interceptors.add(new NetworkErrorInterceptor());
        interceptors.add(new RetryInterceptor());
        // Both keyed lookups may be null; when found, their class is excluded from the router list
        // below and the instance is appended last.
        Interceptor signInterceptor = com.sankuai.waimai.router.Router.getService(Interceptor.class,
                "interceptor_sign");
        Interceptor mtguardSignInterceptor = com.sankuai.waimai.router.Router.getService(Interceptor.class,
                "interceptor_mtguard_sign");
        List<Interceptor> routerInterceptors = com.sankuai.waimai.router.Router.getAllServices(Interceptor.class);
        if (routerInterceptors != null && routerInterceptors.size() > 0) {
            for (Interceptor interceptor : routerInterceptors) {
                if (interceptor == null) {
                    continue;
                }
                if (signInterceptor != null && signInterceptor.getClass() == interceptor.getClass()) {
                    continue;
                }
                if (mtguardSignInterceptor != null && mtguardSignInterceptor.getClass() == interceptor.getClass()) {
                    continue;
                }
                this.interceptors.add(interceptor);
            }
        }
        // Resulting order: NetworkErrorInterceptor, RetryInterceptor, router entries,
        // CurrencyInterceptor, then the sign and mtguard-sign interceptors if found. For router
        // entries [X, S, Y] with S of the sign class, the list is NetworkError, Retry, X, Y,
        // Currency, sign.
        interceptors.add(new CurrencyInterceptor());
        if (signInterceptor != null) {
            interceptors.add(signInterceptor);
        }
        if (mtguardSignInterceptor != null) {
            interceptors.add(mtguardSignInterceptor);
        }
        // Records the host read at build time, once per distinct value; contains and add run under
        // the list's lock, so two creators building at once cannot add the same host twice.
        ArrayList<String> arrayList = PLATFORM_HOSTS;
        Pair<String, String> d =
                ProviderRegistry.getInstance().getConfigHelper().getPrimaryConfigPair();
        String platform = CompassUtil.getPlatformHost(d.first, d.second);
        synchronized (PLATFORM_HOSTS) {
            if (!arrayList.contains(platform)) {
                PLATFORM_HOSTS.add(platform);
            }
        }
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        builder.setBaseUrl(baseUrl);
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Registered for the raw class, so Gson also applies it to parameterized forms such as
        // BaseResponse2<String> and passes the full type to parseResponse.
        gsonBuilder.registerTypeAdapter(BaseResponse2.class, new BaseResponse2.BaseResponseDeserializer());
        if (plugins != null && !plugins.isEmpty()) {
            for (RetrofitPlugin plugin : plugins) {
                plugin.getClass();
            }
        }
        builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
        // The name comes from getCallFactoryName, "oknv" unless a subclass overrides it.
        builder.setFactoryName(getCallFactoryName());
        if (!this.interceptors.isEmpty()) {
            builder.addInterceptors(this.interceptors);
        }
        return builder.build();
    }

    public String getCallFactoryName() {
        return "oknv";
    }
}
