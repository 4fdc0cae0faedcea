/*
 * Sends analytics for push dialogs. trackPushAction maps a push code to a pair of click event ids,
 * picks one by isFollow, adds a page id, and sends the event with the courier id and task id.
 * trackPageView writes a page view for an OverTimeRemindPushDialog on the sailor_d channel.
 */
package com.sankuai.sailor.homepage.util;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.view.dialog.OverTimeRemindPushDialog;

import java.util.HashMap;

public final class PushStatistics {

    /**
     * 推送弹窗点击埋点
     */
    public static void trackPushAction(Object object, PushExtra pushExtra, boolean isFollow) {
        // A null extra sends nothing. pushCode must be non-null, because a switch on a null String
        // throws NullPointerException.
        if (pushExtra == null) {
            return;
        }
        String taskId = pushExtra.deliveryTaskId;
        // courier_id is the courier id as a string, or an empty string when no courier is loaded.
        // task_id is the extra's deliveryTaskId, which may be null.
        HashMap<String, Object> customMap = androidx.appcompat.view.TextBuilders.mapOf(
                "courier_id", (Object) (CourierManageModel.getInstance().getCourier() != null ? String.valueOf(CourierManageModel.getInstance().getCourier().id) : ""),
                "task_id", (Object)taskId);

        // Only the seven listed codes send anything; any other code falls to default and is
        // silently ignored.
        switch (pushExtra.pushCode) {
            case "11101":
                // Each case follows the same pattern. isFollow true picks the first event id and
                // false the second, the page id is fixed per code, and the page info key comes
                // from the object passed in. For example, code 11103 with isFollow false uses
                // b_sailor_d_g7k9w0us_mc.
                JudasManualManager.EventBuilder pushOverTimeRemindClickBuilder = JudasManualManager.createClickEvent(
                        isFollow ? "b_sailor_d_pm4elmc1_mc" : "b_sailor_d_ms7ahmdb_mc", "c_sailor_d_t3kzjgjb",
                        AppUtil.generatePageInfoKey(object));
                // sendWithParams with customMap is followed by a plain send() on the same builder;
                // every listed code makes both calls.
                pushOverTimeRemindClickBuilder.sendWithParams(customMap);
                pushOverTimeRemindClickBuilder.send();
                break;
            case "11103":
                JudasManualManager.EventBuilder pushChatRemindClickBuilder = JudasManualManager.createClickEvent(
                        isFollow ? "b_sailor_d_gx6izb91_mc" : "b_sailor_d_g7k9w0us_mc", "c_sailor_d_857381ws",
                        AppUtil.generatePageInfoKey(object));
                pushChatRemindClickBuilder.sendWithParams(customMap);
                pushChatRemindClickBuilder.send();
                break;
            case "11104":
                JudasManualManager.EventBuilder pushAnrRemindClickBuilder = JudasManualManager.createClickEvent(
                        isFollow ? "b_sailor_d_lanig5f8_mc" : "b_sailor_d_qjd9o4jt_mc", "c_sailor_d_f0mxfiwz",
                        AppUtil.generatePageInfoKey(object));
                pushAnrRemindClickBuilder.sendWithParams(customMap);
                pushAnrRemindClickBuilder.send();
                break;
            case "11105":
                JudasManualManager.EventBuilder pushShelfCloseRemindClickBuilder = JudasManualManager.createClickEvent(
                        isFollow ? "b_sailor_d_6jds6d43_mc" : "b_sailor_d_5w2yv742_mc", "c_sailor_d_e4y5qj7o",
                        AppUtil.generatePageInfoKey(object));
                pushShelfCloseRemindClickBuilder.sendWithParams(customMap);
                pushShelfCloseRemindClickBuilder.send();
                break;
            case "11106":
                JudasManualManager.EventBuilder pushAppGlitchFeedbackClickBuilder = JudasManualManager.createClickEvent(
                        isFollow ? "b_sailor_d_qre22d5f_mc" : "b_sailor_d_sgpelxl0_mc", "c_sailor_d_dxqh97fl",
                        AppUtil.generatePageInfoKey(object));
                pushAppGlitchFeedbackClickBuilder.sendWithParams(customMap);
                pushAppGlitchFeedbackClickBuilder.send();
                break;
            case "11107":
                JudasManualManager.EventBuilder pushMapSupportClickBuilder = JudasManualManager.createClickEvent(
                        isFollow ? "b_sailor_d_s5ccp1ga_mc" : "b_sailor_d_3vh5e0u1_mc", "c_sailor_d_zqy1pv82",
                        AppUtil.generatePageInfoKey(object));
                pushMapSupportClickBuilder.sendWithParams(customMap);
                pushMapSupportClickBuilder.send();
                break;
            case "11110":
                JudasManualManager.EventBuilder pushMessageRemindClickBuilder = JudasManualManager.createClickEvent(
                        isFollow ? "b_sailor_d_fey5t0ow_mc" : "b_sailor_d_qsrydw8p_mc", "c_sailor_d_5ij0v5rb",
                        AppUtil.generatePageInfoKey(object));
                pushMessageRemindClickBuilder.sendWithParams(customMap);
                pushMessageRemindClickBuilder.send();
                break;
            default:
                break;
        }
    }

    /**
     * 超时提醒弹窗的页面曝光埋点
     */
    public static void trackPageView(String cid, String taskId, OverTimeRemindPushDialog fragment) {
        // The page key is generated from the dialog instance passed in.
        String key = AppUtil.generatePageInfoKey(fragment);
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, Object> customMap = new HashMap<>();
        // customMap is placed under "custom" before it is filled. The map is shared by reference,
        // so the later puts still reach the page view.
        hashMap.put("custom", customMap);
        // Unlike trackPushAction, courier_id here is the raw id value rather than its string form,
        // with the same empty-string fallback.
        customMap.put("courier_id", CourierManageModel.getInstance().getCourier() != null ? CourierManageModel.getInstance().getCourier().id : "");
        customMap.put("task_id", taskId);
        Statistics.getChannel("sailor_d").writePageView(key, cid, hashMap);
    }

}
