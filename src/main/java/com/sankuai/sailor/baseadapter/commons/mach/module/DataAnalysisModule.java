/*
 * Gives JS account and install data. Both JS methods resolve an Android Context through one
 * fallback chain. That chain tries the Mach instance's context first, then the activity tracked as
 * current, then the push logger's context.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.data.analysis.DataAnalysis;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class DataAnalysisModule extends MPModule {
    public DataAnalysisModule(MPContext context) {
        super(context);
    }

    /**
     * Returns the first non-null candidate in order and can still return null when all three
     * sources are null.
     */
    private Context getAndroidContext() {
        Context context = getMachContext().getContext();
        if (context == null) {
            context = ActivityTracker.INSTANCE.getCurrentActivity();
        }
        if (context == null) {
            context = PushLogger.getContext();
        }
        return context;
    }

    /**
     * 获取token、token_id、joinKey、new_reg 等参数
     */
    @JSMethod (methodName = "getInfo")
    public MachMap getInfo() {
        MachMap info = new MachMap();
        // Each UserCenter.getInstance call runs the whole context fallback chain again. The token
        // and the two passport values are put into the map as returned, including null.
        String token = UserCenter.getInstance(getAndroidContext()).getToken();
        String tokenId = PassportSdkManager.getInstance().getTokenId();
        String joinKey = PassportSdkManager.getInstance().getJoinKey();
        // new_reg stays 0 when no user is logged in, that is, when getUser returns null.
        int newReg = 0;
        User user = UserCenter.getInstance(getAndroidContext()).getUser();
        if (user != null) {
            newReg = user.newreg;
        }
        info.put("token", token);
        info.put("token_id", tokenId);
        info.put("joinKey", joinKey);
        info.put("new_reg", newReg);
        return info;
    }

    /**
     * 获取tiType，失败时为 -1
     */
    @JSMethod (methodName = "tiType")
    public MachMap tiType() {
        MachMap machMap = new MachMap();
        try {
            // Any Exception from the install-code lookup turns into idx -1. Errors that are not
            // Exceptions still propagate.
            int code = DataAnalysis.getInstance().getInstalledCode(getAndroidContext());
            machMap.put("idx", code);
        } catch (Exception e) {
            machMap.put("idx", -1);
        }
        return machMap;
    }
}
