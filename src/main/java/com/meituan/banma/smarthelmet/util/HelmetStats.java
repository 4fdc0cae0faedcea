/*
 * Sends statistics events after mapping key names to event ids through the string map supplied by
 * the helmet config. ce and ve resolve both keys through getStatsKeys and drop the event when
 * either id is empty, so without a config nothing is logged. buildStatsParams supplies the
 * helmet_type parameter.
 */
package com.meituan.banma.smarthelmet.util;

import android.text.TextUtils;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.analytics.EventLogger;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.meituan.banma.smarthelmet.IHelmetConfig;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;

import java.util.HashMap;
import java.util.Map;

public class HelmetStats {
    public static Map<String, Object> buildStatsParams() {
        Map<String, Object> params = new HashMap<>();
        // The type is "1" when the bound helmet's Bluetooth name contains "K1" and "2" for any
        // other name.
        params.put("helmet_type", LocalHelmetData.getInstance().getBluetoothName().contains("K1") ? "1" : "2");
        return params;
    }

    /**
     * cidKey and bidKey are keys into getStatsKeys. The event is dropped silently when either has no
     * non-empty mapping, including when no config is set.
     */
    public static void ce(Object obj, String cidKey, String bidKey, Map<String, Object> params) {
        String cid = getStatsKeys().get(cidKey);
        String bid = getStatsKeys().get(bidKey);
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) {
            return;
        }
        EventLogger.ce(obj, cid, bid, params);
    }

    public static Map<String, String> getStatsKeys() {
        IHelmetConfig config = HelmetManager.getInstance().getConfig();
        // Never returns null: with no config, or a config that gives null, a fresh empty map is
        // returned, so every lookup yields null and ce and ve return early.
        Map<String, String> statsKeys = config != null ? config.getStatsKeys() : null;
        if (statsKeys == null) {
            statsKeys = new HashMap<>();
        }
        return statsKeys;
    }

    public static boolean isHomebrew() {
        // True only when AppInfo.appType equals 3.
        return 3 == AppInfo.appType;
    }

    public static void ve(Object obj, String cidKey, String bidKey, Map<String, Object> params) {
        // Same lookup and early return as ce, but the event is sent through EventLogger.ve.
        String cid = getStatsKeys().get(cidKey);
        String bid = getStatsKeys().get(bidKey);
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(bid)) {
            return;
        }
        EventLogger.ve(obj, cid, bid, params);
    }

    /**
     * These strings are map keys; the ids actually logged are whatever getStatsKeys maps them to
     * when ce or ve resolves them.
     */
    public static final String KEY_CID_HELMET_MAIN = "helmet_main";
    //解绑弹框
    public static final String KEY_BID_HELMET_MAIN_UNBIND_REMARK_VIEW = "helmet_main_unbind_remark_view";
    public static final String KEY_BID_HELMET_MAIN_UNBIND_CANCEL_CLICK = "helmet_main_unbind_cancel_click";
    public static final String KEY_BID_HELMET_MAIN_UNBIND_CONFIRM_CLICK = "helmet_main_unbind_confirm_click";
    //头盔设置弹框
    public static final String KEY_BID_HELMET_MAIN_UNBIND_CLICK = "helmet_main_unbind_click"; //取消绑定
    //取消连接头盔弹窗
    public static final String KEY_BID_HELMET_MAIN_CONNECT_BLE_CLICK = "bid_helmet_main_connect_ble_click";

    public static final String KEY_BID_HELMET_FEEDBACK_PAGE_CLICK = "bid_helmet_feedback_page_click";
    //设置页面
    public static final String KEY_BID_HELMET_SETTING_PAGE_CLICK = "bid_helmet_setting_page_click";
    //主页面
    public static final String KEY_BID_HELMET_MAIN_RECONNECT_CLICK = "bid_helmet_main_reconnect_click";
    //绑定
    public static final String KEY_CID_HELMET_BIND = "helmet_bind";
    public static final String KEY_BID_HELMET_BIND_BIND_CLICK = "helmet_bind_bind_click";

    //连接错误弹框
    public static final String KEY_BID_HELMET_CONNECT_ERROR_DLG_SHOW = "bid_helmet_connect_error_dlg_show";
    public static final String KEY_BID_HELMET_CONNECT_ERROR_DLG_CLICK_DISMISS = "bid_helmet_connect_error_dlg_click_dismiss";
    public static final String KEY_BID_HELMET_CONNECT_ERROR_DLG_CLICK_RECONNECT = "bid_helmet_connect_error_dlg_click_reconnect";

    //历史数据
    public static final String KEY_BID_HELMET_HISTORY_DATA_SHOW = "bid_helmet_history_data_show";
    public static final String KEY_BID_HELMET_HISTORY_DATA_CLICK = "bid_helmet_history_data_click";
}
