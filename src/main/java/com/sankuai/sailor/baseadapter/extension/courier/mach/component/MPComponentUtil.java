/*
 * Adds overlay TextViews to a container view. addMarkerView draws the stored courier_id as a
 * small, faint watermark at the top center when the needWaterMarkOnScreen switch is on.
 * addVirtualWaybillView adds a translated training label while the virtual waybill flag is set and
 * not yet expired by server time. Neither method removes views it added earlier.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.component;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.nvnetwork.util.NetUtils;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.Color2;
import com.sankuai.sailor.baseadapter.Drawable2;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.HashMap;

public class MPComponentUtil {
    private static TextPackageManager client = I18nFacade.getProductClient("7", "YOUR_I18N_PROJECT_KEY");
    /**
     * Process-wide flag, so the watermark log key is sent at most once, and only from a render
     * while logged in.
     */
    private static boolean isFirstReport = true;

    public static void addMarkerView(Context context, ViewGroup container) {
        //水印开关 - 若未开启不显示水印
        if (!CourierConfig.getInstance().getBoolean("needWaterMarkOnScreen", false)) {
            return;
        }
        String courierID = CourierCipStorage.getInstance().getString("courier_id", "");
        TextView textView = new TextView(context);
        textView.setText(courierID);
        textView.setTextColor(context.getResources().getColor(Color2.color_CCCCCC_30));
        textView.setTextSize(8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int statusBarHeight = NetUtils.getStatusBarHeight(context);
        // 获取不到状态栏高度时使用的最小兼容顶部距离
        params.topMargin = statusBarHeight > 0 ? statusBarHeight : NetUtils.dpToPx(context, 25f);
        container.addView(textView, params);

        // The flag is cleared only when logged in, so renders while logged out leave the one-time
        // log pending for a later call.
        if (isFirstReport && LoginManager.getInstance().isLoggedIn()) {
            isFirstReport = false;
            // The log carries the same courier id shown in the watermark, paired with the device
            // uuid.
            HashMap logMap = androidx.appcompat.view.TextBuilders.mapOf("watermarkId", courierID, "uuid", PlatformInfo.getInstance().getUuid());
            CourierMonitor.getInstance().logRaptorKey("sailor_watermark_uuid", logMap);
        }

    }

    /**
     * The label shows only when virtual_waybill_tag is true and virtual_waybill_time is later than
     * server time; otherwise nothing is added.
     */
    public static void addVirtualWaybillView(Context context, ViewGroup container) {
        boolean virtual_waybill_tag = CourierCipStorage.getInstance().getBoolean("virtual_waybill_tag", false);
        long virtual_waybill_time = CourierCipStorage.getInstance().getLong("virtual_waybill_time");
        if (virtual_waybill_tag && virtual_waybill_time > ServerClock.currentTimeMillis()) {
            TextView textView = new TextView(context);
            textView.setText(client.translate("mock_order_training_label"));
            textView.setTextColor(context.getResources().getColor(android.R.color.black));
            textView.setTextSize(15);
            // The padding is 20 by 8 dp. A -8 dp start margin pulls the label slightly past the
            // container's start edge, 220 dp from the top.
            int paddingHorizontal = NetUtils.dpToPx(PushLogger.getContext(), 20f);
            int paddingVertical = NetUtils.dpToPx(PushLogger.getContext(), 8f);
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START);
            params.topMargin = NetUtils.dpToPx(context, 220f);
            params.setMarginStart(NetUtils.dpToPx(context, -8f));
            textView.setBackground(PushLogger.getContext().getResources().getDrawable(Drawable2.bg_radius_8_00f052));
            container.addView(textView, params);
        }

    }
}
