/*
 * Holds process-wide state for opening a merchant chat and starts that flow. startSession sets the
 * IM channel and tokens, stores any supplied messages and reports page entry. It then hands off to
 * startSessionWithData, which validates the ids, shows a loading dialog and subscribes a
 * ConversionInfoCallback to the conversation-info request. That callback later fills commonInfo
 * and sessionListener and closes the dialog through dismissDialog. The static helpers read shop
 * fields from a message's JSON extension, and sendGpsMessage turns a picked location into a
 * location message.
 */
package com.sankuai.sailor.oversea.im.cb_im.init;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.utils.ToastUtils;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.sailor.oversea.im.ImSdkManager;
import com.sankuai.sailor.oversea.im.cb_im.api.bean.CbIMCommonInfo;
import com.sankuai.sailor.oversea.im.cb_im.api.service.CbIMServerApi;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.CbSessionProvider;
import com.sankuai.sailor.oversea.im.constant.ChannelName;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.init.ImConnectionManager;
import com.sankuai.sailor.oversea.im.monitor.ImEventReporter;
import com.sankuai.sailor.oversea.im.monitor.ImMonitor;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.IMClient2;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

public final class CbIMDataKit {

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance once
     * another thread has published it.
     */
    public static volatile CbIMDataKit instance;

    /**
     * The lock is taken only while the instance is still null, and the second check inside it
     * stops two racing threads from each creating one.
     */
    public static CbIMDataKit getInstance() {
        if (instance == null) {
            synchronized (CbIMDataKit.class) {
                if (instance == null) {
                    instance = new CbIMDataKit();
                }
            }
        }
        return instance;
    }

    // ---------------------------------  Properties ---------------------------------
    public final TextPackageManager i18nClient =
            com.rallavik.android.i18n.I18nFacade.getProductClient("4", "jjysnlzwvi");

    /**
     * Weakly held so this long-lived singleton does not keep the dialog, or its activity, alive.
     */
    public WeakReference<Dialog> dialogRef;

    /**
     * Null until ConversionInfoCallback handles a successful conversation-info response, assigns
     * it and stamps the shop id.
     */
    public CbIMCommonInfo commonInfo;

    /**
     * Assigned a new CbSessionProvider by ConversionInfoCallback just before the chat UI opens,
     * and dropped by clearSessionListener.
     */
    public CbSessionProvider sessionListener;

    /**
     * 传入的外卖订单id
     */
    public String orderId;

    /**
     * Reused rather than replaced: startSession clears and refills it only when a non-null list is
     * passed, so a null argument keeps the previous messages.
     */
    public final ArrayList messageList = new ArrayList<>();

    // ---------------------------------  Local Func ---------------------------------
    public static String getShopIdFromMessage(Message2 message) {
        // The empty string is returned when the extension cannot be parsed as JSON or has no
        // shopId key.
        String shopId = "";
        try {
            String ext = message.getExtension();
            JSONObject extJO = new JSONObject(ext);
            shopId = extJO.optString("shopId", "");
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk",
                    ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getShopIdFromMessage ")), e);
        }
        return shopId;
    }


    public static String getShopNameFromMessage(Message2 message) {
        // Falls back to "Restaurant" when there is no shopName object or it lacks the current
        // locale's tag; e.g. {"shopName":{"en-US":"Pizza"}} gives "Pizza" under en-US and
        // "Restaurant" under fr-FR.
        String shopName = "Restaurant";
        try {
            String ext = message.getExtension();
            JSONObject extJO = new JSONObject(ext);
            JSONObject shopNameJO = extJO.optJSONObject("shopName");
            if (shopNameJO != null) {
                shopName = shopNameJO.optString(
                        com.rallavik.android.i18n.I18nEnvironment.getCurrent().locale.toLanguageTag(), "Restaurant");
            }
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk",
                    ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getShopIdFromMessage ")), e);
            // A parse failure yields an empty name, unlike the "Restaurant" default used for a
            // missing entry.
            shopName = "";
        }
        return shopName;
    }

    public static boolean shouldTurnOffOppositeRead(Message2 message) {
        // Stays false when the flag is absent or the extension cannot be parsed.
        boolean turnOffOppositeRead = false;
        try {
            String ext = message.getExtension();
            JSONObject extJO = new JSONObject(ext);
            turnOffOppositeRead = extJO.optBoolean("turnOffOppositeRead");
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk",
                    ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getShopIdFromMessage ")), e);
        }
        return turnOffOppositeRead;
    }


    /**
     * 根据选择的地址，发送位置信息
     *
     * @param data 选择的地址数据
     */
    public static void sendGpsMessage(Intent data) {
        // The picked address is expected under the nested bundle key "data"; without extras
        // nothing is sent.
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        LocationMessage message = new LocationMessage();
        final String resultBundleKey = "data";
        Bundle resultData = bundle.getBundle(resultBundleKey);
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "sendGPSMessage resultData=" + resultData);
        HashMap<String, Object> resultMap = new HashMap<>();
        if (resultData == null) {
            return;
        }

        try {
            // The bundle becomes a plain map so its coordinates can be read and the whole map
            // attached as the message's extra data; a non-string coordinate throws
            // ClassCastException, which the catch below logs.
            Map<String, Object> map = ConvertUtils.toMachMap(resultData).getJavaMap();
            double longitude = LogUtils2.parseDoubleOrZero((String) map.get("longitude"));
            double latitude = LogUtils2.parseDoubleOrZero((String) map.get("latitude"));
            // Only the pair (0, 0) is rejected: latitude 22.3 with longitude 0 is still sent.
            if (latitude == 0 && longitude == 0) {
                return;
            }
            message.setLongitude(longitude);
            message.setLatitude(latitude);
            message.setExtraMap(map);
            // The send result code is only logged and is not returned to the caller.
            com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk",
                    "sendGPSMessage resultCode = " + IMClient2.getInstance().sendMessage(message, false));
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("sendGPSMessage ")), e);
        }
    }

    /**
     * Also closes any open loading dialog so that leaving the session does not leave it on screen.
     */
    public void clearSessionListener() {
        if (sessionListener != null) {
            sessionListener = null;
        }
        dismissDialog();
    }

    public void dismissDialog() {
        WeakReference<Dialog> ref = this.dialogRef;
        if (ref == null) {
            return;
        }
        Dialog dialog = ref.get();
        if (dialog != null) {
            LoadingDialogs.dismiss(dialog);
        }
        this.dialogRef = null;
    }

    public CbIMCommonInfo getCommonInfo() {
        return commonInfo;
    }

    public ArrayList getMessageList() {
        return messageList;
    }

    public String getOrderId() {
        return orderId;
    }

    // ---------------------------------  Func ---------------------------------
    public void startSession(Activity activity, String userDxUid, String shopId, String merchantDxUid,
                             String orderViewId, String routerSourceType, String routerSourceData,
                             int from, List messages) {
        com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "CbIMDataKit startSession");
        // ConversionInfoCallback reads this channel type back when it sets the pop theme.
        ImSdkManager.getInstance().setChannelType(ImChannelConfig.getChannelId(ChannelName.Keeta_Merchant));
        // routerSourceData is used as the IM token and routerSourceType as the push token; both
        // also go into the page-entry map below.
        ImSdkManager.getInstance().setImToken(routerSourceData);
        ImSdkManager.getInstance().setPushToken(routerSourceType);

        if (messages != null) {
            messageList.clear();
            messageList.addAll(messages);
        }

        // 进入页面
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userDxUid", userDxUid);
            hashMap.put("merchantDxUid", merchantDxUid);
            hashMap.put("orderViewId", orderViewId);
            hashMap.put("from", String.valueOf(from));
            hashMap.put("routerSourceType", routerSourceType);
            hashMap.put("routerSourceData", routerSourceData);

            // Entry is marked before any request; the exception path below and the callback report
            // failures against it through markPageEnterFail.
            ImEventReporter.getInstance().markPageWillEnter(hashMap);

            startSessionWithData(activity, userDxUid, shopId, merchantDxUid, orderViewId, from);
            ImConnectionManager imConnectionManager = ImConnectionManager.getInstance();
            // A connection is requested only when none exists.
            if (!imConnectionManager.isConnected()) {
                imConnectionManager.connect(new CbConnectCallback(this, activity));
            }
        } catch (Exception e) {
            // An exception from any step above is logged and reported as a page-entry failure
            // instead of reaching the caller.
            com.dianping.codelog.Utils.SLLogger.warn("SailorImSdk", "进入气泡页出错，Exception = " + e.getMessage());
            ImEventReporter.getInstance().markPageEnterFail(e.getMessage(), false);
        }
    }

    public void startSessionWithData(Activity activity, String userDxUid, String shopId, String merchantDxUid,
                                     String orderViewId, int from) {
        long userUid = LogUtils2.parseLongOrZero(userDxUid);
        long merchantDxUidLong = LogUtils2.parseLongOrZero(merchantDxUid);
        long orderIdLong = LogUtils2.parseLongOrZero(orderViewId);
        com.dianping.codelog.Utils.SLLogger.warnFormat("SailorImSdk",
                "startSessionWithData userDxUid={0}, courierDxUid={1}, orderId={2}, from={3}"
                , userUid, merchantDxUidLong, orderIdLong, from);
        // All three ids must parse to non-zero values; e.g. userDxUid "0" leaves userUid at 0, so
        // the method toasts and returns before any dialog or request.
        if (userUid == 0 || merchantDxUidLong == 0 || orderIdLong == 0) {
            com.dianping.codelog.Utils.SLLogger.warnFormat("SailorImSdk",
                    "startSessionWithData userDxUid={0}, courierDxUid={1}, orderId={2}, from={3}",
                    userUid, merchantDxUidLong, orderIdLong, from);
            String loginError = i18nClient.translateOrDefault(
                    "Infra_app_try_AqAC", "Network error. Please try restarting the app.");
            ToastUtils.show(activity, loginError);
            return;
        }
        // ConversionInfoCallback closes this dialog in both onError and onNext through
        // dismissDialog.
        Dialog dialog = LoadingDialogs.show(activity);
        dialogRef = new WeakReference<>(dialog);
        // The timestamp suffix gives each request its own subscription tag.
        String subscribeTag = CbIMDataKit.class.getSimpleName() + System.currentTimeMillis();

        // Counted once per request; the callback records "reqStatus" on each of its error, failure
        // and success paths.
        ImMonitor.reportInfoReq("total");

        // Stored before the request, so getOrderId reflects this order even if the request fails.
        this.orderId = orderViewId;
        Observable<BaseResponse2<CbIMCommonInfo>> observable =
                RequestManager.create(CbIMServerApi.class)
                        .getUserToMerchantConversionInfo(orderIdLong, shopId);
        RequestManager.subscribe(observable, new ConversionInfoCallback(
                this, activity, shopId, merchantDxUidLong, orderViewId, from), subscribeTag);
    }

}
