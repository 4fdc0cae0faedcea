/*
 * Holds the simple-filter switch, which is a level plus a comma-separated key list. It is read
 * from the "simple_filter_config" preferences entry when the single instance is first built, and
 * replaced through saveConfig when new JSON arrives. Both paths go through parseConfig, and
 * isBizKeyEnabled answers from whatever level and keys that step left behind.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import org.json.JSONException;
import org.json.JSONObject;

//简单过滤点开关配置
public class SimpleFilterConfig {
    private static final String TAG = "ab " ;
    private static SimpleFilterConfig instance = null;
    private String configJson = "";
    private final int defaultValue = 0;
    /**
     * Any value other than 1 or 2, including the default 0, means off; 1 lets only listed keys
     * pass; 2 lets every key pass.
     */
    private int level = defaultValue;
    private final String placeholder = "";
    /**
     * Empty until a config supplies "bizkeys", and while empty, level 1 rejects every key.
     */
    private String bizKeys = placeholder;

    private SimpleFilterConfig(Context context){
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences prefs = LocationPrefs.getPrefs(context.getApplicationContext());
            if (prefs != null) {
                loadConfig(prefs);
            }
        }
    }

    /**
     * The instance is built once from the first context passed in; contexts given on later calls
     * are ignored.
     */
    public static SimpleFilterConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SimpleFilterConfig.class) {
                if (instance == null) {
                    instance = new SimpleFilterConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * 从sp中加载配置，进行初始化
     */
    private void loadConfig(SharedPreferences prefs) {
        // A missing or empty entry leaves level at 0 and the key list empty, so the filter stays
        // off.
        configJson = prefs.getString("simple_filter_config", "");
        if ("".equals(configJson)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(configJson);
        } catch (JSONException e) {
            LocateLogger.log("simple filter new json exception", 3);
            return;
        }
        parseConfig(jsonObject);
    }

    /**
     * Only keys present in the JSON overwrite the fields, so a level or key list from an earlier
     * config survives a new config that omits it.
     */
    private void parseConfig(JSONObject jsonObject) {
        if(jsonObject == null){
            return;
        }
        //parse level
        if (jsonObject.has("level")) {
            level = jsonObject.optInt("level");
        }
        //parse bizkeys
        if (jsonObject.has("bizkeys")) {
            bizKeys = jsonObject.optString("bizkeys");
        }
    }

    /**
     * 更新配置，若jsonString合法，则保存到配置项。否则进行丢弃。
     */
    public void saveConfig(JSONObject jsonObject , SharedPreferences.Editor editor) {
        // Fields are updated before the JSON is queued on the editor; committing the editor is
        // left to the caller.
        if (jsonObject == null) {
            return;
        }
        configJson = jsonObject.toString();
        parseConfig(jsonObject);
        editor.putString("simple_filter_config", configJson);
    }

    //判断bizkey该种投放方式是否开启简单过滤
    public boolean isBizKeyEnabled(String bizKey){
        // 默认关闭， 不是白名单， 不是所有bizKey放开
        if(this.level != 1 && this.level != 2){
            return false;
        }
        // The commas wrapped around both sides make only whole entries match: with bizKeys
        // "a,abc", key "ab" looks for ",ab," in ",a,abc," and fails. Spaces are not trimmed, so
        // "a, b" lists " b" rather than "b".
        if(this.level == 1){//白名单
            if(TextUtils.isEmpty(bizKeys)){
                return  false;
            }
            String str = "," + bizKeys + ",";
            return str.contains("," + bizKey +",");
        }
        //放开全部
        return true;
    }
}
