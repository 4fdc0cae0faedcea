package com.sankuai.statictunnel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;

import org.json.JSONObject;

/**
 * Whether the static-resource tunnel is on: the "enable" switch of its remote config
 * ("static_tunnel_sdk"), as last cached; off while no config has come.
 */
public final class StaticTunnelUtils {
    public static final String CONFIG_KEY = "static_tunnel_sdk";

    private StaticTunnelUtils() {
    }

    public static boolean isEnabled(Context context) {
        try {
            String config = Horn.accessCache(CONFIG_KEY);
            return !TextUtils.isEmpty(config) && new JSONObject(config).optBoolean("enable", false);
        } catch (Exception e) {
            return false;
        }
    }
}
