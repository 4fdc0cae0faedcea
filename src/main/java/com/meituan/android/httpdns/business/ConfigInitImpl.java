/*
 * Sets up remote configuration for the HTTP DNS layer. It initialises Horn, then registers a
 * ConfigChangeListener under the httpdns_sdk key for later pushes. After that it applies any
 * cached payload for the same key at once, so the last cached configuration takes effect right at
 * startup.
 */
package com.meituan.android.httpdns.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.httpdns.ConfigApplier;
import com.meituan.android.httpdns.HttpDnsConfig;
import com.meituan.android.httpdns.IConfigInit;

import java.util.HashMap;

public class ConfigInitImpl implements IConfigInit {
    @Override
    public final void init(Context context, String str, ConfigApplier configApplier) {
        Horn.init(context);
        HashMap<String, Object> hashMap = new HashMap<>();
        if (str != null) {
            hashMap.put("ci", str);
        }
        Horn.register("httpdns_sdk", new ConfigChangeListener(configApplier), hashMap);
        String accessCache = Horn.accessCache("httpdns_sdk");
        if (!TextUtils.isEmpty(accessCache)) {
            HttpDnsConfig.Config2 config2 = null;
            try {
                config2 = new Gson().fromJson(accessCache, HttpDnsConfig.Config2.class);
            } catch (Throwable th) {
            }
            // As in the listener, cached JSON that cannot be parsed is applied as null.
            configApplier.applyConfig(config2);
        }
    }
}
