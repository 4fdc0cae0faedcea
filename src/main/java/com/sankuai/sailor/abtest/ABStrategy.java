/*
 * Holds one A/B experiment assignment (scene, model, group, experiment and config fields plus a
 * free-form parameter map) and builds a list of them from a JSON array string. The Gson
 * annotations map each field to its wire key, while fromJson reads the same keys by hand with
 * org.json.
 */
package com.sankuai.sailor.abtest;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.sankuai.waimai.mach.utils.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class ABStrategy implements Serializable {

    @SerializedName("scene_name")
    public String sceneKey;
    @SerializedName("model_name")
    public String modelName;
    @SerializedName("exp_group_name")
    public String groupName;
    @SerializedName("exp_group_key")
    public String groupKey;
    @SerializedName("exp_name")
    public String expKey;
    @SerializedName("exp_config_name")
    public String configName;
    @SerializedName("exp_config_info")
    public String configInfo;
    @SerializedName("params_info")
    public Map<String, Object> param;

    /**
     * Returns an empty list for null or empty input, and never throws; optString gives "" for a
     * missing key, so string fields read here are not null just because a key is absent.
     */
    public static List<ABStrategy> fromJson(String json) {
        List<ABStrategy> abStrategies = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return abStrategies;
        }
        // Any parse failure is swallowed and the entries built so far are returned, e.g. a
        // non-object at index 3 yields only entries 0 to 2.
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ABStrategy strategy = new ABStrategy();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                strategy.sceneKey = jsonObject.optString("scene_name");
                strategy.modelName = jsonObject.optString("model_name");
                strategy.groupName = jsonObject.optString("exp_group_name");
                strategy.groupKey = jsonObject.optString("exp_group_key");
                strategy.expKey = jsonObject.optString("exp_name");
                strategy.configName = jsonObject.optString("exp_config_name");
                strategy.configInfo = jsonObject.optString("exp_config_info");
                // param stays null when params_info is absent or not an object; otherwise it is
                // rebuilt as a map from the object's JSON text.
                JSONObject paramObj = jsonObject.optJSONObject("params_info");
                if (paramObj != null) {
                    strategy.param = GsonUtils.fromJsonToMap(paramObj.toString());
                }
                abStrategies.add(strategy);
            }
        } catch (Exception e) {
        }
        return abStrategies;
    }
}
