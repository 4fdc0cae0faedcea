/*
 * Decides which login types the current service may show. getConfig reads a region-keyed map from
 * the Horn cache entry PassportOverseaConfig_Android. When Horn gives nothing, it falls back to
 * the asset passport_default_config.json, keyed by organization. It then picks the current
 * region's entry, or else "default", and converts it to PassportConfig. The other helpers each
 * call getConfig anew and read its loginType list, treating a null config or list as having no
 * login types.
 */
package com.meituan.passport.oversea.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dianping.nvlbservice.NvTypeMappings;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.sankuai.waimai.daltavo.base.MachArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class PassportConfigUtils {
    public static PassportConfig getConfig(Context context) {
        // The organization key is the token prefix. If login type switching is disabled or the
        // prefix is empty, the sailor name mapped from the login type is used instead. The key
        // only picks an entry from the asset file.
        String organization = RollbackHornUtils.isLoginTypeSwitchingDisabled() || TextUtils.isEmpty(PassportSdkManager.getInstance().getTokenPrefix()) ?
                NvTypeMappings.typeToSailorName(PassportSdkManager.getInstance().getLoginType()) : PassportSdkManager.getInstance().getTokenPrefix();
        String region = PassportSdkManager.getInstance().getRegionCode();
        try {
            String hornConfig = Horn.accessCache("PassportOverseaConfig_Android");
            HashMap<String, Object> temp;
            if (!TextUtils.isEmpty(hornConfig)) {
                Type type = new HashMapTypeToken().getType();
                MrnUtils.logPassportEvent("PassportConfigUtils.getConfigFromHorn", hornConfig, "success");
                // The Horn string maps region codes to raw config objects. For example,
                // {"default":{...}} with no entry for the current region falls back to "default"
                // below.
                temp = com.bumptech.glide.load.model.p.gson().fromJson(hornConfig, type);
            } else {
                MrnUtils.logPassportEvent("PassportConfigUtils.getConfigFromHorn", hornConfig, "fail");
                temp = null;
            }
            // Only a missing or empty Horn map falls back to the asset file. A Horn map that lacks
            // both the region key and "default" does not fall back and yields null.
            if (temp == null || temp.isEmpty()) {
                temp = loadDefaultConfig(context, organization);
            }
            // The region entry wins over "default"; if neither exists, data is null and no config
            // is returned.
            Object data = temp.containsKey(region) ? temp.get(region) : temp.get("default");
            if (data == null) {
                return null;
            }
            Gson gson = com.bumptech.glide.load.model.p.gson();
            // The selected value is written back to JSON and parsed into PassportConfig, because
            // the first Gson pass left it as generic maps and lists.
            String subData = gson.toJson(data);
            MrnUtils.logPassportEvent("PassportConfigUtils.parseSubData", subData, "Success");
            return gson.fromJson(subData, PassportConfig.class);
        } catch (Exception e) {
            MrnUtils.logPassportEvent("PassportConfigUtils.getConfig", e.getMessage(), "Exception");
        }
        return null;
    }

    // 当组织和服务国家未配置时，优先使用default，再使用hardcode的默认配置
    public static HashMap<String, Object> loadDefaultConfig(Context context, String organization) {
        String mockConfig = AppUtils2.readAssetText(context, "passport_default_config.json");
        Type type = new TypeToken<HashMap<String, HashMap<String, Object>>>() {
        }.getType();
        // The asset file sits one level above the Horn format, mapping organization names to
        // region maps. The chosen organization's map, or the "default" one, is returned; it is
        // null if neither key exists.
        HashMap<String, HashMap<String, Object>> configMap = com.bumptech.glide.load.model.p.gson().fromJson(mockConfig, type);
        if (configMap.containsKey(organization)) {
            MrnUtils.logPassportEvent("PassportConfigUtils.getConfigFromAssets", organization, "SUCCESS");
            return configMap.get(organization);
        } else {
            MrnUtils.logPassportEvent("PassportConfigUtils.getConfigFromAssets", organization, "DEFAULT_KEY");
            return configMap.get("default");
        }
    }

    // 获取当前服务可以展示的账号登录方式
    public static HashSet<String> getLoginTypeSet(Context context) {
        // Duplicates collapse in the set and the configured order is lost; getLoginTypeArray keeps
        // both.
        PassportConfig config = getConfig(context);
        HashSet<String> res = new HashSet<>();
        if (config != null && config.loginType != null) {
            res.addAll(config.loginType);
        }
        return res;
    }

    public static MachArray getLoginTypeArray(Context context) {
        PassportConfig config = getConfig(context);
        MachArray array = new MachArray();
        if (config != null && config.loginType != null) {
            // Entries keep their configured order and any duplicates.
            for (String loginType : config.loginType) {
                array.add(loginType);
            }
        }
        return array;
    }

    // 获取配置数组中的第一个类型，如果找不到，返回空
    public static String getFirstLoginType(Context context) {
        PassportConfig config = getConfig(context);
        return config == null || config.loginType == null || config.loginType.isEmpty() ? ""
                : config.loginType.get(0);
    }

    // 查询手机号登录是否可展示
    public static boolean isPhoneLoginEnabled(Context context) {
        return "phone".isEmpty() ? false : getLoginTypeSet(context).contains("phone");
    }

    @Keep
    public static class PassportConfig {
        ArrayList<String> loginType;
        ArrayList<String> thirdLogin;
    }
}
