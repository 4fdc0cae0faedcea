/*
 * Maps API interfaces to RetrofitCreator instances and returns the Retrofit each creator lazily
 * builds, falling back to a Courier creator for unmapped interfaces. Registrations and the default
 * creator are static and set up in the holder when getInstance is first called.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.sailor.infra.base.network.retrofit.failover.DefaultNvNetworkConfig;
import com.sankuai.sailor.infra.base.network.retrofit.failover.FailoverApi;
import com.sankuai.sailor.infra.provider.interfaces.ClientProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class RetrofitManager2 implements ClientProvider {
    public static List<RetrofitPlugin> plugins = new ArrayList<>();

    /**
     * Refills from the router only while the list is empty, so an empty router result is looked up
     * again on every call.
     */
    public static List getPlugins() {
        if (plugins.isEmpty()) {
            plugins = com.sankuai.waimai.router.Router.getAllServices(RetrofitPlugin.class);
        }
        return plugins;
    }

    public static final class RetrofitManagerHolder {
        public static final RetrofitManager2 INSTANCE;

        static {
            RetrofitManager2 manager = new RetrofitManager2();
            // Replaces the plugin list before creating creators, so the registered creators share
            // the router's list; a default creator that is already set is kept.
            plugins.clear();
            plugins = com.sankuai.waimai.router.Router.getAllServices(RetrofitPlugin.class);
            if (defaultCreator == null) {
                defaultCreator = new CourierRetrofitCreator(plugins);
            }
            manager.register(LocaleApi.class, new LocaleRetrofitCreator(plugins));
            manager.register(I18nApi.class, new I18nRetrofitCreator(plugins));
            manager.register(PicApi.class, new PicRetrofitCreator(plugins));
            manager.register(FailoverApi.class, new DefaultNvNetworkConfig(plugins));
            INSTANCE = manager;
        }
    }

    public static RetrofitManager2 getInstance() {
        return RetrofitManagerHolder.INSTANCE;
    }

    /**
     * Resets every cached Retrofit, so the next getService rebuilds with fresh router interceptors
     * and platform host; before getInstance nothing is registered and this does nothing.
     */
    public static void releaseAll() {
        for (LazyValue<Retrofit> lazyValue : creators.values()) {
            lazyValue.reset();
        }
        if (defaultCreator != null) {
            defaultCreator.reset();
        }
    }

    public static CourierRetrofitCreator defaultCreator = null;
    public static final ConcurrentHashMap<Class, LazyValue<Retrofit>> creators = new ConcurrentHashMap<>();

    /**
     * A later registration for the same class replaces the earlier creator.
     */
    public final void register(Class clazz, RetrofitCreator creator) {
        creators.put(clazz, creator);
    }

    /**
     * A null or unregistered class gets the default creator's Retrofit.
     */
    public final Retrofit getService(Class clazz) {
        LazyValue<Retrofit> creator = null;
        if (clazz != null) {
            creator = creators.get(clazz);
        }
        if (creator == null) {
            creator = defaultCreator;
        }
        return creator.get();
    }

}
