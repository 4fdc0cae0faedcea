/*
 * Holds timeout settings: a master switch, a default timeout, a blacklist of biz codes and a
 * whitelist pairing biz codes with their own timeouts. They are read from the "timeout_config"
 * preferences entry when the shared instance is built, and replaced by saveConfig. parseConfig
 * overwrites the two scalars only when their keys appear, but it always rebuilds both lists, so a
 * config without a list clears that list. Callers query the lists through isInBlackList and
 * findWhiteListEntry.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//用于timeout超时传参数
public class TimeoutConfig {
    private static volatile TimeoutConfig instance;
    private String configJson = "";
    private boolean openAllTimeoutDefault = true;
    private final List<String> timeoutBlackList = new ArrayList<>();
    private final List<Pair<String,Integer>> timeoutWhiteList = new ArrayList<>();
    /**
     * Kept when timeout_default_time is absent, and also used by optInt when the value is not a
     * number.
     */
    private int timeoutDefaultTime = 30;

    public TimeoutConfig(Context context){
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences prefs = LocationPrefs.getPrefs(context.getApplicationContext());
            if (prefs != null){
                loadConfig(prefs);
            }
        }
    }

    //解析超时黑名单
    private void parseBlackList(JSONObject jsonObject){
        // The list is cleared first so entries from a previous config do not linger; a missing or
        // non-array key leaves it empty.
        timeoutBlackList.clear();
        JSONArray jsonArray =jsonObject.optJSONArray("timeout_blacklist");
        for(int i=0;jsonArray != null && i<jsonArray.length();i++){
            try {
                String bizCode = jsonArray.getString(i);
                // A single bad element is logged and skipped while the rest of the array is still
                // read.
                timeoutBlackList.add(bizCode);
            }
            catch (Exception e){
                LocateLogger.log("TimeoutConfig parseBlackList exception:" + e, 3);
            }
        }
    }

    //解析超时白名单，每项为 "bizCode,time"
    private void parseWhiteList(JSONObject jsonObject){
        timeoutWhiteList.clear();
        JSONArray jsonArray =jsonObject.optJSONArray("timeout_whitelist");
        for(int i=0;jsonArray != null && i<jsonArray.length();i++){
            try {
                String biztimeout = jsonArray.getString(i);
                // Entries without a comma are skipped silently, without logging.
                if(!biztimeout.contains(",")){
                    continue;
                }
                // Example: "pay,15" gives ("pay", 15), and "pay,15,9" uses only the first two
                // parts. "pay," splits into one part, so reading arrTime[1] throws, and "pay,x"
                // fails parseInt; both are logged and skipped.
                String[] arrTime = biztimeout.split(",");
                int time = Integer.parseInt(arrTime[1]);
                timeoutWhiteList.add(new Pair<>(arrTime[0], time));
            }
            catch (Exception e){
                LocateLogger.log("TimeoutConfig parseWhiteList exception:" + e, 3);
            }
        }
    }

    private void loadConfig(SharedPreferences prefs) {
        configJson = prefs.getString("timeout_config", "");
        if ("".equals(configJson)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(configJson);
        } catch (JSONException e) {
            LocateLogger.log("new timeout config json exception", 3);
            return;
        }
        parseConfig(jsonObject);
    }

    private void parseConfig(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        // Catching here keeps a parse failure from escaping to callers; any scalar already set
        // before the failure stays set.
        try{
            //解析总开关
            if (jsonObject.has("open_all_timeout_default")) {
                openAllTimeoutDefault = jsonObject.optBoolean("open_all_timeout_default", true);
            }

            //解析默认超时时间
            if (jsonObject.has("timeout_default_time")) {
                timeoutDefaultTime = jsonObject.optInt("timeout_default_time", 30);
            }

            parseBlackList(jsonObject);
            parseWhiteList(jsonObject);
        }
        catch(Exception e){
            LocateLogger.log("parse timeout config exception:" + e, 3);
        }

    }

    /**
     * Exact, case-sensitive string match against the parsed blacklist.
     */
    public boolean isInBlackList(String bizCode){
        return timeoutBlackList.contains(bizCode);
    }

    public boolean isOpenAllTimeoutDefault(){
        return openAllTimeoutDefault;
    }

    public void saveConfig(JSONObject jsonObject , SharedPreferences.Editor editor) {
        if (jsonObject == null) {
            return;
        }
        configJson = jsonObject.toString();
        // The raw JSON is queued on the editor before parsing; committing the editor is left to
        // the caller.
        editor.putString("timeout_config", configJson);
        parseConfig(jsonObject);
    }

    /**
     * Double-checked locking on the volatile instance; the first context passed in builds it.
     */
    public static TimeoutConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (TimeoutConfig.class) {
                if (null == instance) {
                    instance = new TimeoutConfig(context);
                }
            }
        }
        return instance;
    }

    //获取白名单中的超时配置，不在白名单返回null
    public Pair<String,Integer> findWhiteListEntry(String bizCode){
        Pair<String,Integer> pair;
        // A linear scan that returns the first match, so when codes are duplicated the earliest
        // entry wins. A null bizCode matches only an entry whose first element is null.
        for(int i =0;i< timeoutWhiteList.size();i++){
            pair = timeoutWhiteList.get(i);
            if(pair !=null && TextUtils.equals(pair.first, bizCode)){//找到了
                return pair;
            }
        }
        return null;
    }

    public int getTimeoutDefaultTime() {
        return timeoutDefaultTime;
    }
}
