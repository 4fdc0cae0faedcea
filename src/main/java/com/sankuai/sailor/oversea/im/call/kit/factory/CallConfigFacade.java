/*
 * Static accessors over CallKitConfig for the call flow: current user ID, call status, wake-up
 * tid, IM uid as session ID, and channel. getConfigTimeout also refreshes CallKitConfig's default
 * expiry from a JSON config cached in CipStorage before returning it. resetCall stores a new tid
 * and sets the call status to 0.
 */
package com.sankuai.sailor.oversea.im.call.kit.factory;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig;
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.TxCallAction;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.im_horn.IMHornBean;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.tencent.qcloud.tuikit.callkit.bean.TxUserDataBean;

import org.jetbrains.annotations.NotNull;

public abstract class CallConfigFacade {
    public static int getConfigTimeout() {
        try {
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "\u5f00\u59cb\u83b7\u53d6\u914d\u7f6e\u8d85\u65f6\u65f6\u95f4 getConfigTimeout start");
            // The stored JSON defaults to null, and Gson returns null for null input, so a missing
            // entry reaches the fallback of 60 below.
            String json = CipStorage.getStorage(PushLogger.getContext(), "channel_sailor_im_biz_conf").getString("key_sp_horn_type_in_app_call_config", null);
            IMHornBean.InAppCallConfig inAppCallConfig = GsonUtils.newGson().fromJson(json, IMHornBean.InAppCallConfig.class);
            // The configured timeout is divided by 1000 before it is stored, so 120000 becomes
            // 120; a null config stores 60.
            CallKitConfig.setDefaultExpiredHour(inAppCallConfig != null ? inAppCallConfig.timeout / 1000 : 60);
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "\u83b7\u53d6\u914d\u7f6e\u8d85\u65f6\u65f6\u95f4 getConfigTimeout json = " + json);
        } catch (Exception e) {
            // Malformed JSON or a storage error also stores 60 before the value is read back.
            CallKitConfig.setDefaultExpiredHour(60);
        }
        return CallKitConfig.getDefaultExpiredHour();
    }

    @NotNull
    public static String getCurrentUserId() {
        String userId;
        TxUserDataBean txUserData = CallKitConfig.getTxUserData();
        // A null bean and a null user ID both give an empty string, which keeps the @NotNull
        // contract.
        if (txUserData == null || (userId = txUserData.getUserId()) == null) {
            return "";
        }
        return userId;
    }

    public static int getCallStatus() {
        return CallKitConfig.getCallStatus();
    }

    @NotNull
    public static String getWakeUpTid() {
        return CallKitConfig.getWakeUpTid();
    }

    @NotNull
    public static String getCallSessionId() {
        // The session ID comes from the IM uid, not from the tid.
        return CallKitConfig.getImUid();
    }

    /**
     * The numeric room of the call: the app names its call rooms by string only (getCallChannel),
     * so there is none.
     */
    public static int getRetryLimit() {
        return 0;
    }

    /**
     * The room of the current call: the one resetCall stored last ("" when the call has none).
     */
    @NotNull
    public static String getCallChannel() {
        return CallKitConfig.getWakeUpTid();
    }

    public static void resetCall(TxCallAction action, String tid) {
        // getWakeUpTid and getCallChannel both read back the tid stored here.
        CallKitConfig.setWakeUpTid(tid);
        CallKitConfig.setCallStatus(0);
    }
}
