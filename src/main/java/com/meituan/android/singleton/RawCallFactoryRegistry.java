package com.meituan.android.singleton;

import android.app.Application;

import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetConfig;
import com.sankuai.meituan.kernel.net.PhoneRuleSubscriber;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The app's transports for the Retrofit fork, by name. Once the app's net factory is set
 * (RetrofitTask), it makes them; before, "defaultokhttp" and "oknv" are plain okhttp. Each is made once.
 */
public final class RawCallFactoryRegistry {
    private static final Map<String, RawCall.Factory> factories = new HashMap<>();
    private static volatile INetFactory netFactory;

    private RawCallFactoryRegistry() {
    }

    /** Sets the app's net factory, which gets the application, and drops the transports made before. */
    public static synchronized void setNetFactory(Application application, INetFactory factory) {
        factory.setPhoneRuleSubscriber(new PhoneRuleSubscriber(application));
        netFactory = factory;
        factories.clear();
    }

    /** The named transport; without a net factory, null for a name it does not know. */
    public static synchronized RawCall.Factory getCallFactory(String name) {
        boolean fromNetFactory = netFactory != null && netFactory.isAvailable();
        if (!fromNetFactory && !"defaultokhttp".equals(name) && !"oknv".equals(name)) {
            return null;
        }
        RawCall.Factory factory = factories.get(name);
        if (factory == null) {
            factory = fromNetFactory ? netFactory.getRawRequest(name) : OkHttp3CallFactory.create(new OkHttpClient());
            factories.put(name, factory);
        }
        return factory;
    }

    public static RawCall.Factory forName(String name) {
        return getCallFactory(name);
    }

    /** A transport over a client that the config has set up. */
    public static RawCall.Factory forConfig(NetConfig config) {
        INetFactory factory = netFactory;
        if (factory != null && factory.isAvailable()) {
            return factory.createRawRequest(config);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        config.configureClient(builder);
        return OkHttp3CallFactory.create(builder.build());
    }

    public static RawCall.Factory getDefault() {
        return getCallFactory("defaultokhttp");
    }
}
