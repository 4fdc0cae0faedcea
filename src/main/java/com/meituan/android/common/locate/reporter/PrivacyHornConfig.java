/*
 * Reads two fingerprint sync switches once, from the "dataSync" JSON in the "privacy_horn_config"
 * preferences, when the singleton is created. The class has no save or reload method, so later
 * changes to that preference are not seen by the existing instance.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.LocateSharedPreferences;

import org.json.JSONObject;

/**
 * 隐私合规配置中的指纹同步开关
 */
public class PrivacyHornConfig {
    private static final String TAG = "h ";
    private static volatile PrivacyHornConfig sInstance;
    private boolean syncNewFinger = false;
    private boolean syncOldFinger = false;

    /**
     * Double-checked singleton; the first call performs the one-time read.
     */
    public static PrivacyHornConfig getInstance(){
        if(sInstance == null){
            synchronized (PrivacyHornConfig.class){
                if(sInstance == null){
                    sInstance = new PrivacyHornConfig();
                }
            }
        }
        return sInstance;
    }


    /**
     * 从本地读取隐私合规配置的数据
     */
    private PrivacyHornConfig() {
        SharedPreferences config = LocateSharedPreferences.getPrefs("privacy_horn_config");
        if (config == null) {
            return;
        }

        String configString = config.getString("dataSync","");
        //还没有存储过配置
        if("".equals(configString)){
            return;
        }
        // Any parse failure is swallowed, leaving both switches false.
        try {
            JSONObject jsonObject = new JSONObject(configString);
            this.syncNewFinger = jsonObject.optBoolean("syncNewFinger", false);
            this.syncOldFinger = jsonObject.optBoolean("syncOldFinger", false);
        } catch (Exception e) {
        }
    }

    public boolean isSyncNewFinger() {
        return syncNewFinger;
    }

    public boolean isSyncOldFinger() {
        return syncOldFinger;
    }
}
