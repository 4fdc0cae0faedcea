/*
 * Holds a lazily created singleton of remote switches. The JSON text stored under
 * key_horn_config_all is parsed once, when the holder class loads. The accessors read either that
 * parsed object or individual keys straight from the same persistent store. A missing or
 * unparseable text leaves config null, and the JSON-based getters then return their defaults. The
 * store-based getters read the store on each call.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.horn;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.image.ImageTagHornConfig;
import com.sankuai.sailor.infra.base.network.util.NetworkUtils2;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class HornConfig {
    public JSONObject config;
    public CipStorage storage;

    /**
     * Holder idiom: the JVM runs the static block once, on the first getInstance call, and class
     * initialization serializes concurrent first calls.
     */
    public static final class InstanceHolder {
        public static final HornConfig instance;

        static {
            HornConfig hornConfig = new HornConfig();
            new MachMap();
            hornConfig.storage = CipStorage.getInstance(PushLogger.getContext(), "sailor_horn_config");
            String configInfo = hornConfig.storage.getString("key_horn_config_all", "");
            if (!TextUtils.isEmpty(configInfo)) {
                try {
                    // Malformed JSON is ignored, which leaves config null so the getters fall back
                    // to their defaults.
                    hornConfig.config = new JSONObject(configInfo);
                } catch (Exception ignored) {

                }
            }
            instance = hornConfig;
        }
    }

    public static HornConfig getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isUsePreset() {
        if (getInstance().getConfig() != null) {
            // Gives true both when config is null and when the key is absent.
            return getInstance().getConfig().optBoolean("use_preset", true);
        }
        return true;
    }

    public static boolean isAppRestart() {
        if (getInstance().getConfig() != null) {
            try {
                return getInstance().getConfig().optBoolean("appRestart", false);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public final boolean isAppStartCntEnabled() {
        return this.storage.getBoolean("appStartCntSwitch", true);
    }

    public JSONObject getConfig() {
        return config;
    }

    public final ImageTagHornConfig getImageTagConfig() {
        try {
            // If the stored entry cannot be read as this type, it is removed and null is returned.
            return storage.getParcelable("image_tag", ImageTagHornConfig.CREATOR);
        } catch (Exception e) {
            storage.remove("image_tag");
            return null;
        }
    }

    public final boolean isNewHome() {
        return this.storage.getBoolean("isNewHome", true);
    }

    /**
     * Returns an empty list when the stored string is empty, fails to parse, or gives a list that
     * NetworkUtils2.isEmpty treats as empty. For example, ["a","b"] yields [a, b].
     */
    public List<String> getJsExceptionList() {
        List<String> jsExceptionList = new ArrayList<>();
        String jsonString = storage.getString("jsExceptionSwitch", "");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                Gson gson = GsonUtils.newGson();
                List<String> list = gson.fromJson(
                        jsonString,
                        new StringListTypeToken().getType()
                );
                if (!NetworkUtils2.isEmpty(list)) {
                    jsExceptionList = list;
                }
            } catch (Exception ignored) {

            }
        }

        return jsExceptionList;
    }

    public final boolean isMpEmbedTitans() {
        return this.storage.getBoolean("mpEmbedTitans", true);
    }

    public final boolean isOpenListPreload() {
        return this.storage.getBoolean("openListPreload", false);
    }

    /**
     * Looks up hornKey inside the whiteScreenRenderRate object. For example,
     * {"whiteScreenRenderRate":{"home":0.5}} with "home" gives 0.5, and any other key gives 0.2. A
     * present value that is not numeric gives NaN from optDouble.
     */
    public final double getWhiteScreenRenderRate(String hornKey) {
        if (config != null) {
            JSONObject json = config.optJSONObject("whiteScreenRenderRate");
            if (json != null && json.has(hornKey)) {
                return json.optDouble(hornKey);
            }
        }
        return 0.2d;
    }

    /**
     * The pre-request settings under "preRequestConfig"; null without config.
     */
    public final JSONObject getPreRequestConfig() {
        return config != null ? config.optJSONObject("preRequestConfig") : null;
    }

    public final JSONObject getWhiteScreenConfig() {
        try {
            return config != null ? config.optJSONObject("sailorWhiteScreenConfig") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public final int getStoreReviewInterval() {
        // Gives 30 when the key has not been stored.
        return this.storage.getInteger("storeReviewInterval", 30);
    }
}
