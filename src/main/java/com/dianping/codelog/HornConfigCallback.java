/*
 * Horn callback whose type picks the setting it applies. Type 0, which CodeLog.init registers,
 * reads "enable_overseas_host" into CodelogUtils.logEnabled, with true as the default. It does so
 * only when enable is true and ignores parse errors. Any other type reads an optional
 * "android_netdecode_optimization" boolean into MbarLog.netDecodeOptimization.
 */
package com.dianping.codelog;

import android.text.TextUtils;

import com.dianping.codelog.Utils.CodelogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.edfu.mbar.util.MbarLog;

import org.json.JSONObject;

public final class HornConfigCallback implements HornCallback {
    public final int type;

    public HornConfigCallback(int type) {
        this.type = type;
    }

    @Override
    public final void onChanged(boolean enable, String result) {
        switch(this.type) {
            case 0:
                if (enable) {
                    try {
                        JSONObject json = new JSONObject(result);
                        boolean enabled = json.optBoolean("enable_overseas_host", true);
                        CodelogUtils.logEnabled = enabled;
                    } catch (Exception e) {
                        break;
                    }
                }
                break;
            default:
                // Unlike case 0, this branch ignores enable and has no try, so non-JSON or
                // non-object text throws out of onChanged. An empty result changes nothing.
                if (!TextUtils.isEmpty(result)) {
                    JsonObject jsonObject = (new JsonParser()).parse(result).getAsJsonObject();
                    if (jsonObject != null && jsonObject.has("android_netdecode_optimization")) {
                        MbarLog.netDecodeOptimization = jsonObject.get("android_netdecode_optimization").getAsBoolean();
                    }
                }
        }

    }
}
