/*
 * Holds two lazily built Retrofit clients, the mss client and the navi client, behind one
 * singleton, each created from a base URL held in a static field. Each client gets the shared call
 * factory from NetInjectorHolder, an Rx call adapter, the Gson converters and a
 * CandyUrlInterceptor. setBaseUrl and setEnvironment change the static URLs, and setBaseUrl also
 * drops the cached client so the next service call rebuilds it. getInstance must be given a
 * context before the first service call, because buildRetrofit hands that context to the
 * interceptor.
 */
package com.meituan.uploadfile.s3;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.RxJavaCallAdapterFactoryProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.mss.MssProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.RetrofitProxy;
import com.sankuai.meituan.retrofit2.Retrofit;

public final class MssServiceClient {

    public static String onlineBaseUrl = "https://upload-api.example/";
    public static String naviBaseUrl = "https://nav-api.example/";
    public static int environment = 2;
    public static boolean customUrlSet = false;
    public static Context appContext;
    public static volatile MssServiceClient instance;

    public Retrofit mssRetrofit;
    public Retrofit naviRetrofit;

    public static Retrofit buildRetrofit(String baseUrl) {
        RxJavaCallAdapterFactoryProxy callAdapterFactoryProxy = RxJavaCallAdapterFactoryProxy.createWithScheduler();
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        RetrofitProxy.Builder retrofitProxyBuilder = new RetrofitProxy.Builder();
        retrofitProxyBuilder.callFactoryWithInjector(NetInjectorHolder.getProxy());
        retrofitProxyBuilder.baseUrl(baseUrl).addCallAdapterFactory(callAdapterFactoryProxy)
                .addConverterFactory(converterFactory)
                .addInterceptor(new CandyUrlInterceptor(appContext));
        return retrofitProxyBuilder.build();
    }

    public static MssServiceClient getInstance(Context context) {
        // Also enters the lock when only appContext is missing, so a later call with a context can
        // fill it in.
        if (instance == null || appContext == null) {
            synchronized (MssServiceClient.class) {
                if (instance == null) {
                    instance = new MssServiceClient();
                }
                if (appContext == null) {
                    // appContext is set once; contexts passed to later calls are ignored.
                    appContext = context;
                }
            }
        }
        return instance;
    }

    public static boolean isCustomUrlSet() {
        return customUrlSet;
    }

    /**
     * A non-empty URL replaces both base URLs; only a client whose URL actually changed is
     * dropped, and customUrlSet becomes true even when nothing changed.
     */
    public static void setBaseUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            if (!baseUrl.equals(onlineBaseUrl)) {
                onlineBaseUrl = baseUrl;
                getInstance(AppProxy.getContext()).mssRetrofit = null;
            }
            if (!baseUrl.equals(naviBaseUrl)) {
                naviBaseUrl = baseUrl;
                getInstance(AppProxy.getContext()).naviRetrofit = null;
            }
            customUrlSet = true;
        }
    }

    public static void setEnvironment(int lbsEnv) {
        environment = lbsEnv;
        // An environment of 1 or less selects the offline environment and the offline navi base
        // URL; any higher value selects the online one.
        if (lbsEnv <= 1) {
            MssProxy.setOnlineEnv(false);
            naviBaseUrl = "http://203.0.113.10:8080/";
        } else {
            MssProxy.setOnlineEnv(true);
            naviBaseUrl = "https://upload-api.example/";
        }
    }


    public final IMssUrlService getMssService() {
        // The cached client is built on first use and reused until setBaseUrl clears it.
        if (mssRetrofit == null) {
            mssRetrofit = buildRetrofit(onlineBaseUrl);
        }
        // Each call returns a fresh service proxy over the cached client.
        return mssRetrofit.create(IMssUrlService.class);
    }

    public final IMssUrlService getNaviService() {
        if (naviRetrofit == null) {
            naviRetrofit = buildRetrofit(naviBaseUrl);
        }
        return naviRetrofit.create(IMssUrlService.class);
    }
}
