/*
 * Starts the remote config client and subscribes to the httpdns_sdk config, sending the city id as
 * the ci parameter. It then applies any cached copy right away, so a config is in place before the
 * first push arrives.
 */
package com.meituan.android.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;

import java.util.HashMap;

public final class HornConfigInit implements IConfigInit {

    @Override
    public final void init(Context context, String cityId, ConfigApplier configApplier) {
        Horn.init(context);
        HashMap<String, Object> params = new HashMap<>();
        // When the city id is null, no ci parameter is sent at all.
        if (cityId != null) {
            params.put("ci", cityId);
        }
        Horn.register("httpdns_sdk", new ConfigChangeCallback(configApplier), params);
        // Registering first routes later pushes to ConfigChangeCallback, and this read supplies
        // the value already held in the cache.
        String result = Horn.accessCache("httpdns_sdk");
        if (!TextUtils.isEmpty(result)) {
            HttpDnsConfig.Config2 config = null;
            try {
                config = new Gson().fromJson(result, HttpDnsConfig.Config2.class);
            } catch (Throwable ignore) {
            }
            configApplier.applyConfig(config);
        }
    }
}
