package com.meituan.android.common.horn;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Remote config: each config type is fetched from the config server and kept in a local cache, and
 * registered callbacks get the cached text at once and the fetched text when it arrives.
 * The server is the one the "horn.url" system property names, else I18nUtils' base URL (the compass
 * host Horn.requestUrl, the configuration's, or the default): GET &lt;url&gt;?type=&lt;type&gt;&amp;&lt;params&gt;
 * with the compass' region, cityId and appId added (I18nUtils), answered 200 with the config text.
 */
public final class Horn {

    public static volatile Context context;
    public static volatile SharedPreferences cache;
    public static volatile HornRegionRefreshService regionRefreshService;
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Map<String, List<HornCallback>> CALLBACKS = new ConcurrentHashMap<>();

    private Horn() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        cache = context.getSharedPreferences("horn_cache", Context.MODE_PRIVATE);
    }

    /** Init with the host's services; its region refresh service gets the types added to region refresh. */
    public static void init(Context ctx, HornConfiguration config) {
        init(ctx);
        InnerHorn.config = config;
        if (config != null && config.hornRegionRefreshService() != null) {
            regionRefreshService = config.hornRegionRefreshService();
        }
    }

    public static void debug(Context ctx, String type, boolean debug) {
        if (cache == null) {
            init(ctx);
        }
        cache.edit().putBoolean("debug_" + type, debug).apply();
    }

    /** The global debug switch (logging of every type), kept beside the per-type switches. */
    public static void debug(Context ctx, boolean debug) {
        if (cache == null) {
            init(ctx);
        }
        cache.edit().putBoolean("debug", debug).apply();
    }

    public static String accessCache(String type) {
        return cache == null ? null : cache.getString(type, null);
    }

    public static void accessCache(String type, HornCallback callback) {
        String value = accessCache(type);
        callback.onChanged(value != null, value);
    }

    public static void register(String type, HornCallback callback) {
        register(type, callback, null);
    }

    /**
     * Gives the callback the cached config, then fetches the config with the given parameters and
     * gives it the fetched text if it differs from the cache.
     */
    public static void register(final String type, final HornCallback callback, final Map<String, ?> params) {
        List<HornCallback> callbacks;
        synchronized (CALLBACKS) {
            callbacks = CALLBACKS.get(type);
            if (callbacks == null) {
                CALLBACKS.put(type, callbacks = new CopyOnWriteArrayList<>());
            }
        }
        callbacks.add(callback);
        final String cached = accessCache(type);
        if (cached != null) {
            callback.onChanged(true, cached);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String fetched = fetch(type, params);
                if (fetched != null && !fetched.equals(cached)) {
                    cache.edit().putString(type, fetched).apply();
                    callback.onChanged(true, fetched);
                } else if (fetched == null && cached == null) {
                    callback.onChanged(false, null);
                }
            }
        });
    }

    public static void addToRegionRefresh(String type, IParams params) {
        if (regionRefreshService != null) {
            regionRefreshService.addToRegionRefresh(type, params);
        }
    }

    /**
     * Fetches each type again with its parameters; a changed config goes to the cache, to the callbacks
     * registered for its type and to the given callback.
     */
    public static void forceRefresh(final Map<String, ? extends Map<String, ?>> typesWithParams, final HornCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, ? extends Map<String, ?>> entry : typesWithParams.entrySet()) {
                    String type = entry.getKey();
                    String fetched = fetch(type, entry.getValue());
                    if (fetched == null || fetched.equals(accessCache(type))) {
                        continue;
                    }
                    cache.edit().putString(type, fetched).apply();
                    List<HornCallback> callbacks = CALLBACKS.get(type);
                    if (callbacks != null) {
                        for (HornCallback registered : callbacks) {
                            registered.onChanged(true, fetched);
                        }
                    }
                    if (callback != null) {
                        callback.onChanged(true, fetched);
                    }
                }
            }
        });
    }

    /**
     * The config text from the server, or null when Horn has no cache yet or on an error.
     */
    public static String fetch(String type, Map<String, ?> params) {
        String base = System.getProperty("horn.url");
        if (TextUtils.isEmpty(base)) {
            base = I18nUtils.getBaseUrl();
        }
        if (cache == null) {
            return null;
        }
        Map<String, Object> query = new LinkedHashMap<>();
        if (params != null) {
            query.putAll(params);
        }
        I18nUtils.addCommonParamsFromCompass(query);
        Uri.Builder builder = Uri.parse(base).buildUpon().appendQueryParameter("type", type);
        for (Map.Entry<String, ?> entry : query.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
