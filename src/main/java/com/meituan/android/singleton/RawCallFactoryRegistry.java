package com.meituan.android.singleton;

import com.sankuai.meituan.kernel.net.NetConfig;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The app's transports for the Retrofit fork, by name: "defaultokhttp" and "oknv" (okhttp with
 * nvnetwork, whose long link is outside the app, so it goes over okhttp too). Each is made once.
 */
public final class RawCallFactoryRegistry {
    private static final Map<String, RawCall.Factory> factories = new HashMap<>();

    private RawCallFactoryRegistry() {
    }

    /** The named transport; null for a name it does not know. */
    public static synchronized RawCall.Factory getCallFactory(String name) {
        if (!"defaultokhttp".equals(name) && !"oknv".equals(name)) {
            return null;
        }
        RawCall.Factory factory = factories.get(name);
        if (factory == null) {
            factory = OkHttp3CallFactory.create(new OkHttpClient());
            factories.put(name, factory);
        }
        return factory;
    }

    public static RawCall.Factory forName(String name) {
        return getCallFactory(name);
    }

    /** A transport over a client that the config has set up. */
    public static RawCall.Factory forConfig(NetConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        config.configureClient(builder);
        return OkHttp3CallFactory.create(builder.build());
    }

    public static RawCall.Factory getDefault() {
        return getCallFactory("defaultokhttp");
    }
}
