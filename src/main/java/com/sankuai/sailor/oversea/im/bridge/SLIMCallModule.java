/*
 * Exposes three JS-callable methods to the MachPro page: one answers whether another call attempt
 * is allowed, and two build SailorIMUserRiderCallParams from the JS map and hand them to
 * RiderCallFacade.INSTANCE.startCall. The two call methods differ only in how the call is
 * identified: one passes tid and roomId with no waybill id, the other passes waybillId with tid
 * and roomId left null. Each method first logs its raw input under ImChannelConfig.callLogTag.
 * Results flow back either as a boolean return value or through the MPJSCallBack, fed from the
 * facade's success or failure lambda or from the catch block.
 */
package com.sankuai.sailor.oversea.im.bridge;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig;
import com.sankuai.sailor.oversea.im.call.kit.CallRetryCountData;
import com.sankuai.sailor.oversea.im.call.kit.RiderCallFacade;
import com.sankuai.sailor.oversea.im.call.kit.SailorIMUserRiderCallParams;
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.data.CommonResultException;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.UUID;

/**
 * Bridges DaltaVo JS calls to the rider call facade. Call methods report back through
 * MPJSCallBack, where code 0 means the call was placed and code 1 means parameter handling threw.
 */
public class SLIMCallModule extends MPModule {
    public SLIMCallModule(MPContext machContext) {
        super(machContext);
    }

    /**
     * Compares the stored counters for the current IM user and this tid in CallKitConfig with the
     * limits that JS supplies. Any exception returns false, for example a limit sent as "3.0",
     * which Integer.parseInt rejects.
     */
    @JSMethod(methodName = "callEnabled")
    public boolean callEnabled(MachMap arg0) {
        SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "callEnabled " + arg0);
        try {
            Object objTid = arg0.get("tid");
            Object retryCount = arg0.get("unreachableRetryCount");
            Object waitCount = arg0.get("notAnsweredRetryCount");
            // A missing tid does not fail here; the lookup still runs, using an empty key.
            CallRetryCountData counter = CallKitConfig.getChannelCounter(CallKitConfig.getImUid(), objTid != null ? objTid.toString() : "");
            int max1 = retryCount != null ? Integer.parseInt(retryCount.toString()) : 0;
            int max2 = waitCount != null ? Integer.parseInt(waitCount.toString()) : 0;
            // With both limits at 0 the counter is never read, so calling is allowed.
            if (max1 == 0 && max2 == 0) {
                SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, " 最大次数为0 callEnabled true");
                return true;
            }
            // Example: unreachable limit 3 and not-answered limit 2, with counts 1 and 2, returns
            // false because 2 < 2 fails. A single limit of 0 sets no limit on its own count.
            return (max2 == 0 || counter.getNoAnswerCount() < max2) && (max1 == 0 || counter.getUnreachableCount() < max1);
        } catch (Exception e) {
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "callEnabled fail, exception = " + e.getMessage());
        }
        return false;
    }

    /**
     * Places a call keyed by tid and roomId and leaves the waybill id slot null.
     */
    @JSMethod(methodName = "userRiderCallWithTid")
    public void userRiderCallWithTid(MachMap params, MPJSCallBack back) {
        SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "userRiderCallWithTid " + params);
        try {
            // orderInfo is required: if it is absent, orderInfo.get throws a NullPointerException
            // and the catch reports failure to JS.
            MachMap orderInfo = (MachMap)params.get("orderInfo");
            Object seq = orderInfo.get("seq");
            Object recvName = orderInfo.get("userName");
            Object shopName = orderInfo.get("shopName");
            Object deliveryTaskIdObj = orderInfo.get("deliveryTaskId");
            Object objTid = params.get("tid");
            Object roomId = params.get("roomId");
            Object retryCount = params.get("unreachableRetryCount");
            Object waitCount = params.get("notAnsweredRetryCount");
            Object source = params.get("source");
            // Retry limits are cast to Integer rather than parsed as in callEnabled, so a value
            // that arrives as another numeric type throws ClassCastException and ends in the
            // catch. A fresh UUID is generated for every call attempt.
            SailorIMUserRiderCallParams callParams = new SailorIMUserRiderCallParams(
                    null,
                    recvName != null ? recvName.toString() : null,
                    shopName != null ? shopName.toString() : null,
                    seq != null ? seq.toString() : null,
                    objTid != null ? objTid.toString() : null,
                    roomId != null ? roomId.toString() : null,
                    retryCount != null ? (Integer) retryCount : 0,
                    waitCount != null ? (Integer) waitCount : 0,
                    ImChannelConfig.bizType == 515,
                    source != null ? (String)source : "",
                    deliveryTaskIdObj != null ? deliveryTaskIdObj.toString() : null,
                    UUID.randomUUID().toString());
            // Success is reported as code 0. On failure, the facade's own CommonResultException is
            // converted with toMachMap, so its code and message reach JS as the facade set them.
            RiderCallFacade.INSTANCE.startCall(getMachContext().getContext(), callParams,
                    () -> {
                        SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "userRiderCallWithTid success");
                        back.invoke(new CommonResultException(0, "拨打成功").toMachMap());
                        return null;
                    }, commonResultException -> {
                        SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "userRiderCallWithTid fail: " + commonResultException.getMsg());
                        back.invoke(commonResultException.toMachMap());
                        return null;
                    });
        } catch (Exception e) {
            // This block catches only exceptions thrown synchronously while reading params or
            // inside startCall itself. Failures the facade reports later arrive through the
            // failure lambda instead.
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "userRiderCallWithTid fail, exception = " + e.getMessage());
            back.invoke(new CommonResultException(1, "执行出现异常").toMachMap());
        }
    }

    /**
     * Follows the same flow as userRiderCallWithTid, but the call is identified by waybillId.
     */
    @JSMethod(methodName = "userRiderCallWithWaybillId")
    public void userRiderCallWithWaybillId(MachMap params, MPJSCallBack back) {
        SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "userRiderCallWithWaybillId " + params);
        try {
            Object waybillId = params.get("waybillId");
            MachMap orderInfo = (MachMap)params.get("orderInfo");
            Object seq = orderInfo.get("seq");
            Object recvName = orderInfo.get("userName");
            Object shopName = orderInfo.get("shopName");
            Object deliveryTaskIdObj = orderInfo.get("deliveryTaskId");
            Object retryCount = params.get("unreachableRetryCount");
            Object waitCount = params.get("notAnsweredRetryCount");
            Object source = params.get("source");
            // Arguments are positional: waybillId comes first, and the two nulls fill the tid and
            // roomId slots that userRiderCallWithTid uses.
            SailorIMUserRiderCallParams callParams = new SailorIMUserRiderCallParams(
                    waybillId != null ? waybillId.toString() : null,
                    recvName != null ? recvName.toString() : null,
                    shopName != null ? shopName.toString() : null,
                    seq != null ? seq.toString() : null,
                    null,
                    null,
                    retryCount != null ? (Integer) retryCount : 0,
                    waitCount != null ? (Integer) waitCount : 0,
                    ImChannelConfig.bizType == 515,
                    source != null ? (String)source : "",
                        deliveryTaskIdObj != null ? deliveryTaskIdObj.toString() : null,
                    UUID.randomUUID().toString());
            // Outcomes are reported exactly as in userRiderCallWithTid, with code 0 on success and
            // the facade's own result map on failure.
            RiderCallFacade.INSTANCE.startCall(getMachContext().getContext(), callParams,
                    () -> {
                        SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "userRiderCallWithWaybillId success");
                        back.invoke(new CommonResultException(0, "拨打成功").toMachMap());
                        return null;
                    }, commonResultException -> {
                        SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "userRiderCallWithWaybillId fail: " + commonResultException.getMsg());
                        back.invoke(commonResultException.toMachMap());
                        return null;
                    });
        } catch (Exception e) {
            SailorUtils.logWarnWithTagCopy(ImChannelConfig.callLogTag, "userRiderCallWithWaybillId fail, exception = " + e.getMessage());
            back.invoke(new CommonResultException(1, "执行出现异常").toMachMap());
        }
    }
}
