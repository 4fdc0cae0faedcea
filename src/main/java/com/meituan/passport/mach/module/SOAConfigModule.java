/*
 * Supplies configuration to the page's JavaScript from PassportSdkManager: app-wide theme and
 * branding values, two agreement lists and account identifiers. Each method builds a fresh MachMap
 * on every call.
 */
package com.meituan.passport.mach.module;

import com.dianping.nvnetwork.CommonUtils2;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class SOAConfigModule extends MPModule {
    public SOAConfigModule(MPContext mpContext) {
        super(mpContext);
    }

    private boolean checkContextNull() {
        return (getMachContext() == null || getMachContext().getContext() == null);
    }

    @JSMethod(methodName = "getAppGlobalConfig")
    public MachMap getAppGlobalConfig() {
        // Runs without a context check, unlike the other two methods, so it returns all four keys
        // whether or not a context exists.
        MachMap result = new MachMap();
        result.put("themeColor", PassportSdkManager.getInstance().getButtonColor());
        result.put("themeTextColor", PassportSdkManager.getInstance().getTextColor());
        result.put("selectAgreeIconUrl", PassportSdkManager.getInstance().getSupportUrl());
        result.put("appName", PassportSdkManager.getInstance().getBrandName());
        return result;
    }

    @JSMethod(methodName = "getAgreements")
    public MachMap getAgreements() {
        MachMap machMap = new MachMap();
        // A missing context gives an empty map rather than null.
        if (checkContextNull()) {
            return machMap;
        }
        // Both lists are converted to MachArray through CommonUtils2.toMachArray before they go
        // into the map.
        machMap.put("agreementTitles", CommonUtils2.toMachArray(PassportSdkManager.getInstance().getCountryCodes()));
        machMap.put("agreementURLs", CommonUtils2.toMachArray(PassportSdkManager.getInstance().getLanguageCodes()));
        return machMap;
    }

    @JSMethod(methodName = "getAccountConfig")
    public MachMap getAccountConfig() {
        MachMap machMap = new MachMap();
        if (checkContextNull()) {
            return machMap;
        }
        machMap.put("joinKey", PassportSdkManager.getInstance().getJoinKey());
        machMap.put("tokenID", PassportSdkManager.getInstance().getTokenId());
        // loginType and thirdLogin are fixed values and are not read from PassportSdkManager.
        machMap.put("loginType", "phone");
        machMap.put("thirdLogin", "");
        return machMap;
    }


}
