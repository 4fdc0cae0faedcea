/*
 * Holds deprecated upload context in two concurrent string maps. One holds fixed push token, user
 * id and union id entries; the other holds free-form tag pairs that getEnvironmentMap serialises
 * into one JSON string under "tag".
 */
package com.dianping.networklog;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@Deprecated
public class LoganEnvironment {
    private static final String PUSHTOKEN_KEY = "pushtoken";
    private static final String USERID_KEY = "userid";
    private static final String UNIONID_KEY = "unionid";
    private static final String TAG_KEY = "tag";

    private ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<String, String>();
    private ConcurrentHashMap<String, String> tagMap = new ConcurrentHashMap<>();

    public Map<String, String> getEnvironmentMap() {
        // Returns a copy, so callers can change it without affecting this object. getTag gives
        // "{}" for an empty tag map, which is not empty, so "tag" is included even when no pairs
        // are set.
        HashMap<String, String> map = new HashMap<>(this.hashMap);
        String tmp = getTag();
        if(!TextUtils.isEmpty(tmp)) {
            map.put(TAG_KEY, tmp);
        }
        return map;
    }

    public String getTag(){
        String tagString = "";
        try {
            JSONObject jsonObject = new JSONObject(tagMap);
            tagString = jsonObject.toString();
        } catch (Exception e) {
        }
        return tagString;
    }

    public void setKeyValue(String key, String value){
        // Empty keys or values are ignored. This also keeps nulls out, which ConcurrentHashMap
        // would reject with an exception.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            tagMap.put(key, value);
        }
    }

    public void setPushtokenKey(String pushtoken){
        if(!TextUtils.isEmpty(pushtoken)) {
            hashMap.put(PUSHTOKEN_KEY, pushtoken);
        }
    }

    public void setUserid(String userid){
        if(!TextUtils.isEmpty(userid)){
            hashMap.put(USERID_KEY, userid);
        }
    }

    public void setUnionid(String unionid){
        if(!TextUtils.isEmpty(unionid)){
            hashMap.put(UNIONID_KEY, unionid);
        }
    }
}
